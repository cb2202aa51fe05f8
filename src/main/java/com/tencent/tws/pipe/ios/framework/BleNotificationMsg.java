package com.tencent.tws.pipe.ios.framework;

import com.tencent.tws.framework.common.TwsMsg;

// BLE通知消息,不能解析出JCE对象
public class BleNotificationMsg extends TwsMsg
{

    public BleNotificationMsg(byte[] msgByte)
    {
        super(msgByte);
    }

    /**
     * There are no bytes to parse: the cmd is the one setCmd gave.
     */
    @Override
    public void parse()
    {
    }

}
