/*
 * Bound service that answers version queries by API name; each reply is built fresh from
 * TwsApiVersion.
 */
package com.tencent.tws.commonbusiness;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.tws.api.ApiVersionResult;
import com.tencent.tws.api.ITwsVersionService;
import com.tencent.tws.api.TwsApiVersion;

/**
 * The host's API version service, which TwsApiConnector binds by the action
 * "com.tencent.tws.commonbusiness.TwsApiVersionService". The versions are TwsApiVersion's.
 */
public class TwsApiVersionService extends Service {

    private final ITwsVersionService.Stub m_oBinder = new ITwsVersionService.Stub() {
        @Override
        public ApiVersionResult getTwsApiVersion(String apiName) {
            long lVersion = TwsApiVersion.getApiVersion(apiName);
            // An unknown name yields INVALID_API_VERSION, which is reported as unsupported with
            // that value still attached.
            return new ApiVersionResult(apiName, lVersion != TwsApiVersion.INVALID_API_VERSION, lVersion);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return m_oBinder;
    }
}
