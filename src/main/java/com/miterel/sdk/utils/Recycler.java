package com.miterel.sdk.utils;

import android.graphics.Bitmap;

public class Recycler {
    /**
     * True for null as well, so callers can skip a bitmap that is missing or already freed.
     */
    public static boolean isRecycled(Bitmap bmp) {
        return bmp == null || bmp.isRecycled();
    }

    public static void recycle(Bitmap bmp) {
        if (!isRecycled(bmp)) {
            bmp.recycle();
        }
    }
}
