/*
 * Screen measurement helpers, all returning pixel values.
 */
package com.melredor.sdk.ball.utils;

import android.content.Context;
import android.content.res.Resources;

public class SystemUtils {

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform defines no status_bar_height dimen, so 0 is returned.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getMaxWidth(Context context) {
        // The display metrics follow the current orientation, so width and height swap on
        // rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
