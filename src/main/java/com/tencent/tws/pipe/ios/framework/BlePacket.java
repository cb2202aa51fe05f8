/*
 * Common shape of a queued BLE operation: service, characteristic, kind code and payload.
 */
package com.tencent.tws.pipe.ios.framework;

import java.util.UUID;

public interface BlePacket {

    public UUID getServiceUuid();

    public String getCharacteristicUuid();

    public int getKind();

    public byte[] getPayload();
}
