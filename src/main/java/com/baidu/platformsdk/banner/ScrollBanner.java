/*
 * Shows a carousel of images in a ViewPager, with a strip of indicator dots and a one-line caption
 * over its top or bottom edge, and advances pages on a timer. Content comes from a BannerAdapter:
 * setBannerAdapter pulls its list through loadData and installs a pager adapter and page listener,
 * then refresh syncs the dots, jumps to page 0 and starts auto-play when there is more than one
 * item. Auto-play is a single-thread scheduler that posts a message every autoPlayInterval seconds
 * to a Handler, which sets the static pageIndex to 1 and scrolls one page forward with
 * wrap-around. A touch sets pageIndex to 0 and pauses play until the finger lifts; window attach,
 * detach and visibility also start and stop it. Each page selection updates currentIndex, the dots
 * and the caption, and calls the listener only while pageIndex is not 0.
 */
package com.baidu.platformsdk.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.ui.core.pager.BannerViewPager;
import platform.sdk.base.res.ResourceUtil;
import platform.sdk.core.action.ActionMessage;
import platform.sdk.core.action.ActionDispatcher;
import platform.sdk.core.widget.BannerAdapter;
import platform.sdk.core.widget.FixedSpeedScroller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播组件
 */

public class ScrollBanner extends RelativeLayout{
    public static final String TAG = ScrollBanner.class.getSimpleName();

    /* 触摸时置为0，自动切换时置为1 */
    public static int pageIndex = 0;

    /* 页面内容适配器，上层应用需要注册 */
    public BannerAdapter bannerAdapter;

    /* 轮播图点击、页面切换监听器 */
    public OnBannerItemClickListener itemClickListener;

    /**
     * Assigned in initViews from the constructor argument; used to create page ImageViews, to
     * convert dp values and to dispatch the ActionMessage on page selection.
     */
    public Context context;

    /* 轮播列表ViewPager和对应的适配器 */
    public BannerViewPager viewPager;
    /**
     * Replaced by loadData with the adapter's own list reference. Its size sets the page count and
     * the dot count, and is the divisor in onPageSelected and scrollToPosition, so an empty list
     * there throws ArithmeticException; checkReady keeps auto-play from starting on an empty list.
     */
    public List dataList;

    /* viewpager的左右内边距 */
    public int viewPagerPadding;

    /* 文字标签类 */
    public TextView tipView;
    /**
     * Caption color, white unless the tipTextColor attribute overrides it; applied once in
     * initViews.
     */
    public int tipTextColor;
    /**
     * Pixel size, 8sp converted by initDefaults; initViews applies it with COMPLEX_UNIT_PX so it
     * is not scaled a second time.
     */
    public int tipTextSize;

    /* 点指示器容器 */
    public LinearLayout pointContainer;
    /**
     * Drawable resource id used for every dot; only the selected dot is enabled, so the drawable's
     * enabled state is what sets it apart.
     */
    public int pointDrawable;
    /**
     * The vertical part picks the top or bottom edge for the dot strip; the horizontal part picks
     * dot alignment and the caption's side.
     */
    public int pointGravity;
    public int pointLeftRightMargin;
    /**
     * Also sizes the caption row: dot intrinsic height plus this margin twice.
     */
    public int pointTopBottomMargin;
    public int pointContainerLeftRightPadding;
    public Drawable pointContainerBackground;

    /* 轮播播放参数 */
    public boolean isPlaying;
    /**
     * Item index of the selected page, set in onPageSelected; BannerHandler scrolls to the item
     * after it.
     */
    public int currentIndex;
    /**
     * In seconds; it is both the first delay and the period of the scheduler, and also caps
     * pageChangeDuration in milliseconds in initViews.
     */
    public int autoPlayInterval;
    /**
     * Milliseconds for one animated page change; handed to the FixedSpeedScroller once in
     * initViews.
     */
    public int pageChangeDuration;
    /**
     * Non-null only while auto-play runs; each startAutoPlay creates a new executor.
     */
    public ScheduledExecutorService scheduler;
    public Handler handler;

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are set before readAttributes so that every attribute lookup can fall back to them,
     * and initViews runs last because it builds the views from the final values.
     */
    public ScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tipTextColor = Color.WHITE;
        pointDrawable = ResourceUtil.getDrawableId(getContext(), "bdp_selector_banner_point");
        pointGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        dataList = new ArrayList();
        autoPlayInterval = 5;
        pageChangeDuration = 400;   //页面切换时间
        isPlaying = false;
        viewPagerPadding = 0; //viewpager的左右内边距
        // The no-argument Handler constructor binds to the constructing thread's Looper, so timer
        // ticks are handled on that thread.
        handler = new BannerHandler(this);

