/*
 * Read request for one characteristic of a service: kind 1, and no payload because a read carries
 * no data.
 */
package com.tencent.tws.pipe.ios.framework;

import java.util.UUID;

public class ReadPacket implements BlePacket
{

    private UUID serviceUuid;
    private String characteristicUuid;

    public ReadPacket(UUID serviceUuid, String uuid)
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
        return 1;
    }

    @Override
    public byte[] getPayload()
    {
        // Null because a read sends no bytes.
        return null;
    }

}
