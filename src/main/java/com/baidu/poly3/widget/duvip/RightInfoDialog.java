/*
 * Shows a themed dialog with a title, a body text and two text buttons, laid out from one layout
 * resource. The constructor inflates the layout and looks up the four TextViews, so they exist
 * before anything fills them. Builder collects the title, the content and two ButtonEntity
 * objects. build then creates the dialog, applies the texts through applyText, and wires the
 * buttons through applyButtons. Each button click goes through Left/RightButtonClickListener to
 * the entity's OnDialogButtonClickListener, which is given this dialog.
 */
package com.baidu.poly3.widget.duvip;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.baidu.poly3.R;

public class RightInfoDialog extends Dialog {
    public TextView mTvTitle;
    public TextView mTvContent;
    public TextView mBtnLeft;
    public TextView mBtnRight;

    public RightInfoDialog(Context context) {
        this(context, R.style.CashierSDK_CommonDialog);
    }

    public RightInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The view fields are filled here, so setTexts and setButtons can be used as soon as
        // construction returns.
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.poly_sdk_dialog_right_info);
        mTvTitle = (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo_tv_title);
        mTvContent = (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo_tv_content);
        mBtnLeft = (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo_btn_left);
        mBtnRight = (TextView) findViewById(R.id.cashiersdk_dialog_rightinfo__btn_right);
    }

    /**
     * 设置左右按钮实体对象
     *
     * @param left  按钮实体对象
     * @param right 按钮实体对象
     */
    private void setButtons(ButtonEntity left, ButtonEntity right) {
        // Both entities are dereferenced, so neither may be null; build calls this only when both
        // are set.
        mBtnLeft.setText(left.getButtonText());
        mBtnLeft.setOnClickListener(new LeftButtonClickListener(RightInfoDialog.this, left));
        mBtnRight.setText(right.getButtonText());
        mBtnRight.setOnClickListener(new RightButtonClickListener(RightInfoDialog.this, right));
    }

    /**
     * 设置面板文案
     *
     * @param title 面板标题
     * @param content 面板的内容
     */
    private void setTexts(String title, String content) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    /**
     * Dialog的内部构造
     */
    public static class Builder {
        public ButtonEntity mLeftButtonEntity;
        public ButtonEntity mRightButtonEntity;
        public String mTitleText;
        public String mContentText;

        public Builder() {
        }

        public Builder setButtonEntities(ButtonEntity left, ButtonEntity right) {
            mLeftButtonEntity = left;
            mRightButtonEntity = right;
            return this;
        }

        /**
         * Each call creates a new dialog from the Builder's current fields, so one Builder can
         * produce several dialogs.
         */
        public RightInfoDialog build(Context context) {
            RightInfoDialog dialog = new RightInfoDialog(context);
            // Texts are always applied, and null title or content values are passed through
            // unchanged.
            applyText(dialog, mTitleText, mContentText);
            // If either entity is missing, neither button gets text or a listener, and both keep
            // what the layout defines.
            if (mLeftButtonEntity != null && mRightButtonEntity != null) {
                applyButtons(dialog, mLeftButtonEntity, mRightButtonEntity);
            }
            return dialog;
        }

        public Builder setContentText(String mContentText) {
            this.mContentText = mContentText;
            return this;
        }

        public Builder setTitleText(String mTitleText) {
            this.mTitleText = mTitleText;
            return this;
        }
    }

    /**
     * 应用面板文案
     */
    public static void applyText(RightInfoDialog dialog, String title, String content) {
        dialog.setTexts(title, content);
    }

    /**
     * 应用左右按钮实体对象
     *
     * @param left  左边按钮实体对象
     * @param right 右边按钮实体
     */
    public static void applyButtons(RightInfoDialog dialog, ButtonEntity left, ButtonEntity right) {
        dialog.setButtons(left, right);
    }

    /**
     * 对话框点击监听
     */
    public interface OnDialogButtonClickListener {
        /**
         * Receives the dialog whose button was clicked.
         */
        void onClick(Dialog dialog);
    }

    /**
     * 按钮实体对象
     */
    public abstract static class ButtonEntity {
        /**
         * Text shown on the button this entity is bound to.
         */
        public abstract String getButtonText();

        public abstract OnDialogButtonClickListener getClickListener();

    }


}
