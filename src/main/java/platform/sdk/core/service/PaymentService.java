/*
 * Serves the pay flow. getPayUserInfo is synchronous and reads only the local login held by
 * LoginManager. queryOrderStatus posts to the platform server through NetworkClient, and its
 * result arrives later through the callback.
 */
package platform.sdk.core.service;

import android.content.Context;

import api.common.model.pay.cashier.PayUserInfo;

import app.account.LoginManager;

import com.baidu.platformsdk.ICallback;

import common.sdk.core.account.model.LoginSession;

import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.net.data.AccountResponse;

/**
 * The pay side's account calls: who pays, and an order's status.
 */
public class PaymentService {

    /** The logged-in user as the cashier needs them; null when nobody is logged in. */
    public static PayUserInfo getPayUserInfo(Context context) {
        LoginSession user = LoginManager.getInstance().getLoginUser();
        if (user == null) {
            return null;
        }
        // The user id, login name, session token and display name fill PayUserInfo in that
        // constructor order.
        return new PayUserInfo(user.getUserId(), user.getLoginName(), user.getSessionToken(), user.getDisplayName());
    }

    /** Asks for the order's status; true when the request was sent. */
    public static boolean queryOrderStatus(Context context, String orderNo, final ICallback<AccountResponse> callback) {
        NetworkClient.getInstance().post("/sdk/orderStatus", SdkCore.getInstance().baseParams("OrderNo", orderNo),
                (code, msg, data) -> callback.onCallback(code, msg, data == null ? null : new AccountResponse(data)));
        // The return value does not depend on the post. The order status and any failure code
        // reach the caller only through the callback.
        return true;
    }
}
