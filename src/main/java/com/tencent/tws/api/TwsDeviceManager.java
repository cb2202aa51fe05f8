/*
 * Lazily creates one process-wide instance and reports whether a device is connected. It calls a
 * content provider method and reads a boolean from the returned Bundle.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class TwsDeviceManager {
    private static final String TAG = "TwsDeviceManager";

    private final Context mContext;
    private static TwsDeviceManager mInstance;

    /**
     * Rejects a null context or one with no application context. The first accepted context is
     * kept for all later calls, and contexts passed later are ignored.
     */
    public static synchronized TwsDeviceManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        if (context.getApplicationContext() == null) {
            throw new NullPointerException("application context is null");
        }

        if (mInstance == null) {
            mInstance = new TwsDeviceManager(context);

        }

        return mInstance;
    }

    private TwsDeviceManager(Context context) {
        mContext = context;
    }

    public boolean isDeviceConnected() {
        boolean result = false;
        Bundle bundle = null;
        String confirmationAuty = "";
        // Any exception from the provider call is caught, which leaves bundle null, so the method
        // returns false.
        try {
            bundle = mContext.getContentResolver().call(Uri.parse("content://com.tencent.tws.api"),
                    "METHOD_IS_DEVICE_CONNECTED", confirmationAuty, null);
        } catch (Exception ee) {
            ee.printStackTrace();
            Log.e("isDeviceConnected", ee.getMessage());
        }

        if (bundle != null)
            result = bundle.getBoolean("EXTRA_BOOLEAN_IS_CONNECTED", false);
        return result;
    }

}
