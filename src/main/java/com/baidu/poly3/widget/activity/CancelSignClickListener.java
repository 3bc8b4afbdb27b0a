/*
 * Handles the sign view's close button. It reports a user cancel as status 1, code 1000 and
 * finishes the activity.
 */
package com.baidu.poly3.widget.activity;

import android.view.View;

public class CancelSignClickListener implements View.OnClickListener{

    private final PolyApplySignActivity activity;

    public CancelSignClickListener(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithCode(1,
                1000,
                "user cancel");
    }
}
