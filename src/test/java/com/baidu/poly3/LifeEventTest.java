/*
 * Checks the decisions LifeEventController makes from the host's TYPE_PAY params, held by
 * PayConfigManager, and from the cloud VMP switch. setUp sets the switch to "0" before every case,
 * and a change to "1" within a case alters the answers at once. The second case first creates its
 * order on the server, then has the controller check that order's pay status.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.poly3.controller.CloudAndAbExperimentManager;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.core.config.PayConfigManager;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.util.param.PolyParam;
import com.zalnevex.hyrbird.game.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LifeEventTest {
    private final LifeEventController controller = LifeEventController.getInstance();

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
        CloudAndAbExperimentManager.getInstance().addCloudControl(CloudAndAbExperimentManager.KEY_VMP_SWITCH, "0");
    }

    @Test
    public void panelAndChannelPolicyFollowTheHostParamsAndTheCloudSwitch() {
        // panelType NONE with payMode DIRECTPAY selects PAY_PANEL_DIRECT and the ch value
        // directcashiersdk.
        PayConfigManager.getInstance().putUserParams("TYPE_PAY", PolyTests.params("panelType", "NONE", "payMode", "DIRECTPAY"));
        assertEquals(LifeEventController.PAY_PANEL_DIRECT, controller.getPayPanelType());
        assertEquals("directcashiersdk", controller.getCh());
        assertTrue(controller.isCanSupportErrorClose("BAIDU-ALIPAY-WISE", "DIRECTPAY"));
        // Under DIRECTPAY the cancel-back is not intercepted for WeChat; with a HALF panel and no
        // pay mode it is, until the switch is set to "1".
        assertFalse(controller.isInterceptCancelBack(2, "BAIDU-SUPER-WECHAT-WISE", "DIRECTPAY"));

        PayConfigManager.getInstance().putUserParams("TYPE_PAY", PolyTests.params("panelType", "HALF"));
        assertTrue(controller.isInterceptCancelBack(2, "BAIDU-SUPER-WECHAT-WISE", ""));
        CloudAndAbExperimentManager.getInstance().addCloudControl(CloudAndAbExperimentManager.KEY_VMP_SWITCH, "1");
        // With the switch at "1", error close and cancel-back interception are both refused.
        assertFalse(controller.isCanSupportErrorClose("BAIDU-ALIPAY-WISE", ""));
        assertFalse(controller.isInterceptCancelBack(2, "BAIDU-SUPER-WECHAT-WISE", ""));

        // An auto-sign param with panelType NONE and a chosen Alipay channel gives panel type 0.
        assertEquals(0, controller.getAutoSignPanelType(new PolyParam(PolyTests.params("panelType", "NONE", "chosenChannel", "BAIDU-ALIPAY-WISE"))));
    }

    @Test
    public void anUnpaidDigitalRmbResultIsReported() throws Exception {
        Bundle order = PolyTests.params("orderId", "le2", "totalAmount", "100");
        PayConfigManager.getInstance().putUserParams("TYPE_PAY", order);
        boolean[] created = {false};
        // Only onSuccess is overridden, so if the order cannot be created, created stays false and
        // the wait fails.
        HttpHelper.post("/cashier/order", HttpHelper.toJson(order), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                created[0] = true;
            }
        });
        assertTrue(AppHost.waitUntil(() -> created[0]));
        // The order was created but never paid; checking it on the BOC DRMB channel is expected to
        // send stat code 30100.
        controller.checkPayStatus("BAIDU-BOC-DRMB-WISE", 0);
        assertTrue(AppHost.waitUntil(() -> PolyTests.statReceived("1", "code", 30100)));
    }
}
