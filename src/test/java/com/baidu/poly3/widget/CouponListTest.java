/*
 * Binds a CouponListView directly from coupon JSON built in setUp, then checks its rows, the
 * coupon it picks by itself and what its listener hears. The items are a no-use entry, two plain
 * coupons cutting 75 and 150, and a right-only coupon cutting 300 with a confirm dialog; rightInfo
 * adds a row that turns the right on or off. Each switchCouponPage call is recorded as its
 * selected item and each dismiss as "dismiss", so tests compare the exact sequence of listener
 * calls.
 */
package com.baidu.poly3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.widget.coupon.CouponAdapter;
import com.baidu.poly3.widget.coupon.CouponEntity;
import com.baidu.poly3.widget.coupon.CouponListView;
import com.baidu.poly3.widget.duvip.RightInfoView;
import com.zalnevex.hyrbird.game.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J9-J14: the coupon page as a pay panel hosts it, bound from the cashier server's coupon JSON. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
    /**
     * Holds selected items and "dismiss" in call order; the List.of checks need both the order and
     * the count to match.
     */
    private final List<Object> events = new ArrayList<>();
    private CouponListView page;
    private CouponEntity coupons;

    @Before
    public void setUp() throws Exception {
        // Four items plus the right's row make 5 rows: the right row sits at position 1, so
        // positions 2, 3 and 4 hold the 75, 150 and 300 coupons.
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("type", -1).put("payText", "不使用优惠券"))
                .put(new JSONObject().put("type", 1).put("payText", "满减券1").put("validInfo", "今日有效").put("cutMoney", 75))
                .put(new JSONObject().put("type", 1).put("payText", "满减券2").put("cutMoney", 150))
                .put(new JSONObject().put("type", 1).put("payText", "会员券").put("title", 1).put("cutMoney", 300)
                        .put("isRight", 1).put("defaultRight", 1).put("confirmDialog", new JSONObject()
                                .put("title", "开通会员").put("content", "使用会员券需开通会员").put("confirmTxt", "开通").put("exitTxt", "不了")));
        JSONObject right = new JSONObject().put("title", "度小满会员").put("price_txt", "¥5/月").put("assist_title", "每月返券")
                .put("right_agreement_info", new JSONObject().put("title", "会员协议"))
                .put("assist_infos", new JSONArray().put(new JSONObject().put("title", "每月返券")))
                .put("close_dialog_info", new JSONObject().put("content", "关闭后将不能使用会员券"));
        // The entity is kept so tests can read rightInfoEntity.isSelected after the page changes
        // it.
        coupons = CouponEntity.parseFromJson(new JSONObject().put("couponItemList", items).put("rightInfo", right));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        page = new CouponListView(host);
        // Set as content so the page is attached and its child views can be found and clicked.
        host.setContentView(page);
        page.bind(coupons, new CouponListView.CouponListener() {
            @Override
            public void switchCouponPage(boolean show, CouponEntity.CouponItem selected) {
                events.add(selected);
            }

            @Override
            public void onCouponDialogDismiss() {
                events.add("dismiss");
            }
        });
        // One advance so the bound list is in place before any test reads the adapter.
        AppHost.advance(0);
    }

    private View row(int position) {
        // Each call makes a fresh row with no convert view, so every row() is a new view over the
        // same item.
        return page.adapter.getView(position, null, (ListView) page.findViewById(R.id.poly_coupon_list_view));
    }

    private CouponEntity.CouponItem item(int position) {
        return page.adapter.getItem(position);
    }

    @Test
    public void rowsShowTheBestCouponAndAClickedOneGoesBackToThePanel() {
        CouponAdapter adapter = page.adapter;
        assertEquals(5, adapter.getCount());
        assertEquals("不使用优惠券", ((TextView) row(0).findViewById(R.id.coupon_no_use_title)).getText().toString());
        RightInfoView right = (RightInfoView) row(1).findViewById(R.id.coupon_duvip_explain_item);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("度小满会员", right.titleView.getText().toString());
        // cutMoney 150 shows as ¥1.50, in hundredths.
        assertEquals("¥1.50", ((TextView) row(3).findViewById(R.id.cashersdk_tv_coupon_price)).getText().toString());
        // the right is off, so the best coupon leaves out the 3.00 right-only one
        assertSame(item(3), CouponListView.getSelectedItem(page));
        assertTrue(row(3).findViewById(R.id.select_icon).isSelected());

        int children = page.getChildCount();
        // The click adds a child to the page for 300 ms and then removes it; the selected flags
        // move from row 3 to row 2.
        row(2).performClick();
        AppHost.advance(0);
        assertEquals(children + 1, page.getChildCount());
        AppHost.advance(300);
        assertEquals(children, page.getChildCount());
        assertEquals(1, item(2).isSelected);
        assertEquals(0, item(3).isSelected);

        // Closing reports the selection once more, so the clicked item appears twice in events.
        page.findViewById(R.id.poly_coupon_list_close).performClick();
        assertEquals(List.of(item(2), item(2)), events);
    }

    @Test
    public void rightOnlyCouponAsksFirstAndTheRightRowTogglesTheRight() {
        // The right-only coupon is not selected at once; its confirm dialog appears with the
        // JSON's content text.
        row(4).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("使用会员券需开通会员", ((TextView) confirm.findViewById(R.id.cashiersdk_dialog_rightinfo_tv_content)).getText().toString());
        // Confirming turns the right on and reports the 300 coupon.
        confirm.findViewById(R.id.cashiersdk_dialog_rightinfo__btn_right).performClick();
        AppHost.advance(300);
        assertEquals(1, coupons.rightInfoEntity.isSelected);
        assertEquals(List.of(item(4)), events);
        RightInfoView right = (RightInfoView) row(1).findViewById(R.id.coupon_duvip_explain_item);
        AppHost.advance(200);
        // With the right on, the row's expandable part has opened once 200 ms have passed.
        assertTrue(RightInfoView.getExpandableView(right).getLayoutParams().height > 0);

        // turning the right off shows the close text and falls back to the best plain coupon
        right.performClick();
        AppHost.advance(300);
        assertEquals(0, coupons.rightInfoEntity.isSelected);
        // The close text from close_dialog_info shows in a popup; the fallback to row 3 was
        // already reported, and pressing the popup's button adds "dismiss" last.
        PopupDialog closeText = (PopupDialog) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("关闭后将不能使用会员券", ((TextView) closeText.getContentView().findViewById(R.id.pop_tips)).getText().toString());
        closeText.getContentView().findViewById(R.id.pop_button).performClick();
        assertEquals(List.of(item(4), item(3), "dismiss"), events);

        // turning it on again picks the right's default coupon
        row(1).findViewById(R.id.coupon_duvip_explain_item).performClick();
        AppHost.advance(300);
        // The fourth event is the right-only coupon again, the item marked defaultRight in the
        // JSON.
        assertEquals(item(4), events.get(3));
    }
}
