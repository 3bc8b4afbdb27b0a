/*
 * Gives a ViewPager a uniform page-change time. attachTo stores the duration and swaps this
 * scroller into the pager's private mScroller by reflection. startScroll then replaces the
 * duration the pager asks for with the stored one.
 */
package platform.sdk.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller that runs every page change of a ViewPager in the same time, whatever the distance.
 */
public class FixedSpeedScroller extends Scroller {
    public int duration;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    /** Puts this scroller into the pager's private mScroller, with durationMs for each scroll. */
    public void attachTo(ViewPager viewPager, int durationMs) {
        duration = durationMs;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // A missing or inaccessible field lands in the catch, and no error is reported.
            field.set(viewPager, this);
        } catch (Exception e) {
            // The pager keeps its own scroller.
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // duration is 0 until attachTo runs, so a scroll started before then ends at once.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
