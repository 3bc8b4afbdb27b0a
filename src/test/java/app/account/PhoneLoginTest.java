/*
 * Drives LoginActivity's phone login page under Robolectric: the next button's enabled state, the
 * privacy consent dialog, SMS code requests and their limit, the web passport login and its result
 * link, a third-party login whose app is absent, the verify and forbidden dialogs, and the
 * agreement link. setUp starts StandInServer and resets LoginActivity's alive flag before building
 * a fresh activity, so every test sees a new page. Views are looked up by resource name, dialog
 * buttons by their visible text, and assertResult reads the result intent the activity finishes
 * with.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.platform.ui.FullWebViewActivity;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.widget.PrivacyConfirmDialog;
import com.baidu.sapi2.SapiAccountManager;
import com.zalnevex.hyrbird.game.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import platform.sdk.core.res.ResourceIds;
import server.StandInServer;

/** The phone login screen (PhoneLoginPage in LoginActivity), jobs J1-J10 of gaps/B. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Clears LoginActivity's static alive flag before building it, since static state survives
        // between tests in the same process.
        LoginActivity.ressetAliveFlag();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void j1j9_showsThePageAndCloseCancels() {
        // An empty phone field keeps the next button disabled; an eleven-digit number enables it.
        assertFalse(view("login_btn_next").isEnabled());
        assertEquals(View.VISIBLE, view("close").getVisibility());
        ((EditText) view("et_input_phone")).setText("13800000000");
        assertTrue(view("login_btn_next").isEnabled());
        view("close").performClick();
        // Closing the page finishes it with code -1002 and the cancel description.
        assertResult(-1002, "取消登录");
    }

    @Test
    public void j2j3_privacyGateThenInvalidNumberMessage() {
        ((EditText) view("et_input_phone")).setText("23800000000");
        // With the privacy box unchecked, next opens PrivacyConfirmDialog first; agreeing checks
        // the box and only then is the number validated.
        view("login_btn_next").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyConfirmDialog);
        click(dialog, "同意并登录");
        assertTrue(((CheckBox) view("cb_privacy_agree")).isChecked());
        assertEquals("请输入正确的手机号", ((TextView) view("tv_code_no_more")).getText().toString());
        // No code field appears, so the page stayed on phone entry.
        assertNull(view("et_sms_code"));
    }

    @Test
    public void j3j6_smsCodeLoginAnswersZeroAndHoldsTheUser() throws Exception {
        requestCode("13800138001");
        EditText code = (EditText) view("et_sms_code");
        // A five-digit code shows the error text and does not log in.
        code.setText("12345");
        view("btn_sms_login").performClick();
        assertEquals(View.VISIBLE, view("tv_sms_error").getVisibility());
        // The field is capped at six characters, so seven typed digits keep only 123456.
        code.setText("1234567");
        assertEquals("123456", code.getText().toString());
        view("btn_sms_login").performClick();
        // The login completes on a background answer, so the test polls until the activity
        // finishes before reading the result.
        assertTrue(AppHost.waitUntil(activity::isFinishing));
        assertResult(0, "登录成功");
        assertEquals("13800138001", LoginManager.getInstance().getLoginUserName());
    }

    @Test
    public void j3_noMoreCodesAfterFiveRequests() {
        // Each round requests a code for the same number, checks the code page opened and goes
        // back; the sixth request is refused with the no-more-codes text and no code page.
        for (int i = 0; i < 5; i++) {
            requestCode("13900139002");
            assertNotNull(view("et_sms_code"));
            activity.onBackPressed();
        }
        view("login_btn_next").performClick();
        assertNull(view("et_sms_code"));
        assertEquals(activity.getString(ResourceIds.getStringId(activity, "bd_phone_code_no_more")),
                ((TextView) view("tv_code_no_more")).getText().toString());
    }

    @Test
    public void j4j6_webLoginAnswersZero() throws Exception {
        WebView web = openWebLogin();
        // Posts the login form straight to the server's passport endpoint, as the page would, and
        // takes the result link from the returned HTML.
        String page = post("https://games.example/passport/login", "phone=13700137003&code=246810");
        // The pattern captures the whole href of a result link whose code is 0, up to the closing
        // quote.
        Matcher link = Pattern.compile("href=\"(bdpsdk://result\\?code=0[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        // shouldOverrideUrlLoading returning true shows the page's client intercepted the result
        // link instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        assertTrue(AppHost.waitUntil(activity::isFinishing));
        assertResult(0, "登录成功");
        assertEquals("13700137003", LoginManager.getInstance().getLoginUserName());
    }

    @Test
    public void j6_noPassportSessionIsAFailure() throws Exception {
        // With no passport session validated, the same code-0 link must end in -1 with the failure
        // description, and the latest dialog must be dismissed.
        SapiAccountManager.getInstance().validate(null);
        WebView web = openWebLogin();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bdpsdk://result?code=0&desc=login");
        assertResult(-1, "登录失败，请重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j5_wechatNotInstalled() throws Exception {
        ((CheckBox) view("cb_privacy_agree")).setChecked(true);
        view("sapi_third_wechat").performClick();
        assertTrue(AppHost.waitUntil(activity::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有安装微信"));
        assertResult(-1002, "取消登录");
    }

    @Test
    public void j7_verifyDialogOpensTheWebLogin() {
        ((EditText) view("et_input_phone")).setText("13800000000");
        ((LoginClickListener) shadowOf(view("login_btn_next")).getOnClickListener()).page.showVerifyDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming dismisses the dialog, clears the typed number and starts SapiWebActivityNew.
        click(dialog, "去登陆");
        assertFalse(dialog.isShowing());
        assertEquals("", ((EditText) view("et_input_phone")).getText().toString());
        assertEquals(SapiWebActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j8_agreementLinkOpensItsPage() {
        TextView privacy = (TextView) view("tv_login_privacy");
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[1].onClick(privacy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FullWebViewActivity page = Robolectric.buildActivity(FullWebViewActivity.class, intent).setup().get();
        assertEquals("https://mg.baidu.com/static/agreementPrivacy.html", AppHost.webUrl(page.getWindow().getDecorView()));
    }

    @Test
    public void j10_forbiddenDialogOffersTheServiceLink() {
        // The given date is shown inside the ban message, and the service button must start an
        // ACTION_VIEW intent for the support link.
        PhoneLoginPage.showForbiddenDialog(activity, "2030-01-01");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "您的帐号已被封禁，解封时间：2030-01-01"));
        click(dialog, "联系客服");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://url.cn/5DZ3goa?_type=wpa&qidian=true", intent.getDataString());
    }

    private View view(String id) {
        // Ids are resolved by resource name at run time through ResourceIds; a view absent from
        // the current page gives null, which some tests assert.
        return activity.findViewById(ResourceIds.getId(activity, id));
    }

    private void requestCode(String phone) {
        ((CheckBox) view("cb_privacy_agree")).setChecked(true);
        ((EditText) view("et_input_phone")).setText(phone);
        // Consent is checked before the tap so next requests a code without the privacy dialog.
        view("login_btn_next").performClick();
    }

    /** Taps the web login icon and opens the passport page it starts; returns its WebView. */
    private WebView openWebLogin() throws Exception {
        view("sapi_login_normal").performClick();
        // The web login activity is started asynchronously, so the test waits for the intent,
        // builds the activity from it and checks the URL it loaded.
        assertTrue(AppHost.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Activity web = Robolectric.buildActivity(SapiWebActivityNew.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("https://games.example/passport/login.html", AppHost.webUrl(web.getWindow().getDecorView()));
        // The page's WebView is the first child of its content view.
        return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void assertResult(int code, String desc) {
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The defaults 99 and null make a missing extra fail the comparison.
        assertEquals(code, result.getIntExtra("intent_key_callback_result_code", 99));
        assertEquals(desc, result.getStringExtra("intent_key_callback_result_desc"));
    }

    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static TextView find(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given string exactly;
        // returns null when no view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request send the form as its body; the response is read until read
        // reports no more bytes and decoded as UTF-8 only at the end, so multi-byte characters
        // split across buffers stay intact.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
