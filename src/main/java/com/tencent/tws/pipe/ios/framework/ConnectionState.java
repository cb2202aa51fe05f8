/*
 * The two link states passed to BleEventListener.onConnectionStateChange.
 */
package com.tencent.tws.pipe.ios.framework;

/**
 * State of the GATT link that GattController reports: Ready once the services are subscribed,
 * Disconnected when the link drops.
 */
public enum ConnectionState
{
    Ready, Disconnected
}
