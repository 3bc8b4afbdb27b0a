/*
 * Handles the confirm button on the success view. It reports sign success as status 0, code 0 and
 * then finishes the activity.
 */
package com.baidu.poly3.widget.activity;

import android.view.View;

public class AliSignSuccessClickListener implements View.OnClickListener{

    private final PolyApplySignActivity activity;

    public AliSignSuccessClickListener(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithCode(0,
                0,
                "  sign success ali");
    }
}
