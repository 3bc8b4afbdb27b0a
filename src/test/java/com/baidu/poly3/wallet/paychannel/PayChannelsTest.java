package com.baidu.poly3.wallet.paychannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalnevex.hyrbird.game.AppHost;
import com.zalnevex.hyrbird.game.wxapi.WXEntryActivity;
import com.zalnevex.hyrbird.game.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    private static final String NO_WECHAT = "您没有安装微信，请选择其他支付方式";

    private Activity activity;
    /** The last answer as "code/statusCode". */
    private String answer;
    /**
     * When result is not JSON with a statusCode, the raw result text goes after the slash instead.
     */
    private final ChannelPayCallback callback = (code, result) -> {
        try {
            answer = code + "/" + new JSONObject(result).getString("statusCode");
        } catch (JSONException e) {
            answer = code + "/" + result;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The channels keep their callback in static fields, so one left by an earlier case could
        // take this case's answer; both are cleared.
        DrmbPayChannel.sCallback = null;
        AliZhiMaPayChannel.sCallback = null;
    }

    /**
     * Builds the channel's pay info JSON from alternating string pairs.
     */
    private static ChannelPayInfo info(String channel, String... keyValues) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        return new ChannelPayInfo(channel, json);
    }

    /** The wallet app comes back through the return scheme with these extras. */
    private void comeBack(String... extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("hyrbirdpay://payreturn"));
        // Confirms the manifest routes the return scheme to PayReturnActivity before the page is
        // built directly with that Intent.
        assertEquals(PayReturnActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The return page is expected to pass the extras to the waiting channel and finish within
        // onCreate.
        assertTrue(Robolectric.buildActivity(PayReturnActivity.class, intent).create().get().isFinishing());
    }

    /** WeChat answers the way it does on a phone: through the SDK's message channel to an entry page. */
    private void wechatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes itself into the bundle; the token key is added alongside it as
        // WeChat's message would carry it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(activity, args));
        // send only starts an activity; Robolectric records the Intent, which is then built into
        // the entry page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidAndItsStatusesMapToCodes() throws Exception {
        AliPayChannel channel = new AliPayChannel();
        // In this environment Alipay answers 6001, which the channel reports as code 2.
        channel.pay(activity, info("BAIDU-ALIPAY-WISE", "orderInfo", "biz_content=1"), callback);
        assertTrue(AppHost.waitUntil(() -> answer != null));
        assertEquals("2/6001", answer);

        // resultStatus to code: 9000 gives 0, 8000 gives 1, 6002 and 4000 give 3; the status
        // itself is passed on as statusCode.
        String[][] cases = {{"9000", "0"}, {"8000", "1"}, {"6002", "3"}, {"4000", "3"}};
        for (String[] c : cases) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", c[0]);
            // The result is posted to the channel's handler, and idling the main looper runs it
            // before the check.
            channel.handler.sendMessage(channel.handler.obtainMessage(AliPayChannel.SDK_PAY_FLAG, new AliPayResult(result)));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1] + "/" + c[0], answer);
        }
    }

    @Test
    public void zhimaOpensItsSchemeAndTheReturnPageGivesSuccessOrCancel() throws Exception {
        // Return statusCode 0 gives 0/0 and 1 gives 2/2, so the channel rewrites the status as
        // well as the code.
        String[][] cases = {{"0", "0/0"}, {"1", "2/2"}};
        for (String[] c : cases) {
            // The activity started from the scheme is checked before the return page answers.
            new AliZhiMaPayChannel().pay(activity, info("BAIDU-ALIPAY-ZHIMA-WISE", "scheme", "alipays://platformapi/startapp?appId=1"), callback);
            assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(activity).getNextStartedActivity().getDataString());
            comeBack("statusCode", c[0], "type", "zhima");
            assertEquals(c[1], answer);
        }
    }

    @Test
    public void drmbOpensTheWalletAndTheReturnPageMapsProcessStatus() throws Exception {
        // procSts 0000 gives 0, 0002 gives 2 and 0001 gives 3, and statusCode carries the same
        // number as the code.
        String[][] cases = {{"0000", "0/0"}, {"0002", "2/2"}, {"0001", "3/3"}};
        for (String[] c : cases) {
            new DrmbPayChannel().pay(activity, info("BAIDU-BOC-DRMB-WISE", "scheme", "orderNo=7"), callback);
            assertEquals("dcep://uniwallet/unipay?orderNo=7", shadowOf(activity).getNextStartedActivity().getDataString());
            comeBack("orderNo", "7", "procSts", c[0]);
            assertEquals(c[1], answer);
        }
    }

    @Test
    public void wechatPayWithoutAppidOrWechatFailsAndTheEntryPageMapsErrCode() throws Exception {
        WeChatPayChannel channel = new WeChatPayChannel();
        // Without an appid the pay fails at once with 3/-104.
        channel.pay(activity, info("BAIDU-SUPER-WECHAT-WISE", "prepayid", "p1"), callback);
        assertEquals("3/-104", answer);
        // With an appid but no WeChat installed, the pay gives 3/-101 and a toast asking for
        // another method.
        channel.pay(activity, info("BAIDU-SUPER-WECHAT-WISE", "appid", "wx1", "prepayid", "p1"), callback);
        assertEquals("3/-101", answer);
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());

        // errCode 0 gives 0, -2 gives 2, -1 and -5 give 3; the raw errCode is passed on as
        // statusCode.
        int[][] cases = {{0, 0}, {-2, 2}, {-1, 3}, {-5, 3}};
        for (int[] c : cases) {
            WeChatPayChannel.callback = callback; // as after WeChat took the request
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            wechatAnswers(WXPayEntryActivity.class, resp);
            assertEquals(c[1] + "/" + c[0], answer);
        }
    }

    @Test
    public void miniProgramWithoutWechatFailsAndTheEntryPagePassesTheCashierStatus() throws Exception {
        // Mini program pay with no WeChat fails as app pay does: 3/-101 and the same toast.
        new WeChatMiniProgramPayChannel().pay(activity, info("BAIDU-CHINAPAY-WECHAT", "appid", "wx1", "userName", "gh_1"), callback);
        assertEquals("3/-101", answer);
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());

        // extMsg decides the answer, since errCode is -1 in every case: flag cashierSDK passes its
        // statusCode through, and any other flag gives 3/-1.
        String[][] cases = {{"{\"flag\":\"cashierSDK\",\"statusCode\":0}", "0/0"},
                {"{\"flag\":\"cashierSDK\",\"statusCode\":2}", "2/2"}, {"{\"flag\":\"other\"}", "3/-1"}};
        for (String[] c : cases) {
            WeChatMiniProgramPayChannel.sCallback = callback; // as after WeChat took the request
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.errCode = -1;
            resp.extMsg = c[0];
            wechatAnswers(WXEntryActivity.class, resp);
            assertEquals(c[1], answer);
        }
    }

    @Test
    public void autoRenewWithoutWechatSendsNothing() {
        // With no WeChat installed no activity is started.
        new WechatSignAutoRenew().signWechatAutoRenew(activity, "wx1", "pre-1");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
