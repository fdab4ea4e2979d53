/*
 * Applies the system sans-serif-medium typeface at normal style to one TextView, replacing
 * whatever typeface it had before.
 */
package com.ml.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtil {
    /**
     * 登录界面按钮统一用系统的 sans-serif-medium 字体
     */
    public static void setFonts(Context context, TextView view) {
        view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
