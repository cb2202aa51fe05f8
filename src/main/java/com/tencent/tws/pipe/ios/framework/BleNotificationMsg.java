package com.tencent.tws.pipe.ios.framework;

import com.tencent.tws.framework.common.TwsMsg;

import java.io.UnsupportedEncodingException;

// BLE通知消息,不能解析出JCE对象
public class BleNotificationMsg extends TwsMsg
{

    public BleNotificationMsg(byte[] msgByte)
    {
        super(msgByte);
    }

    @Override
    public void parse()
    {
        // Throws the checked UnsupportedEncodingException without declaring it, so calling parse()
        // on these messages fails at runtime.
        BleNotificationMsg.<RuntimeException>sneakyThrow(
                new UnsupportedEncodingException("this is for ble notification,cannot parse to JCE"));
    }

    // 不声明受检异常而将其抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
