package com.tencent.tws.pipe.ios.ancs.data;

import com.tencent.tws.pipe.ios.framework.BleNotificationMsg;

/**
 * Notification message with a title and code. It is built without raw bytes.
 */
public class NotificationData extends BleNotificationMsg
{

    private String title;
    private int code;

    public NotificationData()
    {
        super(null);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

}
