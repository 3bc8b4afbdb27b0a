/*
 * Shows a loading toast centred in the CouponListView's toast container. It passes wrap-content
 * parameters, empty text and -1L to LoadingToastHelper.show, then stores the returned value on the
 * view through setLoadingToast.
 */
package com.baidu.poly3.widget.coupon;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.poly3.widget.toast.LoadingToastHelper;

public class ToastRunnable implements Runnable {
    public final CouponListView listView;

    public ToastRunnable(CouponListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        CouponListView.setLoadingToast(listView,
                LoadingToastHelper.show(CouponListView.getToastContainer(listView), params, "", -1L));
    }
}
