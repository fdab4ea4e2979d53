/*
 * Turns a dotted name such as "R.layout.hw_service" into type layout and entry hw_service and
 * looks it up in the app's package. A name with fewer than three parts throws at parts[2].
 */
package com.solnomex.utils;

import android.content.Context;

public class ResourceHelper {
    /**
     * 按名字查资源 id，name 形如 "R.layout.hw_service"；找不到时为 0
     */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
