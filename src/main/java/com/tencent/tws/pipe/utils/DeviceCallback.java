package com.tencent.tws.pipe.utils;

import android.bluetooth.BluetoothDevice;
import com.tencent.tws.pipe.bluetooth.BasePipe;

/**
 * <B><p>蓝牙连接和数据传输处理</p></B>
 */
public interface DeviceCallback {
    /**
     * @param pipe 蓝牙连接对象
     */
    public void onMessage(BasePipe pipe);

    /**
     * @param device 蓝牙远端对象
     */
    public void onDeviceEvent(BluetoothDevice device);

    /**
     * @param device 蓝牙远端对象
     * @param pipe 蓝牙连接对象
     */
    public void onDeviceMessage(BluetoothDevice device, BasePipe pipe);

    /**
     * @param pipe 蓝牙连接对象
     * @param rssi 整型参数
     */
    public void onMessageStatus(BasePipe pipe, int rssi);

}
