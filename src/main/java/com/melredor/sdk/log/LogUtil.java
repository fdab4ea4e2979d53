/*
 * Debug-gated logging under the MLSDK tag.
 */
package com.melredor.sdk.log;

import android.util.Log;

public class LogUtil {
    /**
     * 调试模式下输出日志，网络请求也走系统代理
     */
    public static boolean isDebug = false;

    public static void d(String msg) {
        // Off by default: messages are dropped unless isDebug has been set.
        if (isDebug) {
            Log.d("MLSDK", msg);
        }
    }
}
