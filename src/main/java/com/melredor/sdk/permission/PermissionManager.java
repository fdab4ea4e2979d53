/*
 * Logs permission results, in debug mode only.
 */
package com.melredor.sdk.permission;

import com.melredor.sdk.log.LogUtil;

public class PermissionManager {
    /**
     * SDK 自己不申请权限，这里只记录游戏申请的结果
     */
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Bounded by both arrays, so mismatched lengths never index past either one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            LogUtil.d("permission " + requestCode + " " + permissions[i] + ":" + grantResults[i]);
        }
    }
}
