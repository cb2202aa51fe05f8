/*
 * Holds the UUID of the GATT service that AncsService handles.
 */
package com.tencent.tws.pipe.ios.ancs;

import java.util.UUID;

public class AncsUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("7905f431-b5ce-4e99-a40f-4b1e122d00d0");
}
