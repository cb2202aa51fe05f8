/*
 * Checks two phone-app notifications: an incoming call, category 1 and uid 2, must be dispatched
 * at once as cmd 2270, and a missed call, category 2 and uid 3, as cmd 12 once the main looper has
 * run past its delay.
 */
package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.ios.ancs.AncsUuids;

import org.junit.Test;

import java.time.Duration;

public class IosAncsCallTest extends IosBleLinkBase {
    @Test
    public void incomingCallArrivesAs2270AndMissedCallAs12() throws Exception {
        // Category 1: an incoming call.
        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{0, 0, 1, 1, 2, 0, 0, 0});
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, reply(2, "com.apple.mobilephone", "Bob", "x"));
        assertEquals(2270, dispatched().cmd());

        // The phone app's missed-call notification.
        notify(AncsUuids.SERVICE_UUID, NOTIFICATION_SOURCE, new byte[]{0, 0, 2, 1, 3, 0, 0, 0});
        // The reply carries uid 3, the same uid as the notification just sent.
        notify(AncsUuids.SERVICE_UUID, DATA_SOURCE, reply(3, "com.apple.mobilephone", "未接来电", "拨号"));
        // It goes out after 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TwsMsg missed = dispatched();
        assertEquals(12, missed.cmd());
    }
}
