/*
 * Keeps one process-wide manager that sends subscribe and cancel commands for an area address to
 * the package named by targetPkgName over PassThroughManager, and routes replies back to
 * listeners. Listeners sit in a static map keyed by address: subscribeToTopic adds an entry before
 * sending, a failed subscribe send or a successful cancel removes it, and each incoming message
 * whose address matches a key calls that listener with SUC. The pass-through receiver is
 * registered when the instance is built, and again on the next subscribe or cancel after
 * stopWeatherSubscribe has cleared the map and unregistered it.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Subscribes to weather updates for an area through the device manager.
 */
public class WeatherPullTransferManager{
    private static WeatherPullTransferManager sInstance;
    public static final String targetPkgName = "com.tencent.tws.devicemanager";
    private Context mContext;
    private static final String TAG = WeatherPullTransferManager.class.toString();
    /**
     * Tracks whether the pass-through receiver is registered, so it is neither registered twice
     * nor unregistered when absent.
     */
    private boolean isRegStart = false;
    /**
     * The send and receive callbacks read and remove entries outside the synchronized methods, so
     * the map is concurrent. There is one listener per address: a second subscribe for the same
     * address replaces the first.
     */
    private static ConcurrentHashMap<String, SubscribeToTopicListener> mMap = new  ConcurrentHashMap<String, SubscribeToTopicListener>();
    /**
     * @hide
     */
    public static synchronized WeatherPullTransferManager getInstance(Context context) {
        // Fails fast on a null context; only the application context is kept, so the instance does
        // not hold on to an activity or service passed in.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (context.getApplicationContext() == null) {
            throw new NullPointerException("application context is null");
        }
        // Created once; later calls ignore their context argument and return the first instance.
        if (sInstance == null) {
            sInstance = new WeatherPullTransferManager(
                    context.getApplicationContext());
        }
        return sInstance;
    }

    private WeatherPullTransferManager(Context context) {
        mContext = context;
        // Registering at construction lets replies arrive before the first subscribe.
        regDataRecver();
        isRegStart = true;
    }

    /**
     * @hide
     */
    public synchronized void subscribeToTopic(String address, SubscribeToTopicListener listener){
        Log.i("huwei", "subscribeToTopic :subscribeToTopic  :"+isRegStart);
        if (!isRegStart) {
            regDataRecver();
            isRegStart = true;
        }
        // The listener is stored before sending so the failure callback in sendData can find it by
        // address. A null address throws NullPointerException here, since ConcurrentHashMap
        // rejects null keys.
        mMap.put(address, listener);
        sendData(new WeatherPullTransferCommand(mContext.getPackageName(),WeatherPullTransferCommand.subscribeToTopic, address),listener);
    }

    /**
     * @hide
     */
    public synchronized void cancelSubscribeToTopic(String address,UnSubscribeToTopicListener listener){
        if (!isRegStart) {
            regDataRecver();
            isRegStart = true;
        }
        // The entry is not removed yet; it stays in the map, and still receives messages, until
        // the send result callback reports success.
        sendData(new WeatherPullTransferCommand(mContext.getPackageName(),WeatherPullTransferCommand.unSubscribeToTopic, address),listener);
    }


    /**
     * @hide
     */
    public synchronized  void stopWeatherSubscribe(){
        // Clearing first means a message arriving before unregistration finishes finds no
        // listener.
        mMap.clear();
        if(isRegStart) {
            unRegDataRecver();
            isRegStart =false;
        }
    }

    private void sendData(final WeatherPullTransferCommand mData,final SubscribeToTopicListener listener){
        PassThroughManager.getInstance(mContext).sendData(WeatherPullTransferCommand.WeatherPullTransferCommand2String(mData),
         targetPkgName, new PassThroughManager.PassThroughSendDataResultListener() {
            @Override
            public void onReceiveSendDataResult(int resultCode) {
                if(0 == resultCode){
                    Log.i(TAG, "sendData is ok");
                }else{
                    Log.i(TAG, "sendData is bad");
                    // On a nonzero result the listener is looked up again by address rather than
                    // taken from the parameter, so if another subscribe replaced it meanwhile, the
                    // newer listener gets ERROR. The entry is then dropped. On success the entry
                    // stays until a cancel succeeds.
                    if(mData.mAreaAddress != null && mMap.containsKey(mData.mAreaAddress.toString())) {
                        SubscribeToTopicListener l = mMap.get(mData.mAreaAddress.toString());
                        l.publishArrived(WeatherPullResponseResult.ERROR, null);
                        mMap.remove(mData.mAreaAddress.toString());
                    }
                }
            }
        });
    }

    private void sendData(final WeatherPullTransferCommand mData, final UnSubscribeToTopicListener mListener){
        PassThroughManager.getInstance(mContext).sendData(WeatherPullTransferCommand.WeatherPullTransferCommand2String(mData),
                targetPkgName, new PassThroughManager.PassThroughSendDataResultListener() {
                    @Override
                    public void onReceiveSendDataResult(int resultCode) {
                        if (0 == resultCode) {
                            Log.i(TAG, "cancel sendData is ok");
                            // Only a successful send removes the entry; on failure the
                            // subscription stays in the map and keeps receiving messages.
                            if (mData.mAreaAddress != null) {
                                mMap.remove(mData.mAreaAddress.toString());
                            }
                            mListener.cancelResponse(WeatherPullResponseResult.SUC);
                        } else {
                            Log.i(TAG, "cancel sendData is bad");
                            mListener.cancelResponse(WeatherPullResponseResult.ERROR);
                        }
                    }
                });
    }

    private void regDataRecver(){
        Log.i("huwei", "subscribeToTopic : regDataRecver");
        PassThroughManager.getInstance(mContext).regDataRecver(new PassThroughManager.PassThroughReceiveDataListener() {
            @Override
            public void onReceivePassThroughResult(int resultCode, String data) {
                Log.i(TAG, "onReceivePassThroughResult: resultCode"+resultCode+"  data"+data);
                if(resultCode==0){
                    // Incoming text is parsed as a command, and text that fails to parse yields
                    // null and is ignored. Only the address is used to pick the listener, which
                    // gets SUC with null data. The entry is not removed, so each later matching
                    // message calls the same listener again.
                    WeatherPullTransferCommand mData = WeatherPullTransferCommand.String2WeatherPullTransferCommand(data);
                    if(null != mData && null != mData.mAreaAddress) {
                        Log.i("huwei", "mData mAreaAddress not null");
                        if (mMap.containsKey(mData.mAreaAddress.toString())){
                            SubscribeToTopicListener l = mMap.get(mData.mAreaAddress.toString());
                            l.publishArrived(WeatherPullResponseResult.SUC, null);
                        }
                    }
                }else {
                    Log.i(TAG, "error data should check: "+data);
                }
            }
        });
    }

    private void unRegDataRecver(){
        PassThroughManager.getInstance(mContext).unRegDataRecver();
    }
}
