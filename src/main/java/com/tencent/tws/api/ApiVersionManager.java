package com.tencent.tws.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class ApiVersionManager {

    /*
     * 获取指定API的版本号
     * 返回api的版本号,无此api则返回-1
     */
    public static long getApiVersion(String apiName, Context context) {
        Bundle bundleResult = null;
        try {
            bundleResult = context.getContentResolver().call(
                    Uri.parse("content://com.tencent.tws.api"),
                    ApiVersionProvider.METHOD_GET_API_VERSION, apiName, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getApiVersion", e.getMessage());
        }
        // A null Bundle, from a thrown exception or from the provider returning nothing, yields
        // -1; a Bundle lacking the version key yields 0.
        if (bundleResult != null) {
            return bundleResult.getLong(
                    ApiVersionProvider.EXTRA_API_VERSION_NUMBER, 0);
        } else {
            return -1;
        }
    }
}
