/*
 * Inflates a success card with a tip line and a confirm button. Callers set the tip with
 * setTipText and attach their own click handling to the view from getSureBtn, because the card
 * sets no listener itself.
 */
package com.baidu.poly3.widget.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly3.R;

/**
 * 签约成功卡片
 */
public class ApplySignSuccessView extends LinearLayout {
    public TextView tipView;
    public View sureBtn;

    public ApplySignSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.poly_view_apply_sign_success, this, true);
        tipView = (TextView) findViewById(R.id.poly_apply_sign_success_tip);
        sureBtn = findViewById(R.id.poly_apply_sign_success_sure);
    }

    public void setTipText(String tip) {
        tipView.setText(tip);
    }

    public View getSureBtn() {
        return sureBtn;
    }
}