        initDefaults(context);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Holds the banner only through a WeakReference, so the handler and messages still queued do
     * not keep the view reachable.
     */
    public static class BannerHandler extends Handler {
        public WeakReference<ScrollBanner> bannerRef;

        public BannerHandler(ScrollBanner banner) {
            this.bannerRef = new WeakReference<ScrollBanner>(banner);
        }


        @Override
        public void handleMessage(Message message) {
            ScrollBanner banner = bannerRef.get();
            // Marks the coming selection as automatic so onPageSelected notifies the listener; it
            // is set even when the banner has been collected.
            setPageIndex(1);
            if (banner != null) {
                banner.scrollToPosition(banner.currentIndex);
            }
        }
    }

    /**
     * ViewPager 页面滚动监听
     */
    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * Fades the caption toward the middle of a swipe: offset 0.2 gives alpha 0.8, offset 0.7
         * gives alpha 0.7, and 0.5 is the lowest at 0.5. The text is bound for currentIndex, which
         * changes only on selection.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (tipView != null) {
                if (positionOffset > 0.5) {
                    bannerAdapter.bindTip(tipView, currentIndex);
                    tipView.setAlpha(positionOffset);
                } else {
                    tipView.setAlpha(1 - positionOffset);
                    bannerAdapter.bindTip(tipView, currentIndex);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Dispatched on every selection, touch-driven or automatic, carrying false and the
            // current pageIndex.
            ActionMessage msg = ActionMessage.create(77);
            msg.setData(false, pageIndex);
            ActionDispatcher.dispatch(context, msg);
            // After a touch pageIndex is 0 until the next timer tick, so swipes do not reach the
            // listener.
            if(pageIndex != 0) {
                if (itemClickListener != null) {
                    itemClickListener.onPageSelected(position);
                    itemClickListener.onPageRefreshed(position);
                }
            }
            // getCount equals dataList.size(), so position is normally already in range and the
            // modulo leaves it unchanged.
            currentIndex = position % dataList.size();
            selectPoint(currentIndex);
        }
    }

    /**
     * Pager 适配器
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * A new ImageView is built for each page and filled by the BannerAdapter; the click
         * handler reports the position captured here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerAdapter.bindImage(imageView, position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged in refresh destroy and rebuild every page,
            // so images are bound again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * A null list leaves the previous list and pager as they were. Dots and auto-play are not
     * touched here; refresh handles them.
     */
    public final void loadData() {
        List list = bannerAdapter.getDataList();
        if (list == null) {
            Log.d(TAG, "setSource: list==null");
            return;
        }
        dataList = list;
        setupPager();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE and INVISIBLE are handled; GONE neither starts nor stops auto-play.
        if (visibility == View.VISIBLE) {
            startAutoPlay();
        } else if (visibility == View.INVISIBLE) {
            stopAutoPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Seen before any child handles the event: ACTION_DOWN pauses play and clears pageIndex,
        // and ACTION_UP or ACTION_CANCEL resumes. The event is always passed on to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pageIndex = 0;
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //集体写入控件的参数
    public final void applyAttribute(int index, TypedArray attrs) {

        //自定义属性与控件对应关系
        if (index == ResourceUtil.getAttrIndex(getContext(), "banner_pointDrawable")) {
            // Each branch compares the index with an attribute index looked up by name at runtime;
            // the first uses getAttrIndex, the rest getStyleableIndex. Every fallback is the
            // field's current value, so unset attributes keep the defaults.
            pointDrawable = attrs.getResourceId(index, ResourceUtil.getDrawableId(getContext(), "bdp_selector_banner_point"));
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pointContainerBackground")) {
            pointContainerBackground = attrs.getDrawable(index);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pointLeftRightMargin")) {
            pointLeftRightMargin = attrs.getDimensionPixelSize(index, pointLeftRightMargin);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pointContainerLeftRightPadding")) {
            pointContainerLeftRightPadding = attrs.getDimensionPixelSize(index, pointContainerLeftRightPadding);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pointTopBottomMargin")) {
            pointTopBottomMargin = attrs.getDimensionPixelSize(index, pointTopBottomMargin);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pointGravity")) {
            pointGravity = attrs.getInt(index, pointGravity);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pointAutoPlayInterval")) {
            // Read as a whole number of seconds.
            autoPlayInterval = attrs.getInteger(index, autoPlayInterval);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_pageChangeDuration")) {
            pageChangeDuration = attrs.getInteger(index, pageChangeDuration);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_tipTextColor")) {
            tipTextColor = attrs.getColor(index, tipTextColor);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_tipTextSize")) {
            tipTextSize = attrs.getDimensionPixelSize(index, tipTextSize);
        } else if (index == ResourceUtil.getStyleableIndex(getContext(), "banner_ViewPager_padding")) {
            viewPagerPadding = attrs.getDimensionPixelSize(index, viewPagerPadding);
        }
    }

    public final int dipToPx(Context context, float dpValue) {
        // The result is truncated toward zero; for example 3dp at density 2.0 gives 6 px. spToPx
        // also applies the user's font scale.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public final int spToPx(Context context, float spValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public final void initDefaults(Context context) {
        pointLeftRightMargin = dipToPx(context, 3);
        pointTopBottomMargin = dipToPx(context, 6);
        pointContainerLeftRightPadding = dipToPx(context, 10);
        tipTextSize = spToPx(context, 8);
        // A fully transparent background unless the pointContainerBackground attribute supplies
        // one.
        pointContainerBackground = new ColorDrawable(Color.parseColor("#00000000"));
    }

    public final void readAttributes(Context context, AttributeSet attrs) {

        int[] styleable = ResourceUtil.getStyleableArray(context, "bdp_ScrollBanner");
        // If the styleable array is not found, all defaults stay in place.
        if (styleable == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
        // getIndexCount covers only attributes actually present, so applyAttribute sees only set
        // values.
        int attrsNum = typedArray.getIndexCount();
        for (int i = 0; i < attrsNum; i++) {
            int attr = typedArray.getIndex(i);
            applyAttribute(attr, typedArray);
        }
        typedArray.recycle();
    }

    /**
     * 开始自动轮播必须先设置Adapter
     */
    public void startAutoPlay() {
        // No-op when the list is empty or play is running; stopAutoPlay first discards any
        // leftover scheduler so only one timer posts ticks.
        if (!checkReady()) {
            return;
        }
        if(isPlaying) {
            return;
        }
        stopAutoPlay();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每隔 autoPlayInterval 秒发送一次切换消息
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // Runs on the scheduler thread and only posts an empty message, so the scroll
                // itself happens on the handler's thread.
                handler.obtainMessage().sendToTarget();
            }
        }, autoPlayInterval, autoPlayInterval, TimeUnit.SECONDS);

        isPlaying = true;
    }

