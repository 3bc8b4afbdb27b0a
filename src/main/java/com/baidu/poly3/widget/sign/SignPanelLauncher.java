/*
 * Starts PolyApplySignActivity with the PolyParam under key_bundle and the channel auth under
 * key_auth_channel. The activity must read the same keys, and putExtra needs both types to be
 * Parcelable or Serializable.
 */
package com.baidu.poly3.widget.sign;

import android.app.Activity;
import android.content.Intent;

import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.activity.PolyApplySignActivity;

/**
 * 打开签约开通页面
 */
public class SignPanelLauncher {
    public static void launch(Activity activity, PolyParam polyParam, IChannelAuth channelAuth) {
        activity.startActivity(new Intent(activity, PolyApplySignActivity.class)
                .putExtra("key_bundle", polyParam)
                .putExtra("key_auth_channel", channelAuth));
    }
}
