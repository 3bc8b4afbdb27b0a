/*
 * Shows a draggable floating ball over an Activity as a separate application window, with a
 * second, bottom-centered window that acts as a close target while the ball is dragged. Touches
 * run the flow: a press restores the full 32 dp ball, a move shifts the window, and a release
 * either drops the ball on the close target, snaps it to the left or right edge, or counts as a
 * tap. After an idle delay the ball fades, slides off its edge and is rebuilt as a thin sliver.
 * Bubble data is fetched on a worker thread into the static sBubbleInfo, and broadcasts refresh
 * the ball from it. windowParams, floatLayout, iconView and edgePosition are mutable fields shared
 * by the touch handler, animations and posted tasks, and pendingTasks and animators record the
 * work that removeIdleTasks and cancelAnimations stop before views are replaced.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import platform.sdk.account.store.LoginStateStore;
import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.action.ActionConstants;
import platform.sdk.core.action.ActionManager;
import platform.sdk.core.action.ActionRequest;
import platform.sdk.core.util.IntentUtil;
import platform.sdk.core.util.Logger;
import platform.sdk.core.util.ScreenHelper;
import platform.sdk.core.util.ThreadUtil;
import platform.sdk.game.ResultDispatcher;
import platform.sdk.game.SdkContext;
import platform.sdk.game.h5.H5DataBuilder;
import platform.sdk.game.model.BubbleInfo;
import platform.sdk.game.monitor.MonitorListener;
import platform.sdk.game.monitor.ScreenMonitor;
import platform.sdk.game.state.lifecycle.LifecycleRegistry;
import platform.sdk.game.stats.ClickTracker;
import platform.sdk.common.util.ActivityUtils;
import platform.sdk.game.util.FloatInitializer;
import platform.sdk.game.util.GlobalConfig;
import platform.sdk.game.util.HttpClient;
import platform.sdk.common.prefs.PreferenceStore;
import platform.sdk.base.res.ResourceUtil;
import platform.sdk.core.util.ToastUtils;
import platform.sdk.game.view.floating.BaseFloatView;
import app.sdk.ui.view.popup.BubblePopup;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.ui.BdMultipleActivity;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.ICallback;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主悬浮窗口，负责悬浮球展示、拖动与吸附、消息/礼物红点、大泡提示。
 */
@SuppressLint("NewApi")
public class FloatWindow extends BaseFloatView {
    public static final String logTag = "c";
    public Context context = null;
    public Display display = null;
    public RelativeLayout floatLayout = null; // 悬浮窗视图
    public RelativeLayout.LayoutParams badgeParams; // 角标布局参数
    public ViewGroup.LayoutParams iconParams;
    public WindowManager.LayoutParams windowParams; // 窗口参数
    public WindowManager windowManager = null; // 窗口管理对象
    /**
     * A cached result only; checkVisible recomputes it from floatLayout on every call.
     */
    public boolean isVisible = true; // 是否显示
    /**
     * True when sBubbleInfo reports at least one unread item; it selects the hint drawables in the
     * icon setters and in ShowIconTask.
     */
    public boolean isHintMode = false;

    public LayoutInflater inflater; // 为了引用布局
    public boolean isFullScreen;
    /**
     * Cleared in the constructor unless edge hiding is allowed and GlobalConfig.edgeMode is 1.
     * Together with isFullScreen it enables the third-of-height vertical offset and the combined x
     * and y snap animation.
     */
    public boolean canHideAtEdge = true;

    public ScreenMonitor monitor;
    /**
     * Set when the ball is dropped on the close target. While it is true, the ScreenMonitor
     * callback re-adds the window, and the receiver and refreshFloatIcon do nothing.
     * addFloatWindow clears it.
     */
    public boolean isDetached = false;

    public String profileUrl = "https://games.example/static/profile.html";


    /**
     * Static, so every instance shares it. fetchBubbleInfo replaces it from a worker thread, and
     * loadUserInfo, setUnreadCount, openMultipleActivity and openContainer read it.
     */
    public static BubbleInfo sBubbleInfo;
    public BubblePopup popupWindow;

    public String actionAnnoType;
    public String bubbleType;
    public String bubbleText;
    public String bubbleUrl;
    public String clickType;
    public String targetPackage;
    // 上报的气泡触发次数
    public static int bubbleTriggerTime = 1;
    public BubbleDismissTask bubbleDismissTask;
    public int statusBarHeight;
    /**
     * Raw pointer position of the last applied move step. Each step past the threshold overwrites
     * it, so the next vertical shift and the release distance check are measured from that step,
     * not from the press.
     */
    public float touchDownX = 0, touchDownY = 0;

    // 停靠方向：1 左，2 上，3 右，4 下
    public int edgePosition = 1;
    /**
     * These defaults of 140 are used only until ShowIconTask overwrites both with the icon's
     * measured size. The collapse and restore animations then slide by these distances.
     */
    public int iconWidth = 140;
    public int iconHeight = 140;
    public int unreadCount = 0;
    public int userType;
    public boolean isDragging;
    /**
     * In practice this means a finger is down: ACTION_DOWN sets it and the release clears it.
     * fadeOutIcon, EdgeHideTask and the collapse methods return early while it is true, so nothing
     * collapses under the finger.
     */
    public boolean isAnimating = false;
    public ObjectAnimator animator;
    public ValueAnimator moveAnimator = null;
    /**
     * Every ObjectAnimator started through animateProperty is added here, so cancelAnimations can
     * stop them all. The copy-on-write list lets entries be added while a loop walks a snapshot,
     * without ConcurrentModificationException.
     */
    public List<ObjectAnimator> animators = new CopyOnWriteArrayList<>();
    /**
     * Holds the DelayedTask and EdgeHideTask runnables so removeIdleTasks can pull them from the
     * handler before the next touch or rebuild.
     */
    public List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    public View bubbleView = null;
    public RelativeLayout closeView;
    public ImageView closeIcon;
    public WindowManager closeWindowManager = null;
    public WindowManager.LayoutParams closeWindowParams;
    /**
     * Recorded on each press as whether the icon's measured width equals its height.
     * iconClickListener opens the profile page only when it is true; otherwise it re-arms the fade
     * timer.
     */
    public boolean isBubbleTriggered = false;
    /**
     * The move step sets windowParams.x to rawX minus this offset, which keeps the grabbed point
     * under the finger.
     */
    public int dragOffsetX, dragOffsetY; // 控件内的坐标偏移

