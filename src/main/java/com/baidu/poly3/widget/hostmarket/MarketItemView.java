/*
 * Displays one switchable discount item as a title, a subtitle with an optional color, and a
 * SwitchButton. bind stores the MarketItem and records whether it arrived already selected;
 * refresh then shows or hides the view and the switch. A switch change reaches requestPrice
 * through SwitchCheckedListener. requestPrice writes the new selection onto the item and asks the
 * MarketItemListener to recalculate the price. The callback passes the result to the listener. On
 * a non-zero status it reverts the switch, shows an error toast, and then syncs the item's state
 * with the switch.
 */
package com.baidu.poly3.widget.hostmarket;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.poly3.R;
import com.baidu.poly3.wallet.calculate.CalculatePriceCallBack;
import com.baidu.poly3.widget.MarketItem;
import com.baidu.poly3.widget.SwitchButton;

/**
 * 营销优惠展示： 优惠项
 */
public class MarketItemView extends FrameLayout implements MarketListener {

    public MarketItemView(Context context) {
        super(context);
        initView();
    }

    public TextView titleView;

    public TextView subtitleView;

    public SwitchButton switchButton;


    public MarketItem item;

    public MarketItemListener listener;

    /**
     * True when the bound item had selectedState 1 at bind time. Such items get an INVISIBLE
     * switch, which keeps its space but cannot be toggled.
     */
    public boolean defaultChecked = false;

    @Override
    public void setListener(MarketItemListener listener) {
        this.listener = listener;
    }

    public void bind(MarketItem item) {
        this.item = item;
        if (item != null) {
            // Recomputed on every bind, so rebinding an item whose state is now 1 hides the
            // switch. A null item leaves the previous value.
            defaultChecked = item.getSelectedState() == 1;
        }
        refresh();
    }

    private void refresh() {
        // With no item the whole view is GONE, so nothing below runs on null.
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 显示优惠名称
        titleView.setText(item.getDisplayName());
        // 显示副标题
        subtitleView.setText(item.getSubtitle());
        // Only a non-empty color string is parsed. An unparseable one is swallowed, and the
        // subtitle keeps its current color.
        if (!TextUtils.isEmpty(item.getSubtitleColor())) {
            try {
                subtitleView.setTextColor(Color.parseColor(item.getSubtitleColor()));
            } catch (Exception e) {

            }
        }
        if (defaultChecked) {

            switchButton.setVisibility(INVISIBLE);
        } else {
            switchButton.setVisibility(VISIBLE);
            if (item.getSelectedState() == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.hostmarket_item, this, true);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener(new SwitchCheckedListener(MarketItemView.this));
    }

    /**
     * Static entry point that lets SwitchCheckedListener reach the private requestPrice.
     */
    public static void onSwitchChanged(MarketItemView marketItemView,boolean isChecked) {
        marketItemView.requestPrice(isChecked);
    }



    private void requestPrice(boolean isChecked) {
        // Without a listener nothing happens, and the item's selected state is not updated either.
        if (listener == null) {
            return;
        }
        // The state is read from the switch, which already holds the new value. For example,
        // turning it on sets selectedState to 1 before the price request is sent.
        if (switchButton.isChecked()) {
            item.setSelectedState(1);
        } else {
            item.setSelectedState(0);
        }
        listener.calculatePrice(isChecked,item, new CalculatePriceCallBack() {
            @Override
            public void onResult(CalculatePriceCallBack.Data data) {
                // The listener receives every result, including null, before any status handling.
                listener.onPriceResult(data);
                if (data == null) {
                    return;
                }
                // A status of 0 means success. Any other value reverts the switch and shows the
                // calculate-error toast.
                if (data.statusCode != 0) {
                    switchButton.revertChecked();
                    Toast.makeText(getContext(), getResources().getString(R.string.host_market_calculate_error), Toast.LENGTH_SHORT).show();
                }
                // The state is read from the switch again after a possible revert, so on failure
                // the item's selectedState follows the restored switch.
                if (switchButton.isChecked()) {
                    item.setSelectedState(1);
                } else {
                    item.setSelectedState(0);
                }
            }
        });
    }

    /**
     * Bridge to the price logic. calculatePrice gets the new checked value and the item, and the
     * callback it receives delivers the result back into this view.
     */
    public interface MarketItemListener {
        void onPriceResult(CalculatePriceCallBack.Data data);

        void calculatePrice(boolean isChecked,MarketItem item, CalculatePriceCallBack callback);
    }
}
