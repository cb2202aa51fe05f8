/*
 * Receives notice when a connection opens, is lost with a code, or finishes receiving.
 */
package com.tencent.tws.wifi.pipe.utils;

public interface IConnectionManager {

    public void onDeviceConnected(Object connObj);

    public void onConnectLost(Object connObj, int what);

    public void recvEnd(Object object);

}
