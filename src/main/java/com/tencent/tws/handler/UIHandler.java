/*
 * Delivers messages on the main thread's looper to a callback that is held only through a weak
 * reference, so a queued message never keeps the callback alive.
 */
package com.tencent.tws.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tws.util.PreCondition;

import java.lang.ref.WeakReference;

public final class UIHandler<T extends Handler.Callback> extends Handler {

    private WeakReference<T> mCallbackRef;

    /**
     * 创建一个UI线程Handler
     *
     * @param callback Handler回调接口
     */
    public UIHandler(T callback) {
        super(Looper.getMainLooper());
        PreCondition.checkNull(callback, "UIHandler constructor param");
        mCallbackRef = new WeakReference<T>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = mCallbackRef.get();
        // The callback has been garbage-collected, so the message is dropped with no error.
        if (callback == null) {
            return;
        }
        callback.handleMessage(msg);
    }
}