    public void stopAutoPlay() {
        if (scheduler != null) {
            // shutdown stops further periodic runs, but messages already posted to the handler are
            // still delivered.
            scheduler.shutdown();
            scheduler = null;
        }
        isPlaying = false;
    }

    public final void scrollToPosition(int position) {
        // Targets the page after the given index, wrapping to item 0 after the last. For example,
        // currentIndex 1 moves to item 2, animated over the scroller's duration.
        viewPager.setCurrentItem((position + 1) % dataList.size(), true);
    }

    /**
     * Static, so the value is shared by every ScrollBanner instance.
     */
    public  static int getPageIndex(){
        return pageIndex;
    }

    public static int setPageIndex(int value){
        pageIndex = value;
        return pageIndex;
    }

    /**
     * Adds or removes dots until their count equals the item count. For example 2 dots and 5 items
     * adds 3 disabled dots; 5 dots and 3 items removes the children at 3 and 4. A single item with
     * no dots gets none.
     */
    public final void updatePoints() {
        int curSize = pointContainer.getChildCount();
        int sourceSize = dataList.size();
        int diff = sourceSize - curSize;
        if (diff == 0) {
            return;
        }

        if (curSize == 0 && sourceSize == 1) {
            return;
        }

        if (diff > 0) {
            // One LayoutParams object is shared by all dots added in this call.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pointLeftRightMargin, pointTopBottomMargin, pointLeftRightMargin, pointTopBottomMargin);

            for (int i = 0; i < diff; i++) {
                ImageView view = new ImageView(getContext());
                view.setLayoutParams(lp);
                view.setImageResource(pointDrawable);
                view.setEnabled(false);
                pointContainer.addView(view);
            }

            // The first dot is enabled after growth, whatever the current page is.
            pointContainer.getChildAt(0).setEnabled(true);
        } else {
            pointContainer.removeViews(sourceSize, -diff);
        }
    }

