/*
 * Hosts the AutoSignView. It reads the PolyParam and the IChannelAuth from the extras that
 * createIntent stores under key_bundle and key_auth_channel. The auto-sign panel type then decides
 * between signing at once with the host's chosen channel and showing the channel list. onRestart
 * is forwarded so the view can react when the user comes back to this page.
 */
package com.baidu.poly3.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.autosign.AutoSignView;

/**
 * 数字签约页面，承载 AutoSignView
 */
public class PolyAutoSignActivity extends Activity {
    public AutoSignView autoSignView;

    public static Intent createIntent(Activity activity, PolyParam polyParam, IChannelAuth channelAuth) {
        return new Intent(activity, PolyAutoSignActivity.class)
                .putExtra("key_bundle", polyParam)
                .putExtra("key_auth_channel", channelAuth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PolyParam polyParam = getIntent().getParcelableExtra("key_bundle");
        autoSignView = new AutoSignView(this);
        setContentView(autoSignView);
        autoSignView.setPanelType(polyParam.getUserParams().getString("panelType"));
        // The auth object travels as a Serializable extra, so an IChannelAuth passed to
        // createIntent must be serializable.
        autoSignView.setChannelAuth((IChannelAuth) getIntent().getSerializableExtra("key_auth_channel"));
        // Panel type 0 ("NONE" with a chosen channel) signs at once without the channel list.
        if (LifeEventController.getInstance().getAutoSignPanelType(polyParam) == 0) {
            autoSignView.startSign(polyParam, polyParam.getUserParams().getString("chosenChannel"));
        } else {
            autoSignView.show();
            autoSignView.start(polyParam);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwarded every time the page comes back to the front, for example after another app has
        // been opened on top of it.
        autoSignView.onRestart();
    }

    @Override
    public void onBackPressed() {
    }
}
