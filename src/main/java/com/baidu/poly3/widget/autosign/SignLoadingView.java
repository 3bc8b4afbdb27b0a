/*
 * Shows a centered loading indicator inside the sign panel. startLoading makes it visible and runs
 * the indicator; hide removes it from layout and stops it.
 */
package com.baidu.poly3.widget.autosign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * @Description 签约加载view
 */
public class SignLoadingView extends LinearLayout {

    public LoadingIndicatorView progressView;

    public SignLoadingView(Context context) {
        // The constructors chain into the three-argument form, so initView runs once however the
        // view is created, including layout inflation.
        this(context, null);
    }


    public SignLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignLoadingView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        progressView = new LoadingIndicatorView(getContext());
        addView(progressView);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progressView.startLoading();
    }

    public void hide() {
        setVisibility(GONE);
        progressView.stop();
    }

}
