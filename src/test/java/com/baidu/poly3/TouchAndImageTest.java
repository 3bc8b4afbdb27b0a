/*
 * Checks TouchStatistics, which keeps down and up positions and counts touches that moved, and
 * BitmapSampler, which decodes an image file at a reduced size. Native graphics mode makes the PNG
 * encoding and decoding real.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.baidu.poly3.image.BitmapSampler;
import com.baidu.poly3.touch.TouchStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchAndImageTest {

    private static void touch(TouchStatistics stats, float x, float y, float upX, float upY) {
        // Down and up share the event time and meta state; only the coordinates differ.
        stats.recordTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stats.recordTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    @Test
    public void onlyTouchesThatMoveMoreThanTenPixelsCountAsMoves() {
        TouchStatistics stats = new TouchStatistics();
        // The first pair moves 30 across and 5 down and counts as a move; the second moves 8 and
        // 5, under ten both per axis and as a distance, and does not count.
        touch(stats, 100, 200, 130, 205);
        touch(stats, 50, 50, 58, 45);
        assertEquals(1, stats.moveCount);
        // The positions keep only the latest touch, 50 down and 58 up, from the second pair.
        assertEquals(50, stats.downPosition[0]);
        assertEquals(58, stats.upPosition[0]);
        // start index 1 * 1 % 99 + 9 = 10 characters, taken alternately from "ab"
        assertEquals(5 * 'a' + 5 * 'b', stats.computeTextChecksum("ab", 1, 1, 1));
    }

    @Test
    public void largeImagesAreDecodedAtAPowerOfTwoFraction() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The 400x200 PNG asked for at 100x50 comes back exactly 100x50: a sample size of 4, a
            // power of two, divides both sides evenly.
            Bitmap bitmap = BitmapSampler.decodeSampledBitmap(in.getFD(), 100, 50);
            assertEquals(100, bitmap.getWidth());
            assertEquals(50, bitmap.getHeight());
        }
    }
}
