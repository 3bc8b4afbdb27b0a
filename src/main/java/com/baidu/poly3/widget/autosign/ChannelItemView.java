/*
 * One row of the signing channel list, built in code: the name takes the free width and a check
 * icon sits at the end. setChannel fills the row from a SignChannel. A click only reports the row
 * itself to the listener, which must update the selection.
 */
package com.baidu.poly3.widget.autosign;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.util.DensityUtils;

/**
 * 签约通道列表的一行：名称和勾选标记
 */
public class ChannelItemView extends LinearLayout {
    public TextView nameView;
    public ImageView checkView;

    public ChannelItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 16dp side padding and the 52dp minimum height are converted to pixels for the
        // current screen density.
        int padding = DensityUtils.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(DensityUtils.dp2px(context, 52));
        nameView = new TextView(context);
        nameView.setTextSize(16);
        // A width of 0 with weight 1 lets the name fill all remaining width, which pushes the icon
        // to the right edge.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkView = new ImageView(context);
        checkView.setImageResource(R.drawable.poly_select_icon);
        addView(checkView);
    }

    public void setChannel(SignChannel channel, final OnSelectListener listener) {
        nameView.setText(channel.getDisplayName());
        // The icon shows the selected state only when selected is exactly 1.
        checkView.setSelected(channel.getSelected() == 1);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChannelSelected(ChannelItemView.this);
            }
        });
    }

    public interface OnSelectListener {
        void onChannelSelected(ChannelItemView view);
    }
}
