package com.tencent.tws.api;

/**
 * Stands in for the Sogou location SDK's result listener (see SGLocationManager).
 */
public interface SGLocResultListener {
    void onLocationUpdate(int taskId, SGLocationInfo info);

    void onError(int errcode, String errMsg);
}
