/*
 * One-shot heartbeat: it posts the user id and the cached server and role ids from the timer
 * thread. The reply is then queued to the main thread, where PingReplyRunnable schedules the next
 * ping.
 */
package com.melredor.sdk;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在 timer 线程上发一次 ping，回复在主线程交给 http_Ping
 */
final class PingTask extends TimerTask {
    final MLSDK sdk;
    final Timer timer;

    PingTask(MLSDK sdk, Timer timer) {
        this.sdk = sdk;
        this.timer = timer;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", sdk.getSDKUserID());
        params.put("serverId", sdk.getCache("serverId"));
        params.put("roleId", sdk.getCache("roleId"));
        // The post blocks this timer thread, and the next ping is scheduled only after this reply
        // has been handled.
        sdk.runOnMainThread(new PingReplyRunnable(this, MLHttpUtils.post("/v3/sdk/ping", params)));
    }
}
