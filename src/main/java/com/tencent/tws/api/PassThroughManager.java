/*
 * Lets an app send byte payloads to another watch app's package, and receive payloads sent to its
 * own package, through every installed service that answers the pass-through action. Each public
 * call wraps its request in a Task and hands it to one lazily created TaskChannelManager running
 * on its own handler thread. That manager copies each task into a queue per discovered service,
 * binds the service, and sends queued tasks in order, retrying with doubling delays when binding
 * or a remote call fails. Results come back as broadcasts: send results are matched to listeners
 * by the request id the service returned, and incoming data is fanned out to the registered string
 * and byte listeners. The broadcast receivers are registered on the first service connection and
 * removed on a disconnection, and the listener fields and result map are static, so they are
 * shared process-wide.
 */
package com.tencent.tws.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pass-Through Manager. class designed for watch application developer, they could communicate with each other directly with
 * simple interfaces.
 *
 * The following is example code about how to: send a watch application locale message to another watch application:
 *
 * 1) send side:
 * {@code
 *          PassThroughManager.getInstance(myContext).sendData((new String("hello from watch")).getBytes("utf-8"),
                        "com.demo.passthroughwatch",
                        new PassThroughManager.PassThroughSendDataResultListener() {
                        @Override
                        public void onReceiveSendDataResult(int result) {
                            Log.v("PassThroughManager", "send result is " + result);
                        }
                    });
 * }
 *
 * 2) receive side:
 * {@code
 *      PassThroughManager.getInstance(myContext).regDataRecver(
             new PassThroughManager.PassThroughReceiveDataListener() {
                 @Override
                 public void onReceivePassThroughResult(int result, String data) {
                     Log.v("PassThroughManager", "recv passthrough = " + data + ", result = " + result);
                 }
             });
 * }
 *
 */
public class PassThroughManager {
    private static final String TAG = "PassThroughManager";
    /**
     * Used both to discover candidate services through queryIntentServices and as the action of
     * the explicit bind intent built in ensureServiceBound.
     */
    public static final String PASSTHROUGH_SERVICE_ACTION = "com.tencent.tws.commonbusiness.PassThroughService";
    /**
     * BIND_AUTO_CREATE makes bindService start the target service if it is not already running.
     */
    private static final int PASSTHROUGH_SERVICE_BIND_FLAGS = Context.BIND_AUTO_CREATE;
    /**
     * Retry delay is this base doubled per attempt: retries 1 to 6 wait 1000, 2000, 4000, 8000,
     * 16000 and 32000 ms, about 63 s in all, before the queue is dropped.
     */
    private static final int TASK_CHANNEL_RETRY_BASE_INTERVAL_MS = 1000;
    private static final int TASK_CHANNEL_RETRY_MAX_COUNT = 6;

    /**
     * Created once under the class lock in getInstance; every later call returns this object
     * whatever context it passes.
     */
    private static PassThroughManager mInstance;
    private final Context mContext;
    /**
     * Guards only the lazy creation of sTaskChannelManager in pushTaskChannelQueue.
     */
    private static final Object sLock = new Object();
    private static TaskChannelManager sTaskChannelManager;
    private Handler mUiHandler;
    /**
     * One slot per listener kind, read by ReceiveDataTask and by mReceiveDataReceiver at delivery
     * time, so the latest registration wins.
     */
    static PassThroughReceiveDataListener mReceiveDataListener = null;
    static PassThroughReceiveByteArrayListener mReceiveByteArrayListener = null;
    /**
     * Maps the positive request id returned by the service's sendData to the caller's listener;
     * written in SendDataTask.send on the handler thread and read in mSendDataResultReceiver, both
     * synchronizing on this map.
     */
    private static Map<Long,PassThroughSendDataResultListener> mSendDataListenerMaps = new HashMap<Long,PassThroughSendDataResultListener>();

