/*
 * Write marker for one characteristic of a service: kind 2, with no payload of its own, unlike
 * CommandPacket, which carries bytes.
 */
package com.tencent.tws.pipe.ios.framework;

import java.util.UUID;

public class WritePacket implements BlePacket
{

    private UUID serviceUuid;
    private String characteristicUuid;

    public WritePacket(UUID serviceUuid, String uuid)
    {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = uuid;
    }

    @Override
    public UUID getServiceUuid()
    {
        return serviceUuid;
    }

    @Override
    public String getCharacteristicUuid()
    {
        return characteristicUuid;
    }

    @Override
    public int getKind()
    {
        return 2;
    }

    @Override
    public byte[] getPayload()
    {
        // Null because this packet type holds no data bytes.
        return null;
    }

}
