/*
 * Converts density-independent pixels to pixels with rounding; for example, 16dp at density 2.0
 * gives 32.
 */
package com.renbevia.common.utils;

import android.content.Context;

public class ViewUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
