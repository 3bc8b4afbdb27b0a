/*
 * Host-side helpers for the tests and the StartApp driver. waitUntil alternates idling
 * Robolectric's main looper with real sleeps, so work finished on background network threads can
 * post back. advance moves the looper's clock forward. webUrl searches a view tree for the first
 * WebView that has loaded an address.
 */
package com.zalnevex.hyrbird.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests and the start driver do as the app's host: run the main looper, read the views. */
public class AppHost {

    /** Runs the main looper until the condition holds (the app waits on real network threads). */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, then it returns false.
        for (int i = 0; i < 200; i++) {
            // Idling comes first, so a condition met by already queued tasks returns without any
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Runs the tasks due within the given time on the paused main looper and moves its clock
     * forward; advance(0) runs only what is already due.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The address last loaded into the first WebView of the tree, or null. */
    public static String webUrl(View view) {
        // Depth-first, children in index order. A WebView that has loaded nothing gives null, so
        // the search moves on to the next sibling.
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String url = webUrl(group.getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }
}
