/*
 * Converts between pixels and density-independent pixels using the display density, without
 * rounding.
 */
package br.com.lorvenor.anpocs.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class MetricsConverter {

    private static float value;

    /**
     * At density 2.0, 100 px gives 50 dp.
     */
    public static float PixelsToDp(Context context, int pixel) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (pixel) / metrics.density;
    }

    /**
     * At density 2.0, 48 dp gives 96 px.
     */
    public static float DPToPixels(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (dp) * metrics.density;
    }

}
