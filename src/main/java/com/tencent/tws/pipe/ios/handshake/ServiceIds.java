/*
 * Holds the GATT service UUID that HandshakeHelper reports and writes to.
 */
package com.tencent.tws.pipe.ios.handshake;

import java.util.UUID;

public class ServiceIds
{
    public static final UUID serviceUuid = UUID.fromString("9CA3FD78-AAEA-499F-9BF1-A9F66816DCC3");
}
