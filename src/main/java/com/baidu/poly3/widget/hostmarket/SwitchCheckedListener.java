/*
 * Forwards every checked-state change of the discount switch, with its new value, to
 * MarketItemView.onSwitchChanged, which starts a price recalculation for the bound view.
 */
package com.baidu.poly3.widget.hostmarket;

import android.widget.CompoundButton;

public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MarketItemView marketItemView;

    public SwitchCheckedListener(MarketItemView marketItemView) {
        this.marketItemView = marketItemView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MarketItemView.onSwitchChanged(marketItemView,isChecked);
    }
}
