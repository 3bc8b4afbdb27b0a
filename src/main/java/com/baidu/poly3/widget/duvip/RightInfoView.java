/*
 * Builds one selectable row of a benefits list: the constructor inflates the row layout and keeps
 * references to the title, price, check icon and a collapsible explanation that holds an assist
 * line and an agreement link. bindData fills the row from a RightInfoEntity and, for a selected
 * entity, grows the explanation from zero to its natural height. reset returns the row to
 * collapsed and unchecked. The height animation gets the row itself, and the explanation can be
 * reached through the static getExpandableView.
 */
package com.baidu.poly3.widget.duvip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly3.R;

/**
 * 会员权益行：标题、价格、勾选，选中时展开说明部分
 */
public class RightInfoView extends LinearLayout {
    /**
     * While true, CouponSelector adds no vip row to the coupon list.
     */
    public static boolean vipItemHidden;

    public TextView titleView;
    public TextView priceView;
    public ImageView selectIcon;
    public View expandableView;
    public TextView assistView;
    public TextView agreementView;

    public RightInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this row, and the
        // findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.poly_view_right_info, this, true);
        titleView = (TextView) findViewById(R.id.poly_right_info_title);
        priceView = (TextView) findViewById(R.id.poly_right_info_price);
        selectIcon = (ImageView) findViewById(R.id.poly_right_info_select);
        expandableView = findViewById(R.id.poly_right_info_expand);
        assistView = (TextView) findViewById(R.id.poly_right_info_assist);
        agreementView = (TextView) findViewById(R.id.poly_right_info_agreement);
        // Taps on the explanation and on the agreement text do not toggle the row.
        expandableView.setOnClickListener(new ToggleClickListener(this));
        agreementView.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Collapses the explanation and clears the check, for a recycled row.
     */
    public void reset() {
        // Writing the height into the existing layout params does not trigger a new layout on its
        // own, so the requestLayout that follows applies it.
        expandableView.getLayoutParams().height = 0;
        expandableView.requestLayout();
        selectIcon.setSelected(false);
    }

    public void bindData(RightInfoEntity entity) {
        // A null entity leaves every view as it was, including texts from an earlier bind.
        if (entity == null) {
            return;
        }
        titleView.setText(entity.title);
        priceView.setText(entity.priceTxt);
        assistView.setText(entity.assistTitle);
        // Without agreement info the link text is emptied, so it does not keep the text from a
        // previous bind.
        agreementView.setText(entity.rightAgreementInfo == null ? "" : entity.rightAgreementInfo.title);
        // Only the value 1 counts as selected; 0 or any other value shows the row unchecked.
        selectIcon.setSelected(entity.isSelected == 1);
        if (entity.isSelected == 1) {
            // Measuring with UNSPECIFIED in both directions gives the explanation's full height
            // whatever its current height is, e.g. 120 px, and the animation then runs from 0 to
            // 120 over 200 ms. An unselected entity leaves the explanation at whatever height it
            // already has, so a reused row relies on reset to collapse it.
            expandableView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ValueAnimator animator = ValueAnimator.ofInt(0, expandableView.getMeasuredHeight());
            animator.addUpdateListener(new RightInfoHeightListener(this));
            animator.setDuration(200).start();
        }
    }

    /**
     * Returns the row's own explanation view, so changing its layout params changes this row.
     */
    public static View getExpandableView(RightInfoView view) {
        return view.expandableView;
    }
}
