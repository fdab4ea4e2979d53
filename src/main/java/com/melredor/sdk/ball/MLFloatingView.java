/*
 * Magnet view variant that fills itself from the ml_float_icon_view layout, looked up by name, or
 * from a given layout id, and keeps the parent's touch handling.
 */
package com.melredor.sdk.ball;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.solnomex.utils.ResourceHelper;

public class MLFloatingView extends FloatingMagnetView {
    public MLFloatingView(@NonNull Context context) {
        this(context, ResourceHelper.getIdentifier(context, "R.layout.ml_float_icon_view"));
    }

    public MLFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        inflate(context, layoutId, this);
    }
}
