/*
 * Checks the package URL from an init reply. When the URL is non-null and starts with "http",
 * which "https" also passes, it posts MSG_UPDATE to the handler with the URL as obj. Any other
 * value sends nothing.
 */
package com.melredor.download;

import android.app.Activity;
import android.os.Handler;

/**
 * 初始化回复中带有新安装包地址（gameUrl）时通知 handler 提示更新
 */
public class MLUpdatePackage {
    /**
     * 与 MLSDK 的 MessageHandler 约定的更新消息
     */
    public static final int MSG_UPDATE = 31;
    final Activity activity;
    final Handler handler;

    public MLUpdatePackage(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void check(String gameUrl) {
        if (gameUrl != null && gameUrl.startsWith("http")) {
            handler.obtainMessage(MSG_UPDATE, gameUrl).sendToTarget();
        }
    }
}
