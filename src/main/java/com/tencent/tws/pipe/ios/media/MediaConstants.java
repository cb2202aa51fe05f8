/*
 * Holds the UUID of the phone-side media service that MediaServiceHandler reports as its service.
 */
package com.tencent.tws.pipe.ios.media;

import java.util.UUID;

public class MediaConstants {
    public static final UUID SERVICE_UUID = UUID.fromString("89d3502b-0f36-433a-8ef4-c502ad55f8dc");
}
