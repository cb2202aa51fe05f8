/*
 * Event-typed notification message holding an integer type and text; like its sibling data
 * classes, it is built without raw bytes and filled through setters.
 */
package com.tencent.tws.pipe.ios.ancs.data;

import com.tencent.tws.pipe.ios.framework.BleNotificationMsg;

/**
 * Notification message with an event type and text.
 */
public class NotificationEvent extends BleNotificationMsg
{
    private int type;
    private String text;

    /**
     * Passes null bytes because the content comes from setters, not from parsing.
     */
    public NotificationEvent(){
        super(null);
    }
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }
    public void setText(String text)
    {
        this.text = text;
    }
}
