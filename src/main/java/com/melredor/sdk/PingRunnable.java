/*
 * Shows the SDK's ping title and message in a dialog that cannot be cancelled, replacing any SDK
 * dialog already open. Its button only closes the dialog, unless closeFlag is set, in which case
 * it ends the game.
 */
package com.melredor.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 显示服务器 ping 回复 302 的消息；closeFlag 时按钮退出游戏
 */
final class PingRunnable implements Runnable, DialogInterface.OnClickListener {
    final MLSDK sdk;

    PingRunnable(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // Only one SDK dialog is shown at a time: the previous one is dismissed before sdk.dialog
        // is reassigned.
        if (sdk.dialog != null && sdk.dialog.isShowing()) {
            sdk.dialog.dismiss();
        }
        sdk.dialog = new AlertDialog.Builder(sdk.getContext())
                .setTitle(sdk.pingTitle)
                .setMessage(sdk.pingMsg)
                .setCancelable(false)
                .setPositiveButton(sdk.pingResId, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // closeFlag is read when the button is clicked, not when the dialog was shown.
        if (sdk.closeFlag) {
            sdk.getContext().finish();
            // finish only closes the Activity, so killProcess then ends the whole process at once.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
