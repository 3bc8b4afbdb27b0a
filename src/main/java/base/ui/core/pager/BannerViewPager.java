/*
 * ViewPager subclass for the banner carousel, created from code with a Context only.
 */
package base.ui.core.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The ViewPager of the banner carousel.
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }
}
