/*
 * Forwards a click on the dialog's right button to the right ButtonEntity's
 * OnDialogButtonClickListener. The handler receives the owning RightInfoDialog rather than the
 * clicked View.
 */
package com.baidu.poly3.widget.duvip;

import android.view.View;

public class RightButtonClickListener implements View.OnClickListener {
    public final RightInfoDialog dialog;
    public final RightInfoDialog.ButtonEntity rightButtonEntity;

    public RightButtonClickListener(RightInfoDialog dialog, RightInfoDialog.ButtonEntity entity) {
        this.dialog = dialog;
        this.rightButtonEntity = entity;
    }

    @Override
    public void onClick(View v) {
        // A null listener means the click does nothing.
        if (rightButtonEntity.getClickListener() != null) {
            rightButtonEntity.getClickListener().onClick(dialog);
        }
    }
}
