/*
 * Shows a random-discount item as a title and a subtitle taken from the MarketItem, with no switch
 * and no price request. The two TextViews are looked up once in the constructor.
 */
package com.baidu.poly3.widget.hostmarket;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.widget.MarketItem;

/**
 * 营销优惠展示: 随机立减
 */
public class RandomMarketView extends FrameLayout implements MarketListener{
    public RandomMarketView(Context context) {
        super(context);
        initView();
    }

    public TextView titleView;

    public TextView subtitleView;

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.poly_view_random_marekt, this, true);
        titleView = (TextView) findViewById(R.id.poly_random_market_title);
        subtitleView = (TextView) findViewById(R.id.poly_random_market_subtitle);

    }

    public void bind(MarketItem marketItem){
        // A null item leaves the previously shown texts in place.
        if(marketItem == null){
            return;
        }
        String title = marketItem.getDisplayName();
        String subtitle = marketItem.getSubtitle();
        // Each view is null-checked, so a layout lacking one of the ids still shows the other
        // text.
        if(titleView != null){
            titleView.setText(title);
        }
        if(subtitleView != null){
            subtitleView.setText(subtitle);
        }

    }

    @Override
    public void setListener(MarketItemView.MarketItemListener listener) {

    }
}
