/*
 * Walks the whole app in one JUnit test, which main runs through JUnitCore. The path runs from the
 * start screen and agreement to the game activity, then through the SDK's login, role report and
 * cashier. Each SDK screen is reached through the same AssistActivity hand-off. show prints what
 * is visible on each screen and renders it to a numbered PNG, including any overlay windows that
 * share the activity's token. The static assist and opened fields carry state from open to close,
 * so every open needs its close before the next open.
 */
package com.zalnevex.hyrbird.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The README's start command: starts the app in Robolectric with the stand-in server, goes on as a
 * first-time user would (agrees to the agreement; the game page then inits the SDK and logs in with a
 * phone number and its code, reports a role, pays and exits) and prints each screen it reaches, with a PNG of
 * each in target/screens/. A host driver, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts screens across the run; the number heads both the printed block and the PNG name.
     */
    private static int screens;

    public static void main(String[] args) {
        // Every failure's stack trace is printed, and the process exits with 0 only when the run
        // succeeded.
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(start, "launcher + splash");
        // Same timing as StartActivityTest: one looper second of splash, then a real-time wait for
        // the agreement dialog.
        AppHost.advance(1000);
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StartActivity.AgreementDialog);
        show(start, "agreement");
        ShadowDialog.getLatestDialog().findViewById(id(start, "dialog_sure")).performClick();
        AppHost.advance(1500);
        // Agreeing schedules the game start. After 1500 ms the started intent is recorded and used
        // to build X5MainActivity.
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartActivity finishing: " + start.isFinishing() + ", next: " + next.getComponent().getClassName());
        X5MainActivity game = Robolectric.buildActivity(X5MainActivity.class, next).setup().get();
        // Ends when either the game address is set or an error toast appears, so the run goes on
        // even when loading fails.
        AppHost.waitUntil(() -> game.currentUrl != null || ShadowToast.getLatestToast() != null);
        show(game, "game loading");
        // After 2.5 s the loading view is gone, as X5MainActivityTest checks.
        AppHost.advance(2500);
        show(game, "game");

        // the game page's calls on window.AndroidPengYouWan, as the game makes them
        android.webkit.WebView page = (android.webkit.WebView) game.webView.getView();
        // Calls the JavaScript interface object directly, with the JSON strings the page would
        // pass. answer then waits for the app's javascript: reply naming that method.
        game.platform.init("{}");
        answer(page, "init");
        game.platform.login("{}");
        Activity login = open(game, com.baidu.platformsdk.LoginActivity.class);
        show(login, "login");
        ((EditText) login.findViewById(id(login, "et_input_phone"))).setText("13800000001");
        ((CheckBox) login.findViewById(id(login, "cb_privacy_agree"))).setChecked(true);
        login.findViewById(id(login, "login_btn_next")).performClick();
        // The code field exists only after the server answers the phone step, hence the wait.
        AppHost.waitUntil(() -> login.findViewById(id(login, "et_sms_code")) != null);
        show(login, "sms code");
        ((EditText) login.findViewById(id(login, "et_sms_code"))).setText("246810");
        login.findViewById(id(login, "btn_sms_login")).performClick();
        // The login screen finishes once login succeeds; close then passes its result to
        // AssistActivity.
        AppHost.waitUntil(login::isFinishing);
        close(login);
        answer(page, "login");
        AppHost.advance(1100);
        show(game, "logged in, float ball");
        // roleCreateTime holds a nested JSON string and is passed on as it is.
        game.platform.getRoleMessage(new JSONObject().put("serverArea", "s1").put("roleid", "r1").put("roleName", "勇者")
                .put("serverAreaName", "一区").put("roleLevel", "12").put("roleCreateTime", "{\"power\":\"900\"}").toString());
        // Waits until the server's role route has recorded the report, then prints its RoleData.
        AppHost.waitUntil(() -> !server.PlatformRoutes.roles.isEmpty());
        System.out.println("role reported: " + server.PlatformRoutes.roles.get(0).optJSONObject("RoleData"));
        // The time suffix gives channel_order_sn a new value on each run.
        game.platform.pay(new JSONObject().put("price", "600.00").put("orderID", "g-1").put("productName", "60钻石")
                .put("channel_order_sn", "sn-" + System.currentTimeMillis()).put("channel_order_info", "ext").toString());
        Activity concert = open(game, com.baidu.platformsdk.ConcertActivity.class);
        // ConcertActivity starts the cashier itself, and its next started intent builds
        // PolyActivity.
        com.baidu.poly3.widget.PolyActivity cashier = Robolectric.buildActivity(com.baidu.poly3.widget.PolyActivity.class,
                shadowOf(concert).getNextStartedActivity()).setup().get();
        // Pay channels come from the server reply. The one tagged BAIDU-ALIPAY-WISE is then picked
        // by its view tag and paid.
        AppHost.waitUntil(() -> cashier.payPanel.channelGroup.getChildCount() > 0);
        show(cashier, "cashier");
        cashier.payPanel.channelGroup.check(cashier.payPanel.channelGroup.findViewWithTag("BAIDU-ALIPAY-WISE").getId());
        cashier.payPanel.payButton.performClick();
        // ConcertActivity finishes after the payment answer, and close hands its result back.
        AppHost.waitUntil(concert::isFinishing);
        close(concert);
        answer(page, "pay");
        game.platform.gameExit("{}");
        show(game, "exit");
        System.out.println("confirming the exit: the game exits the process");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.advance(0);
    }

    /**
     * Set by open and read by close: the AssistActivity of the current screen, and the intent it
     * started for a result.
     */
    private static Activity assist;
    private static ShadowActivity.IntentForResult opened;

    /** A facade screen: the transparent AssistActivity the SDK starts, and the screen it opens for a result. */
    private static Activity open(Activity game, Class<? extends Activity> screen) {
        // The game's last started intent is expected to be AssistActivity. That activity's next
        // start-for-result gives the screen to build.
        assist = Robolectric.buildActivity(com.baidu.platformsdk.AssistActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        opened = shadowOf(assist).getNextStartedActivityForResult();
        return Robolectric.buildActivity(screen, opened.intent).setup().get();
    }

    /** The screen's answer goes back through AssistActivity to the SDK. */
    private static void close(Activity screen) {
        // Returns the screen's result code and intent to AssistActivity as the answer to the
        // intent it started, which is how the SDK receives the result.
        shadowOf(assist).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void answer(android.webkit.WebView page, String method) throws InterruptedException {
        // Matches a loaded address containing ("method", which is the app's reply with the method
        // name as its first quoted argument. String.valueOf turns a missing address into "null",
        // so the check cannot throw.
        AppHost.waitUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("(\"" + method + "\""));
        System.out.println("answer to the game: " + shadowOf(page).getLastLoadedUrl());
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    public static void show(Activity activity, String title) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog's window is captured in place of the activity's decor view.
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        System.out.println("== screen " + (++screens) + ": " + title);
        System.out.println("   activity: " + activity.getClass().getSimpleName());
        System.out.println("   dialog:   " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "-"));
        texts.forEach(text -> System.out.println("   " + text));
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("   toast:    " + (toast == null ? "-" : ShadowToast.getTextOfLatestToast()));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Every run of characters other than lowercase letters and digits becomes one hyphen. For
        // example, screen 7 "logged in, float ball" gives 7-logged-in-float-ball.png, and
        // "launcher + splash" gives launcher-splash.
        File png = new File(dir, screens + "-" + title.replaceAll("[^a-z0-9]+", "-") + ".png");
        // At least 1x1, since Bitmap.createBitmap rejects a zero width or height and the window
        // may not be laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        // windows the activity added through the WindowManager (the float ball), drawn where their layout puts them
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
            // Overlays are drawn only when the activity's own window is the one captured. Only
            // shown roots whose window token matches the activity window's are drawn.
            if (window == activity.getWindow().getDecorView() && root != window && root.isShown()
                    && params.token == ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token) {
                android.graphics.Rect at = new android.graphics.Rect();
                // Gravity.apply places the overlay within the bitmap bounds from its gravity and
                // x/y offsets, much as the window manager would.
                android.view.Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                        new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
                System.out.println("   window:   " + root.getClass().getSimpleName() + " at " + at.left + "," + at.top
                        + " (" + root.getWidth() + "x" + root.getHeight() + ")");
                canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture:  " + png);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty text views are listed by their text, and WebViews by the address they last
        // loaded. Children are then visited in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add("text:     " + ((TextView) view).getText());
        } else if (view instanceof android.webkit.WebView) {
            texts.add("web page: " + AppHost.webUrl(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
