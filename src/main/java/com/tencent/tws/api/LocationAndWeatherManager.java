/*
 * Serves weather and location data to apps in two ways: it reads a cached weather row from a
 * content provider and judges how fresh it is, and it forwards city-weather and location requests
 * to a remote LBS service that it binds to. The public request methods post messages to one
 * HandlerThread, and handleMessage runs every request, reply, bind retry and teardown step on that
 * thread, so the listener maps and the send cache are changed there. Each request takes an id from
 * the static counter seeds and its listener is stored under that id. The callback stubs hand
 * replies back to the worker thread, where a reply is matched to its listener by the same id.
 * Requests made before the service connects wait in mSendCache and are sent when it connects;
 * stopLBSService clears all of this and unbinds.
 */
package com.tencent.tws.api;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationAndWeatherManager implements Handler.Callback{
    private static final String TAG = LocationAndWeatherManager.class.toString();

    /**
     * Freshness window for cached weather, 2 * 3600 * 1000 = 7,200,000 ms; fetchWeatherInfo only
     * checks the older-than-yesterday limit once a stored row is older than this.
     */
    private static long WeatherDelayTimes = 2 * 3600 * 1000;

    /**
     * Every message posted to mThreadHandler is run by handleMessage on this thread, so request
     * state is kept in one place.
     */
    private HandlerThread mWorkerThread;
    private Handler mThreadHandler;

    /**
     * Created once, under the class lock in getInstance, and then shared.
     */
    private static LocationAndWeatherManager sInstance;
    // 消息参数
    private final int ADD_WEATHER_REQUEST = 1;
    private final int ADD_WEATHER_REPLY = 2;
    private final int DEAL_WEATHER_REPLY = 3;
    private final int ADD_LOCATION_REQUEST = 4;
    private final int ADD_LOCATION_REPLY = 5;
    private final int DEAL_LOCATION_REPLY = 6;
    /**
     * Posted by onServiceConnected so that cached requests are flushed on the worker thread.
     */
    private final int WHEN_SERVICE_CONNECT = 7;
    private final int WHEN_SERVICE_DISCONNECT = 8;
    /**
     * Posted while binding keeps failing; the count in retryTimes limits it to ten retries.
     */
    private final int RETRY_BIND_SERVICE = 9;
    /**
     * Posted by stopLBSService; handling it resets the manager to its unbound state.
     */
    private final int CLEAR_MANAGER_CONTENT = 10;

    /**
     * Always the application context, so the singleton does not hold on to an Activity.
     */
    private Context mContext;
    // 天气信息数据库相关
    private static final Uri WEATHER_URI = Uri
            .parse("content://com.tencent.tws.provider.weather/weather");
    // 数据库列
    private static final String[] COLUMN_NAMES =
        { "city", "storeTime", "weatherinfo" };

    //已转发的请求次数
    private static long seeds = 0;
    // 缓存队列
    private static BlockingQueue<LBSRequestPackage> mSendCache = new LinkedBlockingQueue<LBSRequestPackage>();
    /**
     * Pending listeners keyed by request id. An entry is removed when its reply or error is
     * delivered, or when everything is cleared.
     */
    private static Map<Long, LbsLocationListener> mLocationListenerMaps = new HashMap<>();
    private static Map<Long, LbsWeatherListener> mWeatherListenerMaps = new HashMap<>();

    /**
     * Action for the bind Intent; bindConnectService pairs it with an explicit package.
     */
    private static final String LBSSERVICE_INTENT = "com.tws.commonservice.LBSGloableManagerService";


    /**
     * Throws NullPointerException if the context or its application context is null. Only the
     * first successful call builds the instance, so a later call's context is ignored.
     */
    public static synchronized LocationAndWeatherManager getInstance(Context context) {
        if (null == context)
            throw new NullPointerException("context is null");
        Context appContext = context.getApplicationContext();
        if (null == appContext)
            throw new NullPointerException("application context is null");
        if (null == sInstance)
          sInstance = new LocationAndWeatherManager(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Starts the worker thread and binds mThreadHandler to its looper, with this object as
     * callback, so those messages reach handleMessage.
     */
    private LocationAndWeatherManager(Context context){
        mContext = context;
        mWorkerThread = new HandlerThread("HttpManager");
        mWorkerThread.start();
        mThreadHandler = new Handler(mWorkerThread.getLooper(), this);
        mResolver = mContext.getContentResolver();
    }
    // 手动清空缓存、断开服务
    public void stopLBSService(){
        // Teardown is queued rather than run here so it happens on the worker thread after
        // messages that are already queued. Its removeCallbacksAndMessages then drops anything
        // queued after it.
        mThreadHandler.sendEmptyMessage(CLEAR_MANAGER_CONTENT);
    }


    private ContentResolver mResolver;
    /**
     * Only one listener is held; registering again replaces the previous one.
     */
    private WeatherChangeListener mWeatherChangeListener;
    public interface WeatherChangeListener{
        void onWeatherInfoChange(boolean isChanged, LBSWeatherResult result);
    }
    /**
     * A Handler built with no Looper argument uses the looper of the thread that constructs the
     * manager, so that thread must have one. Change notifications are therefore delivered there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Nothing is reported before the observer has stored a result or after the listener is
            // unregistered; isChanged is always passed as true.
            if (mInfo == null || mWeatherChangeListener == null )
                return;
            Log.d(TAG, "receive change now");
            mWeatherChangeListener.onWeatherInfoChange(true, mInfo);
        }
    };
    /**
     * onChange runs on mHandler's thread. It re-reads the provider into mInfo and then posts
     * message 0 to the same handler, which passes mInfo to the listener.
     */
    ContentObserver mObserver = new ContentObserver(mHandler) {

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mInfo = fetchWeatherInfo();
            Message.obtain(mHandler, 0).sendToTarget();

        }
    };

    /**
     * notifyForDescendants is true, so changes to any Uri below WEATHER_URI also trigger a
     * re-read.
     */
    public void registerLocalWeatherChangerListener(WeatherChangeListener listener){
        mResolver.registerContentObserver(WEATHER_URI, true, mObserver);
        mWeatherChangeListener = listener;
    }

    public void unRegisterLocalWeatherChangerListener(){
        mResolver.unregisterContentObserver(mObserver);
        mWeatherChangeListener = null;

    }
    // Service通知监听
    WeatherRequestCallBack mWeatherCallBack = new WeatherRequestCallBack();
    /**
     * showResult runs on a binder thread. It only posts the result to the worker thread, so the
     * listener maps are not touched here. errCode is not read; handleMessage uses the code carried
     * in the result.
     */
    public class WeatherRequestCallBack extends IWeatherRequestCallBack.Stub{
        @Override
        public void showResult(int errCode, LBSWeatherResult result) throws RemoteException {
            if (result == null )
                return;
            mThreadHandler.obtainMessage(ADD_WEATHER_REPLY, result).sendToTarget();
            Log.d(TAG, "app receive weather by cityname result");
        }

    }
    /**
     * Same hand-off as the weather callback, for location replies.
     */
    LocationRequestCallBack mLocationCallBack = new LocationRequestCallBack();
    public class LocationRequestCallBack extends ILocationRequestCallBack.Stub{
        @Override
        public void showResult(int errCode, LBSLocationResult result) throws RemoteException {
            if (result == null )
                return;
            mThreadHandler.obtainMessage(ADD_LOCATION_REPLY, result).sendToTarget();

        }

    }
    LbsRequest mLbsRequestService = null;
    /**
     * Bind attempts that failed in a row; enSureBindService and the RETRY_BIND_SERVICE case
     * compare it with 10.
     */
    int retryTimes = 0;
    /**
     * isServiceStart means bindService accepted the bind; serviceIsok means onServiceConnected
     * ran; registerResultIsOk means the callback registration did not throw.
     */
    boolean isServiceStart = false;
    boolean serviceIsok = false;
    boolean registerResultIsOk = false;
    /**
     * Becomes false only after the bind retries run out; requests then fail at once with code 5
     * until CLEAR_MANAGER_CONTENT sets it back.
     */
    boolean mPermitSendData = true;//服务不连接也不需要继续发送数据

    /**
     * 绑定服务，绑定失败时安排重试
     */
    private boolean enSureBindService(){
        boolean isok = true;
        if (isServiceStart)
            return true;
        if (!bindConnectService()){
            retryTimes++;
            if (retryTimes <= 10)
                mThreadHandler.sendEmptyMessage(RETRY_BIND_SERVICE);
            isok = false;
        }else {
            isServiceStart = true;
            retryTimes = 0;
        }
        return isok;
    }
    /**
     * The return value only says the bind was accepted; the connection itself arrives later
     * through m_oServiceConnection.
     */
    private boolean bindConnectService(){
        Intent intent = new Intent();
        intent.setAction(LBSSERVICE_INTENT);
        intent.setPackage("com.tencent.tws.watchside");
        return mContext.bindService(intent, m_oServiceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Called only while isServiceStart is true, from the teardown case.
     */
    private void unBindConnectService(){
        Intent intent = new Intent();
        intent.setAction(LBSSERVICE_INTENT);
        mContext.unbindService(m_oServiceConnection);
    }
    private ServiceConnection m_oServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLbsRequestService = LbsRequest.Stub.asInterface(service);
            // Set before registering so that a RemoteException can turn it back to false.
            registerResultIsOk = true;
            // 注册回调 记录Service连接状态
            try {
                mLbsRequestService.registerWeatherCallBack(mContext.getPackageName(), mWeatherCallBack, mLocationCallBack);
            } catch (RemoteException e) {
                e.printStackTrace();
                registerResultIsOk = false;
            }
            // serviceIsok becomes true even if registration failed; in that case the flush below
            // makes sendTaskToService answer each cached request with code 5.
            serviceIsok = true;
            // 每次启动service后 检查检查缓存队列中的请求 并转发出去
            mThreadHandler.sendEmptyMessage(WHEN_SERVICE_CONNECT);
        }
        // isServiceStart stays true here, so enSureBindService does not bind again. New requests
        // go to mSendCache until onServiceConnected runs again.
        public void onServiceDisconnected(ComponentName name) {
            mLbsRequestService = null;
            serviceIsok = false;
            registerResultIsOk = false;
             mThreadHandler.sendEmptyMessage(WHEN_SERVICE_DISCONNECT);
        }
    };
    // 当前天气回调处理
    public interface LbsWeatherListener {

        void onReceiveLbsWeather(int resultCode, LBSWeatherResult result);

    }
    // 当前定位回调处理
    public interface LbsLocationListener {
        void onReceiveLbsLocation(int resultCode, LBSLocationResult result);
    }

    private boolean isApiCompatible(){
        return ApiVersionManager.getApiVersion("tws_lbs_api", mContext) >= 1;
    }

    /**
     * A null listener is ignored. When the cached weather is usable (code 0), the listener is
     * called at once on the caller's thread. Otherwise it gets 8 if the device is not connected, 9
     * if the phone is offline, or else LbsManager's answer. fetchWeatherInfo never returns null,
     * so result can be modified here.
     */
    public void getWeatherInfo(final LbsWeatherListener listener) {
        if (null == listener) {
            return;
        }
        if(!isApiCompatible()){
            listener.onReceiveLbsWeather(4, null);
            Log.e(TAG, "getWeatherInfo failed : !isApiCompatible");
            return;
        }
        LBSWeatherResult result = fetchWeatherInfo();
        if(result.mResultCode == 0){
            listener.onReceiveLbsWeather(result.mResultCode,result);
        } else {
            if(!TwsDeviceManager.getInstance(mContext).isDeviceConnected()){
                Log.e(TAG, "getWeatherInfo failed : !isDeviceConnected");
                result.mResultCode = 8;
                listener.onReceiveLbsWeather(8,result);
            }else if(!PhoneNetworkManager.getInstance(mContext).isPhoneOnline()){
                // 手机当前离线
                result.mResultCode = 9;
                listener.onReceiveLbsWeather(9, result);
                Log.e(TAG, "getWeatherInfo failed : !isPhoneOnline + resultCode = " + result.mResultCode);
            }else {
                LbsManager.getInstance(mContext).getWeatherInfo(new LbsManager.LbsWeatherListener() {
                    public void onReceiveLbsWeather(int resultCode, LBSWeatherResult result) {
                        listener.onReceiveLbsWeather(resultCode, result);
                    }
                });
            }
        }
    }

    /**
     * Blocking variant. It queries the provider on the caller's thread and gives code 4 with no
     * data when the API version is too low.
     */
    public LBSWeatherResult getWeatherInfo(){
        if(!isApiCompatible()){
            return new LBSWeatherResult(null, -1, 4);
        }
        return fetchWeatherInfo();
    }

    /**
     * The version check answers on the caller's thread; the request itself is built and tracked on
     * the worker thread.
     */
    public void getLoactionInfo(LbsLocationListener listener){
        if(!isApiCompatible()){
            listener.onReceiveLbsLocation(4, null);
            return;
        }
        mThreadHandler.obtainMessage(ADD_LOCATION_REQUEST, listener).sendToTarget();
    }

    public void getWeatherInfoWithCity(String cityName, LbsWeatherListener listener) {
        if(!isApiCompatible()){
            listener.onReceiveLbsWeather(4, null);
            return;
        }
        // The city name travels in the message Bundle under "cityName", and handleMessage reads it
        // back with that key.
        Message msg = mThreadHandler.obtainMessage(ADD_WEATHER_REQUEST, listener);
        Bundle bd = new Bundle();
        bd.putString("cityName", cityName);
        msg.setData(bd);
        msg.sendToTarget();
    }

    /**
     * Reads only the first row. When there is no row, the literal default "city" stays and code 5
     * is returned, as it is for a stored city whose name is exactly "city". storeTime must be a
     * decimal string, or Long.parseLong throws NumberFormatException out of this method. A
     * negative time gives code 6. JSON that fails to parse gives code 5.
     */
    private LBSWeatherResult fetchWeatherInfo() {
        Cursor cursor = mResolver.query(WEATHER_URI, COLUMN_NAMES, null, null, null);
        String city = "city";
        String json = "";
        String storeTime = "-1";
        Log.d(TAG, "enter fetchWeatherInfo");

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Log.d(TAG, "enter cursor");
                    city = cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[0]));
                    storeTime = cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[1]));
                    json = cursor.getString(cursor.getColumnIndex(COLUMN_NAMES[2]));
                    Log.d(TAG, "exit cursor +" + city + "cursor count " + cursor.getCount());
                }
            } finally {
                cursor.close();
            }
        }
        if(city.equals("city")){
            Log.d(TAG, "error1 city");
            return new LBSWeatherResult(null, -1, 5);
        }

        long timeInfo = Long.parseLong(storeTime);
        if (timeInfo < 0){
            Log.d(TAG, "IOS permission denied");
            return new LBSWeatherResult(null, -1, 6);
        }
        long currentTime = System.currentTimeMillis();
        long todayZero = getTodayStartTime();
        // 当天 8:30 之后，今天之前存储的数据失效
        long secondTimeZero = todayZero + 8 * 3600 * 1000;
        // After 08:30 today, a row stored before today's midnight is rejected. At 09:00, data from
        // 23:00 yesterday gives code 5; at 08:00 the same data passes.
        if (currentTime > secondTimeZero + 1800 * 1000 && timeInfo < todayZero){
            Log.d(TAG, "error2");
            return new LBSWeatherResult(null, -1, 5);
        }
        // Rows newer than two hours always pass this check. Older rows are rejected only if stored
        // before yesterday's midnight.
        if(timeInfo + WeatherDelayTimes < currentTime  ){
            if(timeInfo < todayZero - 24*3600*1000){
                Log.d(TAG, "error3");
                return new LBSWeatherResult(null, -1, 5);
            }
        }

        WeatherInfo[] info = null;
        try{
            JSONObject weatherInfo = new JSONObject(json);
            // The JSON holds a day count under "TotalNumber" and one encoded WeatherInfo per day
            // under the keys "0", "1", and so on; a missing key throws JSONException.
            int day = weatherInfo.getInt("TotalNumber");
            info = new WeatherInfo[day];
            for(Integer i = 0; i < day; i++){
                String result = weatherInfo.getString(i.toString());
                WeatherInfo mWeatherInfo = WeatherInfo.StringToWeatherInfo(result).info;
                info[i] = mWeatherInfo;
                Log.d(TAG, "local read contentprovider result +" + info[i].toString());
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.d(TAG, "error4");
            return new LBSWeatherResult(null, -1, 5);
        }
        // Data that survived the checks but was stored before today's midnight is returned with
        // code 16. Example: at 07:00, a row from 20:00 yesterday gives 16, and a row from 06:00
        // today gives 0.
        if(todayZero > timeInfo){
            return new LBSWeatherResult(info, -1, 16);
        }else {
            return new LBSWeatherResult(info, -1, 0);
        }

    }
    // get time for today of 0:00

    private long getTodayStartTime(){
        // Subtracts the local hour, minute and second from the current time; milliseconds are
        // kept. At 14:05:30.250 the result is 00:00:00.250 today.
        long currentTime = System.currentTimeMillis();
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime);
        long hour = c.get(Calendar.HOUR_OF_DAY);
        long minute = c.get(Calendar.MINUTE);
        long second = c.get(Calendar.SECOND);
        long todayStartTime = currentTime - hour*3600*1000 - minute*60*1000 - second*1000;
        return todayStartTime;
    }
    /**
     * Written by the observer before it posts, then read by mHandler's handleMessage on the same
     * thread.
     */
    private LBSWeatherResult mInfo;

    // 为错误消息做处理
    private void sendErrorResonseRightNow(LBSRequestPackage lbsdata){
        LbsLocationListener locationListener = null;
        LbsWeatherListener weatherListener = null;
        if (lbsdata.mType == 2){
            if (mLocationListenerMaps.containsKey(lbsdata.mAPPSession)){
                locationListener = mLocationListenerMaps.get(lbsdata.mAPPSession);
                locationListener.onReceiveLbsLocation(5, null);
                mLocationListenerMaps.remove(lbsdata.mAPPSession);
            }
        }
        if (lbsdata.mType == 1){
            if (mWeatherListenerMaps.containsKey(lbsdata.mAPPSession)){
                weatherListener = mWeatherListenerMaps.get(lbsdata.mAPPSession);
                weatherListener.onReceiveLbsWeather(5, null);
                mWeatherListenerMaps.remove(lbsdata.mAPPSession);
            }
        }
    }
    // 发送指令到lbs Service
    private void sendTaskToService(LBSRequestPackage lbsdata){
        if (!registerResultIsOk){
            sendErrorResonseRightNow(lbsdata);
            return;
        }
        try {
            mLbsRequestService.sendWeatherRequest(lbsdata);
        } catch (RemoteException e) {
            e.printStackTrace();
            sendErrorResonseRightNow(lbsdata);
        }
    }

    /**
     * Runs only on mWorkerThread. It returns true for every known code and false for any other, so
     * unknown messages are reported as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 向lbsservice发起请求
            case ADD_WEATHER_REQUEST:
                LbsWeatherListener weatherListener = (LbsWeatherListener) msg.obj;
                // After the bind retries run out, the request is refused without taking an id or
                // storing the listener.
                if (!mPermitSendData){
                    weatherListener.onReceiveLbsWeather(5 , null);
                    return true;
                }
                // Binding is asynchronous, so on a first request serviceIsok is usually still
                // false and the package is cached below.
                enSureBindService();
                // 构造请求体，附上APPid等信息
                Bundle bd = msg.getData();
                String cityName = bd.getString("cityName");
                // The package id and the map key are the same value, because seeds is read here and
                // only incremented by the put below. seeds - 1 later refers to this id.
                LBSRequestPackage lbsdata = new LBSRequestPackage(seeds, mContext.getPackageName(), 1, cityName);
                // 记录在请求映射表中
                mWeatherListenerMaps.put(seeds++, weatherListener);
                if (!serviceIsok){
                    mSendCache.add(lbsdata);
                    break;
                }
                if (!registerResultIsOk){
                    mWeatherListenerMaps.remove(seeds - 1);
                    weatherListener.onReceiveLbsWeather(5 , null);
                    break;
                }
                // 通过service向watch lbs 管理器发送请求
                sendTaskToService(lbsdata);
                break;
            // A reply whose id is unknown or already answered is ignored, because the entry is
            // removed when the first reply is delivered.
            case ADD_WEATHER_REPLY:
                // lbs service反馈消息
                LBSWeatherResult wdata = (LBSWeatherResult) msg.obj;
                if (null == wdata){
                    break;
                }
                Log.d(TAG, "app receive weather by cityname result 1");
                if (mWeatherListenerMaps.containsKey(wdata.mRequestId)){
                    Log.d(TAG, "app receive weather by cityname result 2" );
                    LbsWeatherListener rlistener = mWeatherListenerMaps.get(wdata.mRequestId);
                    mWeatherListenerMaps.remove(wdata.mRequestId);
                    rlistener.onReceiveLbsWeather(wdata.mResultCode, wdata);
                }
                break;
            case DEAL_WEATHER_REPLY:
                break;
            case ADD_LOCATION_REQUEST:
                LbsLocationListener locationListener = (LbsLocationListener) msg.obj;
                if (!mPermitSendData){
                    locationListener.onReceiveLbsLocation(5 , null);
                    return true;
                }
                enSureBindService();
                // Location requests use type 2 and an empty city name, and take ids from the same
                // counter as weather requests.
                LBSRequestPackage locationdata = new LBSRequestPackage(seeds, mContext.getPackageName(), 2, "");
                mLocationListenerMaps.put(seeds++, locationListener);
                if (!serviceIsok){
                    mSendCache.add(locationdata);
                    break;
                }
                if (!registerResultIsOk){
                    mLocationListenerMaps.remove(seeds - 1);
                    locationListener.onReceiveLbsLocation(5 , null);
                    break;
                }
                sendTaskToService(locationdata);
                break;
            case ADD_LOCATION_REPLY:
                LBSLocationResult ldata = (LBSLocationResult) msg.obj;
                if (null == ldata){
                    break;
                }
                if (mLocationListenerMaps.containsKey(ldata.m_lRequestId)){
                    LbsLocationListener rlistener = mLocationListenerMaps.get(ldata.m_lRequestId);
                    mLocationListenerMaps.remove(ldata.m_lRequestId);
                    rlistener.onReceiveLbsLocation(ldata.m_iResultCode, ldata);
                }
                break;
            case DEAL_LOCATION_REPLY:
                break;
            case WHEN_SERVICE_CONNECT:
                // Each cached package goes through sendTaskToService, which answers it with code 5
                // if the callback registration failed.
                for(LBSRequestPackage tempData: mSendCache){
                    sendTaskToService(tempData);
                }
                break;
            case WHEN_SERVICE_DISCONNECT:
                break;
            case RETRY_BIND_SERVICE:
                // Counting the first failure in enSureBindService, up to ten retries are made; the
                // eleventh failure leaves retryTimes at 11 and takes the else branch.
                isServiceStart = bindConnectService();
                if (isServiceStart){
                    retryTimes = 0;
                }else {
                    retryTimes++;
                    if (retryTimes <= 10){
                        mThreadHandler.sendEmptyMessage(RETRY_BIND_SERVICE);
                    }else {
                        // From now on new requests fail at once. While registerResultIsOk is
                        // false, as when no connection was made, each cached listener receives
                        // code 5.
                        mPermitSendData = false;
                        for(LBSRequestPackage tempData: mSendCache){
                            // Service连接断开，缓存的指令不再被允许执行
                            sendTaskToService(tempData);
                        }
                    }
                }
                break;
            case CLEAR_MANAGER_CONTENT:
                // Pending listeners are dropped without being called. The removal also discards
                // queued retries and any requests posted after stop.
                mSendCache.clear();
                mLocationListenerMaps.clear();
                mWeatherListenerMaps.clear();
                mThreadHandler.removeCallbacksAndMessages(null);
                if (mLbsRequestService!=null){
                    try {
                        mLbsRequestService.unnRegisterWeatherCallBack(mContext.getPackageName(), mWeatherCallBack, mLocationCallBack);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (isServiceStart){
                     unBindConnectService();
                }
                // With every flag reset and mPermitSendData true again, the next request binds
                // afresh. seeds is not reset, so request ids keep increasing.
                isServiceStart = false;
                mLbsRequestService = null;
                serviceIsok = false;
                registerResultIsOk = false;
                mPermitSendData = true;
                break;
            default:
                return false;
        }
        return true;
    }

}
