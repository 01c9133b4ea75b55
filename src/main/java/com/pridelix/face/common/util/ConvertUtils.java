/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package com.pridelix.face.common.util;

import android.content.res.Resources;

/**
 * 单位换算
 */
public class ConvertUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
