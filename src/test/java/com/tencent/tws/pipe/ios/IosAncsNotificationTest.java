package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.ios.ancs.AncsUuids;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IosAncsNotificationTest extends IosBleLinkBase {
    @Test
    public void ancsNotificationArrivesAsCmd1004AndItsRemovalAs1005() throws Exception {
        byte[] uid = {1, 0, 0, 0};
        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{0, 0, 4, 1, 1, 0, 0, 0});
        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0, 1, -1, -1, 3, -1, -1, 5}, written(AncsUuids.SERVICE_UUID, CONTROL_POINT));

        String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date(System.currentTimeMillis() + 86400000L));
        byte[] reply = {0, 1, 0, 0, 0};
        reply = concat(reply, attribute(0, "com.tencent.xin"));
        reply = concat(reply, attribute(1, "Alice"));
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, reply);
        reply = concat(attribute(3, "Hello"), attribute(5, date));
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, reply);

        TwsMsg added = dispatched();
        assertEquals(1004, added.cmd());
        Object data = ReflectionHelpers.getField(added, "filter");
        assertEquals("Alice", ReflectionHelpers.getField(data, "title"));
        assertEquals("Hello", ReflectionHelpers.getField(data, "message"));

        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{2, 0, 4, 1, 1, 0, 0, 0});
        assertEquals(1005, dispatched().cmd());
    }
}
