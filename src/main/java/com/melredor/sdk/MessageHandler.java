/*
 * Turns SDK messages into UI actions on the main thread. For each handled code, msg.obj must be a
 * String.
 */
package com.melredor.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melredor.download.MLUpdatePackage;

/**
 * 30 打开跳转地址，31 提示更新包，32 初始化失败
 */
final class MessageHandler extends Handler {
    final MLSDK sdk;

    MessageHandler(MLSDK sdk) {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread.
        super(Looper.getMainLooper());
        this.sdk = sdk;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 30:
                sdk.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
                break;
            // MSG_UPDATE must be a compile-time constant different from 30 and 32, or this switch
            // will not compile.
            case MLUpdatePackage.MSG_UPDATE:
                sdk.customDialog(0, (String) msg.obj);
                break;
            case 32:
                sdk.customDialog((String) msg.obj);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
