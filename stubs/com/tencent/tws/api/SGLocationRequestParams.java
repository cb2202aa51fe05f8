package com.tencent.tws.api;

/**
 * Stands in for the Sogou location SDK's request parameters (see SGLocationManager).
 */
public class SGLocationRequestParams {
    private int mRequestCmd;
    private long mInterval;

    public void setRequestCmd(int requestCmd) {
        mRequestCmd = requestCmd;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public long getInterval() {
        return mInterval;
    }
}
