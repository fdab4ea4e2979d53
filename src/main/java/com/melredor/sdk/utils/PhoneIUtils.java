/*
 * Produces a fresh random UUID string, 36 characters with hyphens, on every call.
 */
package com.melredor.sdk.utils;

import java.util.UUID;

public class PhoneIUtils {
    /**
     * 每次调用生成一个新的设备 id，由调用方保存
     */
    public static String getDefaultId() {
        return UUID.randomUUID().toString();
    }
}
