/*
 * Lets a container pass a MarketItemListener down to the view that shows a discount item.
 */
package com.baidu.poly3.widget.hostmarket;

/**
 * 营销优惠监听
 */
public interface MarketListener {

    void setListener(MarketItemView.MarketItemListener listener);

}