    /**
     * Resets every dot to wrap-content width and disabled, then widens dot cur to 12dp and enables
     * it; cur must be a valid child index. The caption is then rebound for currentIndex.
     */
    public final void selectPoint(int cur) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pointLeftRightMargin, pointTopBottomMargin, pointLeftRightMargin, pointTopBottomMargin);
            ImageView pointView = (ImageView) pointContainer.getChildAt(i);
            pointView.setLayoutParams(lp);
            pointView.setEnabled(false);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dipToPx(context, 12), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pointLeftRightMargin, pointTopBottomMargin, pointLeftRightMargin, pointTopBottomMargin);
        ImageView pointView = (ImageView) pointContainer.getChildAt(cur);
        pointView.setLayoutParams(lp);
        pointView.setEnabled(true);

        if (tipView != null) {
            bannerAdapter.bindTip(tipView, currentIndex);
        }
    }

    public final void setupPager() {

        // Each call installs a new adapter and a page-change listener in place of the earlier
        // one.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }
    /**
     * 初始化Views
     */
    public final void initViews(Context context) {
        // The context used by the page adapter and listeners is stored here.
        this.context = context;
        viewPager = new BannerViewPager(context);
        // Keeps up to 4 pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Clamps the change duration to the tick period; with an interval of 5 the cap is 5000 ms,
        // so the default 400 is kept.
        pageChangeDuration = pageChangeDuration > (autoPlayInterval * 1000) ? (autoPlayInterval * 1000) : pageChangeDuration;
        FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(this.context);
        fixedSpeedScroller.attachTo(viewPager,pageChangeDuration);

        // A strip holding the dots and caption, with the configured background and horizontal
        // padding.
        RelativeLayout pointContainerLayout = new RelativeLayout(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pointContainerLayout.setBackground(pointContainerBackground);
        } else {
            pointContainerLayout.setBackgroundDrawable(pointContainerBackground);
        }
        pointContainerLayout.setPadding(pointContainerLeftRightPadding, 0, pointContainerLeftRightPadding, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only vertical gravity TOP puts the strip at the top; any other value puts it at the
        // bottom.
        layoutParams.addRule((pointGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        addView(pointContainerLayout, layoutParams);

        pointContainer = new LinearLayout(context);
        // The id lets the caption's RIGHT_OF or LEFT_OF rules refer to the dot container.
        pointContainer.setId(ResourceUtil.getId(getContext(), "banner_pointContainerId"));
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointContainerLayout.addView(pointContainer, containerParams);

        Drawable pointDrawable = getResources().getDrawable(this.pointDrawable);
        // For example a 10 px dot with 12 px margins gives a 34 px caption row, matching the dot
        // row's height.
        int pointHeight = pointDrawable.getIntrinsicHeight() + pointTopBottomMargin * 2;
        LayoutParams tipsParam = new LayoutParams(LayoutParams.MATCH_PARENT, pointHeight);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setSingleLine(true);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setTextColor(tipTextColor);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);

        pointContainerLayout.addView(tipView, tipsParam);

        // LEFT puts the dots at the left with a right-aligned caption after them; RIGHT puts the
        // dots at the right with the caption before them; any other value centers the dots and
        // places the caption to their left.
        switch (pointGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                containerParams.addRule(ALIGN_PARENT_LEFT);
                tipsParam.addRule(RIGHT_OF, ResourceUtil.getId(getContext(), "banner_pointContainerId"));
                tipView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                containerParams.addRule(CENTER_HORIZONTAL);
                tipsParam.addRule(LEFT_OF, ResourceUtil.getId(getContext(), "banner_pointContainerId"));
                break;
            case Gravity.RIGHT:
                containerParams.addRule(ALIGN_PARENT_RIGHT);
                tipsParam.addRule(LEFT_OF, ResourceUtil.getId(getContext(), "banner_pointContainerId"));
                break;
        }

        // On API 21 and above the whole banner is clipped to a rectangle with 6dp rounded corners;
        // older versions are not clipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    outline.setRoundRect(0, 0, width, height, dipToPx(context, 6));
                }
            });

            setClipToOutline(true);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPageChangeDuration(int duration) {
        // Only stores the value; the scroller was given its duration in initViews.
        pageChangeDuration = duration;
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        // The adapter must be non-null because loadData calls getDataList at once; call refresh
        // afterwards to build the dots and start play.
        bannerAdapter = adapter;
        loadData();
    }

    /**
     * Ready means the pager exists and the list has at least one item.
     */
    public final boolean checkReady() {
        if (viewPager == null) {
            Log.e(TAG, "ViewPager is not exist!");
            return false;
        }
        if (dataList == null || dataList.size() == 0) {
            Log.e(TAG, "DataList must be not empty!");
            return false;
        }
        return true;
    }

    /**
     * Requires setBannerAdapter first so the pager has an adapter. Dots are synced, pages rebuilt,
     * and the pager jumps to item 0 without animation; auto-play starts only for more than one
     * item, and the listener then gets onPageRefreshed(0).
     */
    public void refresh() {
        updatePoints();
        viewPager.getAdapter().notifyDataSetChanged();

        viewPager.setCurrentItem(0, false);

        if (dataList.size() > 1) {
            startAutoPlay();
        }
        if (itemClickListener != null) {
            itemClickListener.onPageRefreshed(0);
        }
    }

    /**
     * onItemClick comes from a page tap; onPageSelected and onPageRefreshed follow selections
     * while pageIndex is not 0, and refresh also sends onPageRefreshed(0).
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int index);

        void onPageSelected(int index);

        void onPageRefreshed(int index);
    }
}
