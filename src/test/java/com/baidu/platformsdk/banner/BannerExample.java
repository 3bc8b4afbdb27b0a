/*
 * Shows a ScrollBanner as a host app would use it: inflates the example layout, hands it
 * ColourAdapter, and lets auto-play make three page changes, printing each move with its dots and
 * saving a picture per page through StartApp.show. main runs it through JUnitCore so it can be
 * launched on its own, with the exit code telling whether it failed. ColourAdapter is shared with
 * ScrollBannerTest.
 */
package com.baidu.platformsdk.banner;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevex.hyrbird.game.AppHost;
import com.zalnevex.hyrbird.game.R;
import com.zalnevex.hyrbird.game.StartApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import platform.sdk.core.widget.BannerAdapter;

/**
 * The README's banner example: a layout holding a ScrollBanner (res/layout/bdp_example_banner.xml)
 * and an adapter with three coloured pages. Prints each page it shows as it auto-plays and wraps
 * (PNGs in target/screens/). A host driver, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerExample {

    /** The host's adapter: one colour and one tip a page. */
    public static class ColourAdapter implements BannerAdapter {
        /**
         * Opaque ARGB colours, one per tip; bindImage indexes this array by position, so it must
         * be at least as long as tips.
         */
        final int[] colours = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};
        final List<String> tips = Arrays.asList("红色 第1页", "绿色 第2页", "蓝色 第3页");

        @Override
        public List<?> getDataList() {
            // The tips double as the data list, keeping the number of pages and the number of tips
            // the same.
            return tips;
        }

        @Override
        public void bindImage(ImageView imageView, int position) {
            imageView.setImageDrawable(new ColorDrawable(colours[position]));
            // The position tag lets ScrollBannerTest find page 0's image by tag and click it.
            imageView.setTag(position);
        }

        @Override
        public void bindTip(TextView tipView, int index) {
            tipView.setText(tips.get(index));
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(BannerExample.class);
        // Prints every failure's stack trace, since running outside a test framework shows nothing
        // else.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.bdp_example_banner);
        ScrollBanner banner = host.findViewById(R.id.bdp_example_banner);
        banner.setBannerAdapter(new ColourAdapter());
        banner.refresh();
        // Lets the first page settle before its picture is taken.
        AppHost.advance(500);
        StartApp.show(host, "banner page 1");
        for (int i = 0; i < 3; i++) {
            int shown = banner.viewPager.getCurrentItem();
            // Waits for auto-play to move off the page just shown; the third move wraps from page
            // 3 back to page 1.
            AppHost.waitUntil(() -> banner.viewPager.getCurrentItem() != shown);
            AppHost.advance(500);
            StringBuilder dots = new StringBuilder();
            for (int d = 0; d < banner.pointContainer.getChildCount(); d++) {
                // An enabled dot marks the selected page.
                dots.append(banner.pointContainer.getChildAt(d).isEnabled() ? "●" : "○");
            }
            System.out.println("auto-play (banner_pointAutoPlayInterval 1 s): page "
                    + (shown + 1) + " -> " + (banner.viewPager.getCurrentItem() + 1) + ", dots " + dots);
            StartApp.show(host, "banner page " + (banner.viewPager.getCurrentItem() + 1));
        }
    }
}
