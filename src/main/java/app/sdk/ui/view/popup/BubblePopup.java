/*
 * PopupWindow that shows the given view as the float ball's bubble.
 */
package app.sdk.ui.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The float ball's bubble popup.
 */
public class BubblePopup extends PopupWindow {

    public BubblePopup(Context context, View contentView) {
        super(context);
        setContentView(contentView);
    }
}
