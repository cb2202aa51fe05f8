/*
 * Runs messages on a dedicated HandlerThread, which the static factory creates and starts, and
 * forwards each message to a callback held through a weak reference. The thread keeps looping
 * until one of the quit methods is called, so dropping the handler does not stop it.
 */
package com.tencent.tws.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tws.util.PreCondition;

import java.lang.ref.WeakReference;

/**
 *
 * 自动创建独立的线程
 */
public class WorkHandler<T extends WorkHandler.Callback> extends Handler {

    /**
     * 工作线程回调
     *
     */
    public interface Callback {
        /**
         * 处理消息
         *
         * @param msg 消息
         */
        void handleWorkMessage(Message msg);
    }

    private WeakReference<T> mCallbackRef;
    private HandlerThread mHandlerThread;

    /**
     * 创建一个新的工作线程Handler
     *
     * @param threadName 线程名
     * @param callback 回调
     */
    public static <T extends WorkHandler.Callback> WorkHandler<Callback> build(String threadName, T callback) {
        PreCondition.checkNull(callback, "WorkHandler build param");
        if (TextUtils.isEmpty(threadName)) {
            // With an empty or null name, a callback of class a.b.Sync gives the thread name
            // WorkHandler-a.b.Sync.
            threadName = "WorkHandler-" + callback.getClass().getName();
        }
        HandlerThread thread = new HandlerThread(threadName);
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive and blocks until a started thread has created its looper.
        thread.start();
        return new WorkHandler<Callback>(thread.getLooper(), thread, callback);
    }

    private WorkHandler(Looper looper, HandlerThread thread, T callback) {
        super(looper);
        mHandlerThread = thread;
        mCallbackRef = new WeakReference<T>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = mCallbackRef.get();
        // The callback was collected, so the message is silently dropped while the thread keeps
        // running.
        if (callback == null) {
            return;
        }
        callback.handleWorkMessage(msg);
    }

    /**
     * 安全的退出Thread
     */
    public void quitHandlerThreadSafely() {
        if (mHandlerThread != null) {
            // quitSafely still runs messages that are already due and then stops the looper,
            // whereas quit below discards every pending message.
            mHandlerThread.quitSafely();
        }
    }

    /**
     * 退出Thread
     */
    public void quitHandlerThread() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }
}