    /**
     * The context is cast to Activity here and in many later calls, so only an Activity works.
     * canHideAtEdge and isFullScreen are set before initWindow because it reads them to place the
     * window.
     */
    public FloatWindow(Context context) {
        super(context);
        // 按消息显示或隐藏悬浮窗
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (floatLayout != null) {
                        floatLayout.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == 2 && floatLayout != null) {
                    floatLayout.setVisibility(View.GONE);
                }
            }
        };
        this.context = context;

        // Edge hiding needs both the SDK switch and edge mode 1; failing either disables it for
        // this instance.
        if (!SdkContext.getInstance().isEdgeHideAllowed() || GlobalConfig.edgeMode != 1) {
            canHideAtEdge = false;
        }
        isFullScreen = ScreenHelper.getInstance().isFullScreen(((Activity) context).getWindow());

        initWindow();
        // When the monitor reports a change after the ball was dropped on the close target,
        // addFloatWindow rebuilds the ball window.
        monitor = new ScreenMonitor(context, new MonitorListener() {
            @Override
            public void onChanged() {
                if (isDetached) {
                    addFloatWindow();
                }
            }
        });

        FloatInitializer.init(context);

    }

    /**
     * Rebuilds the ball window after a detach. It reports FLOAT_ADD, resets the dock side to left
     * and recreates the window parameters exactly as initWindow does. It then adds a new close
     * window and stops any queued tasks and animations before new views replace the old ones.
     */
    public final void addFloatWindow() {

        ActionManager actionManager = ActionManager.getInstance(context);
        ActionRequest request = new ActionRequest();
        request.setAction(ActionConstants.FLOAT_ADD);
        actionManager.dispatch(request);
        edgePosition = 1;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.LEFT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if (isFullScreen && canHideAtEdge) {
            // Gravity.LEFT sets no vertical gravity, so y counts from the vertical center. On a
            // 1920 px high display this gives -640, a third of the height above center.
            windowParams.y = -display.getHeight() / 3;
        }

        // Not focusable, so keys and the back button stay with the game. Not touch modal, so
        // touches outside the ball reach the windows behind it. The screen is kept on while the
        // window is shown.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // Each call adds a fresh close window; the previous one was removed when the ball was
        // dropped on it.
        createCloseView();
        removeIdleTasks();
        cancelAnimations();

        isDetached = false;
        // If the Activity is finishing or destroyed, no view is created, because adding a window
        // to it would fail.
        if (ActivityUtils.isActivityDead((Activity) context)) {
            Logger.error("BDFloatWindow", "setSuspensionShakeCome Activity is finished!");
            return;
        }
        floatLayout = new RelativeLayout(context);
        // A new icon replaces the old one; the old one went away with the removed layout.
        iconView = new ImageView(context);
        // 设置一个触摸监听器
        floatLayout.setOnTouchListener(touchListener);
        floatLayout.setOnLongClickListener(longClickListener);

        refreshIconDrawable();


        // Kept invisible until ShowIconTask, run 800 ms later, slides it in from the left.
        iconView.setVisibility(View.INVISIBLE);
        floatLayout.addView(iconView, iconParams);

        try {
            // addView can throw when the Activity's window token is gone. The catch logs it and
            // skips scheduleShowIcon, so no slide-in is queued.
            windowManager.addView(floatLayout, windowParams);
            scheduleShowIcon(floatLayout);
        } catch (Exception e) {
            Logger.error("BDFloatWindow", "manager addView failed!");
            e.printStackTrace();
        }

    }


    /**
     * Maps the logged-in user's type to userType: 0 for a guest, otherwise 1 to 3 by account type.
     * With no user or no type it returns early and leaves every field, including the
     * bubble-derived ones below, unchanged. It then reads the announcement type, the status bar
     * height and the bubble counts.
     */
    public final void loadUserInfo() {
        //获取用户类型
        BDPlatformUser user = BDGameSDK.getLoginUser(SdkContext.getInstance().getActivity());
        if (user == null)
            return;
        BDPlatformUser.UserType type = user.getUserType();
        if (type == null)
            return;

        if (type == BDPlatformUser.UserType.Baidu) {
            userType = 3; //百度用户
            if (BDGameSDK.isLogined() && (user != null && (user.isGuest()))) {
                userType = 0;//游客用户
            }
        } else if (type == BDPlatformUser.UserType._91) {
            userType = 2; //九一用户
        } else if (type == BDPlatformUser.UserType.Duoku) {
            userType = 1; //多酷用户
        }

        actionAnnoType = PreferenceStore.getInstance(context).getString("bdp_actionanno_actiontype");
        statusBarHeight = ActivityUtils.getStatusBarHeight(context);
        // -1 means the height could not be read, so 50 px is used, which keeps the near-top drag
        // check working.
        if (statusBarHeight == -1)
            statusBarHeight = 50;
        if (sBubbleInfo != null) {
            profileUrl = sBubbleInfo.getProfileUrl();
            unreadCount = sBubbleInfo.getUnreadCount();
            // For example, an unread count of 3 turns hint mode on and the hint drawables are
            // used; 0 turns it off.
            isHintMode = unreadCount > 0;
        } else {
            unreadCount = 0;
            isHintMode = false;

        }
    }

    /**
     * Created once by registerReceiver, whose null check stops a second registration;
     * unregisterReceiverSafely releases it in destroy.
     */
    public ActionReceiver receiver;

    /**
     * The constructor's setup sequence. It registers the receiver, builds the window parameters,
     * gets the inflater, adds the close window, builds and adds the ball, and finally creates a
     * hidden badge. The inflater must exist before createCloseView, and the window manager and
     * parameters must exist before initFloatView adds the layout.
     */
    public final void initWindow() {
        registerReceiver();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.LEFT; // 调整悬浮窗口至左侧中间
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if (isFullScreen && canHideAtEdge) {
            windowParams.y = -display.getHeight() / 3;
        }

        // WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                .FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Set only here. addFloatWindow's later createCloseView calls depend on this having run
        // first.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createCloseView();
        initFloatView();
        // Gives badgeText a value at start-up, which rebuildBottomView and rebuildRightView read
        // to place the badge. The badge itself is hidden at once.
        showBadge(0, 0, 0, 0, 2, ResourceUtil.getDrawableId(context, "bd_suspension_left_window_tvbg"));
        badgeText.setVisibility(View.INVISIBLE);
    }


    /**
     * Builds the close target as its own full-width window, anchored to the bottom center. It
     * stays GONE until a drag starts. Any failure is swallowed and can leave closeView or
     * closeIcon null, which the touch code checks before use.
     */
    public final void createCloseView() {
        try {
            closeWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            closeWindowParams = new WindowManager.LayoutParams();
            closeWindowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            closeWindowParams.format = PixelFormat.TRANSLUCENT;
            closeWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            closeWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            // WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口
            closeWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                    .FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            closeWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

            closeView = (RelativeLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "bd_floatview_close"), null);
            closeIcon = (ImageView) closeView.findViewById(ResourceUtil.getId(context, "bd_iv_icon"));
            closeView.setVisibility(View.GONE);
            closeWindowManager.addView(closeView, closeWindowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 关闭悬浮弹框
    public View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handler.removeCallbacks(bubbleDismissTask);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                bigBubbleShowing = false;
                ActionManager actionManager = ActionManager.getInstance(context);
                ActionRequest request = new ActionRequest();
                request.setAction("23", "clickCloseBubble");
                actionManager.dispatch(request);
                ClickTracker.getInstance().onEvent("71");
                ClickTracker.getInstance().onEvent(context, "cp_bigbubble_close_click");
            }
        }
    };

    // 打开具体公告
    public View.OnClickListener bubbleClickListener = new View.OnClickListener() {

        // 打开目标应用，无法打开时按配置提示
        public final void launchTargetPackage() {
            if (TextUtils.isEmpty(targetPackage)) {
                return;
            }
            try {
                if (context.getPackageManager().getPackageInfo(targetPackage, 0) != null) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
                    if (context != null && intent != null) {
                        context.startActivity(intent);
                        return;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (GlobalConfig.showTips) {
                ToastUtils.show(context, "已添加到下载管理器");
            }
        }

        @Override
        public void onClick(View v) {
            handler.removeCallbacks(bubbleDismissTask);
            if ("2".equals(clickType)) {
                showFloatView(bubbleUrl);
            } else if ("3".equals(clickType)) {
                launchTargetPackage();
            }

            dismissBigBubble();

            ClickTracker.getInstance().onEvent("70");
            ClickTracker.getInstance().onEvent(context, "cp_bigbubble_click");
        }
    };


    // 点击icon按钮事件
    public View.OnClickListener iconClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (consumeTouch) {
                return;
            }
            ActionManager actionManager = ActionManager.getInstance(context);
            ActionRequest request = new ActionRequest();
            request.setAction(ActionConstants.ICON_CLICK);
            actionManager.dispatch(request);
            if (bigBubbleShowing) {
                ActionManager bubbleActionManager = ActionManager.getInstance(context);
                ActionRequest bubbleRequest = new ActionRequest();
                bubbleRequest.setAction("22", "clickBubbleInFiveSeconds");
                bubbleActionManager.dispatch(bubbleRequest);
            }
            if (!BDGameSDK.isLogined()) {// 未登录
                if (BDGameSDK.mIService != null) {
                    BDGameSDK.changeAccount();
                } else {
                    ResultDispatcher.dispatch(H5DataBuilder.getInstance().buildResult(2005, null, null, null));
                }
            } else {
                if (userType == 0) {// 游客
                    resetBubble();
                } else {
                    if (isBubbleTriggered) {
                        showFloatView(profileUrl);
                    } else {// 重新设置延时任务
                        scheduleDelayedTask();
                    }
                }
            }

        }
    };

    /**
     * Returns false, so a long press is not consumed and the touch listener keeps handling the
     * gesture.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    // 初始化悬浮窗
    public final void initFloatView() {
        // Runs first so userType and isHintMode are set before the icon drawable is chosen.
        loadUserInfo();
        try {
            floatLayout = new RelativeLayout(context);
            // new Handler() binds to the calling thread's Looper and throws when that thread has
            // none; the catch below would then skip everything after it. Every later post,
            // including those from fetchBubbleInfo's worker thread, runs on this thread.
            handler = new Handler();

            iconView = new ImageView(context);
            // The 32 dp square parameters are reused for the icon in every later rebuild,
            // including the sliver states.
            iconParams = new ViewGroup.LayoutParams(ActivityUtils.dpToPx(context, 32.0f), ActivityUtils.dpToPx(context, 32.0f));
            if (userType == 0) {
                iconView.setImageResource(ResourceUtil.getDrawableId(context, "bd_suspension_window_visitor_hint"));
            } else {
                iconView.setImageResource((isHintMode == false) ? ResourceUtil.getDrawableId(context, "bd_suspension_start_window_normal_new"):ResourceUtil.getDrawableId(context, "bd_suspension_window_normal_hint_01_new"));
            }

            floatLayout.setOnTouchListener(touchListener);
            floatLayout.setOnLongClickListener(longClickListener);
            iconResource = getIconResource();
            iconView.setVisibility(View.INVISIBLE);
            floatLayout.addView(iconView, iconParams);
            windowManager.addView(floatLayout, windowParams);

            scheduleShowIcon(floatLayout);//延迟0.8s显示悬浮球动画

            // The bubble fetch and the delayed bubble show start only once the lifecycle registry
            // reports ready.
            LifecycleRegistry.getInstance().addCallback(context, new StateCallback() {
                @Override
                public void onReady() {
                    scheduleBubbleShow(); // 获取气泡信息并延时显示
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts ShowIconTask after 800 ms when an icon exists. This task is not added to pendingTasks,
     * so removeIdleTasks does not cancel it.
     */
    public final void scheduleShowIcon(View view) {
        if (iconView != null) {
            ShowIconTask task = new ShowIconTask();
            handler.postDelayed(task, 800);
        }
    }

    /**
     * 延迟50ms隐藏大泡视图
     */
    public final void hideBubbleDelayed() {
        // INVISIBLE hides the bubble but keeps its layout space. The receiver runs this for the UI
        // refresh broadcast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bubbleView != null) {
                    bubbleView.setVisibility(View.INVISIBLE);
                }
            }
        }, 50);
    }

    public TextView bubbleContent;
    public ImageView bubbleClose;

    /**
     * Needs bubbleView to be inflated first. Type "1" hides the close button and wires no clicks,
     * so that bubble only goes away when the timer ends. Type "2" wires the close button and a
     * click on the content. It returns true in every case.
     */
    public boolean bindBubbleContent() {
        bubbleContent = ((TextView) bubbleView.findViewById(ResourceUtil.getId(context, "tv_float_big_bubble_content")));
        bubbleClose = ((ImageView) bubbleView.findViewById(ResourceUtil.getId(context, "iv_float_big_bubble_close")));

        View containView = bubbleView.findViewById(ResourceUtil.getId(context, "ll_float_big_bubble_contain"));

        if ("1".equals(bubbleType)) {
            bubbleClose.setVisibility(View.INVISIBLE);
            bubbleContent.setText(bubbleText);
        } else if ("2".equals(bubbleType)) {
            bubbleContent.setText(bubbleText);
            bubbleClose.setOnClickListener(closeClickListener);
            containView.setOnClickListener(bubbleClickListener);
        }
        return true;
    }

    /**
     * Returns without showing anything when there is no ball, when bubbleType is not "1" or "2",
     * or when there is no text. The left or right bubble layout is chosen from the dock side. A
     * new popup is built only when none is showing, and a five-second dismiss task is posted with
     * it.
     */
    public final void showBigBubble() {
        if (floatLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(bubbleType))
            return;
        // 如果不为1或2，则不显示大气泡
        if ("1".equals(bubbleType) || "2".equals(bubbleType)) {
        } else {
            return;
        }

        if (TextUtils.isEmpty(bubbleText)) {
            return;
        }

        int gravity = Gravity.LEFT;
        if (edgePosition == 1) {
            bubbleView = inflater.inflate(ResourceUtil.getLayoutId(context, "bd_dialog_float_big_bubble_left"), null);
        } else if (edgePosition == 3) {
            gravity = Gravity.RIGHT;
            bubbleView = inflater.inflate(ResourceUtil.getLayoutId(context, "bd_dialog_float_big_bubble_right"), null);
        }

        if (popupWindow == null || !popupWindow.isShowing()) {
            // Set before the popup is shown, so a tap on the ball during these five seconds sends
            // the extra click report.
            bigBubbleShowing = true;
            popupWindow = new BubblePopup(context, bubbleView);

            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ActivityUtils.dpToPx(context, 38.0f));
            popupWindow.setBackgroundDrawable(ResourceUtil.getDrawable(context, "bd_floatbigbubble"));

            popupWindow.setOutsideTouchable(true);
            bindBubbleContent();

            // Placed beside the ball at the ball width plus 12 dp from the chosen side; for
            // example, a 96 px ball at 3x density gives 96 + 36 = 132 px. The vertical offset
            // reuses the ball window's own y.
            popupWindow.showAtLocation(floatLayout, gravity, floatLayout.getWidth() + ActivityUtils.dpToPx(context, 12.0f), windowParams.y);

            ClickTracker.getInstance().onEvent("69");
            ClickTracker.getInstance().onEvent(context, "cp_bigbubble_show");
            // Kept in a field so the close and content click listeners can remove it before it
            // fires.
            bubbleDismissTask = new BubbleDismissTask();
            handler.postDelayed(bubbleDismissTask, 5 * 1000);
        }
    }

    // 点击起始坐标
    public float clickStartX, clickStartY;

    /**
     * Set true by each applied move step and by a release that moved; iconClickListener returns
     * early while it is true.
     */
    public boolean consumeTouch = false; // 是否消耗掉这个触摸事件

    /**
     * Set true only after a tap runs iconClickListener. For that release it skips the near-edge
     * fade and the four-second fade, because the click handler schedules its own work. The release
     * handler clears it again.
     */
    public boolean isAnimationLocked = false;

    // 触摸事件
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                boolean isMoveEnabled = true;
                boolean consume = false;
                // Lets the view's own touch handling run first. Its result is returned only for
                // actions other than press, move, release and cancel.
                consume = v.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        consumeTouch = false;
                        isAnimating = true;

                        dragOffsetX = (int) event.getX();
                        dragOffsetY = (int) event.getY();

                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        clickStartX = event.getRawX();
                        clickStartY = event.getRawY();

                        if (iconView != null) {
                            isBubbleTriggered = iconView.getWidth() == iconView.getHeight() ? true : false;
                        }
                        // Stops the auto-hide, the queued fade tasks and any running animation,
                        // then restores the 32 dp ball, so a collapsed sliver becomes a full icon
                        // under the finger.
                        handler.removeCallbacks(autoHideTask);
                        removeIdleTasks();
                        cancelAnimations();
                        resetLayoutSize();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if (floatLayout == null) {
                            return false;
                        }
                        int[] mFloatLayoutLocation = new int[2];
                        floatLayout.getLocationOnScreen(mFloatLayoutLocation);
                        int mLayoutLocationY = mFloatLayoutLocation[1];
                        // Moves of 10 px or less on both axes count as jitter and leave
                        // consumeTouch false, so a tap can still register. For example, going from
                        // (100,500) to (106,508) moves nothing.
                        if (Math.abs(x - touchDownX) > 10 || Math.abs(y - touchDownY) > 10) {
                            // 改变悬浮窗的位置
                            windowParams.x = x - dragOffsetX;
                            if (mLayoutLocationY < statusBarHeight + 10 && (y - touchDownY < 0)) {// 解决向上移动时的系统状态/通知拉出问题
                                windowParams.y += 0;
                            } else if (mLayoutLocationY == display.getHeight() - v.getHeight() && y - touchDownY > 0) {// 解决向下移动时的系统虚拟键栏拉出问题
                                windowParams.y += 0;
                            } else {
                                // y changes by the delta since the last applied step; for example,
                                // a last step at 500 and a current y of 530 moves the window down
                                // by 30.
                                windowParams.y = (int) (windowParams.y + (y - touchDownY));
                            }

                            if (windowManager != null) {
                                refreshWindowLayout(v);
                                Logger.debug(logTag, "------- x :" + windowParams.x + "---y:" +
                                        windowParams.y);
                            }
                            // The close target appears on the first real move. Its icon switches
                            // to the highlighted drawable while the finger is strictly inside the
                            // icon's bounds.
                            if (closeView != null) {
                                closeView.setVisibility(View.VISIBLE);
                            }
                            int[] location = new int[2];
                            if (closeIcon != null) {
                                closeIcon.getLocationOnScreen(location);
                                if (x > location[0] && x < location[0] + closeIcon.getWidth() && y > location[1] &&
                                        y < location[1] +
                                                closeIcon.getHeight()) {
                                    closeIcon.setImageResource(ResourceUtil.getDrawableId(context,
                                            "bd_suspension_close_move"));
                                } else {
                                    closeIcon.setImageResource(ResourceUtil.getDrawableId(context, "bd_suspension_close_normal"));
                                }
                            }
                            // The next delta and the next threshold test both start from this
                            // point, so each further step has to travel more than 10 px from the
                            // last applied one.
                            touchDownX = x;
                            touchDownY = y;
                            consumeTouch = true;

                            return consumeTouch;
                        }
                        consumeTouch = false;
                        return consumeTouch;

                    // A cancelled gesture is handled like a release, so the ball still snaps to an
                    // edge.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        ActionManager actionManager = ActionManager.getInstance(context);
                        ActionRequest request = new ActionRequest();
                        request.setAction(ActionConstants.TOUCH_UP);
                        actionManager.dispatch(request);
                        int mFloatPositionX = (int) event.getRawX();
                        int mFloatPositionY = (int) event.getRawY();
                        int[] closeViewLocation = new int[2];
                        if (closeIcon != null) {
                            closeIcon.getLocationOnScreen(closeViewLocation);
                            // A release strictly inside the close icon removes both windows, marks
                            // the ball detached and reports FLOAT_CLOSE. closeView is set to null,
                            // so the next addFloatWindow builds a new one, and the ScreenMonitor
                            // callback can bring the ball back that way.
                            if (mFloatPositionX > closeViewLocation[0] && mFloatPositionX < closeViewLocation[0] + closeIcon
                                    .getWidth() && mFloatPositionY > closeViewLocation[1] && mFloatPositionY < closeViewLocation[1]
                                    + closeIcon.getHeight()) {
                                isAnimating = false;
                                removeIdleTasks();
                                cancelAnimations();
                                try {
                                    closeWindowManager.removeView(closeView);
                                    closeView = null;
                                    floatLayout.removeAllViews();
                                    windowManager.removeView(floatLayout);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }

                                isDetached = true;
                                ActionManager closeActionManager = ActionManager.getInstance(context);
                                ActionRequest closeRequest = new ActionRequest();
                                closeRequest.setAction(ActionConstants.FLOAT_CLOSE);
                                closeActionManager.dispatch(closeRequest);
                                isMoveEnabled = true;
                                return isMoveEnabled;
                            } else {
                                if (closeView != null) {
                                    closeView.setVisibility(View.GONE);
                                }
                            }
                        }
                        isAnimating = false;
                        int releaseX = (int) event.getRawX();
                        int releaseY = (int) event.getRawY();
                        int[] releaseLocation = new int[2];
                        if (floatLayout == null) {
                            return isMoveEnabled;
                        }
                        // Sets the icon back to the normal or hint drawable before the snap, in
                        // case it showed a sliver or a faded image.
                        refreshIconDrawable();
                        floatLayout.getLocationOnScreen(releaseLocation);
                        int releaseLayoutX = releaseLocation[0];
                        int releaseLayoutY = releaseLocation[1];
                        // touchDownX holds the last applied move point, so this branch needs a
                        // single jump of at least half the width between that point and the
                        // release; on a 1080 px display that is 540 px. On the left half, x is
                        // pinned to 0. The branch returns without the snap animation or the fade
                        // scheduling.
                        if (Math.abs(releaseX - touchDownX) >= display.getWidth() / 2) {
                            if (releaseLayoutX < display.getWidth() / 2) {
                                windowParams.x = 0;
                                isDragging = true;
                            } else {
                                isDragging = false;
                            }
                            refreshWindowLayout(v);
                            return false;
                        }

                        // Picks a side from the release point using the screen's two diagonals.
                        // parameterBase is H/W. releaseY/releaseX > H/W means the point lies below
                        // the top-left to bottom-right diagonal. parameter > H/W means it lies
                        // above the bottom-left to top-right diagonal. With a 1080x1920 screen and
                        // a release at (540,1800): 3.33 > 1.78 but 120/540 = 0.22 < 1.78, so it
                        // counts as bottom. Float division means releaseX == 0 gives infinity
                        // instead of throwing, and that point counts as left.
                        float parameterBase = (float) display.getHeight() / display.getWidth();
                        float parameter = (display.getHeight() - releaseY) / (float) releaseX;
                        // The position before the snap, used as the start point of every snap
                        // animation below.
                        int perX = windowParams.x;
                        int perY = windowParams.y;
                        if (releaseY / (float) releaseX > parameterBase) { // 与宽的对角线的位置作比较
                            if (parameter > parameterBase) {
                                edgePosition = 1;
                                windowParams.x = 0;
                            } else {// 下
                                edgePosition = 4;
                                windowParams.y = windowParams.y + (display.getHeight() - releaseLayoutY - v
                                        .getHeight());
                            }
                        } else {
                            if (parameter > parameterBase) {
                                if (releaseX < display.getWidth() / 2) {
                                    windowParams.x = 0;
                                    edgePosition = 1;
                                } else {
                                    windowParams.x = display.getWidth();
                                    edgePosition = 3;
                                }
                            } else {
                                // 右
                                edgePosition = 3;
                                windowParams.x = display.getWidth();
                            }
                        }
                        // This always overrides the diagonal result, so after this block
                        // edgePosition is only ever 1 or 3. Only the y shift made for the bottom
                        // case above survives. In the example above, releaseX = 540 is not < 540,
                        // so the ball docks right.
                        if (releaseX < display.getWidth() / 2) {
                            windowParams.x = 0;
                            edgePosition = 1;
                            // With full-screen edge hiding on, the ball is pushed to a third of
                            // the height from center on the side it was on. For example, with a
                            // height of 1920, y = -200 becomes -640, and y = 0 or any positive
                            // value becomes 640.
                            if (isFullScreen && canHideAtEdge) {
                                windowParams.y = windowParams.y < 0 ? -display.getHeight() : display.getHeight();
                                windowParams.y = windowParams.y / 3;
                            }
                        } else {
                            windowParams.x = display.getWidth();
                            edgePosition = 3;
                        }

                        // The tap test uses the press point, not the last move point. consumeTouch
                        // is cleared first so iconClickListener does not return early, and the
                        // listener is called directly with the layout.
                        if (Math.abs(releaseX - clickStartX) < 10 && Math.abs(releaseY - clickStartY) < 10) {
                            consumeTouch = false;
                            iconClickListener.onClick(floatLayout);
                            isAnimationLocked = true;
                        } else {
                            consumeTouch = true;
                        }

                        // Each snap animation runs for 200 ms from the saved start point to the
                        // new target. It writes windowParams on every frame and pushes it with
                        // updateFloatLayout. moveAnimator keeps the last animator so
                        // cancelAnimations can stop it.
                        switch (edgePosition) {
                            case 2: // 上
                                moveAnimator = ValueAnimator.ofInt(0, -releaseLayoutY).setDuration(200);
                                moveAnimator.start();
                                moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int move = (int) animation.getAnimatedValue();
                                        windowParams.y = perY + move;
                                        updateFloatLayout();
                                    }
                                });
                                break;
                            case 4: // 下
                                moveAnimator = ValueAnimator.ofInt(0, display.getHeight() - releaseLayoutY - v.getHeight
                                        ()).setDuration(200);
                                moveAnimator.start();
                                moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int move = (int) animation.getAnimatedValue();
                                        windowParams.y = perY + move;
                                        updateFloatLayout();
                                    }
                                });
                                break;
                            case 1: // 左
                                // Only with full-screen edge hiding does the left side animate x
                                // and y together. Otherwise this case has no break and falls into
                                // the right-side case, which slides x from perX to the target of
                                // 0.
                                if (isFullScreen && canHideAtEdge) {
                                    moveAnimator = ValueAnimator.ofInt(perX, windowParams.x).setDuration(200);
                                    moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int move = (int) animation.getAnimatedValue();
                                            windowParams.x = move;
                                            updateFloatLayout();
                                        }
                                    });
                                    // Moves y from its pre-snap value to the third-of-height
                                    // target set above, in step with the horizontal slide.
                                    ValueAnimator moveAnimatorIn = ValueAnimator.ofInt(perY, windowParams.y).setDuration(200);
                                    moveAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int move = (int) animation.getAnimatedValue();
                                            windowParams.y = move;
                                            updateFloatLayout();
                                        }
                                    });

                                    AnimatorSet movePlan = new AnimatorSet();
                                    movePlan.playTogether(moveAnimator, moveAnimatorIn);
                                    movePlan.start();
                                    break;
                                }
                            case 3: // 右
                                moveAnimator = ValueAnimator.ofInt(perX, windowParams.x).setDuration(200);
                                moveAnimator.start();
                                moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int move = (int) animation.getAnimatedValue();
                                        windowParams.x = move;
                                        updateFloatLayout();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                        // Uses the position from before the snap. If the ball was released within
                        // 20 px of the left, right or bottom edge, and the gesture was not a tap,
                        // the fade starts at once instead of after four seconds. For example, with
                        // a width of 1080 and a 96 px ball, the right-edge limit is 964.
                        if ((releaseLayoutX < 20 ||
                                releaseLayoutX > display.getWidth() - v.getWidth() - 20 ||
                                releaseLayoutY > display.getHeight() - v.getHeight() - 20) && !isAnimationLocked) {
                            scheduleImmediateTask();
                            Logger.debug(logTag, "吸附：mLayoutLocationX:" + releaseLayoutX + "---mLayoutLocationY:" +
                                    releaseLayoutY);
                            isAnimating = false;
                            return consumeTouch;
                        }
                        // Otherwise the usual four-second fade is queued, unless a tap already
                        // took over, and the tap lock is cleared for the next gesture.
                        iconResource = getIconResource();
                        if (!isAnimationLocked) {
                            scheduleDelayedTask();
                        }
                        isAnimationLocked = false;
                        isAnimating = false;
                        break;
                    default:
                        // Other actions, such as extra pointers going down or up, only clear the
                        // finger flag and return the view's own result.
                        isAnimating = false;
                        return consume;
                }

                return consumeTouch;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return consumeTouch;
        }
    };


    /**
     * Passes its delay on to fadeOutIcon, so the same wait is used twice. With 4000, the icon
     * fades after 4 s and the edge hide runs 4 s after the 200 ms fade. With 0, the fade and the
     * edge hide run back to back.
     */
    public class DelayedTask implements Runnable {
        public long delayMillis;

        public DelayedTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            fadeOutIcon(delayMillis);
        }
    }

    // 去掉悬浮窗部分的view
    public final void resetLayoutSize() {
        // Without a layout there is nothing to resize, and the timers are left as they are.
        if (floatLayout == null) {
            return;
        }
        handler.removeCallbacks(autoHideTask);
        removeIdleTasks();
        cancelAnimations();

        // Both the view's layout parameters and the window parameters go back to 32 dp square. A
        // new icon replaces the old one, dropping any offset or alpha left by collapse animations.
        // The new icon is added only when the window update succeeded.
        floatLayout.removeAllViews();
        ViewGroup.LayoutParams params = floatLayout.getLayoutParams();
        params.width = ActivityUtils.dpToPx(context, 32.0f);
        params.height = ActivityUtils.dpToPx(context, 32.0f);
        floatLayout.setLayoutParams(params);
        windowParams.width = ActivityUtils.dpToPx(context, 32.0f);
        windowParams.height = ActivityUtils.dpToPx(context, 32.0f);
        boolean refresh = updateFloatLayout();
        if (refresh && floatLayout != null) {
            iconView = new ImageView(context);
            applyIconDrawable();
            floatLayout.addView(iconView, iconParams);
        }
    }

    /**
     * 移除之前设定的延迟任务
     */
    public final void removeIdleTasks() {
        // Removes only runnables recorded in pendingTasks, which are DelayedTask and EdgeHideTask.
        // ShowIconTask, HideViewTask and the bubble tasks are posted outside the list and stay
        // queued.
        for (Runnable task : pendingTasks) {
            handler.removeCallbacks(task);
        }
        pendingTasks.clear();
    }

    // 收缩到左侧
    public final void hideToLeft() {
        // Does nothing while a finger is down. Otherwise it rebuilds the icon, dims it and slides
        // x from -iconWidth to 11/14 of that; for 140 this is -140 to -110. When the slide ends,
        // shrinkToLeftEdge replaces the icon with a sliver.
        if (isAnimating)
            return;
        resetIconImage();
        if (iconView == null) {
            return;
        }
        iconView.setAlpha(0.6f);
        animateProperty(iconView, "x", -iconWidth, -iconWidth * 11 / 14.0f, 250, new OvershootInterpolator(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shrinkToLeftEdge();
                    }
                });
    }


    /**
     * 收缩到左侧边缘
     */
    public final void shrinkToLeftEdge() {
        if (floatLayout == null) {
            return;
        }
        try {
            // Narrows the layout to 15 by 32 dp and swaps in the dimmed left-edge drawable. The
            // unread badge is redrawn only when the window update succeeds and the count is above
            // zero.
            ViewGroup.LayoutParams params = floatLayout.getLayoutParams();
            floatLayout.removeView(iconView);
            params.width = ActivityUtils.dpToPx(context, 15.0f);
            params.height = ActivityUtils.dpToPx(context, 32.0f);
            floatLayout.setLayoutParams(params);
            iconView = new ImageView(context);
            iconView.setImageResource(ResourceUtil.getDrawableId(context, "bd_left_window_last_new"));
            iconView.setAlpha(0.6f);
            floatLayout.addView(iconView, iconParams);
            boolean refresh = updateFloatLayout();
            if (refresh && unreadCount > 0) {
                showBadge(0, 0, 0, 0, unreadCount,
                        ResourceUtil.getDrawableId(context, "bd_suspension_right_window_tvbg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops queued work and queues a fresh four-second fade, so the ball collapses while the page
     * is open. When the SDK service exists, the URL opens in the SDK float view, with type 1 if
     * tips are on and 2 otherwise. Without the service it opens in the container activity.
     */
    public final void showFloatView(String profileUrl) {
        cancelAnimations();
        removeIdleTasks();
        scheduleDelayedTask();
        if (BDGameSDK.mIService != null) {
            Log.i("GameService", "start showFloatView:" + profileUrl);
            try {
                int type = GlobalConfig.showTips ? 1 : 2;
                Log.i("Changer", "start url:" + profileUrl + "start buildH5Data:" +
                        H5DataBuilder.getInstance().buildH5Data());
                BDGameSDK.showFloatView((Activity) context, type, profileUrl, H5DataBuilder.getInstance().buildH5Data());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("GameService", "showFloatView  native");
            openContainerUrl(profileUrl);
        }
    }

    // 收缩到底部
    public final void collapseToBottom() {
        // Works like hideToLeft, but vertically: y slides from iconHeight to 11/14 of it, and then
        // rebuildBottomView runs.
        if (isAnimating)
            return;
        resetIconImage();
        iconView.setAlpha(0.6f);
        animateProperty(iconView, "y", iconHeight, iconHeight * 11 / 14.0f, 250, new OvershootInterpolator(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rebuildBottomView();
                    }
                });
    }

    /**
     * 重建收起到底部边缘后的悬浮视图。
     */
    public final void rebuildBottomView() {
        if (floatLayout == null) {
            return;
        }
        try {
            // The layout is removed and a new one is added, with the same touch and long-click
            // listeners so the sliver can still be dragged. The window becomes 32 by 15 dp.
            windowManager.removeView(floatLayout);
            floatLayout = new RelativeLayout(context);
            iconView = new ImageView(context);
            iconView.setImageResource(ResourceUtil.getDrawableId(context, "bd_left_window_last_new"));
            iconView.setAlpha(0.6f);
            floatLayout.setOnTouchListener(touchListener);
            floatLayout.setOnLongClickListener(longClickListener);
            floatLayout.addView(iconView, iconParams);
            windowParams.width = ActivityUtils.dpToPx(context, 32.0f);
            windowParams.height = ActivityUtils.dpToPx(context, 15.0f);
            windowManager.addView(floatLayout, windowParams);
            // Applied after addView through updateFloatLayout. It moves the sliver down by half
            // the icon height; for example, 96 moves it 48 px lower.
            windowParams.y = (int) (windowParams.y + iconHeight / 2.0f);
            boolean refresh = updateFloatLayout();
            if (refresh && unreadCount > 0) {
                // The margins use the previous badge's size, placing the new badge at the right
                // and bottom of the 15 dp high sliver.
                showBadge(iconWidth - badgeText.getWidth(), ActivityUtils.dpToPx(context, 15.0f) - badgeText.getHeight(), 0, 0, unreadCount,
                        ResourceUtil.getDrawableId(context, "bd_suspension_right_window_tvbg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收缩到右侧
    public final void collapseToRight() {
        // Mirrors hideToLeft on the right: x slides from iconWidth to 11/14 of it, then
        // rebuildRightView replaces the layout.
        if (isAnimating)
            return;
        resetIconImage();
        iconView.setAlpha(0.6f);
        animateProperty(iconView, "x", iconWidth, iconWidth * 11 / 14.0f, 250, new OvershootInterpolator(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rebuildRightView();
                    }
                });
    }

    /**
     * 重建右侧悬浮视图（收起到屏幕边缘后调用）。
     */
    public final void rebuildRightView() {
        if (floatLayout == null) {
            return;
        }
        try {
            windowManager.removeView(floatLayout);
            floatLayout = new RelativeLayout(context);
            iconView = new ImageView(context);
            iconView.setImageResource(ResourceUtil.getDrawableId(context, "bd_right_window_last_new"));
            iconView.setAlpha(0.6f);
            floatLayout.setOnTouchListener(touchListener);
            floatLayout.setOnLongClickListener(longClickListener);
            floatLayout.addView(iconView, iconParams);
            // The window becomes a 15 by 32 dp sliver with the right-edge drawable.
            windowParams.width = ActivityUtils.dpToPx(context, 15.0f);
            windowParams.height = ActivityUtils.dpToPx(context, 32.0f);
            windowManager.addView(floatLayout, windowParams);
            boolean refresh = updateFloatLayout();
            if (refresh && unreadCount > 0) {
                // The left margin is 15 dp minus the previous badge's width, which puts the badge
                // at the sliver's right edge.
                showBadge(ActivityUtils.dpToPx(context, 15.0f) - badgeText.getWidth(), 0, 0, 0, unreadCount,
                        ResourceUtil.getDrawableId(context, "bd_suspension_left_window_tvbg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从顶部出来
    public final void peekTopEdge() {

        // Unlike the other edges, the top edge keeps its layout. y slides from -iconHeight to
        // two-thirds of it; for example, 96 gives -96 to -64. The badge is drawn when the slide
        // ends if there are unread items.
        if (isAnimating)
            return;

        resetIconImage();
        animateProperty(iconView, "y", -iconHeight, -iconHeight + iconHeight / 3, 250, new OvershootInterpolator(),
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (unreadCount > 0) {
                            showBadge(0, 0, 0, 0, unreadCount,
                                    ResourceUtil.getDrawableId(context, "bd_left_window_last_new"));
                        }
                    }
                });
    }

    /**
     * 重置悬浮球图标
     */
    public final void resetIconImage() {
        if (floatLayout == null) {
            return;
        }
        // Removes every child, including any badge. getIconResource returns 0 for an unknown dock
        // side, and setImageResource(0) leaves the icon empty.
        floatLayout.removeAllViews();
        iconView = new ImageView(context);
        iconView.setImageResource(getIconResource());
        floatLayout.addView(iconView, iconParams);
    }

    /**
     * Each call queues another four-second DelayedTask and does not remove earlier ones. Callers
     * that need only one timer call removeIdleTasks first.
     */
    public final void scheduleDelayedTask() {
        DelayedTask delayedFadeTask = new DelayedTask(4000);
        pendingTasks.add(delayedFadeTask);
        handler.postDelayed(delayedFadeTask, 4000);
    }

    /**
     * A zero delay still runs on a later loop pass, after the current touch handling has returned.
     * It then fades and edge-hides with no pause between them.
     */
    public final void scheduleImmediateTask() {
        DelayedTask delayedFadeTask = new DelayedTask(0);
        pendingTasks.add(delayedFadeTask);
        handler.postDelayed(delayedFadeTask, 0);
    }

    /**
     * Brings a collapsed ball back. It stops queued work, restores the 32 dp window, adds a fresh
     * icon and slides it in from the dock side over 250 ms, then queues the four-second fade. For
     * example, on the right with an iconWidth of 96, x moves from 96 to 0. If the window update
     * fails, the layout is left empty.
     */
    public final void restoreEdgeIcon() {
        removeIdleTasks();
        cancelAnimations();
        if (floatLayout == null) {
            return;
        }
        floatLayout.removeAllViews();
        windowParams.width = ActivityUtils.dpToPx(context, 32.0f);
        windowParams.height = ActivityUtils.dpToPx(context, 32.0f);
        boolean refresh = updateFloatLayout();
        if (refresh) {
            iconView = new ImageView(context);
            refreshIconDrawable();
            floatLayout.addView(iconView, iconParams);

            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scheduleDelayedTask();
                }
            };
            switch (edgePosition) {
                case 1:
                    animateProperty(iconView, "x", -iconWidth, 0, 250, new OvershootInterpolator(), listener);
                    break;
                case 3:
                    animateProperty(iconView, "x", iconWidth, 0, 250, new AccelerateDecelerateInterpolator(),
                            listener);
                    break;
                case 2:
                    animateProperty(iconView, "y", -iconHeight, 0, 250, new AccelerateDecelerateInterpolator(),
                            listener);
                    break;
                case 4:
                    animateProperty(iconView, "y", iconHeight, 0, 250, new AccelerateDecelerateInterpolator(),
                            listener);
                    break;
                default:
                    break;
            }
        }
    }

    public TextView badgeText;
    public final void showBadge(int x, int y, int width, int height, int content, int res) {
        if (floatLayout == null) {
            return;
        }
        // Counts above 99 are capped; for example, 150 shows as "99".
        int num = content > 99 ? 99 : content;
        // A new TextView is added on every call, after the icon, so it draws on top. Earlier
        // badges stay until the layout's children are cleared. The x and y values are the left and
        // top margins, and width and height are used as the right and bottom margins.
        badgeText = new TextView(context);
        badgeText.setText(num + "");
        badgeText.setTextSize(6);
        badgeText.setTextColor(Color.parseColor("#ffffff"));
        badgeText.setBackgroundResource(res);
        badgeText.setAlpha(0.6f);
        badgeParams = new RelativeLayout.LayoutParams(ActivityUtils.dpToPx(context, 12.0f), ActivityUtils.dpToPx(context, 14.0f));
        badgeText.setGravity(Gravity.CENTER);
        badgeParams.setMargins(x, y, width, height);
        floatLayout.addView(badgeText, badgeParams);
    }

    public final void fadeOutIcon(final long delayMillis) {
        // Needs a visible ball and no finger down. The icon fades from full alpha to half over 200
        // ms. If both conditions still hold when the fade ends, EdgeHideTask is queued after the
        // given delay and recorded in pendingTasks.
        if (checkVisible() && !isAnimating) {
            if (iconView != null) {
                animateProperty(iconView, "alpha", 1f, 0.5f, 200, new LinearInterpolator(),
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (checkVisible() && !isAnimating) {
                                    EdgeHideTask task = new EdgeHideTask();
                                    pendingTasks.add(task);
                                    handler.postDelayed(task, delayMillis);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 平台感知的属性动画封装。
     */
    @SuppressLint("NewApi")
    public final void animateProperty(Object target, String propertyName, float start, float end, long duration, final
    TimeInterpolator interpolator, final AnimatorListenerAdapter adapter) {
        // Runs only above API level 11. Below that, nothing animates and the end listener never
        // runs, so any chain that relies on it stops here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            animator = ObjectAnimator.ofFloat(target, propertyName, start, end);
            animator.setDuration(duration).setInterpolator(interpolator);
            if (adapter != null) {
                animator.addListener(adapter);
            }
            // Recorded before start so cancelAnimations can stop it at any later point.
            animators.add(animator);
            animator.start();
            Logger.debug(logTag, "animator:" + start + ":" + end + ":" + iconView.getWidth() + ":" + iconView.getHeight());
        }
    }

    public boolean refreshWindowLayout(View view) {
        return updateViewLayout(view, windowParams);
    }

    /**
     * Returns false when the Activity is finishing or the window manager throws, for example when
     * the view is no longer attached after a close drop. Callers use false to skip re-adding the
     * icon or badge.
     */
    public boolean updateViewLayout(View view, WindowManager.LayoutParams params) {
        if (!((Activity) context).isFinishing()) {
            try {
                windowManager.updateViewLayout(view, params);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public boolean updateFloatLayout() {
        return updateViewLayout(floatLayout, windowParams);
    }

    /**
     * Maps the dock side, 1 to 4, to the matching selector drawable. Any other value gives 0.
     */
    public final int getIconResource() {
        switch (edgePosition) {
            case 1:
                return ResourceUtil.getDrawableId(context, "bdp_suspension_btn_left_selector");
            case 2:
                return ResourceUtil.getDrawableId(context, "bdp_suspension_btn_top_selector");
            case 3:
                return ResourceUtil.getDrawableId(context, "bdp_suspension_btn_right_selector");
            case 4:
                return ResourceUtil.getDrawableId(context, "bdp_suspension_btn_bottom_selector");
            default:
                return 0;
        }
    }

    /**
     * Used by resetLayoutSize. It picks the hint drawable when unread items exist, and the normal
     * one otherwise.
     */
    public final void applyIconDrawable() {
        if (iconView != null) {
            iconView.setImageResource((isHintMode == false) ? ResourceUtil.getDrawableId(context, "bd_suspension_start_window_normal_new") : ResourceUtil.getDrawableId(context, "bd_suspension_window_normal_hint_01_new"));
        }
    }

    /**
     * Used after a release, in addFloatWindow and in restoreEdgeIcon, with the same hint-or-normal
     * choice.
     */
    public final void refreshIconDrawable() {
        if (iconView != null) {
            iconView.setImageResource((isHintMode == false) ? ResourceUtil.getDrawableId(context, "bd_suspension_start_window_normal_new") : ResourceUtil.getDrawableId(context, "bd_suspension_window_normal_hint_01_new"));
        }
    }

    /**
     * Animations and tasks are stopped first so their callbacks do not touch views being removed.
     * floatLayout removal has its own catch. A throw in a later step skips the steps after it.
     * sBubbleInfo is static and is cleared so a new window starts without stale bubble data.
     */
    @Override
    public void destroy() {

        try {
            cancelAnimations();
            removeIdleTasks();

            if (iconView != null) {
                iconView.setImageResource(0);
                iconView = null;
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }

            if (floatLayout != null) {
                try {
                    floatLayout.removeAllViews();
                    windowManager.removeView(floatLayout);
                    floatLayout = null;
                    // These are cleared only when the removal succeeded, so a failed removal
                    // leaves both references in place.
                    windowManager = null;
                } catch (Exception ex) {
                    // 单独处理floatLayout移除异常
                }
            }

            if (closeView != null) {
                closeView.removeAllViews();
                closeWindowManager.removeView(closeView);
                closeIcon = null;
                closeView = null;
                closeWindowManager = null;
            }

            unregisterReceiverSafely();

            if (monitor != null) {
                monitor.release();
                monitor = null;
            }

            sBubbleInfo = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels each recorded ObjectAnimator and empties the list, then cancels the last snap
     * animator. Any exception is ignored, so a failed cancel does not stop the steps that follow.
     */
    public final void cancelAnimations() {
        try {
            for (ObjectAnimator animator : animators) {
                animator.cancel();
            }
            animators.clear();

            if (moveAnimator != null) {
                moveAnimator.cancel();
            }

        } catch (Exception e) {
        }
    }

    /**
     * The URL extra is added only when it is non-empty. The activity starts through the SDK
     * context's launcher, not directly.
     */
    public void openContainerUrl(String url) {
        Intent intent = new Intent(context, BDContainerActivity.class);
        intent.putExtra("function_code", 10001);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("bdp_operate_url", url);
        }
        SdkContext.getInstance().getActivityLauncher().launch(context, intent, null);
    }

    /**
     * 安全注销广播
     */
    public final void unregisterReceiverSafely() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch absorbs it.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动作广播接收器
     */
    public class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // While the ball is detached, every broadcast is ignored, since there is no ball to
            // update.
            if (isDetached) {
                return;
            }
            String action = intent.getAction();
            if ("com.baidu.ACTION_MESSAGE_REFRESH" == action || "com.baidu.ACTION_MESSAGE_REFRESH".equals(action)) {
                // A missing extra reads as 0. Negative counts are dropped.
                int unreadCount = intent.getIntExtra("unreadCount", 0);
                if (unreadCount >= 0) {
                    setUnreadCount(unreadCount);
                }
            } else if ("com.baidu.ACTION_GIFT_REFRESH" == action || "com.baidu.ACTION_GIFT_REFRESH".equals(action)) {
                onFloatRefresh();
            } else if ("com.baidu.ACTION_VISITOR_UPDATE" == action || "com.baidu.ACTION_VISITOR_UPDATE".equals(action)) {
                // Both the gift and the visitor broadcasts reload the user data and bring the ball
                // out of its collapsed state.
                refreshFloatIcon();
            } else if ("com.baidu.ACTION_UI_REFRESH".equals(action)) {
                hideBubbleDelayed();
            } else if ("com.baidu.platform.ACTION_H5_CLOSE" == action || "com.baidu.platform.ACTION_H5_CLOSE".equals(action)) {
                // The bubble is removed from layout at once. After 100 ms it is set to invisible
                // and the ball is restored from its edge state.
                if (bubbleView != null) {
                    bubbleView.setVisibility(View.GONE);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bubbleView != null) {
                            bubbleView.setVisibility(View.INVISIBLE);
                        }
                        restoreEdgeIcon();
                    }
                }, 100);
            }

        }

    }

    /**
     * 注册动作广播
     */
    public final void registerReceiver() {
        try {
            // The null check keeps repeated calls from registering the receiver twice. The filter
            // lists six actions, and the receiver handles five of them.
            if (receiver == null) {
                receiver = new ActionReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.baidu.ACTION_GIFT_REFRESH");
                filter.addAction("com.baidu.ACTION_MESSAGE_REFRESH");
                filter.addAction("com.baidu.ACTION_VISITOR_UPDATE");
                filter.addAction("com.baidu.ACTION_UI_REFRESH");
                filter.addAction("com.baidu.platform.ACTION_H5_CLOSE");
                filter.addAction("com.baidu.platform.ACTION_JUMP_HOTGAME");
                context.registerReceiver(receiver, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置未读消息计数
     */
    public void setUnreadCount(final int count) {
        // Acts only when bubble data exists and the count changed. refreshFloatIcon re-reads the
        // count through loadUserInfo, so a change from 0 to 2 turns hint mode on. With no bubble
        // data, the count is dropped.
        if (sBubbleInfo != null && sBubbleInfo.getUnreadCount() != count) {
            sBubbleInfo.setUnreadCount(count);
            refreshFloatIcon();
        }
    }

    /**
     * 刷新悬浮球状态
     */
    public void onFloatRefresh() {
        refreshFloatIcon();
    }

    public void refreshFloatIcon() {
        // Skipped when there is no layout or the ball is detached. Otherwise it reloads the user
        // and bubble data, then restores the full ball from its collapsed state.
        if (floatLayout != null && !isDetached) {
            loadUserInfo();
            restoreEdgeIcon();
        }
    }

    public void openMultipleActivity() {
        try {
            // Needs bubble data with at least one URL. The activity starts directly, and any
            // exception, such as a missing activity, is caught.
            if (sBubbleInfo == null || sBubbleInfo.getUrls() == null || sBubbleInfo.getUrls().length <= 0) {
                return;
            }
            Intent intent = new Intent(context, BdMultipleActivity.class);
            intent.putExtra("urls", sBubbleInfo.getUrls());

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openContainer() {
        // A launch happens only when bubble data has a link and the container intent resolves. The
        // ball is refreshed in every case.
        if (sBubbleInfo != null && !TextUtils.isEmpty(sBubbleInfo.getLink())) {
            Intent intent = new Intent(context, BDContainerActivity.class);
            if (!IntentUtil.canResolve(context, intent)) {
            } else {
                intent.putExtra("function_code", 10002);
                SdkContext.getInstance().getActivityLauncher().launch(context, intent, null);
            }
        }
        refreshFloatIcon();
    }

    @Override
    public boolean checkVisible() {
        // Visible means the layout exists and is VISIBLE; the result is also cached in isVisible.
        isVisible = floatLayout != null && floatLayout.getVisibility() == View.VISIBLE;
        return isVisible;
    }

    /**
     * initFloatView registers an implementation with the lifecycle registry to start the bubble
     * fetch and show once it is ready.
     */
    public interface StateCallback {
        void onReady();
    }

    // 淡出后按停靠方向收起悬浮球
    public class EdgeHideTask implements Runnable {

        @Override
        public void run() {
            // The conditions are checked again because this runs after a delay. Each side first
            // slides the icon from where it is to a full icon length beyond the edge, then calls
            // that side's collapse method. For example, on the left it goes to -140, then
            // hideToLeft plays -140 to -110 and shrinks the window.
            if (checkVisible() && !isAnimating && iconView != null) {
                switch (edgePosition) {
                    case 1:
                        animateProperty(iconView, "x", iconView.getX(), -iconWidth, 250, new AccelerateInterpolator(),
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        hideToLeft();
                                    }
                                });
                        break;
                    case 2:
                        animateProperty(iconView, "y", iconView.getY(), -iconHeight, 250,
                                new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        peekTopEdge();
                                    }
                                });
                        break;
                    case 3:
                        animateProperty(iconView, "x", iconView.getX(), iconWidth, 250,
                                new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        collapseToRight();
                                    }
                                });
                        break;
                    case 4:
                        animateProperty(iconView, "y", iconView.getY(), iconHeight, 250,
                                new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        collapseToBottom();
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public class ShowIconTask implements Runnable {

        @Override
        public void run() {
            // The 800 ms delay before this task gives the icon time to be laid out; before layout,
            // getWidth and getHeight return 0.
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconWidth = iconView.getWidth();
                iconHeight = iconView.getHeight();

                // The icon slides in from one width off the left edge with overshoot. It then
                // swaps to a frame-animation drawable and starts it, and HideViewTask runs a
                // second later.
                animateProperty(iconView, "x", -iconWidth, 0, 250, new OvershootInterpolator(),
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (iconView == null) {
                                    return;
                                }
                                iconView.setImageResource((isHintMode == false) ? ResourceUtil.getDrawableId(context,
                                        "bd_float_frameanimation_nomal") : ResourceUtil
                                        .getDrawableId(context, "bd_float_frameanimation_nomal_hint"));

                                // The cast expects the frame-animation resources to be animation
                                // lists.
                                final AnimationDrawable frameAnimation = (AnimationDrawable) iconView
                                        .getDrawable();
                                if (frameAnimation != null) {
                                    frameAnimation.start();
                                }
                                HideViewTask task = new HideViewTask();
                                handler.postDelayed(task, 1000);
                            }
                        });

            }

        }
    }

    /**
     * Starts the first four-second fade cycle after the intro and removes any bubble view from
     * layout.
     */
    public class HideViewTask implements Runnable {
        @Override
        public void run() {
            scheduleDelayedTask();
            if (bubbleView != null) {
                bubbleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on a worker thread: sets bubbleText and bubbleType, the bubble's click (clickType,
     * bubbleUrl) and sBubbleInfo, then refreshes the icon and, when it is due at once, shows the
     * bubble. A missing field raises JSONException, which is caught, leaving the previous values.
     */
    public final void fetchBubbleInfo() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is form-encoded with the session token and the trigger count.
                    String body = "accessToken=" + GameSdkFacade.getInstance().getSessionToken(context) + "&bubbleTriggerTime=" + bubbleTriggerTime;
                    // 日志中不输出accessToken
                    Logger.debug(FloatWindow.class, "Post: >>>>>>上行 : BubbleInfo = bubbleTriggerTime=" + bubbleTriggerTime);

                    ByteArrayOutputStream baos = HttpClient.post(context, "https://games.example/operation/bubble/getBubbleInfo",
                            body);
                    // A null stream means the request produced nothing, so the earlier bubble
                    // values stay.
                    if (baos == null) {
                        return;
                    }
                    // Decoded with the platform's default charset.
                    String result = new String(baos.toByteArray());

                    JSONObject json = new JSONObject(result);
                    Logger.debug(FloatWindow.class, "Post: <<<<<<下行 : BubbleInfo = " + json.toString());

                    int status = json.getInt("status");
                    String statusInfo = json.getString("statusInfo");
                    // Only status 0 together with statusInfo "success" is accepted; anything else
                    // returns before any field is touched.
                    if (status != 0 || !"success".equals(statusInfo)) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        bubbleText = data.getString("resourceName");
                        // Fixed at "2", so a fetched bubble has a close button and a clickable
                        // body.
                        bubbleType = "2";
                        clickType = data.getString("clickType");
                        bubbleUrl = data.getString("bubbleUrl");
                        JSONArray urls = data.getJSONArray("urls");
                        // Copies the JSON array into a String array of the same length; for
                        // example, two URLs give pages[0] and pages[1].
                        String[] pages = new String[urls.length()];
                        for (int i = 0; i < pages.length; i++) {
                            pages[i] = urls.getString(i);
                        }
                        sBubbleInfo = new BubbleInfo(data.getString("profileUrl"), data.getInt("unreadCount"), pages, data.getString("link"));
                        // Posted to the handler's thread, because it touches views and popup state
                        // that the worker thread must not change.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshFloatIcon();
                                // With an action announcement the bubble is due at once, so it
                                // shows as soon as its text is here.
                                if (!TextUtils.isEmpty(actionAnnoType)) {
                                    showBigBubble();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The guest branch of a ball tap. It starts the visitor upgrade, dismisses any big bubble and
     * re-arms the four-second fade.
     */
    public void resetBubble() {
        bindAccountCallback();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            bigBubbleShowing = false;
        }
        scheduleDelayedTask();
    }

    public final void bindAccountCallback() {
        // On status 0, the stored login state is updated and the ball is refreshed from the new
        // user data. Any other status changes nothing.
        GameSdkFacade.getInstance().upgradeVisitor(SdkContext.getInstance().getActivity(), new ICallback<Void>() {
            @Override
            public void onCallback(int status, String msg, Void v) {
                if (status == 0) {
                    LoginStateStore.update(context);
                    refreshFloatIcon();
                }
            }
        }, 2);
    }

    public final void dismissBigBubble() {
        // Does nothing when no bubble is showing. It does not remove the pending dismiss task; the
        // click listeners do that first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            bigBubbleShowing = false;
        }
    }

    /**
     * Posted by scheduleBubbleShow. It is not in pendingTasks, so a touch does not cancel it.
     */
    public class BubbleShowTask implements Runnable {

        @Override
        public void run() {
            showBigBubble();
        }
    }

    /**
     * Stored in bubbleDismissTask so the close and click listeners can cancel the five-second
     * timer.
     */
    public class BubbleDismissTask implements Runnable {

        @Override
        public void run() {
            dismissBigBubble();
        }
    }

    // 获取气泡信息并延时显示
    public final void scheduleBubbleShow() {
        // The fetch runs asynchronously, so the show task below can run before any bubble text has
        // arrived.
        fetchBubbleInfo();
        int actionAnnoTime;
        // Without an announcement type, the show waits 3.5 s for the fetch. If bubbleText is still
        // empty by then, showBigBubble returns without showing anything. With an announcement
        // type, the show is posted right away.
        if (TextUtils.isEmpty(actionAnnoType)) {
            actionAnnoTime = 3500;
        } else {
            actionAnnoTime = 0;
        }
        BubbleShowTask task = new BubbleShowTask();
        handler.postDelayed(task, actionAnnoTime);
    }

}
