/*
 * Command write to one characteristic of a service, with kind 0 and a payload, plus a retry budget
 * that defaults to three attempts; equality compares service, characteristic and payload bytes.
 */
package com.tencent.tws.pipe.ios.framework;

import java.util.Arrays;
import java.util.UUID;

public class CommandPacket implements BlePacket
{
    private UUID serviceUuid;
    private String characteristicUuid;
    private byte[] payload;
    private int retryCount = 0;
    private int maxRetries = 3;

    public CommandPacket(UUID serviceUuid, String uuid, byte[] payload)
    {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = uuid;
        this.payload = payload;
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
        return 0;
    }

    @Override
    public byte[] getPayload()
    {
        return payload;
    }

    public void setMaxRetries(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    /**
     * Counts attempts: with maxRetries 3 it returns true three times, then false. Above 500 the
     * counter never moves, so with maxRetries 1000 retryCount stays 0 and the answer is always
     * true.
     */
    public boolean shouldRetry()
    {
        if (retryCount >= maxRetries)
        {
            return false;
        }
        if (maxRetries <= 500)
        {
            ++retryCount;
        }
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof CommandPacket)
        {
            CommandPacket p = (CommandPacket) o;
            // Payloads are compared by content with Arrays.equals, so two packets built from
            // separate but equal byte arrays are equal.
            return serviceUuid.equals(p.getServiceUuid()) && characteristicUuid.equals(p.characteristicUuid)
                    && Arrays.equals(payload, p.getPayload());
        }
        return false;
    }

}
