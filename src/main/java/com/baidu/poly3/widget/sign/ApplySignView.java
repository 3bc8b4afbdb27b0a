/*
 * Inflates a prompt card for opening a signed agreement: a title, a guide line with an optional
 * colour, a close view and a ProgressButton. startLoading and reset switch the card between busy
 * and idle. The constructor calls reset, so a new card starts idle with the 立即开通 label and close
 * enabled.
 */
package com.baidu.poly3.widget.sign;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.widget.ProgressButton;

/**
 * 签约开通提示卡片
 */
public class ApplySignView extends LinearLayout {
    public TextView titleView;
    public TextView guideView;
    public View closeView;
    public ProgressButton progressBtn;

    public ApplySignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.poly_view_apply_sign, this, true);
        titleView = (TextView) findViewById(R.id.poly_apply_sign_title);
        guideView = (TextView) findViewById(R.id.poly_apply_sign_guide);
        closeView = findViewById(R.id.poly_apply_sign_close);
        progressBtn = (ProgressButton) findViewById(R.id.poly_apply_sign_button);
        reset();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A colour parseColor cannot read keeps the layout's colour.
     */
    public void setGuideText(String text, String color) {
        guideView.setText(text);
        // An empty or null colour changes only the text and keeps the current colour.
        if (!TextUtils.isEmpty(color)) {
            try {
                guideView.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public View getCloseView() {
        return closeView;
    }

    public View getProgressBtn() {
        // Returned as a plain View, so callers can attach listeners but cannot drive the loading
        // state; that goes through startLoading and reset.
        return progressBtn;
    }

    /**
     * Closing is blocked while loading; the label tells whether Alipay is being opened.
     */
    public void startLoading(boolean toAliPay) {
        progressBtn.startLoading();
        progressBtn.setText(toAliPay ? "正在打开支付宝" : "开通中");
        closeView.setEnabled(false);
    }

    public void reset() {
        // Undoes everything startLoading changes, so calling it after a failed attempt returns the
        // card to its first state.
        progressBtn.stopLoading();
        progressBtn.setText("立即开通");
        closeView.setEnabled(true);
    }
}
