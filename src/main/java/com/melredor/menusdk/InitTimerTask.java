/*
 * TimerTask runs on the Timer's own thread, so the first delayed fetch is posted to the main
 * handler.
 */
package com.melredor.menusdk;

import java.util.TimerTask;

/**
 * init 一秒后在主线程开始定时刷新消息数
 */
final class InitTimerTask extends TimerTask {
    final MLMUSDK sdk;

    InitTimerTask(MLMUSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.mainHandler.post(() -> MLMUSDK.postDelayedTask(sdk));
    }
}
