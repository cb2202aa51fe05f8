/*
 * Runs delayed tasks that can be cancelled by id. scheduleTimeout records a new id as active and
 * posts a wrapper, either to the shared timer thread or to a given Handler. When the delay ends,
 * the wrapper runs the task only if the id is still in the map, then removes it. cancelTimeout
 * removes the id, so a cancelled task's wrapper finds nothing and returns.
 */
package com.tencent.tws.pipe.ios;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import qrom.component.log.QRomLog;

public class TimeoutManager
{
    private static final String TAG = TimeoutManager.class.getSimpleName();

    private static TimeoutManager instance = null;

    /**
     * Starts at -1, so the first id handed out is 0 and each later id is one higher.
     */
    private volatile int nextId = -1;

    // id -> active; a task whose id is missing or inactive is never run
    private ConcurrentMap<Integer, Boolean> pendingTimeouts;

    private HandlerThread timerThread;

    private Handler timerHandler;

    private TimeoutManager()
    {
        pendingTimeouts = new ConcurrentHashMap<>();
        timerThread = new HandlerThread(TAG);
        timerThread.start();
        timerHandler = new Handler(timerThread.getLooper());
    }

    public static TimeoutManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TimeoutManager.class)
            {
                if (instance == null)
                {
                    instance = new TimeoutManager();
                }
            }
        }
        return instance;
    }

    /**
     * The task runs on the timer thread. The entry is removed after task.run, so the id still
     * counts as pending while the task executes.
     */
    public synchronized Integer scheduleTimeout(final long delayMs, final Runnable task)
    {
        final Integer id = generateId();
        QRomLog.d(TAG, "setTimeoutListen id:" + id);
        pendingTimeouts.put(id, true);
        timerHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Boolean active = pendingTimeouts.get(id);
                if (active == null)
                {
                    return;
                }
                if (active)
                {
                    task.run();
                    pendingTimeouts.remove(id);
                }
            }
        }, delayMs);
        return id;
    }

    /**
     * Works like the two-argument form, but the wrapper is posted to the caller's Handler, so the
     * task runs on that Handler's thread. The handler must not be null.
     */
    public synchronized Integer scheduleTimeout(final long delayMs, final Runnable task, final Handler handler)
    {
        final Integer id = generateId();
        QRomLog.d(TAG, "setTimeoutListen id:" + id);
        pendingTimeouts.put(id, true);
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                Boolean active = pendingTimeouts.get(id);
                if (active == null)
                {
                    return;
                }
                if (active)
                {
                    task.run();
                    pendingTimeouts.remove(id);
                }
            }
        }, delayMs);
        return id;
    }

    /**
     * Only removes the map entry; the posted wrapper stays queued and returns without running the
     * task when it fires. A null id is ignored, and an unknown id changes nothing.
     */
    public synchronized void cancelTimeout(Integer id)
    {
        QRomLog.d(TAG, "setInactive id:" + id);
        if (id == null)
        {
            return;
        }
        pendingTimeouts.remove(id);
    }

    /**
     * Synchronized, as its callers are, so that two schedules never receive the same id.
     */
    private synchronized Integer generateId()
    {
        nextId++;
        if (nextId > Integer.MAX_VALUE)
        {
            nextId = 0;
        }
        return nextId;
    }

}
