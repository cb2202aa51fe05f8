/*
 * Notification message carrying an AncsFilter; it is built with no raw bytes and the filter is
 * attached through setFilter.
 */
package com.tencent.tws.pipe.ios.ancs.data;

import com.tencent.tws.pipe.ios.ancs.AncsFilter;
import com.tencent.tws.pipe.ios.framework.BleNotificationMsg;

public class NotificationFilter extends BleNotificationMsg
{

    private AncsFilter filter;

    public NotificationFilter()
    {
        super(null);
    }

    public void setFilter(AncsFilter filter)
    {
        this.filter = filter;
    }

}
