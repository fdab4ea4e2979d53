/*
 * Each run starts one message-count fetch on the SDK executor and then schedules the next run
 * through postDelayedTask.
 */
package com.melredor.menusdk;

/**
 * 每 delayMillis 重新取一次消息数
 */
final class DelayedTask implements Runnable {
    final MLMUSDK sdk;

    DelayedTask(MLMUSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        new ConfigFetchTask(sdk).executeOnExecutor(sdk.executor, "");
        MLMUSDK.postDelayedTask(sdk);
    }
}
