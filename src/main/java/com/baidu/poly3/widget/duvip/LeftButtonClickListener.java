/*
 * Forwards a click on the dialog's left button to the left ButtonEntity's
 * OnDialogButtonClickListener. The handler receives the owning RightInfoDialog, not the clicked
 * View.
 */
package com.baidu.poly3.widget.duvip;

import android.view.View;

public class LeftButtonClickListener implements View.OnClickListener {
    public final RightInfoDialog dialog;
    public final RightInfoDialog.ButtonEntity leftButtonEntity;

    public LeftButtonClickListener(RightInfoDialog dialog, RightInfoDialog.ButtonEntity entity) {
        this.dialog = dialog;
        this.leftButtonEntity = entity;
    }

    @Override
    public void onClick(View v) {
        // The entity's listener is optional; if it returns null, the click is ignored.
        if (leftButtonEntity.getClickListener() != null) {
            leftButtonEntity.getClickListener().onClick(dialog);
        }
    }
}
