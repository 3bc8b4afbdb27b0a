/*
 * Click hook for one link in the agreement text.
 */
package app.account.widget;

import android.view.View;

/**
 * Called when a link span of the agreement text is tapped.
 */
public interface LinkClickListener {
    void onclick(View v);
}
