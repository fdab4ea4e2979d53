/*
 * Runs on the main thread: it passes the reply to http_Ping, then queues the next PingTask. Each
 * ping runs once, and the chain continues only while the timer is alive.
 */
package com.melredor.sdk;

/**
 * 处理 ping 的回复，再按 pingInterval 安排下一次；timer 已取消时不再安排
 */
final class PingReplyRunnable implements Runnable {
    final PingTask task;
    final String reply;

    PingReplyRunnable(PingTask task, String reply) {
        this.task = task;
        this.reply = reply;
    }

    @Override
    public void run() {
        task.sdk.http_Ping(reply);
        try {
            // A fresh PingTask is needed because a TimerTask cannot be scheduled twice; schedule
            // throws IllegalStateException once the timer has been cancelled.
            task.timer.schedule(new PingTask(task.sdk, task.timer), task.sdk.pingInterval);
        } catch (IllegalStateException cancelled) {
            // 已登出或切换账号
        }
    }
}
