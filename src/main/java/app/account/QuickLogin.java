/*
 * Starts third-party login for a page and reports only failures to the LoginCallback, always with
 * code -1 and a Chinese message.
 */
package app.account;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import platform.sdk.core.page.BasePage;

/**
 * Third-party login (WeChat, QQ) for a page; failures go to the callback.
 */
public class QuickLogin {
    private final BasePage page;
    private final LoginCallback callback;

    public QuickLogin(BasePage page, LoginCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    /** Asks WeChat for a login authorization, or reports that WeChat is not installed. */
    public void startWechat(int type) {
        // The API is created with a null app id. If WeChat is missing, the method reports -1 and
        // stops before building a request.
        IWXAPI api = WXAPIFactory.createWXAPI(page.getActivity(), null);
        if (!api.isWXAppInstalled()) {
            callback.onCallback(-1, "您没有安装微信，请选择其他登录方式", null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bdp_login";
        // sendReq returning true reports nothing here. The callback is called only when WeChat is
        // missing or the request cannot be sent.
        if (!api.sendReq(req)) {
            callback.onCallback(-1, "调起微信登录失败", null);
        }
    }

    /** There is no QQ SDK in the app: QQ counts as not installed. */
    public void startQq(int type) {
        // Always fails at once with -1. No QQ app check is made.
        callback.onCallback(-1, "您没有安装QQ，请选择其他登录方式", null);
    }
}
