/*
 * Renders a list of coupon items and turns taps into selection callbacks. setData supplies the
 * items, the allowRight flag and a SelectionListener. getView picks one of three row layouts by
 * item type and attaches one of three click listeners. Those listeners call back through the
 * static helpers selectItem, showDialog and getListener, which reach the private toggleSelection
 * and showConfirmDialog and the listener field. The adapter stores no selection of its own: it
 * reports choices to the listener, and each row's state comes from the item's isSelected value.
 */
package com.baidu.poly3.widget.coupon;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.util.DensityUtils;
import com.baidu.poly3.util.PriceFormatter;
import com.baidu.poly3.util.TextSizeUtils;
import com.baidu.poly3.widget.duvip.RightInfoDialog;
import com.baidu.poly3.widget.duvip.RightInfoView;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    public Context mContext;
    public List<CouponEntity.CouponItem> mData;
    /**
     * Receives selections and toggle changes. While it is null, row taps select nothing and send
     * no statistics event.
     */
    public SelectionListener listener;
    /**
     * When false, a tap on an item with isRight == 1 opens a confirmation dialog instead of
     * selecting the item.
     */
    public boolean allowRight;

    /**
     * toggleSelection calls onToggle with the new toggle state and then onItemSelected with the
     * coupon chosen for that state.
     */
    public interface SelectionListener {
        void onItemSelected(CouponEntity.CouponItem couponItem);

        void onToggle(boolean show);
    }

    public CouponAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list, so no rows appear before setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CouponEntity.CouponItem getItem(int position) {
        // A position past the end yields null, and getView then returns the recycled view unbound.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row id is 0, so row ids do not tell rows apart.
        return 0;
    }

    /**
     * Replaces all adapter state at once and refreshes the list. The list is held by reference, so
     * later changes to it appear on the next refresh.
     */
    public void setData(List<CouponEntity.CouponItem> mData, boolean allowRight, SelectionListener listener) {
        this.mData = mData;
        this.listener = listener;
        this.allowRight = allowRight;
        notifyDataSetChanged();
    }

    /**
     * Binds one row. Type -1 shows the no-use row, type -100 shows the RightInfoView, and any
     * other type shows a coupon row; the tap handler is installed afterwards. Views are reused
     * through the ViewHolder stored as the view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponEntity.CouponItem item = getItem(position);
        if (item == null) {
            return convertView;
        }
        ViewHolder holder;
        // A holder is created only for a freshly inflated view. The null parent with attachToRoot
        // false leaves adding the view to the list itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A recycled view whose tag is not a ViewHolder is returned without rebinding, so it keeps
        // whatever it showed before.
        if (convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            return convertView;
        }
        holder = (ViewHolder) convertView.getTag();
        // Each branch sets the visibility of all three layouts, because a recycled view can carry
        // any earlier row's visibility.
        if (item.type == -1) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.rightInfo.setVisibility(View.GONE);
            holder.noUseItem.setVisibility(View.VISIBLE);//无优惠是一个选项
            holder.noUseTitle.setText(item.payText);
            holder.noUseSelectIcon.setSelected(item.isSelected == 1);
            holder.tagIcon.setVisibility(View.GONE);
        } else if (item.type == -100) { // is right item
            holder.itemLayout.setVisibility(View.GONE);
            holder.noUseItem.setVisibility(View.GONE);
            holder.rightInfo.setVisibility(View.VISIBLE);
            holder.rightInfo.reset();
            holder.rightInfo.bindData(item.rightInfoEntity);
        } else {
            holder.rightInfo.setVisibility(View.GONE);
            holder.noUseItem.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // With title 1 the row uses the drawables whose names contain vip and shows the tag
            // icon. With title 0 it uses the plain drawables and hides the tag.
            if (item.title == 1) {
                holder.leftContent.setBackgroundResource(R.drawable.poly_sdk_conpon_item_background_vip_left);
                holder.rightContent.setBackgroundResource(R.drawable.poly_sdk_conpon_item_background_vip_right);
                holder.divider.setBackgroundResource(R.drawable.poly_sdk_coupon_item_vip_line);
                holder.tagIcon.setBackgroundResource(R.drawable.discount_coupon_background_vip_tag);
                holder.tagIcon.setVisibility(View.VISIBLE);
            } else if (item.title == 0) {
                holder.leftContent.setBackgroundResource(R.drawable.cashersdk_conpon_item_background_left);
                holder.rightContent.setBackgroundResource(R.drawable.cashersdk_conpon_item_background_right);
                holder.divider.setBackgroundResource(R.drawable.coupon_item_line);
                holder.tagIcon.setVisibility(View.GONE);
            }
            holder.title.setText(item.payText);
            // Null or empty validInfo hides the subtitle.
            if (TextUtils.isEmpty(item.validInfo)) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(item.validInfo);
            }
            holder.selectIcon.setSelected(item.isSelected == 1);
            // fitTextSize computes one dip size for the whole formatted string. The span then
            // renders only the first character (range 0 to 1) at 14dp converted to pixels. For a
            // four-character string, characters two to four keep the fitted size.
            final String priceString = PriceFormatter.format(item.cutMoney);
            SpannableString priceStr = new SpannableString(priceString);
            priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(mContext, 14.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSizeUtils.fitTextSize(mContext, Typeface.DEFAULT_BOLD, 60, 32, priceString));
            holder.priceText.setText(priceStr);
        }
        // Listeners are chosen in this order. A type -100 item with a RightInfoEntity gets
        // ExplainClickListener on its RightInfoView. Otherwise, an isRight == 1 item while
        // allowRight is false gets RightItemClickListener on the whole row. Every other row gets
        // CouponItemClickListener. Because of the first test, toggleSelection, which
        // ExplainClickListener reaches, always sees a non-null rightInfoEntity.
        if (item.type == -100 && item.rightInfoEntity != null) {
            holder.rightInfo.setOnClickListener(new ExplainClickListener(this, item));
        } else if (item.isRight == 1 && !allowRight) {
            convertView.setOnClickListener(new RightItemClickListener(this, item));
        } else {
            convertView.setOnClickListener(new CouponItemClickListener(this, item));
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflate time. The casts require coupon_list_item
     * to contain views of these types under these ids.
     */
    public static class ViewHolder {
        public LinearLayout leftContent;
        public FrameLayout rightContent;
        public TextView title;
        public TextView subtitle;
        public ImageView selectIcon;
        public TextView priceText;
        public View divider;
        public ImageView tagIcon;
        public LinearLayout noUseItem;
        public LinearLayout itemLayout;
        public TextView noUseTitle;
        public ImageView noUseSelectIcon;
        public RightInfoView rightInfo;

        public ViewHolder(View root) {
            leftContent = (LinearLayout) root.findViewById(R.id.ll_left_content);
            rightContent = (FrameLayout) root.findViewById(R.id.fl_right_content);
            divider = root.findViewById(R.id.view_line);
            title = (TextView) root.findViewById(R.id.coupon_title);
            subtitle = (TextView) root.findViewById(R.id.coupon_subtitle);
            selectIcon = (ImageView) root.findViewById(R.id.select_icon);
            priceText = (TextView) root.findViewById(R.id.cashersdk_tv_coupon_price);
            tagIcon = (ImageView) root.findViewById(R.id.coupon_tag);
            noUseItem = (LinearLayout) root.findViewById(R.id.coupon_no_use_item_ll);
            itemLayout = (LinearLayout) root.findViewById(R.id.coupon_item_ll);
            noUseTitle = (TextView) root.findViewById(R.id.coupon_no_use_title);
            noUseSelectIcon = (ImageView) root.findViewById(R.id.select_no_use_icon);
            rightInfo = (RightInfoView) root.findViewById(R.id.coupon_duvip_explain_item);
        }
    }

    /**
     * These static entry points let the separate listener classes reach the private toggle and
     * dialog methods.
     */
    public static void selectItem(CouponAdapter adapter, CouponEntity.CouponItem item) {
        adapter.toggleSelection(item);
    }

    public static void showDialog(CouponAdapter adapter, CouponEntity.CouponItem item) {
        adapter.showConfirmDialog(item);
    }

    /**
     * Flips the right item: show is true when its entity is not currently selected. After
     * onToggle(show), it picks the new coupon. When show is true, it first looks for an item with
     * defaultRight == 1. If there is none, or show is false, it calls pickBestCoupon, which
     * returns the cached CouponSelector.selectedItem if one is set and otherwise the highest
     * cutMoney item, skipping isRight items when show is false. Nothing happens without a
     * listener.
     */
    private void toggleSelection(CouponEntity.CouponItem item) {
        if (listener != null) {
            boolean show = item.rightInfoEntity.isSelected != 1;
            listener.onToggle(show);
            CouponEntity.CouponItem selectItem = null;
            if (show) {
                selectItem = CouponSelector.findDefaultItem(this.mData); // select default item for duvip
            }
            if (selectItem == null) {
                selectItem = CouponSelector.pickBestCoupon(this.mData, show);
            }
            listener.onItemSelected(selectItem);
        }
    }

    /**
     * The dialog is built only when context, item and confirmDialog are all present; otherwise the
     * tap has no visible effect. The exit button is passed before the confirm button.
     */
    private void showConfirmDialog(CouponEntity.CouponItem item) {
        if (mContext != null && item != null && item.confirmDialog != null) {
            new RightInfoDialog.Builder().setTitleText(item.confirmDialog.title)
                                         .setContentText(item.confirmDialog.content)
                                         .setButtonEntities(new ExitDialogButton(this, item),
                                                            new ConfirmDialogButton(this, item))
                                         .build(mContext)
                                         .show();
        }
    }

    /**
     * Every caller here checks the result for null before using it.
     */
    public static SelectionListener getListener(CouponAdapter adapter) {
        return adapter.listener;
    }
}
