/*
 * onBind gives mApi only to an intent whose action is LBS_SERVICE_ACTION, and mRequest to any
 * other. Through mApi each call returns RESULT_SUCCESS with a fresh id even when the lookup fails;
 * the failure code and the same id travel in the broadcast sent 100 ms later. Through mRequest the
 * lookup runs inside the call and goes to the callback registered under the package name, with
 * mAPPSession as its id; without a callback the result is dropped. A later registration for a
 * package replaces the earlier one, and the language code is ignored.
 */
package com.tencent.tws.watchside;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.tws.api.ILbsApiService;
import com.tencent.tws.api.ILocationRequestCallBack;
import com.tencent.tws.api.IWeatherRequestCallBack;
import com.tencent.tws.api.LBSApiResult;
import com.tencent.tws.api.LBSLocationResult;
import com.tencent.tws.api.LBSRequestPackage;
import com.tencent.tws.api.LBSWeatherResult;
import com.tencent.tws.api.LbsManager;
import com.tencent.tws.api.LbsRequest;
import com.tencent.tws.api.LbsResultCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the LBS service of the watch-side app (com.tencent.tws.watchside, another
 * program). Bound by LbsManager.LBS_SERVICE_ACTION it answers ILbsApiService with
 * Action.Tws.LbsGetLocationResult / Action.Tws.LbsGetWeatherResult broadcasts; bound by
 * com.tws.commonservice.LBSGloableManagerService it answers LbsRequest through the registered
 * callbacks. Fixes are the platform's last GPS fix; weather is what the
 * weather provider (WeatherProvider) holds for the city, or its latest row.
 */
public class LbsService extends Service {
    private final AtomicLong mReqId = new AtomicLong(1);
    private final Map<String, IWeatherRequestCallBack> mWeatherCallBacks = Collections.synchronizedMap(new HashMap<String, IWeatherRequestCallBack>());
    private final Map<String, ILocationRequestCallBack> mLocationCallBacks = Collections.synchronizedMap(new HashMap<String, ILocationRequestCallBack>());

    @Override
    public IBinder onBind(Intent intent) {
        return LbsManager.LBS_SERVICE_ACTION.equals(intent.getAction()) ? mApi : mRequest;
    }

    private LBSLocationResult locate(long reqId) {
        Location l = null;
        try {
            l = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // no permission: no fix
        }
        if (l == null) {
            return LBSLocationResult.createLBSLocationResult(0, 0, "", "", "", "", "", "", "", "",
                    LbsResultCode.RESULT_FAIL_ERROR_LOGIC, reqId);
        }
        return LBSLocationResult.createLBSLocationResult(l.getLatitude(), l.getLongitude(), "", "", "", "", "", "", "", "",
                LbsResultCode.RESULT_SUCCESS, reqId);
    }

    private LBSWeatherResult weather(String city, long reqId) {
        boolean byCity = !TextUtils.isEmpty(city);
        LBSWeatherResult result = null;
        Cursor c = getContentResolver().query(LbsManager.WEATHER_PROVIDER_URI,
                new String[] { "city", "storeTime", "weatherinfo" }, byCity ? "city=?" : null,
                byCity ? new String[] { city } : null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result = new LbsManager.WeatherInfoCacher(c.getString(0), c.getString(1), c.getString(2)).StringToWeatherResult();
                }
            } finally {
                c.close();
            }
        }
        if (result == null) {
            result = new LBSWeatherResult(null, reqId, LbsResultCode.RESULT_FAIL_ERROR_LOGIC);
        }
        result.mRequestId = reqId;
        return result;
    }

    private LBSApiResult post(boolean location, String city) {
        long id = mReqId.getAndIncrement();
        Intent intent = new Intent(location ? "Action.Tws.LbsGetLocationResult" : "Action.Tws.LbsGetWeatherResult");
        intent.putExtra("Result", location ? locate(id) : weather(city, id));
        // The answer goes out a moment after the call has returned, as the watch's would.
        new Handler(Looper.getMainLooper()).postDelayed(() -> sendBroadcast(intent), 100);
        return new LBSApiResult(LbsResultCode.RESULT_SUCCESS, id);
    }

    private final ILbsApiService.Stub mApi = new ILbsApiService.Stub() {
        @Override
        public LBSApiResult asyncGetLocationInfo(String packageName) {
            return post(true, null);
        }

        @Override
        public LBSApiResult asyncGetWeatherInfo(String packageName) {
            return post(false, null);
        }

        @Override
        public LBSApiResult asyncGetWeatherInfoWithCity(String packageName, String cityName) {
            return post(false, cityName);
        }

        @Override
        public LBSApiResult asyncGetWeatherInfoWithCityAndLanguageCode(String packageName, String cityName, String languageCode) {
            return post(false, cityName);
        }
    };

    private final LbsRequest.Stub mRequest = new LbsRequest.Stub() {
        @Override
        public void sendWeatherRequest(LBSRequestPackage pkg) throws RemoteException {
            if (pkg.mType == LBSRequestPackage.LOCATION_TASK) {
                ILocationRequestCallBack callBack = mLocationCallBacks.get(pkg.mPackageName);
                LBSLocationResult result = locate(pkg.mAPPSession);
                if (callBack != null) {
                    callBack.showResult(result.m_iResultCode, result);
                }
            } else {
                IWeatherRequestCallBack callBack = mWeatherCallBacks.get(pkg.mPackageName);
                LBSWeatherResult result = weather(pkg.mData, pkg.mAPPSession);
                if (callBack != null) {
                    callBack.showResult(result.mResultCode, result);
                }
            }
        }

        @Override
        public void registerWeatherCallBack(String packageName, IWeatherRequestCallBack callBack, ILocationRequestCallBack locationCallBack) {
            mWeatherCallBacks.put(packageName, callBack);
            mLocationCallBacks.put(packageName, locationCallBack);
        }

        @Override
        public void unnRegisterWeatherCallBack(String packageName, IWeatherRequestCallBack callBack, ILocationRequestCallBack locationCallBack) {
            mWeatherCallBacks.remove(packageName);
            mLocationCallBacks.remove(packageName);
        }
    };
}
