/*
 * Runs one Runnable on a given Looper after a fixed delay; each schedule call posts it again.
 */
package com.tencent.tws.pipe.ios.framework;

import android.os.Handler;
import android.os.Looper;

public class DelayedTask
{
    private Handler handler;
    private long delayMillis;
    private Runnable task;

    public DelayedTask(long delayMillis, Looper looper, Runnable task)
    {
        this.delayMillis = delayMillis;
        this.task = task;
        this.handler = new Handler(looper);
    }

    public void schedule()
    {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel()
    {
        // Clears every callback on this instance's own handler, so any pending posts of the task
        // are removed.
        handler.removeCallbacksAndMessages(null);
    }
}
