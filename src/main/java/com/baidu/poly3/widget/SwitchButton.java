/*
 * A CompoundButton with its own background drawable. It keeps its own reference to the change
 * listener, so revertChecked can detach it, flip the state and attach it again.
 */
package com.baidu.poly3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.baidu.poly3.R;

/**
 * 开关按钮，背景随选中状态变化
 */
public class SwitchButton extends CompoundButton {
    public OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.poly_switch_button_bg);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept in this class as well, so revertChecked can restore it after
        // detaching it.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Undoes the last change without telling the listener, so a failed price request does not
     * start another one.
     */
    public void revertChecked() {
        // The listener is detached before the flip and restored after it, so the reverted state
        // never reaches it.
        super.setOnCheckedChangeListener(null);
        setChecked(!isChecked());
        super.setOnCheckedChangeListener(listener);
    }
}
