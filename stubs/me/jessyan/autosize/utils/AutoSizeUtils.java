/*
 * Stand-in for AndroidAutoSize, which no registry serves: dp to pixels on the screen's density.
 */
package me.jessyan.autosize.utils;

import android.content.Context;

public class AutoSizeUtils {
    public static int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
