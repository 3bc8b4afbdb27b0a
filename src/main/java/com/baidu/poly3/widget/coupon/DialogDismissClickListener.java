/*
 * Dismisses the held PopupDialog when the bound view is tapped; that is the tap's only action.
 */
package com.baidu.poly3.widget.coupon;

import android.view.View;

import com.baidu.poly3.widget.PopupDialog;

public class DialogDismissClickListener implements View.OnClickListener {
    public final CouponListView listView;
    public final PopupDialog dialog;

    public DialogDismissClickListener(CouponListView listView, PopupDialog dialog) {
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
