package com.baidu.platformsdk.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zalnevex.hyrbird.game.AppHost;
import com.zalnevex.hyrbird.game.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import platform.sdk.core.action.ActionDispatcher;
import server.PlatformRoutes;
import server.StandInServer;

/**
 * J31: the banner from its XML layout shows its pages and dots, auto-plays, wraps, reports clicks and
 * sends action 77 for each page change.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollBannerTest {

    @Test
    public void showsPagesAndWraps() throws Exception {
        // Started first so the actions the banner sends are collected in PlatformRoutes.actions.
        StandInServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised before any page change so every change can be sent.
        ActionDispatcher.init(host);
        host.setContentView(R.layout.bdp_example_banner);
        ScrollBanner banner = host.findViewById(R.id.bdp_example_banner);
        List<String> events = new ArrayList<>();
        banner.setOnBannerItemClickListener(new ScrollBanner.OnBannerItemClickListener() {
            public void onItemClick(int index) {
                events.add("click " + index);
            }

            public void onPageSelected(int index) {
                events.add("selected " + index);
            }

            public void onPageRefreshed(int index) {
                events.add("refreshed " + index);
            }
        });
        banner.setBannerAdapter(new BannerExample.ColourAdapter());
        banner.setBannerAdapter(new BannerExample.ColourAdapter()); // a second adapter replaces the first: each change is heard once
        banner.refresh();
        for (String expected : new String[]{"●○○ 红色 第1页", "○●○ 绿色 第2页", "○○● 蓝色 第3页", "●○○ 红色 第1页"}) {
            // Waits for each state in turn, then asserts, so a timeout reports what the banner
            // showed instead.
            AppHost.waitUntil(() -> expected.equals(shown(banner)));
            assertEquals(expected, shown(banner));
        }
        // Clicks through the tag that ColourAdapter.bindImage set.
        banner.viewPager.findViewWithTag(0).performClick();
        // refresh() reports page 0, then every auto-play step reports a selection followed by a
        // refresh of the same page, and the click comes last.
        assertEquals("[refreshed 0, selected 1, refreshed 1, selected 2, refreshed 2, selected 0, refreshed 0, click 0]",
                events.toString());
        // Stopped before counting, then waited on until the server has all three actions.
        ActionDispatcher.stop();
        AppHost.waitUntil(() -> actions().size() == 3);
        // Three page changes, 0 to 1, 1 to 2 and 2 back to 0, give three code-77 actions, each
        // with success false and value 1.
        assertEquals("[77 false 1, 77 false 1, 77 false 1]", actions().toString());
    }

    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (JSONObject action : PlatformRoutes.actions) {
            // Keeps only code 77 so other actions the SDK sends do not change the count.
            if (action.optInt("code") == 77) {
                actions.add("77 " + action.optBoolean("success") + " " + action.optInt("value"));
            }
        }
        return actions;
    }

    /** The dots (● = selected) and the tip text. */
    private static String shown(ScrollBanner banner) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < banner.pointContainer.getChildCount(); i++) {
            View dot = banner.pointContainer.getChildAt(i);
            dots.append(dot.isEnabled() ? "●" : "○");
        }
        return dots + " " + banner.tipView.getText();
    }
}
