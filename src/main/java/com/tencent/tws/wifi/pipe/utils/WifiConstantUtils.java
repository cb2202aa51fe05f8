package com.tencent.tws.wifi.pipe.utils;

/**
 * @ClassName: WifiConstantUtils
 * @Description: 无线通道常量类
 */
public class WifiConstantUtils {

    /**
     * Connection states use 0 to 3, and the socket error codes below continue at 4 to 7, so one
     * int can carry either without ambiguity.
     */
    public static final int STATE_NONE = 0; // we're doing nothing
    public static final int STATE_CONNECTING = 1; // now initiating an outgoing
                                                  // connection
    public static final int STATE_CONNECTED = 2; // now connected to a remote
                                                 // device
    public static final int STATE_DISCONNECTING = 3; // now disconnecting to a
                                                     // remote device

    public static final int SOCEKT_CREAT_FAIL = 4; // socket地址创建失败
    public static final int SOCEKT_CONNECT_FAIL = 5; // 套接字未连接
    public static final int SOCEKT_RECONNECT_OVERTIME = 6; // 重连超时
    /**
     * The MASTER and SLAVE strings below equal the literals WifiPipeHelperFactory compares the
     * side against. Change both together.
     */
    public static final int SOCEKT_RECONNECT_OTHER = 7; // 重连错误

    /** 最大管道数量 **/
    public static final int MAX_PIPE_AMOUNT = 2;

    /** socket buffer size!!! **/
    public static final int MAX_BUFFER_SIZE = (1024 * 3 * 1024);// 3M

    /*** 消息内容不超过1024个字节 **/
    public static final int FIX_BUFFER_SIZE = 1024;

    /** 重连时间间隔 **/
    public final static int RECONNECT_TIME = 1 * 1000;

    /** 重连次数 **/
    public final static int RECONNECT_COUNT = 5;
    
    /** 长重连时间间隔 **/
    public final static int RECONNECT_TIME_LONG = 10 * 1000;

    /** 主端 **/
    public final static String MASTER = "master";
    /** 从端 **/
    public final static String SLAVE = "slave";

    /** 通道数据类型 **/
    /** 数据:app数据 **/
    public static final byte[] NORMALDATA_TYPE = new byte[] { 0x00 };
    /** 控制:通道内部通信数据 **/
    public static final byte[] PRIVATECOMMAND_TYPE = new byte[] { 0x01 };
    /** 控制:主动单方全关闭通道 **/
    public static final byte[] OVER_FLAG = new byte[] { 0x02 };
    /** 控制:重连数据 **/
    public static final byte[] RECONNECT_FLAG = new byte[] { 0x03 };
    /** 控制:主动关闭通道 **/
    public static final byte[] ACTIVE_CLOSE_FLAG = new byte[] { 0x04 };
    /** 控制:主端因端口问题请求要求从端建立 **/
    public static final byte[] MASTER_SendReqTo_SLAVE = new byte[] { 0x05 };
    /** 控制:从端对接收到的请求进行应答（若未响应该请求主端将一直不停发送） **/
    public static final byte[] SLAVE_SendAnsTo_MASTER = new byte[] { 0x06 };
}
