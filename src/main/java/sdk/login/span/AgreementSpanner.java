/*
 * Builds agreement text by appending clickable ranges to a SpannableStringBuilder. Each link keeps
 * its colour without an underline and passes taps to the LinkClickListener. The TextView needs a
 * LinkMovementMethod for taps to reach the span.
 */
package sdk.login.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.account.widget.LinkClickListener;

/**
 * Appends agreement links to a text.
 */
public class AgreementSpanner {

    /** Appends text as a link of the given colour that calls listener.onclick when tapped. */
    public static void appendLink(SpannableStringBuilder builder, String text, final int color, final LinkClickListener listener) {
        // start marks where the new text begins, so the span covers only the appended text and not
        // what was already in the builder.
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the next link, outside this span.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onclick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // The underline is turned off and only the colour marks the link.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