    /**
     * Get the single instance of the Pass Through Manager.
     *
     * @param context your application context
     * @return PassThroughManager instance
     */
    public static synchronized PassThroughManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // The application context is needed later because the TaskChannelManager is built from it.
        if (context.getApplicationContext() == null) {
            throw new NullPointerException("application context is null");
        }
        // Only the first caller's context is kept; its package name becomes the sender of every
        // task.
        if (mInstance == null) {
            mInstance = new PassThroughManager(context);
        }
        return mInstance;
    }

    private PassThroughManager(Context context) {
        mContext = context;
        // Handler bound to the main looper of the stored context.
        mUiHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Send a watch application byte type message to target watch application, caller could get the
     * message sending interchange through registering a PassThroughSendDataResultListener.
     *
     * @param oData data which will be sent to target watch application
     * @param strTargetPkgName target watch application package
     * @param listener caller could register an PassThroughSendDataResultListener to be noticed about the passthrough send data status.
     */
    public void sendData(byte[] oData, String strTargetPkgName, PassThroughSendDataResultListener listener) {
            // Returns at once; binding and the remote call happen later on the manager thread. The
            // listener is called either from the result broadcast or, when the service returns no
            // usable id, directly on the manager thread.
            pushTaskChannelQueue(new SendDataTask(mContext.getPackageName(), oData, strTargetPkgName, listener));
        }

    /**
     * just a overload of {@link #sendData(byte[], String, PassThroughSendDataResultListener)}
     *
     * @param strData see {@link #sendData(byte[], String, PassThroughSendDataResultListener)}#oData
     * @param strTargetPkgName see {@link #sendData(byte[], String, PassThroughSendDataResultListener)}#strTargetPkgName
     * @param listener see {@link #sendData(byte[], String, PassThroughSendDataResultListener)}#listener
     */
    public void sendData(String strData, String strTargetPkgName, PassThroughSendDataResultListener listener) {
            // Encodes with the platform default charset, which on Android is UTF-8, matching the
            // UTF-8 decode in mReceiveDataReceiver; a null string throws here.
            sendData(strData.getBytes(), strTargetPkgName, listener);
        }

    /**
     * Register to receive the data sent to me from other application. Only one single
     * PassThroughReceiveDataListener is kept, so a later registration replaces yours.
     *
     * @param listener reference.
     */
    public void regDataRecver(PassThroughReceiveDataListener listener) {
            // The listener is stored before the task is queued, so it is already in place if the
            // service rejects the registration; each call queues a fresh registration task.
            mReceiveDataListener = listener;
            pushTaskChannelQueue(new ReceiveDataTask(mContext.getPackageName()));
        }

    /**
     * Register to receive the data sent to me from other application. Only one single
     * PassThroughReceiveByteArrayListener is kept, so a later registration replaces yours.
     *
     * @param listener reference.
     */
    public void regByteArrayRecver(PassThroughReceiveByteArrayListener listener) {
        mReceiveByteArrayListener = listener;
        pushTaskChannelQueue(new ReceiveDataTask(mContext.getPackageName()));
    }

    /**
     * Cancel to receive the data from other application.
     */
    public void unRegDataRecver() {
            // Clearing both listeners before queueing the cancel means broadcasts that arrive
            // before the service processes it are dropped by the null checks in
            // mReceiveDataReceiver.
            mReceiveDataListener = null;
            mReceiveByteArrayListener = null;
            pushTaskChannelQueue(new CancelReceiveDataTask(mContext.getPackageName()));
        }

    /**
     * Keeps references to the payload and target until the task is sent; the byte array is held as
     * passed in, not copied.
     */
    private static class SendDataTask implements Task {

        public SendDataTask(String sender, byte[] oData, String strTargetPkgName, PassThroughSendDataResultListener listener) {
            this.packageName = sender;
            this.oData = oData;
            this.strTargetPkgName = strTargetPkgName;
            this.listener = listener;
        }

        public void send(IPassThroughService service) throws RemoteException {
            // A positive id becomes the key used to match a later SendResult broadcast; zero or a
            // negative value is handled as an immediate failure.
            long nReqId = service.sendData(this.packageName, this.oData, this.strTargetPkgName);
            if (nReqId > 0) {
                synchronized (mSendDataListenerMaps) {
                    mSendDataListenerMaps.put(nReqId, listener);
                    Log.v(TAG, "add PassThroughSendDataResultListener into mSendDataListenerMaps, request id : " + nReqId);
                }
            } else {
                if (listener != null) {
                    // Reported on the manager's handler thread, not the main thread, and no entry
                    // is kept in the map for this send.
                    listener.onReceiveSendDataResult(PassThroughDataResultInfo.FAIL_WITH_NETWORK);
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("SendDataTask[");
            sb.append("packageName:").append(this.packageName);
            sb.append("]");
            return sb.toString();
        }

        final String packageName;
        final byte[] oData;
        final String strTargetPkgName;
        final PassThroughSendDataResultListener listener;
    }

    /**
     * Asks the service to route data addressed to this package to this app.
     */
    private static class ReceiveDataTask implements Task {
        public ReceiveDataTask(String sender) {
            this.packageName = sender;
        }

        @Override
        public void send(IPassThroughService service) throws RemoteException {
            boolean bRet = service.regDataRecver(packageName);
            // A false return is reported to both listeners with FAIL_WITH_REG_APP_NOT_INSTALLED
            // and null data.
            if (!bRet) {
                if (mReceiveDataListener != null) {
                    mReceiveDataListener.onReceivePassThroughResult(PassThroughDataResultInfo.FAIL_WITH_REG_APP_NOT_INSTALLED, null);
                }
                if (mReceiveByteArrayListener != null) {
                    mReceiveByteArrayListener.onReceivePassThroughResult(PassThroughDataResultInfo.FAIL_WITH_REG_APP_NOT_INSTALLED, null);
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ReceiveDataTask[");
            sb.append("packageName:").append(this.packageName);
            sb.append("]");
            return sb.toString();
        }

        final String packageName;
    }

    /**
     * Any normal return from the remote call counts as delivered, so processListenerQueue dequeues
     * the task.
     */
    private static class CancelReceiveDataTask implements Task {
        public CancelReceiveDataTask(String sender) {
            this.packageName = sender;
        }

        @Override
        public void send(IPassThroughService service) throws RemoteException {
            service.unRegDataRecver(packageName);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("CancelReceiveDataTask[");
            sb.append("packageName:").append(this.packageName);
            sb.append("]");
            return sb.toString();
        }

        final String packageName;
    }

    /**
     * One remote call against a connected service; throwing RemoteException leaves the task at the
     * head of its queue to be retried.
     */
    private static interface Task {
        public void send(IPassThroughService service) throws RemoteException;
    }

    /**
     * Push a task into the Task Channel Queue.
     *
     * @param task
     */
    private void pushTaskChannelQueue(Task task) {
        // Lazy creation under sLock so concurrent first calls share one manager and one handler
        // thread.
        synchronized (sLock) {
            if (sTaskChannelManager == null) {
                sTaskChannelManager = new TaskChannelManager(mContext.getApplicationContext());
            }
        }

        // Posts to the manager thread, so callers never block on binding or remote calls.
        sTaskChannelManager.queueTask(task);
    }

    /**
     * Delivers queued tasks to every pass-through service, binding to the services and
     * retrying as needed.
     */
    private static class TaskChannelManager implements ServiceConnection, Handler.Callback {
        /**
         * Record map, binding state and the receiver flag are only touched on mHandlerThread: the
         * ServiceConnection callbacks and queueTask just post messages to mHandler.
         */
        private final Context mContext;
        private final HandlerThread mHandlerThread;
        private final Handler mHandler;

        private static final String KEY_BINDER = "binder";

        /**
         * Message codes dispatched by handleMessage; connection callbacks and retries all go
         * through this one handler.
         */
        private static final int MSG_QUEUE_TASK = 0;
        private static final int MSG_SERVICE_CONNECTED = 1;
        private static final int MSG_SERVICE_DISCONNECTED = 2;
        private static final int MSG_RETRY_LISTENER_QUEUE = 3;

        /**
         * One record per discovered service component, kept in sync with PackageManager each time
         * a task is queued.
         */
        private final Map<ComponentName, ListenerServiceRecord> mRecordMap = new HashMap<ComponentName, ListenerServiceRecord>();
        /**
         * A single flag for all services: receivers are registered on the first connection and
         * unregistered on any disconnection of a known component.
         */
        private boolean mReceiversRegistered = false;

        public TaskChannelManager(Context context) {
            mContext = context;
            // The thread must be started before getLooper, which returns null for a thread that
            // was never started.
            mHandlerThread = new HandlerThread("HealthKitManager");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper(), this);
        }

        public void queueTask(Task task) {
            mHandler.obtainMessage(MSG_QUEUE_TASK, task).sendToTarget();
        }

        /**
         * @see android.os.Handler.Callback#handleMessage(android.os.Message)
         * @param msg
         * @return true if the message was handled.
         */
        public boolean handleMessage(Message msg) {
            // Unknown codes return false so the Handler falls back to its default handling.
            switch (msg.what) {
                case MSG_QUEUE_TASK:
                    handleQueueTask((Task) msg.obj);
                    return true;
                case MSG_SERVICE_CONNECTED: {
                    ServiceConnectedEvent event = (ServiceConnectedEvent) msg.obj;
                    handleServiceConnected(event.componentName, event.iBinder);
                    return true;
                }
                case MSG_SERVICE_DISCONNECTED:
                    handleServiceDisconnected((ComponentName) msg.obj);
                    return true;
                case MSG_RETRY_LISTENER_QUEUE:
                    handleRetryListenerQueue((ComponentName) msg.obj);
                    return true;
            }
            return false;
        }

        private void handleQueueTask(Task task) {
            // Update the records in case a new service has appeared.
            updateListenerMap();

            // The same Task object goes into every record's queue, so with two matching services
            // one sendData call reaches both and may register two request ids for the same
            // listener.
            for (ListenerServiceRecord record : mRecordMap.values()) {
                record.taskQueue.add(task);
                processListenerQueue(record);
            }
        }

        private void handleServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Connections for components no longer in the map are ignored.
            ListenerServiceRecord record = mRecordMap.get(componentName);
            if (record != null) {
                record.service = IPassThroughService.Stub.asInterface(iBinder);
                // Resetting the count means a later failure starts again at the 1000 ms delay.
                record.retryCount = 0;
                // Flushes tasks that queued up while the bind was pending.
                processListenerQueue(record);

                if (!mReceiversRegistered) {
                    regToRecvSendDataResult();
                    regDataReceiver();
                    mReceiversRegistered = true;
                }
            }
        }

        private void handleServiceDisconnected(ComponentName componentName) {
            ListenerServiceRecord record = mRecordMap.get(componentName);
            if (record != null) {
                // Because all records share this connection, unbinding here also clears bound and
                // service on every other record.
                ensureServiceUnbound(record);

                if (mReceiversRegistered) {
                    unRegToRecvSendDataResult();
                    unRegDataReceiver();
                    mReceiversRegistered = false;
                }
            }
        }

        private void handleRetryListenerQueue(ComponentName componentName) {
            // The record may have been removed by updateListenerMap since the retry was scheduled;
            // then the retry does nothing.
            ListenerServiceRecord record = mRecordMap.get(componentName);
            if (record != null) {
                processListenerQueue(record);
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Connected to service " + name);
            // Called on the main thread; forwarded so record state is changed only on the manager
            // thread.
            mHandler.obtainMessage(MSG_SERVICE_CONNECTED, new ServiceConnectedEvent(name, service))
                    .sendToTarget();
        }

        private static class ServiceConnectedEvent {
            public ServiceConnectedEvent(ComponentName componentName, IBinder iBinder) {
                this.componentName = componentName;
                this.iBinder = iBinder;
            }
            final ComponentName componentName;
            final IBinder iBinder;
        }

        /**
         * Update listener record map.
         */
        private void updateListenerMap() {
            PackageManager pm = mContext.getPackageManager();
            // Resolves every service declaring the pass-through action, including ones in this
            // app's own package.
            List<ResolveInfo> services = pm.queryIntentServices(new Intent().setAction(
                            PASSTHROUGH_SERVICE_ACTION),
                    PackageManager.GET_SERVICES);

            Set<ComponentName> knownListeners = new HashSet<ComponentName>();

            for (ResolveInfo info : services) {
                ComponentName name = new ComponentName(info.serviceInfo.packageName,
                        info.serviceInfo.name);
                // Components that require a permission to bind are skipped and never get a record.
                if (info.serviceInfo.permission != null) {
                    Log.w(TAG, "Permission present on component " + name
                            + ", not adding listener record.");
                } else {
                    knownListeners.add(name);
                }
            }

            // Add or remove listeners as necessary.
            for (ComponentName component : knownListeners) {
                // New records start unbound with an empty queue, so the task being queued is their
                // first entry.
                if (!mRecordMap.containsKey(component)) {
                    Log.d(TAG, "Adding listener record for " + component);
                    mRecordMap.put(component, new ListenerServiceRecord(component));
                }
            }
            Iterator<Map.Entry<ComponentName, ListenerServiceRecord>> iter = mRecordMap.entrySet()
                    .iterator();
            // Records whose service no longer resolves are unbound and removed, and any tasks
            // still queued for them are dropped.
            while (iter.hasNext()) {
                Map.Entry<ComponentName, ListenerServiceRecord> entry = iter.next();
                if (!knownListeners.contains(entry.getKey())) {
                    Log.d(TAG, "Removing listener record for " + entry.getKey());
                    ensureServiceUnbound(entry.getValue());
                    iter.remove();
                }
            }
        }

        /* ServiceConnection implementation */

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Disconnected from service " + name);
            mHandler.obtainMessage(MSG_SERVICE_DISCONNECTED, name)
                    .sendToTarget();
        }

        /**
         * Ensure we keep a binding to the listener service by explicitly binding if necessary.
         *
         * @param record
         * @return if the service is successfully bound.
         */
        private boolean ensureServiceBound(ListenerServiceRecord record) {
            // A record can be bound with service still null while onServiceConnected is pending;
            // processListenerQueue handles that case.
            if (record.bound) {
                return true;
            }

            Intent serviceIntent = new Intent(PASSTHROUGH_SERVICE_ACTION)
                    .setComponent(record.componentName);
            // The same ServiceConnection, this object, is used for every component, which is why
            // unbinding affects all records.
            record.bound = mContext.bindService(serviceIntent, this,
                    PASSTHROUGH_SERVICE_BIND_FLAGS);
            if (record.bound) {
                // A successful bind resets the retry count, so later failures start at the base
                // delay.
                record.retryCount = 0;
            } else {
                Log.w(TAG, "Unable to bind to listener " + record.componentName);
                mContext.unbindService(this);
            }
            return record.bound;
        }

        private void ensureServiceUnbound(ListenerServiceRecord record) {
            if (record.bound) {
                mContext.unbindService(this);
                record.bound = false;
                // The connection is shared, so every record loses its binding.
                for (ListenerServiceRecord other : mRecordMap.values()) {
                    other.bound = false;
                    other.service = null;
                }
            }
            record.service = null;
        }

        private void scheduleListenerRetry(ListenerServiceRecord record) {
            // The same componentName instance is posted each time, so the reference match in
            // hasMessages finds a pending retry and at most one is outstanding per record.
            if (mHandler.hasMessages(MSG_RETRY_LISTENER_QUEUE, record.componentName)) {
                // Only one outstanding retry per listener service.
                return;
            }

            // The count is raised before the check, so the seventh consecutive failure gives up.
            record.retryCount++;
            if (record.retryCount > TASK_CHANNEL_RETRY_MAX_COUNT) {
                // If we hit the max retry count, clear the queue and give up.
                Log.w(TAG,
                        "Giving up on delivering " + record.taskQueue.size() + " tasks to "
                                + record.componentName + " after " + record.retryCount
                                + " retries");
                // Dropped tasks notify no listener; retryCount stays above the cap, so later
                // failures on this record give up at once until a connection or successful bind
                // resets it.
                record.taskQueue.clear();
                return;
            }

            // retryCount 3 gives 1000 * (1 << 2) = 4000 ms.
            int nextTimeout = TASK_CHANNEL_RETRY_BASE_INTERVAL_MS * (1 << (record.retryCount - 1));
            Log.d(TAG, "Scheduling retry for " + nextTimeout + " ms");

            Message msg = mHandler.obtainMessage(MSG_RETRY_LISTENER_QUEUE, record.componentName);
            mHandler.sendMessageDelayed(msg, nextTimeout);
        }

        private void processListenerQueue(ListenerServiceRecord record) {
            Log.d(TAG, "Processing component " + record.componentName
                    + ", " + record.taskQueue.size() + " queued tasks");
            if (record.taskQueue.isEmpty()) {
                // Nothing to do
                return;
            }
            // A bound record with a null service is still waiting for onServiceConnected; the
            // retry is a fallback in case the connection never arrives.
            if (!ensureServiceBound(record) || record.service == null) {
                // We don't have a binding to the service yet, so don't do anything. The task
                // will be attempted upon service connection.
                scheduleListenerRetry(record);
                return;
            }

            Task task;
            // Peeking and removing only after a successful send keeps order: a failing task stays
            // at the head and is retried before later ones.
            while ((task = record.taskQueue.peek()) != null) {
                try {
                    Log.d(TAG, "Sending task " + task);
                    task.send(record.service);
                    record.taskQueue.remove();
                } catch (DeadObjectException e) {
                    Log.d(TAG, "Remote service has died: " + record.componentName);
                    break;
                } catch (RemoteException e) {
                    Log.w(TAG, "RemoteException communicating with " + record.componentName, e);
                    break;
                }
            }

            // Retries only when tasks remain, so a fully drained queue schedules nothing.
            if (!record.taskQueue.isEmpty()) {
                // Schedule a retry for the next task in the queue (the one that failed to
                // send above).
                scheduleListenerRetry(record);
            }
        }

        /**
         * Helper class for storing information about a listener service.
         */
        private static class ListenerServiceRecord {
            public ListenerServiceRecord(ComponentName componentName) {
                this.componentName = componentName;
                this.bound = false;
                this.taskQueue = new LinkedList<Task>();
                this.retryCount = 0;
            }

            public final ComponentName componentName;
            public boolean bound;
            public IPassThroughService service;
            /**
             * FIFO of tasks awaiting delivery to this one service.
             */
            public LinkedList<Task> taskQueue;
            public int retryCount;
        }

        private BroadcastReceiver mReceiveDataReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Payload arrives in the "Data" extra of a broadcast sent with the pass-through
                // receive action.
                byte[] data = intent.getByteArrayExtra("Data");
                String str = null;
                // A null or empty payload gives the string listener null, while the byte listener
                // receives the array unchanged.
                if (data != null && data.length > 0) {
                    try {
                        str = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        str = new String(data);
                    }
                }

                // Listeners are read at delivery time, so an unregistration or replacement takes
                // effect for the next broadcast.
                if (mReceiveDataListener != null) {
                    mReceiveDataListener.onReceivePassThroughResult(PassThroughDataResultInfo.SUC, str);
                }

                if (mReceiveByteArrayListener != null) {
                    mReceiveByteArrayListener.onReceivePassThroughResult(PassThroughDataResultInfo.SUC,data);
                }
            }
        };

        private void regDataReceiver() {
            IntentFilter filter = new IntentFilter("Action.Tws.PassThroughData.Recv");
            // Only senders holding TwsApiCfg.BROADCAST_PERMISSION reach this receiver; a null
            // scheduler runs onReceive on the main thread.
            mContext.registerReceiver(mReceiveDataReceiver, filter, TwsApiCfg.BROADCAST_PERMISSION, null);
        }

        private void unRegDataReceiver() {
            mContext.unregisterReceiver(mReceiveDataReceiver);
        }

        private BroadcastReceiver mSendDataResultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Locks the same map SendDataTask.send writes on the manager thread.
                synchronized (mSendDataListenerMaps) {
                    PassThroughDataResultInfo info = intent.getParcelableExtra("Result");
                    long reqId = info.reqIdRespondTo();
                    // Ids with no stored listener are ignored; a matched entry is removed after
                    // one callback, so each id reports at most once.
                    PassThroughSendDataResultListener listener = mSendDataListenerMaps.get(reqId);
                    if (listener != null) {
                        listener.onReceiveSendDataResult(info.errCode());
                        mSendDataListenerMaps.remove(reqId);
                        Log.v(TAG, "remove PassThroughSendDataResultListener from mSendDataListenerMaps, request id : " + reqId);
                    }
                }
            }
        };

        private void regToRecvSendDataResult() {
            IntentFilter filter = new IntentFilter("Action.Tws.PassThroughData.SendResult");
            mContext.registerReceiver(mSendDataResultReceiver, filter, TwsApiCfg.BROADCAST_PERMISSION, null);
        }

        private void unRegToRecvSendDataResult() {
            mContext.unregisterReceiver(mSendDataResultReceiver);
        }
    }

    // Check if the PassThrough API version is compatible.
    private boolean isApiCompatible() {
        // Reads the version the device side reports for the pass-through API under this key.
        long dmApiVersion = ApiVersionManager.getApiVersion("tws_passthrough_api", mContext);
        long localApiVersion = 1L;
        Log.v(TAG, "dmApiVersion = " + dmApiVersion + " , localApiVersion = " + localApiVersion);
        // Compatible when the reported version is at least the local version 1.
        if (dmApiVersion >= localApiVersion) {
            return true;
        } else {
            return false;
        }
    }

    public static interface PassThroughReceiveDataListener {
        /**
         * nResult is a PassThroughDataResultInfo code; strData is null on registration failure or
         * an empty payload.
         */
        public void onReceivePassThroughResult(int nResult, String strData);
    }

    public static interface PassThroughReceiveByteArrayListener {
        public void onReceivePassThroughResult(int nResult, byte[] oData);
    }

    public static interface PassThroughSendDataResultListener {
        /**
         * nResult is the errCode from the result broadcast, or FAIL_WITH_NETWORK when the service
         * refuses the send.
         */
        public void onReceiveSendDataResult(int nResult);
    }
}
