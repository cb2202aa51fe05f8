package com.tencent.tws.pipe.ios.ancs.data;

/**
 * Call state message (cmd 2270): the caller's title and a BluePhone state code.
 */
public class CallStateMessage extends NotificationData
{
}
