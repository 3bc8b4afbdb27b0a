/*
 * Checks the host marketing strip against an order the cashier server really answers. setUp posts
 * an order with market set to "1", keeps the marketItem JSON from the reply, and mounts a fresh
 * PolyMarketView in an activity. Each test parses that JSON into a MarketItem, binds it and works
 * the views the strip builds. A listener records each price request and answers it at once.
 */
package com.baidu.poly3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.poly3.PolyTests;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.wallet.calculate.CalculatePriceCallBack;
import com.baidu.poly3.widget.hostmarket.MarketItemView;
import com.baidu.poly3.widget.hostmarket.PolyMarketView;
import com.baidu.poly3.widget.hostmarket.RandomMarketView;
import com.zalnevex.hyrbird.game.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J15: the host marketing strip, bound from the order the cashier server answers. */
@RunWith(RobolectricTestRunner.class)
public class PolyMarketViewTest {
    /**
     * Each calculatePrice call appends its isChecked flag, so a test can assert the order of
     * switch requests.
     */
    private final List<Boolean> requests = new ArrayList<>();
    private JSONObject market;
    private PolyMarketView strip;

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The nanoTime suffix gives each setUp a distinct order id.
        Bundle order = PolyTests.params("orderId", "market-" + System.nanoTime(), "totalAmount", "1500", "market", "1");
        HttpHelper.post("/cashier/order", HttpHelper.toJson(order), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                market = result.optJSONObject("marketItem");
            }
        });
        // The reply is delivered through the main looper, so waitUntil idles it until market is
        // set. The strip is built only afterwards, because every test parses that JSON.
        AppHost.waitUntil(() -> market != null);
        strip = new PolyMarketView(host);
        host.setContentView(strip);
    }

    @Test
    public void switchAsksForThePriceAndTurnsBackWhenItFails() throws Exception {
        MarketItem item = MarketItem.parseFromJson(market);
        strip.bind(item);
        strip.setListener(new MarketItemView.MarketItemListener() {
            @Override
            public void onPriceResult(CalculatePriceCallBack.Data data) {
            }

            // Answers synchronously: a switch-on request gets status 0 and a switch-off request
            // gets status 1, which the strip is expected to treat as a failure.
            @Override
            public void calculatePrice(boolean isChecked, MarketItem marketItem, CalculatePriceCallBack callback) {
                requests.add(isChecked);
                CalculatePriceCallBack.Data data = new CalculatePriceCallBack.Data();
                data.statusCode = isChecked ? 0 : 1;
                callback.onResult(data);
            }
        });
        MarketItemView view = (MarketItemView) strip.getMarketView().getChildAt(0);
        assertEquals("积分抵扣", view.titleView.getText().toString());
        assertEquals("可抵扣¥1.50", view.subtitleView.getText().toString());

        // First click: request true, status 0, selected state becomes 1. Second click: request
        // false, status 1, so the switch turns back to checked, the state stays 1 and the failure
        // toast shows.
        view.switchButton.performClick();
        assertEquals(1, item.getSelectedState());
        view.switchButton.performClick();
        assertTrue(view.switchButton.isChecked());
        assertEquals(1, item.getSelectedState());
        assertEquals("优惠计算失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(true, false), requests);
    }

    @Test
    public void randomCutShowsItsTextAndOtherTypesHideTheStrip() throws Exception {
        // JSONObject.put changes the shared market object itself. Type 4 yields a RandomMarketView
        // child; rebinding with type 2 is expected to hide the whole strip.
        strip.bind(MarketItem.parseFromJson(market.put("type", 4)));
        assertEquals("积分抵扣", ((RandomMarketView) strip.getMarketView().getChildAt(0)).titleView.getText().toString());
        strip.bind(MarketItem.parseFromJson(market.put("type", 2)));
        assertEquals(View.GONE, strip.getVisibility());
    }
}
