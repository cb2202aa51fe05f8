/*
 * Runs one notification through the link: its added event must make the watch ask the control
 * point for attributes. The reply, split across two packets, must be dispatched as cmd 1004 from
 * the phone's device, and the removed event as cmd 1005.
 */
package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.ios.ancs.AncsUuids;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class IosAncsNotificationTest extends IosBleLinkBase {
    @Test
    public void ancsNotificationArrivesAsCmd1004AndItsRemovalAs1005() throws Exception {
        // Event 0 (added), flags 0, category 4, count 1, then uid 1 as four little-endian bytes.
        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{0, 0, 4, 1, 1, 0, 0, 0});
        // Command 0 for uid 1, asking for the app id, the title and message each capped at 0xFFFF
        // (the two -1 bytes), then the date.
        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0, 1, -1, -1, 3, -1, -1, 5}, written(AncsUuids.SERVICE_UUID, CONTROL_POINT));

        // The reply comes in two packets.
        byte[] reply = reply(1, "com.tencent.xin", "Alice", "Hello");
        // 20 bytes, the payload of one default-MTU notification.
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, Arrays.copyOf(reply, 20));
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, Arrays.copyOfRange(reply, 20, reply.length));

        TwsMsg added = dispatched();
        assertEquals(1004, added.cmd());
        assertEquals(phone, Received.from.deviceObj());
        Object data = ReflectionHelpers.getField(added, "filter");
        assertEquals("Alice", ReflectionHelpers.getField(data, "title"));
        assertEquals("Hello", ReflectionHelpers.getField(data, "message"));

        // Event 2, removed, for the same uid 1.
        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{2, 0, 4, 1, 1, 0, 0, 0});
        assertEquals(1005, dispatched().cmd());
    }
}
