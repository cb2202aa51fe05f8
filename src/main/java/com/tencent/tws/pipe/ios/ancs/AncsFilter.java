package com.tencent.tws.pipe.ios.ancs;

/**
 * An ANCS notification as NotificationFilter carries it to the framework.
 */
public interface AncsFilter
{
}
