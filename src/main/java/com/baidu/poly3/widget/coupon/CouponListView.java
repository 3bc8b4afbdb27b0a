/*
 * The coupon picking page used by PayPanel. bind copies the coupons, adds the vip row and lets
 * CouponSelector make the first choice. Later picks arrive through CouponSelectionCallback into
 * select, and right toggling arrives through toggle. CouponSelector's static selectedItem is
 * shared state: bind and toggle reset it so an older choice is not reused. The static accessors
 * let the helper listeners and runnables reach this view's private members.
 */
package com.baidu.poly3.widget.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.widget.PopupDialog;
import com.baidu.poly3.widget.duvip.RightInfoEntity;
import com.baidu.poly3.widget.toast.LoadingToastHelper;
import com.baidu.poly3.widget.toast.LoadingToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择页：支付面板用 bind 传入列表和监听，选定后经 switchCouponPage(false, 选中项) 交回
 */
public class CouponListView extends FrameLayout {
    public CouponAdapter adapter;
    public CouponListener couponListener;
    public CouponEntity couponEntity;
    public List<CouponEntity.CouponItem> items;
    public CouponEntity.CouponItem selectedItem;
    public LoadingToastView loadingToast;
    /**
     * Whether coupons that need the member right may be picked. It starts from the server's
     * rightInfo isSelected and changes only in toggle.
     */
    public boolean allowRight;

    public interface CouponListener {
        /**
         * @param show     true 打开优惠券页，false 返回支付面板
         * @param selected 当前选中项
         */
        void switchCouponPage(boolean show, CouponEntity.CouponItem selected);

        /** 关闭会员权益后的提示框已关闭 */
        void onCouponDialogDismiss();
    }

    public CouponListView(Context context) {
        this(context, null);
    }

    public CouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.poly_view_coupon_list, this, true);
        findViewById(R.id.poly_coupon_list_close).setOnClickListener(new ListCloseClickListener(this));
        adapter = new CouponAdapter(context);
        ((ListView) findViewById(R.id.poly_coupon_list_view)).setAdapter(adapter);
    }

    /**
     * Shows the coupons, with the vip row when the entity has a right. The server's isSelected
     * flag wins; otherwise the best coupon is selected.
     */
    public void bind(CouponEntity entity, CouponListener listener) {
        couponEntity = entity;
        couponListener = listener;
        // The copy lets the vip row be added without changing the entity's own list.
        items = new ArrayList<CouponEntity.CouponItem>(entity.couponItemList);
        // With no rightInfo, the flag is false and the vip row gets no right.
        allowRight = entity.rightInfoEntity != null && entity.rightInfoEntity.isSelected == 1;
        CouponSelector.addVipItem(items, entity.rightInfoEntity);
        // The static choice left over from an earlier bind is cleared before updateSelectedItem
        // reads the server's flags.
        CouponSelector.selectedItem = null;
        CouponSelector.updateSelectedItem(entity);
        selectedItem = CouponSelector.pickBestCoupon(items, allowRight);
        CouponSelector.selectItem(items, selectedItem);
        adapter.setData(items, allowRight, new CouponSelectionCallback(this));
    }

    /**
     * A null item is ignored. Otherwise the choice is stored both here and in CouponSelector, then
     * marked in the items and redrawn.
     */
    private void select(CouponEntity.CouponItem item) {
        if (item == null) {
            return;
        }
        selectedItem = item;
        CouponSelector.selectedItem = item;
        CouponSelector.selectItem(items, item);
        adapter.notifyDataSetChanged();
        // A short loading, then back to the pay panel with the choice.
        post(new ToastRunnable(this));
        postDelayed(new ListRefreshRunnable(this), 300);
        // The runnable reads loadingToast when it runs, not when it is posted, so it dismisses
        // whatever toast was stored in the 300 ms before.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingToastHelper.dismiss(loadingToast);
            }
        }, 300);
    }

    /**
     * Turning the right off drops the cached choice so that a right-only coupon is not kept, and
     * shows the server's close text, if any.
     */
    private void toggle(boolean show) {
        // Without a right, toggling does nothing. Otherwise the new state is written into the
        // shared entity, and the adapter is rebuilt over the same items with the new allowRight.
        RightInfoEntity right = couponEntity.rightInfoEntity;
        if (right == null) {
            return;
        }
        right.isSelected = show ? 1 : 0;
        allowRight = show;
        CouponSelector.selectedItem = null;
        adapter.setData(items, allowRight, new CouponSelectionCallback(this));
        // The close dialog appears only when turning the right off and the server sent non-empty
        // content for it.
        if (!show && right.closeDialogInfo != null && !TextUtils.isEmpty(right.closeDialogInfo.content)) {
            showCloseDialog(right.closeDialogInfo.content);
        }
    }

    /**
     * A full-screen popup with a transparent background, centered on this view. Its button
     * dismisses it, and any dismissal runs ListDismissListener.
     */
    private void showCloseDialog(String content) {
        View view = View.inflate(getContext(), R.layout.default_pop_window, null);
        ((TextView) view.findViewById(R.id.pop_title)).setText("温馨提示");
        ((TextView) view.findViewById(R.id.pop_tips)).setText(content);
        PopupDialog dialog = new PopupDialog(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.pop_button).setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.setDismissListener(new ListDismissListener(this));
        dialog.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    /**
     * These static forwarders let the helper classes call the private select and toggle methods.
     */
    public static void selectCoupon(CouponListView view, CouponEntity.CouponItem item) {
        view.select(item);
    }

    public static void toggleRight(CouponListView view, boolean show) {
        view.toggle(show);
    }

    public static CouponListener getCouponListener(CouponListView view) {
        return view.couponListener;
    }

    public static CouponEntity.CouponItem getSelectedItem(CouponListView view) {
        return view.selectedItem;
    }

    public static void setLoadingToast(CouponListView view, LoadingToastView toast) {
        view.loadingToast = toast;
    }

    /**
     * The view itself is returned as the container for the loading toast.
     */
    public static ViewGroup getToastContainer(CouponListView view) {
        return view;
    }
}
