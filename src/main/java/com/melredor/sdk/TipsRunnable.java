/*
 * Runnable that shows msg as a short toast using the SDK context; Toast has to be shown from a
 * looper thread.
 */
package com.melredor.sdk;

import android.widget.Toast;

final class TipsRunnable implements Runnable {
    final MLSDK sdk;
    final String msg;

    TipsRunnable(MLSDK sdk, String msg) {
        this.sdk = sdk;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(sdk.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
