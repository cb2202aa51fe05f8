/*
 * Sends health-data requests from the app to a watch-side HealthKit service and routes the answers
 * back to caller listeners. Each public call checks its arguments, wraps the request in a task and
 * first checks the installed API version through a content provider. It then hands the task to one
 * shared manager per process, which moves it onto a background handler thread. On that thread the
 * manager finds services answering the healthkit action, binds to each one, and sends its queued
 * tasks in order, retrying with doubling delays. Results arrive later as broadcasts, matched to
 * listeners through static maps keyed by request id.
 */
package com.tencent.tws.api.healthkit;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.tencent.tws.api.TwsApiCfg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HealthKitManager {

    private static final String TAG = "HealthKitManager";

    /**
     * Created by the first getInstance call and kept for the life of the process, so it holds the
     * context from that first call.
     */
    private static HealthKitManager mInstance;

    private final Context mContext;

    private Handler mUiHandler;

    /**
     * Used both to find candidate services with queryIntentServices and as the action of the
     * explicit bind intent.
     */
    public static final String HEALTHKIT_SERVICE_ACTION = "com.tencent.tws.watchside.healthkit.HealthKitService";

    /**
     * resultCode is 0 for answers delivered by broadcast, and -1 when the API check fails or a
     * heart-rate start comes back without a result.
     */
    public interface HealthKitResponseListener {
        void onReceiveHealthKitResult(int resultCode, HealthKitResponse result);
    }

    /**
     * Get the health data asynchronously. The listener will be called when the asynchronous get is done.
     * @param startTime long value represent the start time.
     * @param endTime long value represent the end time.
     * @param listener data listener
     */
    public void getPedometerHistory(long startTime, long endTime, HealthKitResponseListener listener) {
        // Zero times pass this check, but the task only takes the history path when both times are
        // positive and end is strictly greater. For example, start=0,end=500 or start=end=500 is
        // sent as a period request with days 0.
        if (startTime < 0 || endTime < 0 || endTime < startTime) {
            // On bad input only a toast is shown; the listener is never called.
            Toast.makeText(mContext, "startTime and endTime must > 0,and endTime must > startTime", Toast.LENGTH_LONG).show();
            return;
        }
        // The caller's package name goes with every request so the service can tell which app is
        // asking.
        PedometerTask task = new PedometerTask(mContext.getPackageName(), startTime, endTime, listener);
        pushTaskChannelQueue(task, listener);
    }

    /**
     * Get the health data asynchronously. The listener will be called when the asynchronous get is done.
     * @param days number of days requested
     * @param listener data listener
     */
    public void getPedometerPeriod(int days, HealthKitResponseListener listener) {
        // Zero passes, and the task then sends a period request for 0 days.
        if (days < 0) {
            Toast.makeText(mContext, "days must > 0", Toast.LENGTH_LONG).show();
            return;
        }
        PedometerTask task = new PedometerTask(mContext.getPackageName(), days, listener);
        pushTaskChannelQueue(task, listener);
    }

    /**
     * Maps request id to a one-shot step listener. The handler thread writes to it, and the
     * broadcast receiver reads and removes from it, so it is wrapped in a synchronizedMap.
     */
    private static Map<Long,HealthKitResponseListener> mStepListenerMaps = Collections.synchronizedMap(new HashMap<Long, HealthKitResponseListener>());
    /**
     * Every entry here gets every heart-rate broadcast until a stop request clears the whole map.
     */
    private static Map<Long,HealthKitResponseListener> mHeartRateListenerMaps = Collections.synchronizedMap(new HashMap<Long, HealthKitResponseListener>());

    /**
     * Start get heart rate bpm data.
     * @param listener data listener
     */
    public void startHeartRateBPM(HealthKitResponseListener listener) {
        // true selects the start branch in HeartRateTask.send.
        HeartRateTask task = new HeartRateTask(mContext.getPackageName(), true, listener);
        pushTaskChannelQueue(task, listener);
    }

    /**
     * Stop get heart rate bpm data.
     */
    public void stopHeartRateBPM () {
        // The stop branch of send never touches the listener, so null is fine here.
        HeartRateTask stopHeartRateTask = new HeartRateTask(mContext.getPackageName(),false,null);
        pushTaskChannelQueue(stopHeartRateTask, null);
    }

    /**
     * HealthKitManager singleton instance
     */
    public static synchronized HealthKitManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (context.getApplicationContext() == null) {
            throw new NullPointerException("application context is null");
        }

        if (mInstance == null) {
            mInstance = new HealthKitManager(context);
        }
        return mInstance;
    }

    private HealthKitManager(Context context) {
        // The context is kept as given. Only the shared channel manager is built from its
        // application context, in pushTaskChannelQueue.
        mContext = context;
        mUiHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Always run on the manager's handler thread. Throwing RemoteException leaves the task at the
     * head of its queue so it is sent again on the next retry.
     */
    private interface Task {
        void send(IHealthKitService service) throws RemoteException;
    }

    /**
     * Has two modes. The range constructor sets days to 0, and the period constructor sets both
     * times to 0; send uses these values to pick the remote call.
     */
    private static class PedometerTask implements Task {
        final String packageName;
        final long startTime,endTime;
        final int days;
        final HealthKitResponseListener listener;
        public PedometerTask(String packageName,long startTime,long endTime,HealthKitResponseListener listener){
            this.packageName = packageName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.days = 0;
            this.listener = listener;
        }
        public PedometerTask(String packageName,int days,HealthKitResponseListener listener){
            this.packageName = packageName;
            this.startTime = 0;
            this.endTime = 0;
            this.days = days;
            this.listener = listener;
        }

        public void send(IHealthKitService service) throws RemoteException {
            RequestHealthResult result = null;
            // Example: new PedometerTask(pkg,1000,2000,l) calls getPedometerHistory, while new
            // PedometerTask(pkg,7,l) has both times at 0 and calls getPedometerPeriod(pkg,7).
            if(startTime > 0 && endTime > 0 && endTime > startTime){
                result = service.getPedometerHistory(packageName, startTime, endTime);
                if(result != null){
                    // The listener is filed under the service-issued request id so the broadcast
                    // receiver can find it later. With a null result nothing is filed and the
                    // listener is never called.
                    mStepListenerMaps.put(result.getReqId(), listener);
                    Log.v(TAG, "add HealthKitResponseListener  into mListenerMaps id : " + result.getReqId());
                }else{
                    Log.w(TAG, "add HealthKitResponseListener , but the result is null , do nothing!!!");
                }
            }else{
                result = service.getPedometerPeriod(packageName, days);
                if(result != null){
                    mStepListenerMaps.put(result.getReqId(), listener);
                }else{
                    Log.w(TAG, "add mStepListenerMaps , but the result is null , do nothing!!!");
                }
            }
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("PedometerTask[");
            sb.append("packageName:").append(packageName);
            sb.append(", startTime:").append(startTime);
            sb.append(", endTime:").append(endTime);
            sb.append(", days:").append(days);
            sb.append("]");
            return sb.toString();
        }
    }

    private static class HeartRateTask implements Task {
        final String packageName;
        final boolean isStart;
        final HealthKitResponseListener listener;
        public HeartRateTask(String packageName,boolean isStart,HealthKitResponseListener listener){
            this.packageName = packageName;
            this.isStart = isStart;
            this.listener = listener;
        }
        @Override
        public void send(IHealthKitService service) throws RemoteException {
            if(isStart){
                RequestHealthResult result = service.startHeartRateBPM(packageName);
                // Only a successful start registers the listener for broadcasts. Otherwise the
                // listener is told right away, with the service's code or -1 if there was no
                // result.
                if(result != null && result.resultCode == HealthKitResponse.SUC){
                    mHeartRateListenerMaps.put(result.reqId, listener);
                    Log.v(TAG, "add HealthKitResponseListener  into mListenerMaps id : " + result.getReqId());
                }else{
                    listener.onReceiveHealthKitResult(result != null ? result.resultCode : -1, null);
                }
            }else{
                service.stopHeartRateBPM(packageName);
                // Clears every heart-rate listener in the process, not only those of this caller.
                mHeartRateListenerMaps.clear();
            }
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("HeartRateTask[");
            sb.append("packageName:").append(packageName);
            sb.append(", isStart:").append(isStart);
            sb.append("]");
            return sb.toString();
        }
    }

    // --------------------------------------------------------------
    // Stuff for managing the task channel connections
    // --------------------------------------------------------------

    private void pushTaskChannelQueue(Task task, HealthKitResponseListener listener) {

        // Each call makes a content-provider round trip for the version. If the check fails, the
        // listener gets -1 with a null response and nothing is queued.
        if (!isApiCompatible()) {
            if (listener != null) {
                listener.onReceiveHealthKitResult(-1, null);
            }
            return;
        }

        // The lock makes sure only one manager, and so only one HandlerThread, is ever made per
        // process. The manager is never torn down afterwards.
        synchronized (sLock) {
            if (sTaskChannelManager == null) {
                sTaskChannelManager = new TaskChannelManager(mContext.getApplicationContext());
            }
        }
        sTaskChannelManager.queueTask(task);
    }

    private final static Object sLock = new Object();
    private static TaskChannelManager sTaskChannelManager;

    /**
     * With base 1000 ms the retry delays come to 1, 2, 4, 8, 16 and 32 seconds. After that the
     * record's queue is dropped.
     */
    private static final int TASK_CHANNEL_RETRY_MAX_COUNT = 6;
    private static final int TASK_CHANNEL_RETRY_BASE_INTERVAL_MS = 1000; // ms
    private static final int LBS_SERVICE_BIND_FLAGS = android.content.Context.BIND_AUTO_CREATE;

    /**
     * All record state is touched only on its own handler thread. The ServiceConnection callbacks
     * post messages instead of changing records directly, so no locking is needed around
     * mRecordMap.
     */
    private static class TaskChannelManager implements ServiceConnection, Handler.Callback {
        private final static String KEY_BINDER = "binder";

        private final static int MSG_QUEUE_TASK = 0;
        private final static int MSG_SERVICE_CONNECTED = 1;
        private final static int MSG_SERVICE_DISCONNECTED = 2;
        private final static int MSG_RETRY_LISTENER_QUEUE = 3;

        private final Context mContext;
        private final HandlerThread mHandlerThread;
        private final Handler mHandler;
        /**
         * One record per discovered service component, keyed by its ComponentName.
         */
        private final Map<ComponentName, ListenerServiceRecord> mRecordMap = new HashMap<ComponentName, ListenerServiceRecord>();

        public TaskChannelManager(Context context) {
            mContext = context;
            mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper(), this);
        }

        public void queueTask(Task task) {
            // Safe to call from any thread; the task is handled later on the handler thread, in
            // posting order.
            mHandler.obtainMessage(MSG_QUEUE_TASK, task).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUEUE_TASK:
                    handleQueueTask((Task) msg.obj);
                    return true;
                case MSG_SERVICE_CONNECTED: {
                    ServiceConnectedEvent event = (ServiceConnectedEvent) msg.obj;
                    handleServiceConnected(event.componentName, event.iBinder);
                }
                return true;
                case MSG_SERVICE_DISCONNECTED:
                    handleServiceDisconnected((ComponentName) msg.obj);
                    return true;
                case MSG_RETRY_LISTENER_QUEUE:
                    handleRetryListenerQueue((ComponentName) msg.obj);
                    return true;
            }
            // Returning false lets the Handler deal with any unknown message code itself.
            return false;
        }

        /**
         * Rescans installed services before every task. The task is added to every record, so two
         * matching services would each receive it. If no service matches, the task is dropped and
         * its listener is never called.
         */
        private void handleQueueTask(Task task) {
            updateListenerMap();
            for (ListenerServiceRecord record : mRecordMap.values()) {
                record.taskQueue.add(task);
                processListenerQueue(record);
            }
        }

        private void handleServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The record may already be gone after a rescan; a connection for an unknown component
            // is ignored.
            ListenerServiceRecord record = mRecordMap.get(componentName);
            if (record != null) {
                record.service = IHealthKitService.Stub.asInterface(iBinder);
                // A fresh connection resets the backoff, so later failures start again from 1
                // second.
                record.retryCount = 0;
                processListenerQueue(record);
            }
        }

        private void handleServiceDisconnected(ComponentName componentName) {
            ListenerServiceRecord record = mRecordMap.get(componentName);
            if (record != null) {
                // The unsent tasks stay queued. They are sent again only when a pending retry
                // fires or a new task arrives.
                ensureServiceUnbound(record);
            }
        }

        private void handleRetryListenerQueue(ComponentName componentName) {
            ListenerServiceRecord record = mRecordMap.get(componentName);
            if (record != null) {
                processListenerQueue(record);
            }
        }

        // --------------------------------------------------------------
        // ServiceConnection implementation
        // --------------------------------------------------------------

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Log.d(TAG, "Connected to service " + componentName);
            // ServiceConnection callbacks arrive on the main thread. Posting moves the binder work
            // onto the handler thread, where the records live.
            mHandler.obtainMessage(MSG_SERVICE_CONNECTED, new ServiceConnectedEvent(componentName, binder)).sendToTarget();
            // The receiver is only registered while a service connection is up, so result
            // broadcasts are heard only during that time.
            registerHealthKitReceive();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "Disconnected from service " + componentName);
            mHandler.obtainMessage(MSG_SERVICE_DISCONNECTED, componentName).sendToTarget();
            // Paired with the register call on connect. If the two calls are not balanced,
            // unregisterReceiver throws.
            unRegisterHealthKitReceive();
        }

        private void updateListenerMap() {
            List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentServices(
                    new Intent().setAction(HEALTHKIT_SERVICE_ACTION), PackageManager.GET_SERVICES);
            Set<ComponentName> componentNames = new HashSet<ComponentName>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                ComponentName componentName = new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
                // Services that declare a permission are skipped, so no record is made and nothing
                // is bound to them.
                if (resolveInfo.serviceInfo.permission != null) {
                    Log.w(TAG, "Permission present on component " + componentName + ", not adding listener record.");
                    continue;
                }
                componentNames.add(componentName);
            }

        /* Add new receiver->listener mappings */
            for (ComponentName componentName : componentNames) {
                // Existing records are kept, which preserves their binding, queue and retry count
                // across rescans.
                if (!mRecordMap.containsKey(componentName)) {
                    Log.d(TAG, "Adding listener record for " + componentName);
                    mRecordMap.put(componentName, new ListenerServiceRecord(componentName));
                }
            }

        /* Remove listeners that are no longer on the system */
            Iterator<Map.Entry<ComponentName, ListenerServiceRecord>> iter =
                    mRecordMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<ComponentName, ListenerServiceRecord> entry = iter.next();
                // A component that has disappeared is unbound, and the record is removed along
                // with any queued tasks.
                if (!componentNames.contains(entry.getKey())) {
                    Log.d(TAG, "Removing listener record for " + entry.getKey());
                    ensureServiceUnbound(entry.getValue());
                    iter.remove();
                }
            }
        }

        /**
         * The bound flag comes from bindService's return value; the binder itself arrives later
         * through onServiceConnected. On failure the connection is released, and the caller
         * schedules a retry.
         */
        private boolean ensureServiceBound(ListenerServiceRecord record) {
            if (record.bound) {
                return true;
            }
            Intent intent = new Intent(HEALTHKIT_SERVICE_ACTION).setComponent(record.componentName);
            record.bound = mContext.bindService(intent, this, LBS_SERVICE_BIND_FLAGS);
            if (record.bound) {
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
            }
            // Clearing service makes processListenerQueue wait for a new connection before sending
            // again.
            record.service = null;
        }

        private void scheduleListenerRetry(ListenerServiceRecord record) {
            // If we've already scheduled, bail
            if (mHandler.hasMessages(MSG_RETRY_LISTENER_QUEUE, record.componentName)) {
                return;
            }

            // Example: the third failure in a row sets retryCount to 3, giving a delay of
            // 1000*(1<<2)=4000 ms. The seventh failure goes past the limit of 6.
            record.retryCount++;

            // Bail if we've hit the retry limit
            if (record.retryCount > TASK_CHANNEL_RETRY_MAX_COUNT) {
                Log.w(TAG, "Giving up on delivering " + record.taskQueue.size() + " tasks to " + record.componentName + " after "
                        + record.retryCount + " retries");
                // The dropped tasks' listeners are never called.
                record.taskQueue.clear();
                return;
            }

            // Schedule a message to retry
            int delay = TASK_CHANNEL_RETRY_BASE_INTERVAL_MS * (1 << (record.retryCount - 1));
            Log.d(TAG, "Scheduling retry for " + delay + " ms");
            Message msg = mHandler.obtainMessage(MSG_RETRY_LISTENER_QUEUE, record.componentName);
            mHandler.sendMessageDelayed(msg, delay);
        }

        private void processListenerQueue(ListenerServiceRecord record) {
            Log.d(TAG, "Processing component " + record.componentName + ", " + record.taskQueue.size() + " queued tasks");
            // An empty queue does nothing; in particular no bind is started.
            if (record.taskQueue.isEmpty()) {
                return;
            }

            // Right after a successful bindService the service is still null until
            // onServiceConnected runs. That case also schedules a retry, and whichever comes first
            // flushes the queue.
            if (!ensureServiceBound(record) || record.service == null) {
                scheduleListenerRetry(record);
                return;
            }

            Task task;
            // Tasks are sent in FIFO order. A task is removed only after send returns, so a failed
            // task stays first in line for the next attempt.
            while ((task = record.taskQueue.peek()) != null) {
                try {
                    Log.d(TAG, "Sending task " + task);
                    task.send(record.service);
                    record.taskQueue.remove();
                } catch (DeadObjectException e) {
                    Log.d(TAG, "Remote service has died: " + record.componentName);
                    // Any remote failure stops the loop, leaving the rest of the queue for the
                    // backoff retry.
                    break;
                } catch (RemoteException e) {
                    Log.w(TAG, "RemoteException communicating with " + record.componentName, e);
                    break;
                }
            }

            // Leftover tasks mean a send failed, so another delayed attempt is scheduled.
            if (!record.taskQueue.isEmpty()) {
                scheduleListenerRetry(record);
                return;
            }
        }

        /**
         * Per-service state: bind status, the live interface, pending tasks and the retry count.
         * It is only changed on the handler thread.
         */
        private static class ListenerServiceRecord {
            public final ComponentName componentName;
            public boolean bound = false;
            public IHealthKitService service;
            public LinkedList<Task> taskQueue = new LinkedList<Task>();
            public int retryCount = 0;

            public ListenerServiceRecord(ComponentName name) {
                this.componentName = name;
            }
        }

        /**
         * Bundles both connection values into a single Message obj.
         */
        private static class ServiceConnectedEvent {
            final ComponentName componentName;
            final IBinder iBinder;

            public ServiceConnectedEvent(ComponentName componentName, IBinder iBinder) {
                this.componentName = componentName;
                this.iBinder = iBinder;
            }
        }

        private void registerHealthKitReceive() {
            IntentFilter intentFilter = new IntentFilter();
            // The same action string is checked again in onReceive.
            intentFilter.addAction("Action.response.healthkit");
            // Registering with a broadcast permission means only senders holding that permission
            // can deliver to this receiver.
            mContext.registerReceiver(mHealthKitReceive, intentFilter, TwsApiCfg.BROADCAST_PERMISSION, null);
        }

        private void unRegisterHealthKitReceive() {
            mContext.unregisterReceiver(mHealthKitReceive);
        }

        BroadcastReceiver mHealthKitReceive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("Action.response.healthkit".equalsIgnoreCase(intent.getAction())) {
                    // The response travels as a Parcelable extra. A broadcast without one is
                    // logged and ignored.
                    HealthKitResponse result = intent.getParcelableExtra("healthKitResponse");
                    if (result == null) {
                        Log.w(TAG, "healthKitResponse missing from broadcast, ignoring");
                        return;
                    }
                    long key = result.getReqId();
                    // A reserved request id marks heart-rate pushes. These fan out to all
                    // registered heart-rate listeners instead of one listener per request.
                    if(key == HealthKitResponse.REQID_HEART_RATE_BROADCAST){
                        //处理心率数据的广播
                        Collection<HealthKitResponseListener> listeners;
                        synchronized (HealthKitManager.mHeartRateListenerMaps) {
                            // Iterating a synchronizedMap's view needs the map's own lock. Copying
                            // first lets the callbacks run without holding that lock.
                            listeners = new ArrayList<HealthKitResponseListener>(HealthKitManager.mHeartRateListenerMaps.values());
                        }
                        for(HealthKitResponseListener listener : listeners){
                            if(listener != null){
                                listener.onReceiveHealthKitResult(0, result);
                            }
                        }
                    }else{
                        //处理计步的消息
                        HealthKitResponseListener listener = HealthKitManager.mStepListenerMaps.get(key);
                        // Step results go to one listener each and are removed after delivery. An
                        // id with no listener, such as a repeat broadcast, is ignored.
                        if(listener != null){
                            listener.onReceiveHealthKitResult(0, result);
                            HealthKitManager.mStepListenerMaps.remove(key);
                            Log.v(TAG, "remove HealthKitResponseListener from mListenerMaps id : " + key);
                        }
                    }
                }
            }
        };
    }

    private boolean isApiCompatible() {
        // Example: if the provider reports 1 or more the call goes ahead. A missing key gives 0
        // and a failed call gives -1, and both block the request.
        long localApiVersion = HEALTHKIT_API_VERSION;
        long dmApiVersion = getApiVersion(HEALTHKIT_API, mContext);
        Log.v(TAG, "dmApiVersion = " + dmApiVersion + " , localApiVersion = " + localApiVersion);
        return dmApiVersion >= localApiVersion;
    }

    //Tencent Api version related stuff
    public static final String HEALTHKIT_API = "tws_healthkit_api";
    public static final long HEALTHKIT_API_VERSION = 1;

    public static final String METHOD_GET_API_VERSION = "METHOD_GET_API_VERSION";
    public static final String EXTRA_API_VERSION_NUMBER = "EXTRA_API_VERSION_NUMBER";

    public static long getApiVersion(String api, Context context) {
        Bundle result = null;
        try {
            Uri uri = Uri.parse("content://com.tencent.tws.api");
            // The api name is passed as the call's arg, so one provider method can report versions
            // for several APIs.
            result = context.getContentResolver().call(uri, METHOD_GET_API_VERSION, api, null);
        } catch (Exception e2) {
            // Any exception is swallowed here, so the result stays null and -1 is returned.
            e2.printStackTrace();
            Log.e("getApiVersion", e2.getMessage());
        }
        if (result != null) {
            // A bundle without the version key counts as 0, which is below the local version of 1.
            return result.getLong(EXTRA_API_VERSION_NUMBER, 0);
        } else {
            return -1;
        }

    }

}
