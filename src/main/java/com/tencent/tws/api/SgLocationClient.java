/*
 * Manages location listeners for the app as a process-wide singleton. Each added listener gets its
 * own ListenerHandler on a shared worker looper. That handler registers a request with
 * SGLocationManager and turns its results into LocationInfo or error callbacks on the listener.
 * The listener and handler lists are static, and add and remove change them under sLock. close
 * unregisters every request, then asks the worker thread to stop the underlying service.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 定位管理类，用于定位接口的统一调度和管理
 * @ClassName: SgLocationClient
 */
public class SgLocationClient implements Handler.Callback {

    private static final String TAG = "SgLocationClient";

    /* SG location manager实例对象 */
    private static volatile SgLocationClient sInstance = null;

    /**
     * Guards changes to the two static lists in addListener and removeListener.
     */
    private static Object sLock = new Object();

    /* 监听接口 */
    private static List<SgLocationListener> mWatchListener = new ArrayList<SgLocationListener>();

    /**
     * One ListenerHandler per entry in mWatchListener; removeListener matches them by listener
     * identity.
     */
    private static List<ListenerHandler> mRequestHandler = new ArrayList<ListenerHandler>();

    /* 主机工作线程句柄 */
    private HandlerThread mWorkerThread;

    /* 后台任务代理句柄 */
    private Handler mThreadHandler;

    /* app进程上下文 */
    private Context mAPPContext;

    /** msg define **/
    /* 开始定位/重新定位 */
    final int STARTREQUEST = 0X01;

    /* 停止定位 */
    final int STOPREQUEST = 0X02;

    /**
     * 
     * @Title: create
     * @Description: 创建Locationmanager实例,必须先创建实例
     * @param context
     *            app进程context
     * @return SgLocationClient 实例
     */
    public static SgLocationClient create(Context context) {
        // Double-checked locking on the volatile sInstance, so only the first call builds the
        // client and later calls ignore their context; a null context throws at
        // getApplicationContext before the constructor's own check.
        if (sInstance == null) {
            synchronized (SgLocationClient.class) {
                if (sInstance == null) {
                    sInstance = new SgLocationClient(context.getApplicationContext());
                    Log.d(TAG, "LocationManager start first time");
                }
            }
        }
        return sInstance;
    }

    private SgLocationClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mAPPContext = context;
        setUp(mAPPContext);
    }

    private void setUp(Context context) {
        /* 开启后台工作线程 */
        mWorkerThread = new HandlerThread("SgLocationClient");
        mWorkerThread.start();
        mThreadHandler = new Handler(mWorkerThread.getLooper(), this);
        Log.d(TAG, "LocationManager setUP end");
    }

    public void close() {
        onDestroy();
    }

    /**
     * Clears the lists without taking sLock; STOPREQUEST is sent last so every request is
     * unregistered before the worker stops the service.
     */
    private void onDestroy() {
        /* 清空所有的监听器缓存 */
        mWatchListener.clear();
        for (ListenerHandler bean : mRequestHandler) {
            bean.stop();
        }
        mRequestHandler.clear();
        /* 通知后台工作线程停止 */
        mThreadHandler.obtainMessage(STOPREQUEST).sendToTarget();
    }

    /**
     * 
     * @Title: addListener
     * @Description: 接收监听对象
     */
    public void addListener(LocationRequest request, SgLocationListener listener) {
        // The duplicate check runs outside the lock; a listener already present is kept once and
        // its request is not posted again.
        if (listener == null || mWatchListener.contains(listener)) {
            Log.d(TAG, "replicate listener");
            return;
        }
        ListenerHandler handler;
        synchronized (sLock) {
            mWatchListener.add(listener);
            handler = new ListenerHandler(listener, request, mAPPContext,
                    mWorkerThread.getLooper());
            mRequestHandler.add(handler);
        }
        Log.d(TAG, "add listerner is ok");
        // Called outside sLock, after the handler is already in the list, and posts the request to
        // SGLocationManager.
        handler.start();
    }

    public void removeListener(SgLocationListener listener) {
        synchronized (sLock) {
            /* 删除监听队列 */
            mWatchListener.remove(listener);
            for (ListenerHandler bean : mRequestHandler) {
                if (bean.getListener() == listener) {
                    bean.stop();
                    // Returning right after the removal keeps the for-each from advancing over the
                    // modified list, which would throw ConcurrentModificationException; only the
                    // first handler for that listener is stopped.
                    mRequestHandler.remove(bean);
                    return;
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // STARTREQUEST does no work; only STOPREQUEST reaches the service.
            case STARTREQUEST:
                break;
            case STOPREQUEST:
                // 停止service运行
                SGLocationManager.getInstance(mAPPContext).stopSougouService();
                Log.d(TAG, "LocationManager STOPREQUEST end");
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Pairs one app listener with one SGLocationManager request; the looper passed in is the
     * client's worker looper.
     */
    private static class ListenerHandler extends Handler {

        private final SgLocationListener mListener;

        private final SGLocationRequestParams mInnerParams = new SGLocationRequestParams();

        private final WeakReference<Context> mContext;

        private SGLocResultListener mInnerListener;

        public ListenerHandler(SgLocationListener listener, LocationRequest request, Context context,
                Looper looper) {
            super(looper);
            mListener = listener;
            mContext = new WeakReference<Context>(context);
            init(request);
        }

        private void init(LocationRequest request) {
            // The fixed command value 3 and the app's interval in milliseconds form the request
            // that start posts.
            mInnerParams.setRequestCmd(3);
            mInnerParams.setInterval(request.getIntervalMillis());
        }

        public SgLocationListener getListener() {
            return mListener;
        }

        //sg local result listener
        public void start() {
            // Each start creates a fresh inner listener, and stop removes only the one from the
            // latest start.
            mInnerListener = new SGLocResultListener() {

                @Override
                public void onLocationUpdate(int taskId, SGLocationInfo info) {
                    Log.d(TAG, "success info");
                    if (mListener != null) {
                        // Round-trips the raw info through a Bundle to build the public
                        // LocationInfo.
                        mListener.onLocationChanged(LocationInfo.fromBundle(LocationInfo
                                .generateBundle(info)));
                    }
                }

                @Override
                public void onError(int errcode, String errMsg) {
                    Log.d(TAG, "error info");
                    if (mListener != null) {
                        mListener.onLocationError(errcode, errMsg);
                    }
                }
            };

            SGLocationManager.getInstance(mContext.get()).postSGLocationRequest(mInnerParams,
                    mInnerListener);
        }

        public void stop() {
            // Nothing is removed when start has not run, since mInnerListener is still null.
            if (mInnerListener != null) {
                SGLocationManager.getInstance(mContext.get()).removeSGLocationListener(
                        mInnerListener);
            }
        }
    }
}
