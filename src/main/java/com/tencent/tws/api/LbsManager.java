/*
 * Gives apps location and weekly weather data by sending requests to every installed service that
 * answers LBS_SERVICE_ACTION and delivering the answers to listeners. Callers go through the
 * singleton, which wraps each request in a Task and passes it to one shared TaskChannelManager.
 * That manager, on its own handler thread, binds each service, queues tasks per service, retries
 * them with exponential backoff and registers a receiver for the result broadcasts. Results are
 * matched to listeners by the request id the service returned. The static listener maps, the
 * location cache and the city-keyed weather cache are shared by the whole process. Weather is also
 * seeded from another package's shared preferences and written to a content provider on success.
 */
package com.tencent.tws.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LbsManager{
   
    private final Context mContext;
    /**
     * Created once by getInstance and never replaced, so the first context passed in is kept for
     * the life of the process.
     */
    private static LbsManager mInstance; 
    
    private static final String TAG = "LbsManager";
    private static final Object sLock = new Object();
    /**
     * Created lazily under sLock by pushTaskChannelQueue and only assigned while null, so every
     * LbsManager call feeds the same handler thread and service records.
     */
    private static TaskChannelManager sTaskChannelManager;
    private static final String AUTHORITY = "com.tencent.tws.provider.weather";
    /**
     * Successful local-weather results are inserted here by LbsWeatherListenerNew, as the columns
     * city, storeTime and weatherinfo.
     */
    public static final Uri WEATHER_PROVIDER_URI = Uri.parse("content://" + AUTHORITY + "/weather");
    private long weatherDelayTimes = 2*60*60*1000; // 2 hours 

    public static final String LBS_SERVICE_ACTION = "com.tencent.tws.commnbusiness.LBSService";
    
    public static final String LOCAL_WEATHERINFO_CHANGED = "com.tencent.tws.LOCAL_WEATHERINFO_CHANGED"; 
 
    /**
     * Passed as the flags argument of every bindService call in ensureServiceBound.
     */
    private static final int LBS_SERVICE_BIND_FLAGS;

    /**
     * Retry delay is base * 2^(retryCount-1): 1s, 2s, 4s, 8s, 16s, 32s for counts 1 to 6. On the
     * seventh failed schedule, the service's pending tasks are dropped.
     */
    private static final int TASK_CHANNEL_RETRY_BASE_INTERVAL_MS = 1000; // 1s  
    private static final int TASK_CHANNEL_RETRY_MAX_COUNT = 6; // 超过最大尝试次数，清空等待队列

    /**
     * Request id returned by the service mapped to the waiting listener. Entries are added on the
     * handler thread in the tasks' send and removed by the broadcast receiver, so every access
     * synchronizes on the map itself.
     */
    private static Map<Long, LbsLocationListener> mLocationListenerMaps = new HashMap<Long, LbsLocationListener>();
    private static Map<Long, LbsWeatherListener> mWeatherListenerMaps = new HashMap<Long, LbsWeatherListener>();
    /**
     * Freshness window used by every cacheWeatherInfo.isCacheVaild check, and the living time
     * recorded for entries stored from city broadcasts.
     */
    private static long WeatherDelayTimes = 2*60*60*1000; // 2 hours 

    /**
     * Weather cache keyed by city name. fetchWeatherInfo writes the entry for the city stored in
     * preferences, and the receiver writes entries for city requests that succeed.
     */
    private static ConcurrentHashMap<String,cacheWeatherInfo> mLBSWeatherRecord = new ConcurrentHashMap<String, cacheWeatherInfo>();
    /**
     * How long the last successful location result is served by getLocationInfoByArea. Changed
     * only by setLocationInfoByAreaLivingTime.
     */
    private static long LBSdelayTimes = 6*60*60*1000;
    private static LBSLocationResult mLocalReserveResult = null;
    /**
     * Starts at Long.MAX_VALUE, so mCacheTime + LBSdelayTimes wraps to a negative value before the
     * first success and the expiry test in getLocationInfoByArea passes. The null check on
     * mLocalReserveResult covers that case as well.
     */
    private static long mCacheTime = Long.MAX_VALUE;
    private static final Object sLock_location = new Object();
    /**
     * Key of the local city in mLBSWeatherRecord. It stays "NONE" until fetchWeatherInfo reads a
     * city from preferences, and is only set while still "NONE".
     */
    private static String mLocalPosition = "NONE";
    /**
     * Set when a local weather request succeeds; the next LOCAL_WEATHERINFO_CHANGED broadcast is
     * then ignored once and the flag cleared.
     */
    private static boolean changeFlag = false;
    private static WeatherChangeListener mWeatherChangeListener;
    /**
     * One cached weather result for a city, with the time it was stored; freshness is judged from
     * mRestoreTime only.
     */
    private static class cacheWeatherInfo{
        public String mPosition;
        public long mRestoreTime;
        public long mLivingTime;
        public LBSWeatherResult mRecord;
        public cacheWeatherInfo(String city,long restoreTime,long livingTime,LBSWeatherResult value)
        {
            mPosition = city;
            mRestoreTime = restoreTime;
            mLivingTime = livingTime;
            mRecord = value;
  
        }
        
        //valid while within WeatherDelayTimes of the restore time
        boolean isCacheVaild(){
            // Example: stored at 10:00 with the default two hours, it is valid until just before
            // 12:00. A restore time of -1 (missing preference) makes it already expired.
            boolean result = false;

            if(System.currentTimeMillis() <  mRestoreTime+WeatherDelayTimes)
            {
                result = true;
            }
            
            return result;
        }
    
    }
    static {
    	/**
    	 * Flag连接Service，自动启动。即绑定之后，系统会自动启动Service
    	 */
        LBS_SERVICE_BIND_FLAGS = 1;
    }
    /**
     * Receives the weather carried by a LOCAL_WEATHERINFO_CHANGED broadcast, always with value
     * true.
     */
    public interface WeatherChangeListener{
        public void onWeatherInfoChange(boolean value,LBSWeatherResult result);
    }
    /**
     * 天气结果回调接口
     */
    public interface LbsWeatherListener {
        /**
         * 获取天气接口
         * @param resultCode 状态值。
         * @param oLBSWeatherResult 天气结果，请根据状态值来判断该值是否有效。
         */
        public void onReceiveLbsWeather(int resultCode, LBSWeatherResult oLBSWeatherResult);
    }
    /**
     * 位置结果回调接口
     */
    public interface LbsLocationListener {
        /**
         * 当获取Location信息后，系统会回调该方法
         * @param resultCode LBS Service获取结果的状态值。
         * @param oLBSLocationResult 位置结果，请根据状态值来判断该值是否有效。
         */
        public void onReceiveLbsLocation(int resultCode, LBSLocationResult oLBSLocationResult);
    }

    public void registerLocalWeatherChangerListener(WeatherChangeListener listener){
        // Writes the static field through the instance, so only one listener exists per process
        // and a new registration replaces the old one.
        this.mWeatherChangeListener = listener;
    }
    public void unRegisterLocalWeatherChangerListener(){
        this.mWeatherChangeListener = null;
    }
    /**
     * 获取该类的实例,全局只有一个对象.
     * @param context 必须包含getApplicationContext()
     * @return LBSManager
     */
    public synchronized static LbsManager getInstance(Context context) {
        // The application context is checked too, because pushTaskChannelQueue builds the shared
        // manager from it.
        if (null == context) {
            throw new NullPointerException("context is null");
        } else {
            if (null == context.getApplicationContext()) {
                throw new NullPointerException("application context is null");
            }
        }

        // Later calls return the existing instance and ignore their context argument.
        if (null == mInstance) {
            mInstance = new LbsManager(context);
        }

        return mInstance;
    }
        
    private LbsManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取当前坐标的城市code和城市中心经纬度<br>
     * @param oGetLocationInfoListener
     * @see LbsLocationListener
     */
    public void getLoactionInfo(LbsLocationListener oGetLocationInfoListener) {
      // Result code 4 with a null result is returned synchronously when the installed API version
      // is below 1. The listener is not null-checked here.
      if (!isApiCompatible()) {
            oGetLocationInfoListener.onReceiveLbsLocation(4, null);
            return;
        }
        String strPackageName = mContext.getPackageName();
        // Results come back asynchronously through the broadcast receiver, and only after a
        // service has connected and the receiver was registered.
        pushTaskChannelQueue(new LocationTask(strPackageName,oGetLocationInfoListener));
    }

    /*
     * 设置一个寿命
     */
    public void setLocationInfoByAreaLivingTime(int timer){
        // Negative values are ignored; zero makes the cached location always expired, because now
        // >= mCacheTime + 0 holds once a time is set.
        if(timer < 0)
        {
            return;
        }
        LBSdelayTimes = timer;
    }

    public void getLocationInfoByArea(LbsLocationListener oGetLocationInfoListener){
        // Example: a result cached at 09:00 with the default six hours is served from memory until
        // 15:00; after that, or before any success, a fresh request is queued.
        if((System.currentTimeMillis() >= (mCacheTime+LBSdelayTimes)) || mLocalReserveResult == null)
        {
            getLoactionInfo(oGetLocationInfoListener);
        }else{
            android.util.Log.d(TAG,"getLocationInfoByArea cache value");
            // Cache hits call the listener synchronously on the caller's thread with the stored
            // result code.
            oGetLocationInfoListener.onReceiveLbsLocation(mLocalReserveResult.m_iResultCode,mLocalReserveResult);
        }
    }

    /**
     * 获取当前坐标一周的天气情况<br>
     * @param oGetWeatherInfoListener
     * @see LbsWeatherListener
     */
    public void getWeatherInfo(LbsWeatherListener oGetWeatherInfoListener) {
        // Defaults the language to Chinese.
        getWeatherInfo(oGetWeatherInfoListener, "zh");
    }

    /**
     * 获取当前坐标一周的天气情况<br>
     * @param oGetWeatherInfoListener
     * @param lowerCaseLanguageCode 需要为小写
     * @see LbsWeatherListener
     */
    public void getWeatherInfo(LbsWeatherListener oGetWeatherInfoListener, String lowerCaseLanguageCode) {
        // Runs before the compatibility check on every call, re-reading preferences and
        // overwriting the cache entry of the stored city.
        fetchWeatherInfo(mLocalPosition);
        if (!isApiCompatible()) {
            // amap_lbs新接口tws_lbs_api版本低
            if (null != oGetWeatherInfoListener) {
                oGetWeatherInfoListener.onReceiveLbsWeather(1, null);
            }  
            return;
        }
        
        // A fresh cache entry for the local city answers synchronously. On a miss, the listener is
        // wrapped in LbsWeatherListenerNew, so the broadcast result is persisted to the provider
        // and failures can fall back to the cache.
        if (mLBSWeatherRecord.containsKey(mLocalPosition) && mLBSWeatherRecord.get(mLocalPosition).isCacheVaild()) {
            oGetWeatherInfoListener.onReceiveLbsWeather(mLBSWeatherRecord.get(mLocalPosition).mRecord.mResultCode,
                    mLBSWeatherRecord.get(mLocalPosition).mRecord);
        } else {
         String strPackageName = mContext.getPackageName();
         // The empty city name with a non-empty language makes WeatherTask call
         // asyncGetWeatherInfoWithCityAndLanguageCode with an empty city. A null or empty language
         // instead selects asyncGetWeatherInfo.
         pushTaskChannelQueue(new WeatherTask(strPackageName,"", lowerCaseLanguageCode, new LbsWeatherListenerNew(oGetWeatherInfoListener)));
        } 
    }

    /**
     * 获取指定城市一周的天气情况<br>
     * @param cityName为中文的时候city name: 中文拼音的带空格小写，如“gao xiong”。<br>
     *            为英文的时候city name: 英文名小写，如“shanghai”。<br>
     * @param oGetWeatherInfoListener
     * @see LbsWeatherListener
     */
    public void getWeatherInfoWithCity(String cityName, LbsWeatherListener oGetWeatherInfoListener) {
        getWeatherInfoWithCity(cityName, "zh", oGetWeatherInfoListener);
    }

    /**
     * 获取指定城市的中文或英文天预报<br>
     * @param cityName为中文的时候city name: 中文拼音的带空格小写，如“gao xiong”。<br>
     *            为英文的时候city name: 英文名小写，如“shanghai”。<br>
     * @param lowerCaseLanguageCode 语言代码[ISO-639-1]。比如中文（zh），英文（en），<br>
     *            德语（de），法语（fr）。<br>
     * @param oGetWeatherInfoListener
     * @see LbsWeatherListener
     */
    public void getWeatherInfoWithCity(String cityName, String lowerCaseLanguageCode,
            LbsWeatherListener oGetWeatherInfoListener) {
        if (!isApiCompatible()) {
            // amap_lbs新接口tws_lbs_api版本低
            if (null != oGetWeatherInfoListener) {
                oGetWeatherInfoListener.onReceiveLbsWeather(1, null);
            }  
            return;
        }
        
        // Looks up the city name as given. The receiver stores results under the first
        // WeatherInfo's mCityName, so a hit needs both spellings to match.
        if (mLBSWeatherRecord.containsKey(cityName) && mLBSWeatherRecord.get(cityName).isCacheVaild()) {
           android.util.Log.d(TAG,"we get cache value from city");
           oGetWeatherInfoListener.onReceiveLbsWeather(mLBSWeatherRecord.get(cityName).mRecord.mResultCode,
                   mLBSWeatherRecord.get(cityName).mRecord);
        }else{
         String strPackageName = mContext.getPackageName();
         // The listener is not wrapped, so the receiver caches a successful result in
         // mLBSWeatherRecord before calling it.
         pushTaskChannelQueue(new WeatherTask(strPackageName,cityName, lowerCaseLanguageCode, oGetWeatherInfoListener));
        } 
    }
    /**
     * Task负责一站式到监听器LocationListener的过程。
     */
    private static class LocationTask implements Task{
        final String packageName;
        final LbsLocationListener listener;
    
        public LocationTask(String packageName, LbsLocationListener listener) {
            this.packageName = packageName;
            this.listener = listener;
        }
    
        /**
         * An errCode of 0 means the service accepted the request and will answer by broadcast, so
         * the listener is parked under the returned request id. Any other code is reported at once
         * with a null result. A null apiResult calls nothing, yet the task still counts as sent.
         */
        public void send(ILbsApiService iLbsApiService) throws RemoteException {
            LBSApiResult apiResult = null;
            apiResult = iLbsApiService.asyncGetLocationInfo(packageName);
    
            if(apiResult != null) {
                // 检查api执行结果
                if (apiResult.errCode() == 0) {
                    synchronized(mLocationListenerMaps) {
                        mLocationListenerMaps.put(apiResult.apiReqId(), listener);
                    }
                    
                    Log.v(TAG, "add LocationListener  into mListenerMaps id : " + apiResult.apiReqId());
                } else {
                    listener.onReceiveLbsLocation(apiResult.errCode(), null);
                }
            }
        }
        
        @Override
        public String toString() {
            StringBuilder infoStringBuilder = new StringBuilder();
            infoStringBuilder.append("LocationTask[")
                    .append("packageName:").append(packageName)
                    .append("]");
            return infoStringBuilder.toString();
        }        
    }
    /**
     * Wraps a caller's listener for local-weather requests, adding persistence on success and a
     * cache fallback on failure before delegating.
     */
    private class LbsWeatherListenerNew implements LbsWeatherListener{
        private LbsWeatherListener inner;
        public LbsWeatherListenerNew(LbsWeatherListener listener){
            this.inner = listener;
        }

        public void onReceiveLbsWeather(int  state, LBSWeatherResult oLBSWeatherResult){
            int result = state;
            LBSWeatherResult weatherResultTemp = oLBSWeatherResult;
            // Success path: the result is stored in the content provider and changeFlag is set.
            // The result is forwarded unchanged, even if it is null.
            if(0 == state){
                changeFlag = true;
                if(oLBSWeatherResult == null){
                    Log.d("LbsManager","on ReceiveLbsWeather Result is null");
                }
                
                // 获取天气成功,则缓存到contentprovider中
                WeatherInfoCacher cacheInfo = WeatherInfoCacher.WeatherResultToCacheWeatherInfo(weatherResultTemp);
               
                if(cacheInfo != null){
                    ContentValues values = new ContentValues();
                    values.put("city",cacheInfo.mPosition);
                    values.put("storeTime",cacheInfo.mStoreTime);
                    values.put("weatherinfo",cacheInfo.mWeatherResult);
                    mContext.getContentResolver().insert(WEATHER_PROVIDER_URI,values);
                    Log.d(TAG,"update contentprovider value is ok");
                }
            
                Log.d(TAG,"cache locale weather now + "+mLocalPosition);

            } else {
                Log.d(TAG, "i come here");
            
                // Failure path: the cached entry for mLocalPosition can replace the failed result,
                // depending on the time of day and when the entry was stored. Without an entry the
                // failure passes through.
                if(mLBSWeatherRecord.get(mLocalPosition) != null){
                    long nowDays = System.currentTimeMillis();
                    long cacheDays = mLBSWeatherRecord.get(mLocalPosition).mRestoreTime;
                
                    Calendar myCalendar = Calendar.getInstance();
                    myCalendar.setTimeInMillis(nowDays);
                    int nowHours = myCalendar.get(Calendar.HOUR_OF_DAY);
                    int nowMuintes = myCalendar.get(Calendar.MINUTE);
                    int nowSecond = myCalendar.get(Calendar.SECOND);
                    // Subtracts hours, minutes and seconds but not milliseconds, so todayBeginTime
                    // lands up to 999 ms after midnight. Example: at 14:25:10.500 it is
                    // 00:00:00.500 today.
                    long todayBeginTime = nowDays-nowHours*3600*1000-nowMuintes*60*1000-nowSecond*1000;
                    long yesterdayBeginTime = todayBeginTime-24*3600*1000;
                    
                    // True from 8:31 to 8:59 and from 10:00 on; at 9:15, for example, the else
                    // branch runs.
                    if((nowHours == 8 && nowMuintes > 30) || nowHours > 9){
                        // Later in the day, only an entry stored since today began replaces the
                        // failure, reported as code 0.
                        if(todayBeginTime <= cacheDays && cacheDays < nowDays){
                            result = 0;
                            weatherResultTemp = mLBSWeatherRecord.get(mLocalPosition).mRecord;
                            Log.d(TAG,"get cache 8:30 before");
                        }
                    }else{
                        // Earlier in the day, an entry from yesterday is returned with code 16 and
                        // one from earlier today with code 0. The two time ranges do not overlap,
                        // so at most one applies.
                        if(cacheDays >= yesterdayBeginTime && cacheDays < todayBeginTime){
                        //get the yesterday's data
                            result = 16;
                            weatherResultTemp = mLBSWeatherRecord.get(mLocalPosition).mRecord;
                            Log.d(TAG,"get yesterday data");
                        }

                        if(cacheDays >= todayBeginTime && cacheDays < nowDays){
                            result = 0;
                            weatherResultTemp = mLBSWeatherRecord.get(mLocalPosition).mRecord;
                            //get cache
                            Log.d(TAG,"get today early data");
                        }
                    }  
                } 
            }
            // The inner listener is always called, with either the original or the substituted
            // code and result.
            inner.onReceiveLbsWeather(result,weatherResultTemp);
        }
    }
    /**
     * Reads the "weather" preferences of the com.tencent.tws.watchside package through a package
     * context. It fills the cache entry for the stored city and sets mLocalPosition on the first
     * read. Any missing piece (package, city, info set, a null string or an undecodable entry)
     * returns early and leaves the cache unchanged.
     */
    private void fetchWeatherInfo(String position){
    //here we fetch weather preference and get it 
        Log.d(TAG,"fetch from file is start");
        SharedPreferences sharedPreferences = null;
        try{
            Context other = mContext.createPackageContext("com.tencent.tws.watchside",Context.CONTEXT_IGNORE_SECURITY);
            sharedPreferences = other.getSharedPreferences("weather",Context.MODE_WORLD_READABLE|Context.MODE_WORLD_WRITEABLE);
            Log.d(TAG,"getSharePrefence is ok now ");
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return;
        }  

        if(sharedPreferences == null){
            return;
        }
        
        String strPosition = sharedPreferences.getString("city","NONE");
        
        // -1 is stored as the restore time when absent, which makes the entry expired at once.
        long restoreTime = sharedPreferences.getLong("mRestoreTime",-1);
        long livingTime  = sharedPreferences.getLong("mLivingTime",-1);
        Set<String> infoSet = sharedPreferences.getStringSet("weatherInfo",null);

        Log.d(TAG,"fetch from file is middle1");

        if(strPosition.equals("NONE")){
        //we do not get weatherInfo from file
            return ;
        }else{
            if(mLocalPosition.equals("NONE")){
            // first reboot 
                mLocalPosition = strPosition;
                Log.d(TAG,"reboot first time now");
            }
        }

        if(infoSet == null){
            return;
        }

        Log.d(TAG,"fetch from file is middle2");
        // Each decoded entry carries its own index and is placed there, so the indices must lie in
        // 0..size-1 for the array to fill without an exception.
        WeatherInfo[] resultWeather = new WeatherInfo[infoSet.size()];
        
        for(String iter:infoSet){
            if(iter == null){
                return;
            }
            
            WeatherInfo.InternalWeatherInfo oInfo = WeatherInfo.StringToWeatherInfo(iter);
            if(oInfo == null){
                return;
            }
            resultWeather[oInfo.index] = oInfo.info;
        }

        LBSWeatherResult weatherResult = new LBSWeatherResult(resultWeather, -1L, 0);
        // Replaces any existing entry for this city, including one stored from a broadcast.
        mLBSWeatherRecord.put(strPosition,new cacheWeatherInfo(strPosition,restoreTime,livingTime,weatherResult));
        
        Log.d(TAG,"fetch from file is ok "+resultWeather[1].toString());
    }        

    /**
     * Task负责一站式到监听器WeatherListener的过程。
     */
    private static class WeatherTask implements Task {
        final String packageName;
        final String cityName;
        final LbsWeatherListener listener;
        final String lowerCaseLanguageCode;
        
        public WeatherTask(String packageName, LbsWeatherListener listener) {
            this(packageName, "", "", listener);
        }
        
        public WeatherTask(String packageName, String cityName,
                LbsWeatherListener listener) {
            this(packageName, cityName, "", listener);
        }

        public WeatherTask(String packageName, String cityName,
                String lowerCaseLanguageCode, LbsWeatherListener listener) {
            this.packageName = packageName;
            this.cityName = cityName;
            this.listener = listener;
            this.lowerCaseLanguageCode = lowerCaseLanguageCode;
        }

        public void send(ILbsApiService iLbsApiService) throws RemoteException {
            LBSApiResult apiResult = null;
            // Both empty selects the plain request. Only a city selects the city request. Any
            // non-empty language selects the three-argument call, even with an empty city as
            // getWeatherInfo passes.
            if (TextUtils.isEmpty(lowerCaseLanguageCode) && TextUtils.isEmpty(cityName)) {
                apiResult = iLbsApiService.asyncGetWeatherInfo(packageName);
            } else if (TextUtils.isEmpty(lowerCaseLanguageCode) && !TextUtils.isEmpty(cityName)) {
                apiResult = iLbsApiService.asyncGetWeatherInfoWithCity(packageName, cityName);
            } else {
                apiResult = iLbsApiService.asyncGetWeatherInfoWithCityAndLanguageCode(packageName, cityName, lowerCaseLanguageCode);
            }
            
            // As with LocationTask: code 0 parks the listener under the request id, other codes
            // report at once with null, and a null apiResult reports nothing.
            if(apiResult != null) {
                // 检查api执行结果
                if (apiResult.errCode() == 0) {
                    synchronized(mWeatherListenerMaps) {
                        mWeatherListenerMaps.put(apiResult.apiReqId(), listener);
                    }
                    
                    Log.v(TAG, "add WeatherListener  into mListenerMaps id : " + apiResult.apiReqId());
                    
                } else {
                    listener.onReceiveLbsWeather(apiResult.errCode(), null);
                }
            }
        }
        
        @Override
        public String toString() {
            StringBuilder infoStringBuilder = new StringBuilder();
            infoStringBuilder.append("WeatherTask[")
                    .append("packageName:").append(packageName)
                    .append(", cityName:").append(cityName)
                    .append(", lowerCaseLanguageCode:").append(lowerCaseLanguageCode)
                    .append("]");
            return infoStringBuilder.toString();
        }
    }

    /**
     * 处理所有与Service通信相关的callback和retry队列
     */
    private static class TaskChannelManager implements
            ServiceConnection, Handler.Callback {

        private static final String KEY_BINDER = "binder";
        private static final int MSG_QUEUE_TASK = 0;
        private static final int MSG_SERVICE_CONNECTED = 1;
        private static final int MSG_SERVICE_DISCONNECTED = 2;
        private static final int MSG_RETRY_LISTENER_QUEUE = 3;

        private final Context mContext;
        private final HandlerThread mHandlerThread;
        private final Handler mHandler;
        /**
         * One record per approved service component, rebuilt from a package-manager query each
         * time a task is queued.
         */
        private final Map<ComponentName, LbsServieRecord> mRecordMap;
        /**
         * Registered on the first service connection and unregistered on a disconnect; it delivers
         * all result broadcasts.
         */
        private LbsBroadcastReceive mLbsBroadcastReceive;

        public TaskChannelManager(Context context) {
            mRecordMap = new HashMap<ComponentName, LbsServieRecord>();
            mContext = context;
            mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper(), this);
            
            mLbsBroadcastReceive = new LbsBroadcastReceive();
        }

        /**
         * Runs the given Runnable on the handler thread after the delay.
         */
        public void PostDelayRunnable(Runnable run, long timer){
            mHandler.postDelayed(run,timer);
        }
        public void queueTask(Task task) {
            // Safe to call from any thread; the task is handled in order on the handler thread.
            mHandler.obtainMessage(MSG_QUEUE_TASK, task).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUEUE_TASK:
                    handleQueueTask((Task)msg.obj);
                    return true;
                case MSG_SERVICE_CONNECTED:
                    ServiceConnectedEvent event = (ServiceConnectedEvent) msg.obj;
                    handleServiceConnected(event.componentName,event.iBinder);
                    return true;
                case MSG_SERVICE_DISCONNECTED:
                    handleServiceDisconnected((ComponentName)msg.obj);
                    return true;
                case MSG_RETRY_LISTENER_QUEUE:
                    handleRetryListenerQueue((ComponentName)msg.obj);
                    return true;
            }

            return false;
        }

        /**
         * Rescans the installed services first, then adds the same task to every record's queue.
         * With no matching service the task is dropped and its listener never called.
         */
        private void handleQueueTask(Task task) {
            updateListenerMap();

            for (LbsServieRecord record : mRecordMap.values()) {
                // 将task加入到队列中，并发送task
                record.taskQueue.add(task);
                processListenerQueue(record);
            }
        }

        /**
         * A connection for a component that has no record (already removed) is ignored.
         */
        private void handleServiceConnected(ComponentName componentName, IBinder iBinder) {
            LbsServieRecord record = mRecordMap.get(componentName);
            if (record != null) {
                // Resetting retryCount here, and flushing the queue at once, lets tasks that
                // waited for the connection go out without further backoff.
                record.service = ILbsApiService.Stub.asInterface(iBinder);
                record.retryCount = 0;
                processListenerQueue(record);
                
                // 注册广播接收
                registerLbsBroadcast();
             }
        }

        /**
         * Unbinds and clears the proxy. Queued tasks stay and are sent after the next bind and
         * connect, driven by a new task or a pending retry.
         */
        private void handleServiceDisconnected(ComponentName componentName) {
            LbsServieRecord record = mRecordMap.get(componentName);
            
            if (record != null) {
                ensureServiceUnbound(record);
                // 取消注册广播接收
                unRegisterLbsBroadcast();
            }
        }

        /**
         * Fires when a backoff delay expires; a record removed in the meantime is skipped.
         */
        private void handleRetryListenerQueue(ComponentName componentName) {
            LbsServieRecord record = mRecordMap.get(componentName);
            if (record != null) {
                processListenerQueue(record);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Connected to service " + name);
            }

            mHandler.obtainMessage(MSG_SERVICE_CONNECTED,
                    new ServiceConnectedEvent(name, service)).sendToTarget();
        }

        /**
         * 每次向其他应用发消息时，都更新
         * 
         * 1.查询所有的lbs service。
         * 2.将其加入recordmap中。
         */
        private void updateListenerMap() {
            // Asks the package manager for every service that handles LBS_SERVICE_ACTION.
            PackageManager packageManager = mContext.getPackageManager();
            List<ResolveInfo> resList = packageManager.queryIntentServices(new Intent().setAction(LbsManager.LBS_SERVICE_ACTION),
                            PackageManager.GET_SERVICES);
            
            final Set<ComponentName> newApprovedSet = new HashSet<ComponentName>();
            for (ResolveInfo ri : resList) {
                Log.v(TAG, "updateListenerMap : " +  ri.serviceInfo.packageName);
                ComponentName component = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);


                // Services that declare a permission are not used, so they never receive tasks.
                if (ri.serviceInfo.permission != null) {
                    Log.w(TAG, "Permission present on component " + component
                            + ", not adding listener record.");
                    continue;
                }
                
                newApprovedSet.add(component);
            }
            
            /**
             * 1.在newApprovedSet中，不在mRecordMap,Add
             * 2.逐个删除mRecordMap中的key不在newApprovedSet中
             */
            for (ComponentName c : newApprovedSet) {
                if (!mRecordMap.containsKey(c)) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Adding listener record for " + c);
                    }
                    
                    mRecordMap.put(c, new LbsServieRecord(c));
                }
            }
            
            // Removed components are unbound and their queued tasks discarded, so those listeners
            // are never called.
            Iterator<Map.Entry<ComponentName, LbsServieRecord>> it = mRecordMap.entrySet()
                    .iterator();
            
            while (it.hasNext()) {
                Map.Entry<ComponentName, LbsServieRecord> entry = it.next();
                if (!newApprovedSet.contains(entry.getKey())) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Removing listener record for " + entry.getKey());
                    }
                    ensureServiceUnbound(entry.getValue());
                    it.remove();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Disconnected from service " + name);
            }
            mHandler.obtainMessage(MSG_SERVICE_DISCONNECTED, name).sendToTarget();
        }

        /**
         * The manager itself is the ServiceConnection for every record. bound only means
         * bindService succeeded; service stays null until onServiceConnected.
         */
        private boolean ensureServiceBound(LbsServieRecord record) {
            if (record.bound) {
                return true;
            }
            
            Intent intent = new Intent(LbsManager.LBS_SERVICE_ACTION).setComponent(record.componentName);

            record.bound = mContext.bindService(intent, this, LBS_SERVICE_BIND_FLAGS);

            if (record.bound) {
                record.retryCount = 0;
            } else {
                Log.w(TAG, "Unable to bind to listener " + record.componentName);
                // On failure bound stays false, so the next attempt calls bindService again.
                mContext.unbindService(this);
            }

            return record.bound;
        }

        /**
         * Clearing service makes processListenerQueue treat the record as unusable until a new
         * connection arrives.
         */
        private void ensureServiceUnbound(LbsServieRecord record) {
            if (record.bound) {
                mContext.unbindService(this);
                record.bound = false;
            }
            record.service = null;
        }

        private void scheduleListenerRetry(LbsServieRecord record) {
            // hasMessages matches on the same ComponentName object, which is the record's own
            // field, so each service has at most one pending retry.
            if (mHandler.hasMessages(MSG_RETRY_LISTENER_QUEUE, record.componentName)) {
                // We already have a retry scheduled for this listener, so take no further action.
                return;
            }

            // Exponential backoff strategy.
            record.retryCount++;
            if (record.retryCount > TASK_CHANNEL_RETRY_MAX_COUNT) {
                Log.w(TAG, "Giving up on delivering " + record.taskQueue.size() + " tasks to " + record.componentName + " after "
                        + record.retryCount + " retries");
                // The dropped tasks' listeners are never called. retryCount stays above the limit
                // until a bind or connection resets it.
                record.taskQueue.clear();
                return;
            }
            // Example: the third consecutive retry waits 1000 * (1 << 2) = 4000 ms.
            int retryIntervalMs = TASK_CHANNEL_RETRY_BASE_INTERVAL_MS
                    * (1 << (record.retryCount - 1));

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Scheduling retry for " + retryIntervalMs + " ms");
            }

            Message msg = mHandler.obtainMessage(MSG_RETRY_LISTENER_QUEUE,
                    record.componentName);
            mHandler.sendMessageDelayed(msg, retryIntervalMs);
        }

        /**
         * task出队列send的真正实现
         * @param record
         */
        private void processListenerQueue(LbsServieRecord record) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Processing component " + record.componentName
                        + ", " + record.taskQueue.size() + " queued tasks");
            }
            
            if (record.taskQueue.isEmpty()) {
                return;
            }

            if (!ensureServiceBound(record) || record.service == null) {
                scheduleListenerRetry(record);
                return;
            }
            
            Task task;
            // peek keeps the failing task at the head, so the retry resends it first and order is
            // preserved.
            while ((task = record.taskQueue.peek()) != null) {
                try {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Sending task " + task);
                    }
                    task.send(record.service);

                    // 成功执行，出队列
                    record.taskQueue.remove();
                } catch (DeadObjectException e) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Remote service has died: " + record.componentName);
                    }
                    break;
                } catch (RemoteException e) {
                    Log.w(TAG, "RemoteException communicating with "
                            + record.componentName, e);
                    break;
                }
            }

            // A successful full flush does not reset retryCount; only a bind or a connection does.
            if (!record.taskQueue.isEmpty()) {
                // We failed, schedule a retry.
                scheduleListenerRetry(record);
            }
        }

        /**
         * Per-service state: bind status, binder proxy, pending tasks and consecutive retries.
         */
        private static class LbsServieRecord {
            public final ComponentName componentName;
            public boolean bound;
            public ILbsApiService service;
            public LinkedList<Task> taskQueue;
            public int retryCount;

            public LbsServieRecord(ComponentName componentName) {
                this.bound = false;
                this.taskQueue = new LinkedList<Task>();
                this.retryCount = 0;
                this.componentName = componentName;
            }
        }

        /**
         * Bundles the two arguments of onServiceConnected into one message object.
         */
        private static class ServiceConnectedEvent {
            final ComponentName componentName;
            final IBinder iBinder;

            public ServiceConnectedEvent(ComponentName componentName, IBinder iBinder) {
                this.componentName = componentName;
                this.iBinder = iBinder;
            }
        }

        /**
         * lbs指定broadcast的接收
         * 
         */
        private class LbsBroadcastReceive extends BroadcastReceiver {
        
            @Override
            public void onReceive(Context context, Intent intent) {
                String strAction = intent.getAction();
                Log.v(TAG, "onReceive  ++++++++++++++++++++++++ " + strAction);
                // Location result: the listener is found by request id, called while the map lock
                // is held, and removed. Broadcasts whose id has no listener are ignored.
                if (strAction.equals("Action.Tws.LbsGetLocationResult")) {
                    LBSLocationResult oResult = (LBSLocationResult)intent.getParcelableExtra("Result");
                    long lID = oResult.m_lRequestId;
                    Log.v(TAG, "oResult :::::::: " + oResult.m_strCity + " , requestId = " + lID);
                    
                    synchronized(mLocationListenerMaps) {
                        LbsLocationListener listener = mLocationListenerMaps.get(lID);
                        if (null != listener) {
                            listener.onReceiveLbsLocation(oResult.m_iResultCode, oResult);

                            // Only successful results feed the getLocationInfoByArea cache and its
                            // timestamp.
                            if( oResult.m_iResultCode == 0 ){
                                mLocalReserveResult = oResult;
                                android.util.Log.d(TAG,"cache locationByarea now");

                                synchronized(sLock_location){
                                    mCacheTime = System.currentTimeMillis(); 
                                }
                           }

                            mLocationListenerMaps.remove(lID);
                            Log.v(TAG, "remove LbsLocationListener from mListenerMaps id : " + lID);
                        }
                    }
                    
                } else if (strAction.equals("Action.Tws.LbsGetWeatherResult")) {
                    LBSWeatherResult oResult = (LBSWeatherResult)intent.getParcelableExtra("Result");
                    long requestId = oResult.mRequestId;
                    Log.v(TAG, "requestId = " + requestId);

                    synchronized(mWeatherListenerMaps) {
                        LbsWeatherListener listener = mWeatherListenerMaps.get(requestId);
                        //cache
                        if (null != listener) {
                            // Wrapped local-weather listeners handle their own persistence and
                            // fallback. For plain listeners, a success is cached under the first
                            // entry's city name with the current time before the callback.
                            if(listener instanceof LbsWeatherListenerNew){
                                listener.onReceiveLbsWeather(oResult.mResultCode, oResult);
                            }else{
                                if(oResult.mResultCode == 0) {
                           //here update cache
                                    WeatherInfo[] infoArray = oResult.getWeatherInfos();
                                    if(infoArray != null){
                                        String position = infoArray[0].mCityName;
                                        mLBSWeatherRecord.put(position,new cacheWeatherInfo(position,System.currentTimeMillis(),WeatherDelayTimes,oResult));
                                    }
                                    listener.onReceiveLbsWeather(oResult.mResultCode, oResult);
                                    Log.d(TAG,"we put cache value for this  city");
                                }else{
                                    listener.onReceiveLbsWeather(oResult.mResultCode, oResult);
                                }
                            }

                            // Removing the id after one result means a second broadcast for the
                            // same request is ignored.
                            mWeatherListenerMaps.remove(requestId);
                            Log.v(TAG, "remove LbsWeatherListener from mListenerMaps id : " + requestId);
                        }
                    }
                } else if(strAction.equals(LbsManager.LOCAL_WEATHERINFO_CHANGED)){
                    // Skips exactly one change broadcast after a successful local weather fetch,
                    // then clears the flag.
                    if(changeFlag == true){
                        changeFlag = false;
                        return;
                    }
                     LBSWeatherResult resultResult = (LBSWeatherResult)intent.getParcelableExtra("Result");
                     Log.d("TAG","get here");
                     if(mWeatherChangeListener != null){
                         mWeatherChangeListener.onWeatherInfoChange(true,resultResult);
                     }
                }
            }
            
        }
        
        /**
         * Passing TwsApiCfg.BROADCAST_PERMISSION means only senders holding that permission reach
         * the receiver.
         */
        private void registerLbsBroadcast() {
            // 添加IntentFilter
            IntentFilter filter = new IntentFilter();
            filter.addAction("Action.Tws.LbsGetWeatherResult");
            filter.addAction("Action.Tws.LbsGetLocationResult");
            filter.addAction(LbsManager.LOCAL_WEATHERINFO_CHANGED);
            
            // 注册广播
            mContext.registerReceiver(mLbsBroadcastReceive, filter, TwsApiCfg.BROADCAST_PERMISSION, null);
        }
        
        private void unRegisterLbsBroadcast() {
            // 取消注册广播
            mContext.unregisterReceiver(mLbsBroadcastReceive);
        }
    }
    
    /**
     * send runs on the handler thread; throwing RemoteException keeps the task queued for a retry.
     */
    private interface Task {
        public void send(ILbsApiService iLbsApiService) throws RemoteException;
    }

    /**
     * The manager is built from the application context and created only once. queueTask runs
     * outside the lock because the field is never reassigned after that.
     */
    private void pushTaskChannelQueue(Task newTask) {
        synchronized (sLock) {
            if (null == sTaskChannelManager) {
                sTaskChannelManager = new TaskChannelManager(mContext.getApplicationContext());
            }
        }
        
        sTaskChannelManager.queueTask(newTask);
        return;
    }

    private boolean isApiCompatible() {
        // Compatible only when the installed "tws_lbs_api" version is at least 1.
        return ApiVersionManager.getApiVersion("tws_lbs_api", mContext) >= 1L;
    }

    /**
     * String form of a weather result for the content provider: city, store time in milliseconds
     * as text, and a JSON object with "TotalNumber" and one entry per day keyed "0", "1" and so
     * on.
     */
    public static class WeatherInfoCacher{
        public String mPosition;
        public String mStoreTime;
        public String mWeatherResult;
    
        public WeatherInfoCacher(String pos ,String storeTime,String weatherResult){
            mPosition  = pos;
            mStoreTime = storeTime;
            mWeatherResult = weatherResult;
        
        } 
    
        /**
         * Reverses the JSON built by WeatherResultToCacheWeatherInfo; a malformed string returns
         * null.
         */
        public LBSWeatherResult StringToWeatherResult(){
        
            try{
                JSONObject object = new JSONObject(mWeatherResult);
                int number = object.getInt("TotalNumber");
                WeatherInfo[] result = new WeatherInfo[number];
                String keyword = "";
                // The Integer loop variable produces the string keys; each value is placed by its
                // key, not by the index it encodes.
                for(Integer i = 0;i < number;i++){
                //StringToWeatherInfo
                    keyword = object.getString(i.toString());
                    result[i] = WeatherInfo.StringToWeatherInfo(keyword).info;
                }
                return new LBSWeatherResult(result,-1L,0);
            }catch(JSONException e){
                e.printStackTrace();
                return null;
            }
        }
    
        /**
         * Example: three days of weather for a city give
         * {"TotalNumber":3,"0":...,"1":...,"2":...}, with the city taken from the first entry.
         */
        public static WeatherInfoCacher WeatherResultToCacheWeatherInfo(LBSWeatherResult result){

            if(result == null){
                return null;
            }
        
            WeatherInfo[] infoArray = result.getWeatherInfos();

            if(infoArray == null){
                return null;
            }

            String city = infoArray[0].mCityName;
            // Stored as text because the storeTime column receives a string.
            Long now = System.currentTimeMillis();
            int length = infoArray.length;
            JSONObject object = new JSONObject();

            try{
                object.put("TotalNumber",length);
                for(Integer i = 0;i < length ;i++){
                //WeatherInfoToString
                    object.put(i.toString(),WeatherInfo.WeatherInfoToString(infoArray[i],i));
                }
            }catch(JSONException e){
                e.printStackTrace();
                android.util.Log.d(TAG," error happen cacheWeatherInfp");
                return  null;
            }

            return new WeatherInfoCacher(city,now.toString(),object.toString());
        } 
	}
}
