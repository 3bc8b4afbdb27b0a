/*
 * Simple prompt dialog built through Builder. build inflates the shared two-button layout, sets
 * the title and content, and binds up to two ButtonViewEntity objects to the left and right
 * buttons. A click passes the dialog to the entity's listener, which alone decides whether to
 * dismiss it; the dialog never dismisses itself on a click.
 */
package com.baidu.poly3.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.poly3.R;

/**
 * 通用提示框：标题、内容和一到两个按钮
 */
public class CommonDialog extends Dialog {
    public TextView mTvTitle;
    public TextView mTvContent;
    /**
     * Index 0 is the left button and index 1 the right, and setButtons fills them in that order.
     */
    public TextView[] mButtons;

    public CommonDialog(Context context) {
        super(context, R.style.CashierSDK_CommonDialog);
        // Same two-button layout as RightInfoDialog.
        setContentView(R.layout.poly_sdk_dialog_right_info);
        mTvTitle = (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo_tv_title);
        mTvContent = (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo_tv_content);
        mButtons = new TextView[]{(TextView) findViewById(R.id.cashiersdk_dialog_rightinfo_btn_left),
                (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo__btn_right)};
    }

    /**
     * Buttons are filled from the left; a button without an entity is hidden. The entity's
     * listener gets this dialog and decides itself whether to dismiss it.
     */
    private void setButtons(ButtonViewEntity[] entities) {
        for (int i = 0; i < mButtons.length; i++) {
            // An array shorter than two, or a null entry, hides that button, so a single entity
            // shows only the left button.
            final ButtonViewEntity entity = i < entities.length ? entities[i] : null;
            if (entity == null) {
                mButtons[i].setVisibility(View.GONE);
                continue;
            }
            mButtons[i].setText(entity.getButtonText());
            mButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the click do nothing, leaving the dialog open.
                    if (entity.getClickListener() != null) {
                        entity.getClickListener().onClick(CommonDialog.this);
                    }
                }
            });
        }
    }

    public static class Builder {
        public String mTitleText;
        public String mContentText;
        /**
         * Starts empty, so a dialog built without buttons hides both of them.
         */
        public ButtonViewEntity[] mButtonEntities = new ButtonViewEntity[0];

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            mContentText = contentText;
            return this;
        }

        public Builder setButtonEntity(ButtonViewEntity left, ButtonViewEntity right) {
            // A null left entity with a non-null right one hides the left button and still shows
            // the right.
            return setMaxButtonEntities(left, right);
        }

        /**
         * One or two buttons; more than two are ignored.
         */
        public Builder setMaxButtonEntities(ButtonViewEntity... entities) {
            // The varargs array is kept as given, so changing it before build changes the buttons.
            mButtonEntities = entities;
            return this;
        }

        public CommonDialog build(Context context) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.mTvTitle.setText(mTitleText);
            dialog.mTvContent.setText(mContentText);
            dialog.setButtons(mButtonEntities);
            return dialog;
        }
    }

    public interface OnButtonClinckListener {
        void onClick(Dialog dialog);
    }

    public abstract static class ButtonViewEntity {
        public abstract String getButtonText();

        public abstract OnButtonClinckListener getClickListener();
    }
}
