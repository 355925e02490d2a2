/*
 * Bitmap helpers for scaling and for drawing a watermark onto a copy.
 */
package com.lordetor.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageUtil {
    public static Bitmap scaleWithWH(Bitmap src, double w, double h) {
        // Doubles are truncated toward zero; the true flag asks for filtered scaling.
        return Bitmap.createScaledBitmap(src, (int) w, (int) h, true);
    }

    /**
     * 在左上角加水印，边距单位dp
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap mark, int dpLeft, int dpTop) {
        float density = context.getResources().getDisplayMetrics().density;
        // Drawing on a mutable ARGB_8888 copy leaves src untouched; dp margins become pixels, e.g.
        // 10dp at density 3 is 30px.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(mark, dpLeft * density, dpTop * density, null);
        return out;
    }
}
