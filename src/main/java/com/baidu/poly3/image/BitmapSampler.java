/*
 * Decodes an image from a file descriptor, scaled down by a power-of-two factor so its size stays
 * near the requested width and height. The bounds are read first to choose that factor.
 */
package com.baidu.poly3.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

public class BitmapSampler {
    /**
     * Doubles the factor while both halved dimensions, divided by it, still meet the request. This
     * gives the largest power of two that keeps the result at least as large as requested. For
     * example, 4000x3000 for 1000x750 has halves 2000x1500, which pass at factors 1 and 2 and fail
     * at 4; so 4 is returned and the decode is 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // An image already within the request in both dimensions keeps a factor of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(FileDescriptor fd, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // When no downsampling is needed, the image is decoded without options.
        if (options.inSampleSize <= 1) {
            return BitmapFactory.decodeFileDescriptor(fd);
        }
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
