/*
 * Tests FloatWindow, the floating ball shown over the game screen X5MainActivity after the game's
 * login: its placement, dragging, docking, idle collapse, taps by guests, members and logged-out
 * users, the server bubble, the close target, unread badges, the page containers it opens, and its
 * removal on pause. The ball lives in BDGameSDK's private static floatView field, read by
 * reflection through field and ball; setUp clears it, FloatWindow.sBubbleInfo and the server's
 * recorded actions so each test starts clean. show logs in a phone user or the device guest, runs
 * the game's login through LoginActivity and returns the ball; touch, drag and tap feed
 * MotionEvents to its layout, AppHost.advance moves the clock, and reported waits for statistics
 * actions reaching the server.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.ui.BdMultipleActivity;
import com.baidu.platformsdk.FacadeScreensTest;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.VisitorBindActivity;
import com.zalnevex.hyrbird.game.AppHost;
import com.zalnevex.hyrbird.game.X5MainActivity;

import common.sdk.core.account.model.LoginSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.account.LoginHelper;
import app.account.LoginManager;
import platform.sdk.base.res.ResourceUtil;
import platform.sdk.common.prefs.PreferenceStore;
import platform.sdk.common.util.ActivityUtils;
import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.base.EnvironmentConfig;
import platform.sdk.core.base.NetTests;
import server.PlatformRoutes;

/** gaps/C J1-J14: the ball BaiduChannel shows on the game screen after the game's login. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private ActivityController<X5MainActivity> controller;
    private X5MainActivity game;

    @Before
    public void setUp() throws Exception {
        NetTests.setUp();
        field().set(null, null); // a ball another test class left on its own (gone) game screen
        FloatWindow.sBubbleInfo = null;
        PlatformRoutes.actions.clear();
        // setup takes the game activity through create, start and resume; the test then waits
        // until the game page has a URL before calling game.platform.init.
        controller = Robolectric.buildActivity(X5MainActivity.class).setup();
        game = controller.get();
        assertTrue(AppHost.waitUntil(() -> game.currentUrl != null));
        game.platform.init("{}");
    }

    /** The game's login (a phone user, or the device guest); BaiduChannel then shows the ball. */
    private FloatWindow show(boolean guest) throws Exception {
        // The guest path only creates the local device guest; the member path logs in the phone
        // number whose uid userPage relies on.
        if (guest) {
            LoginHelper.createGuestSession(game);
        } else {
            NetTests.login(game, "13800000071");
        }
        game.platform.login("{}");
        // Passes through the LoginActivity the game's login starts with nothing to do on it, then
        // drops the started activities so later getNextStartedActivity calls see only what the
        // test triggers.
        FacadeScreensTest.through(game, LoginActivity.class, page -> { });
        shadowOf(game).clearNextStartedActivities();
        FloatWindow fw = ball();
        // the bubble answer the ball fetches for the user's token has reached it: the server's unread count shows the hint icon
        assertTrue(guest || AppHost.waitUntil(() -> fw.clickType != null && fw.isHintMode));
        return fw;
    }

    @After
    public void tearDown() {
        // Closes the ball after each test so the static field does not carry it into the next.
        BDGameSDK.closeFloatView(game);
    }

    private static Field field() throws Exception {
        // floatView is private, so setAccessible is needed; get(null) and set(null, null) work
        // because the field is static.
        Field field = BDGameSDK.class.getDeclaredField("floatView");
        field.setAccessible(true);
        return field;
    }

    private static FloatWindow ball() throws Exception {
        return (FloatWindow) field().get(null);
    }

    private static void touch(FloatWindow fw, int action, int x, int y) {
        // Each event is obtained with zero times and meta state and dispatched straight to
        // floatLayout.
        fw.floatLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A drag is exactly one down, one move and one up; the ball moves by the difference between
     * the down and move points.
     */
    private static void drag(FloatWindow fw, int x, int y, int toX, int toY) {
        touch(fw, MotionEvent.ACTION_DOWN, x, y);
        touch(fw, MotionEvent.ACTION_MOVE, toX, toY);
        touch(fw, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * A down and an up at the same point with no move between them counts as a click.
     */
    private void tap(FloatWindow fw) {
        touch(fw, MotionEvent.ACTION_DOWN, 10, 200);
        touch(fw, MotionEvent.ACTION_UP, 10, 200);
    }

    private void assertImage(String drawable, ImageView view) {
        // Compares the resource id the view's drawable was created from with the id looked up by
        // name; the name serves as the failure message.
        assertEquals(drawable, ResourceUtil.getDrawableId(game, drawable), shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private int dp(float dp) {
        return ActivityUtils.dpToPx(game, dp);
    }

    /** The statistics action the platform server received (async). */
    private static void reported(String key, String value) throws InterruptedException {
        // Polls the recorded actions until one has the given key with the given value; an action
        // recorded earlier in the same test with that pair also satisfies it.
        assertTrue(key + "=" + value, AppHost.waitUntil(() -> PlatformRoutes.actions.stream().anyMatch(a -> value.equals(a.optString(key)))));
    }

    /** A page of the logged-in user's, as the ball's bubble answer from the server names it. */
    private static String userPage(String page) {
        // The uid is the one the member login in show produces: uid- plus the phone number.
        return page + "?uid=uid-13800000071";
    }

    private static void follow(Activity page, String link) {
        // The page's WebView is the first child of its content view; the link is handed to its
        // client as if the page followed it.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
    }

    /** J1: after login a 32 dp ball sits on the left, a third above centre (full-screen game), and plays its intro (the hint one: the server counts unread items); a repeat show keeps it. */
    @Test
    public void j1_loginShowsTheBall() throws Exception {
        FloatWindow fw = show(false);
        // Docked left at x 0 and raised by a third of the display height, so y is minus the height
        // divided by three.
        assertEquals(0, fw.windowParams.x);
        assertEquals(-fw.display.getHeight() / 3, fw.windowParams.y);
        assertEquals(View.GONE, fw.closeView.getVisibility());
        // 1050 ms on the clock lets the intro run so the icon is visible and laid out at 32 dp.
        AppHost.advance(1050);
        assertTrue(fw.floatLayout.isAttachedToWindow());
        assertEquals(View.VISIBLE, fw.iconView.getVisibility());
        assertEquals(dp(32), fw.iconView.getWidth());
        assertImage("bd_float_frameanimation_nomal_hint", fw.iconView);
        // A second show must keep the same FloatWindow instance.
        BDGameSDK.showFloatView(game);
        assertSame(fw, ball());
    }

    /** J2: the window follows the finger; the close strip shows while dragging, its icon marks the drop target, and hides on release. */
    @Test
    public void j2_dragMovesTheBallAndShowsTheCloseTarget() throws Exception {
        FloatWindow fw = show(false);
        touch(fw, MotionEvent.ACTION_DOWN, 10, 200);
        touch(fw, MotionEvent.ACTION_MOVE, 100, 260);
        // The window moves by the finger's delta: 100 minus 10 gives 90 in x, and 260 minus 200
        // adds 60 to y.
        assertEquals(90, fw.windowParams.x);
        assertEquals(-fw.display.getHeight() / 3 + 60, fw.windowParams.y);
        assertEquals(View.VISIBLE, fw.closeView.getVisibility());
        assertImage("bd_suspension_close_normal", fw.closeIcon);
        // advance(0) runs the pending layout so the close icon has a real screen position to aim
        // at.
        AppHost.advance(0);
        int[] at = new int[2];
        fw.closeIcon.getLocationOnScreen(at);
        // A move 5 px inside the close icon switches it to the move image; moving away and
        // releasing hides the strip.
        touch(fw, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5);
        assertImage("bd_suspension_close_move", fw.closeIcon);
        touch(fw, MotionEvent.ACTION_MOVE, 100, 260);
        touch(fw, MotionEvent.ACTION_UP, 100, 260);
        assertEquals(View.GONE, fw.closeView.getVisibility());
    }

    /** J3: a release on the right half docks right, on the left half docks left (snapped to a third below centre), reporting the release. */
    @Test
    public void j3_releaseDocksLeftOrRight() throws Exception {
        FloatWindow fw = show(false);
        // Dragging from x 10 to 200 releases on the right half; after 200 ms of docking
        // edgePosition is 3 and x equals the display width.
        drag(fw, 10, 200, 200, 200);
        AppHost.advance(200);
        assertEquals(3, fw.edgePosition);
        assertEquals(fw.display.getWidth(), fw.windowParams.x);
        reported("action", "21");
        // Releasing at x 60 docks left with edgePosition 1, and y snaps to plus a third of the
        // display height instead of staying at the drop point 400.
        drag(fw, 310, 200, 60, 400);
        AppHost.advance(200);
        assertEquals(1, fw.edgePosition);
        assertEquals(0, fw.windowParams.x);
        assertEquals(fw.display.getHeight() / 3, fw.windowParams.y);
    }

    /** J4: left idle, the ball fades and collapses to a 15 dp strip on its edge; docked right, to the right strip. */
    @Test
    public void j4_idleBallHidesAtTheEdge() throws Exception {
        FloatWindow fw = show(false);
        // After 11800 ms idle the ball shrinks to a 15 dp strip with the left-edge image at 0.6
        // alpha; once docked right, 9000 ms more gives the right-edge image.
        AppHost.advance(11800);
        assertEquals(dp(15), fw.floatLayout.getLayoutParams().width);
        assertImage("bd_left_window_last_new", fw.iconView);
        assertEquals(0.6f, fw.iconView.getAlpha(), 0.01f);
        drag(fw, 10, 200, 200, 200);
        AppHost.advance(9000);
        assertEquals(dp(15), fw.windowParams.width);
        assertImage("bd_right_window_last_new", fw.iconView);
    }

    /** J5: a tap when logged out answers 2005 to the host; a guest's tap opens the visitor binding, after which the ball counts a member. */
    @Test
    public void j5_tapLoggedOutOrAsGuest() throws Exception {
        // A guest ball starts with the visitor icon and userType 0; the binding page's code-0
        // result link turns the user into a member with userType 3.
        FloatWindow fw = show(true);
        assertImage("bd_suspension_window_visitor_hint", fw.iconView);
        assertEquals(0, fw.userType);
        tap(fw);
        FacadeScreensTest.through(game, VisitorBindActivity.class, page -> follow(page, "bdpsdk://result?code=0&desc=visitor_bind"));
        assertEquals(3, fw.userType);
        assertFalse(LoginSession.get(game).isGuest());
        reported("action", "20");

        List<Integer> results = new ArrayList<>();
        GameSdkFacade.getInstance().setResultListener((code, message) -> results.add(code));
        // After logout a tap opens no page; the result listener receives 2005 instead.
        LoginManager.getInstance().logout(game);
        tap(fw);
        assertEquals(2005, (int) results.get(0));
    }

    /** J5 (member) and J6: a member's tap on the expanded ball opens the profile page in the container. */
    @Test
    public void j6_memberTapOpensTheProfilePage() throws Exception {
        FloatWindow fw = show(false);
        String profile = userPage("https://games.example/static/profile.html");
        // 1100 ms lets the ball expand after its intro so the tap opens this user's profile page.
        AppHost.advance(1100);
        tap(fw);
        FacadeScreensTest.through(game, BDContainerActivity.class, page ->
                assertEquals(profile, AppHost.webUrl(page.getWindow().getDecorView())));
    }

    /** J7: once the game screen is ready the bubble text comes from the server for the user's token and shows for 5 s beside the ball. */
    @Test
    public void j7_bubbleFromTheServer() throws Exception {
        FloatWindow fw = show(false);
        // The bubble text arrives asynchronously; 3550 ms later the popup shows the user's display
        // name in its text, and 5000 ms more dismisses it, leaving popupWindow null.
        assertTrue(AppHost.waitUntil(() -> fw.bubbleText != null));
        AppHost.advance(3550);
        assertTrue(fw.popupWindow.isShowing());
        assertEquals(LoginManager.getInstance().getLoginUser().getDisplayName() + "，新活动已开启", fw.bubbleContent.getText().toString());
        reported("action", "69");
        reported("name", "cp_bigbubble_show");
        AppHost.advance(5000);
        assertNull(fw.popupWindow);
    }

    /** J7 with an action announcement: the bubble is due at once and shows as soon as its text is here. */
    @Test
    public void j7_bubbleAtOnceWithAnAnnouncement() throws Exception {
        // Storing action type 1 before login makes the bubble due as soon as the screen is ready.
        PreferenceStore.getInstance(game).putString("bdp_actionanno_actiontype", "1");
        FloatWindow fw = show(false);
        fw.dismissBigBubble();
        fw.bubbleText = null;
        fw.scheduleBubbleShow(); // the screen is ready again: the bubble is due before its text is fetched
        AppHost.advance(0);
        assertTrue(AppHost.waitUntil(() -> fw.popupWindow != null && fw.popupWindow.isShowing()));
    }

    /** J8: the bubble's close and a click on the bubble each dismiss it and report; the click opens the server's bubble page. */
    @Test
    public void j8_bubbleCloseAndClick() throws Exception {
        FloatWindow fw = show(false);
        assertTrue(AppHost.waitUntil(() -> fw.bubbleText != null));
        // The bubble page URL carries the member's uid, the same one the server's answer names.
        String bubblePage = userPage(EnvironmentConfig.pageUrl("bubble"));
        AppHost.advance(3550);
        fw.bubbleClose.performClick();
        assertNull(fw.popupWindow);
        reported("name", "clickCloseBubble");
        // The bubble is reopened by hand after the close so its body can be clicked.
        fw.showBigBubble();
        fw.bubbleView.findViewById(ResourceUtil.getId(game, "ll_float_big_bubble_contain")).performClick();
        assertFalse(fw.bigBubbleShowing);
        reported("action", "70");
        FacadeScreensTest.through(game, BDContainerActivity.class, page ->
                assertEquals(bubblePage, AppHost.webUrl(page.getWindow().getDecorView())));
    }

    /** J9: dropped on the close icon the ball and its strip go; the next screen change brings them back. */
    @Test
    public void j9_dropOnCloseThenScreenChangeBringsItBack() throws Exception {
        FloatWindow fw = show(false);
        View ball = fw.floatLayout;
        View strip = fw.closeView;
        touch(fw, MotionEvent.ACTION_DOWN, 10, 200);
        touch(fw, MotionEvent.ACTION_MOVE, 100, 260);
        AppHost.advance(0);
        int[] at = new int[2];
        // The drop lands 5 px inside the close icon's on-screen position, measured after
        // advance(0) laid it out.
        fw.closeIcon.getLocationOnScreen(at);
        touch(fw, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5);
        touch(fw, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        AppHost.advance(0);
        assertFalse(ball.isAttachedToWindow());
        assertFalse(strip.isAttachedToWindow());
        reported("action", "24");

        // A configuration change delivered to the application counts as a screen change and must
        // reattach both the ball and the strip.
        game.getApplication().onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
        AppHost.advance(0);
        assertFalse(fw.isDetached);
        assertTrue(fw.floatLayout.isAttachedToWindow());
        assertTrue(fw.closeView.isAttachedToWindow());
        reported("action", "19");
    }

    /** J10: the server's unread count, then one by broadcast, switch to the hint icon and badge the collapsed strip (capped at 99); the same count again changes nothing. */
    @Test
    public void j10_unreadBroadcastBadgesTheStrip() throws Exception {
        FloatWindow fw = show(false);
        assertImage("bd_suspension_window_normal_hint_01_new", fw.iconView);
        // An unread count of 5 by broadcast keeps the hint icon; after 10000 ms the collapsed
        // strip shows the badge 5.
        game.sendBroadcast(new Intent("com.baidu.ACTION_MESSAGE_REFRESH").putExtra("unreadCount", 5));
        AppHost.advance(0);
        assertImage("bd_suspension_window_normal_hint_01_new", fw.iconView);
        AppHost.advance(10000);
        assertEquals("5", fw.badgeText.getText().toString());
        // Repeating the same count leaves the strip collapsed at 15 dp, while 150 expands the ball
        // to 32 dp and, once collapsed again, shows the cap 99.
        game.sendBroadcast(new Intent("com.baidu.ACTION_MESSAGE_REFRESH").putExtra("unreadCount", 5));
        AppHost.advance(0);
        assertEquals(dp(15), fw.floatLayout.getLayoutParams().width);
        game.sendBroadcast(new Intent("com.baidu.ACTION_MESSAGE_REFRESH").putExtra("unreadCount", 150));
        AppHost.advance(0);
        assertEquals(dp(32), fw.windowParams.width);
        AppHost.advance(10000);
        assertEquals("99", fw.badgeText.getText().toString());
    }

    /** J11: the bubble's pages open in the multi-page view, one after another. */
    @Test
    public void j11_multiplePagesInTurn() throws Exception {
        FloatWindow fw = show(false);
        String first = userPage(EnvironmentConfig.pageUrl("news"));
        String second = userPage(EnvironmentConfig.pageUrl("gift"));
        // openMultipleActivity starts BdMultipleActivity, built here from the started intent; each
        // code-0 result link moves to the next page, and after the last one the activity finishes.
        fw.openMultipleActivity();
        Activity pages = Robolectric.buildActivity(BdMultipleActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals(first, AppHost.webUrl(pages.getWindow().getDecorView()));
        follow(pages, "bdpsdk://result?code=0&desc=news");
        assertEquals(second, AppHost.webUrl(pages.getWindow().getDecorView()));
        follow(pages, "bdpsdk://result?code=0&desc=gift");
        assertTrue(pages.isFinishing());
    }

    /** J12: the container opens on the bubble's link (function code 10002). */
    @Test
    public void j12_linkOpensTheContainer() throws Exception {
        FloatWindow fw = show(false);
        String link = userPage(EnvironmentConfig.pageUrl("event"));
        // openContainer starts BDContainerActivity on this user's event page.
        fw.openContainer();
        FacadeScreensTest.through(game, BDContainerActivity.class, page -> assertEquals(link, AppHost.webUrl(page.getWindow().getDecorView())));
    }

    /** J13, J14: leaving the game screen removes the ball (no longer visible); coming back shows a new one; a close without activity is taken. */
    @Test
    public void j13_pauseRemovesResumeShowsAgain() throws Exception {
        FloatWindow fw = show(false);
        View ball = fw.floatLayout;
        // checkVisible is true while the ball is shown; pausing the game detaches it and clears
        // floatView.
        assertTrue(fw.checkVisible());
        controller.pause();
        AppHost.advance(0);
        assertFalse(ball.isAttachedToWindow());
        assertFalse(fw.checkVisible());
        assertNull(ball());
        // Resuming creates a new FloatWindow instance rather than reattaching the old one.
        controller.resume();
        assertNotSame(fw, ball());
        // closeFloatView with a null activity still clears the ball.
        BDGameSDK.closeFloatView(null);
        assertNull(ball());
    }
}
