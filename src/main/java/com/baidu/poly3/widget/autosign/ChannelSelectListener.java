/*
 * Handles a tap on one channel row by making that channel the only selected one and redrawing the
 * list. A tap on the channel that is already selected does nothing.
 */
package com.baidu.poly3.widget.autosign;

/**
 * @Description 选中支付方式监听
 */
public class ChannelSelectListener implements ChannelItemView.OnSelectListener {

    private final AutoSignView autoSignView;
    private final SignChannel channel;

    public ChannelSelectListener(AutoSignView autoSignView, SignChannel channel) {
        this.autoSignView = autoSignView;
        this.channel = channel;
    }

    @Override
    public void onChannelSelected(ChannelItemView view) {
        if (channel.getSelected() == 1) {
            return;
        }
        // 重置支付方式列表勾选状态
        for (SignChannel signChannel : AutoSignView.getChannels(autoSignView)) {
            // Compared by reference, so only the tapped channel object gets 1.
            signChannel.setSelected(channel == signChannel ? 1 : 0);
        }
        AutoSignView.renderChannelsOf(autoSignView);
    }
}
