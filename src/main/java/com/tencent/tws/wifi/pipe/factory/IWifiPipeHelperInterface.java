package com.tencent.tws.wifi.pipe.factory;

import android.os.Handler;

/** 
* @ClassName: IWifiPipeHelperInterface 
* @Description: 无线通道接口,定义与无线通道操作的接口函数
*/
public interface IWifiPipeHelperInterface {
    /** 
    * @Title: 注册连接状态的监听 
    * @param connHandler
    * @return boolean
    */
    boolean registerConnectionObserver(Handler connHandler);
    
    /** 
    * @Title: 反注册连接状态的监听 
    * @param connHandler
    * @return boolean
    */
    boolean unregisterConnectionObserver(Handler connHandler);

    /** 
    * @Title: 注册无线传输大数据的监听 
    * @param msgHandler
    * @return boolean
    */
    boolean registerMsgBigDataObserver(Handler msgHandler);

    /** 
    * @Title: 反注册无线传输大数据的监听 
    * @param msgHandler
    * @return boolean
    */
    boolean unRegisterMsgBigDataObserver(Handler msgHandler);

    /**
     * 初始化管道
     * @param initCallback OnPipeInitCallback
     * @return int
     */
    int initPipe(OnPipeInitCallback initCallback);
    
    /**
     * 连接当前管道 
     * @param pipeState int
     * @return int
     */
    int connectPipe(int pipeState);
    
    /**
     * 获取当前管道状态int值 
     * @return int
     */
    int getPipeState();
    
    /**
     * 关闭连接
     * @return int
     */
    int closeConnection();
    
    /** 
    * @Title: 无线模块是否开启 
     * @return true: 无线模块已经开启
     * @return false: 无线模块未开启
    */
    boolean isWifiOpened();
    
    /**
     * 发送数据 数据类型为byte[]
     * @param data
     * @param callback
     * @param timeout 超时时间
     */
    void sendData(byte[] data, Handler callback, long timeout);
}
