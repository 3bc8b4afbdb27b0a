/*
 * Builds a titleless dialog in code: a text area above a row of two buttons that start hidden.
 * setButtonA and setButtonB style a button as suggested or plain, attach the listener and make the
 * button visible, so a button that is never set stays hidden. The listeners do not dismiss the
 * dialog; callers must do that, as PrivacyConfirmDialog does.
 */
package com.baidu.platformsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with up to two buttons (A left, B right); each button runs the caller's listener.
 */
public class ConfirmDialog extends Dialog {

    /** suggestion: the highlighted button; notSuggestion: a plain one. */
    public enum ButtonType { suggestion, notSuggestion }

    private final TextView content;
    private final Button buttonA;
    private final Button buttonB;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 32);
        root.setBackgroundColor(Color.WHITE);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setPadding(0, 0, 0, 32);
        // Lets links in spanned content text respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttonA = addButton(buttons);
        buttonB = addButton(buttons);
        root.addView(buttons);
        setContentView(root);
    }

    private Button addButton(LinearLayout buttons) {
        Button button = new Button(getContext());
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 makes the buttons share the row equally when both are visible.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public void setButtonA(String text, View.OnClickListener listener) {
        setButtonA(text, listener, ButtonType.suggestion);
    }

    public void setButtonA(String text, View.OnClickListener listener, ButtonType type) {
        setButton(buttonA, text, listener, type);
    }

    public void setButtonB(String text, View.OnClickListener listener) {
        // Button B is always styled as the suggested one; only button A takes a type.
        setButton(buttonB, text, listener, ButtonType.suggestion);
    }

    private static void setButton(Button button, String text, View.OnClickListener listener, ButtonType type) {
        // Any type other than suggestion gets the plain colors.
        boolean suggested = type == ButtonType.suggestion;
        button.setText(text);
        button.setTextColor(suggested ? Color.WHITE : Color.parseColor("#333333"));
        button.setBackgroundColor(Color.parseColor(suggested ? "#3388FF" : "#EEEEEE"));
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
