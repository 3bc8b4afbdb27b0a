/*
 * Restores agreement guides from a saved Bundle into an AgreementGuideManager and a MarketItem,
 * checking that a saved entry fills the item whose guideKey matches and that guide keys are
 * matched ignoring case.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.poly3.controller.AgreementGuideManager;
import com.baidu.poly3.widget.MarketItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementGuideTest {

    @Test
    public void savedGuidesReplaceTheirKeysAndRefillTheMarketItem() throws Exception {
        AgreementGuideManager manager = new AgreementGuideManager();
        // Starts with auto_renew unchecked, so a true result below can only come from the saved
        // state.
        manager.addGuideInfo("auto_renew", false, true);
        MarketItem item = MarketItem.parseFromJson(new JSONObject().put("type", 1).put("guideKey", "market_points"));
        Bundle saved = new Bundle();
        saved.putString("agreementGuideInfo", new JSONArray()
                .put(new JSONObject().put("guideKey", "market_points").put("guideValue", "100积分").put("checked", true))
                .put(new JSONObject().put("guideKey", "AUTO_RENEW").put("checked", true))
                .put(new JSONObject().put("checked", true)).toString());

        manager.restoreGuides(saved, item);
        assertTrue(item.checked);
        assertEquals("100积分", item.guideValue);
        assertTrue(manager.isGuideChecked("auto_renew"));
        // Three saved entries and one existing guide leave two guides in all.
        assertEquals(2, manager.guides.size());
        // The saved key is taken out of the bundle once it has been read.
        assertFalse(saved.containsKey("agreementGuideInfo"));
    }
}
