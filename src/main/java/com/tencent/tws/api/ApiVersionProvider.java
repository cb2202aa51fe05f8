/*
 * Answers ContentResolver.call requests with two methods. One reports a version number for a fixed
 * list of API names; the other reports a connection flag read from PhoneNetworkSharedPrefer. The
 * query, insert, update, delete and getType overrides do nothing and return null or 0, so call is
 * the only working entry point.
 */
package com.tencent.tws.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class ApiVersionProvider extends ContentProvider {

    public static final String METHOD_GET_API_VERSION = "METHOD_GET_API_VERSION";
    public static final String METHOD_IS_DEVICE_CONNECTED = "METHOD_IS_DEVICE_CONNECTED";

    public static final String EXTRA_API_VERSION_NUMBER = "EXTRA_API_VERSION_NUMBER";
    public static final String EXTRA_BOOLEAN_IS_CONNECTED = "EXTRA_BOOLEAN_IS_CONNECTED";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings2,
                        String s2) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Names are compared exactly and case-sensitively, and each of the six known names gets
        // version 1, so getApiVersion("tws_lbs_api", context) returns 1.
        if (TextUtils.equals(method, METHOD_GET_API_VERSION)) {
            Bundle bundle = new Bundle();
            String apiName = arg;
            if ("tws_notification_api".equals(apiName)) {
                bundle.putLong(EXTRA_API_VERSION_NUMBER, 1);
                return bundle;
            } else if ("tws_passthrough_api".equals(apiName)) {
                bundle.putLong(EXTRA_API_VERSION_NUMBER, 1);
                return bundle;
            } else if ("tws_auth_api".equals(apiName)) {
                bundle.putLong(EXTRA_API_VERSION_NUMBER, 1);
                return bundle;
            } else if ("tws_lbs_api".equals(apiName)) {
                bundle.putLong(EXTRA_API_VERSION_NUMBER, 1);
                return bundle;
            } else if ("tws_healthkit_api".equals(apiName)) {
                bundle.putLong(EXTRA_API_VERSION_NUMBER, 1);
                return bundle;
            } else if ("tws_file_transfer_api".equals(apiName)) {
                bundle.putLong(EXTRA_API_VERSION_NUMBER, 1);
                return bundle;
            }
        }

        else if (TextUtils.equals(method, METHOD_IS_DEVICE_CONNECTED)) {
            Bundle bundle = new Bundle();
            // The flag is whatever isBtConnected() on the PhoneNetworkSharedPrefer instance
            // returns at the moment of the call.
            bundle.putBoolean(EXTRA_BOOLEAN_IS_CONNECTED, PhoneNetworkSharedPrefer.getInstance(getContext()).isBtConnected());
            return bundle;
        }

        // Unknown method names end up here, and so do unknown API names, which fall out of the
        // first branch without returning. ContentProvider.call's default returns null, which
        // ApiVersionManager turns into -1.
        return super.call(method, arg, extras);
    }

}
