/*
 * Asks WifiConnectManager twice to build a Wi-Fi connection: with no connected device the listener
 * gets 1, and after LoopbackPipe has connected the program to itself it gets 3, because the peer
 * side cannot start a hotspot. LoopbackPipe shadows classes of the bluetooth package, which is why
 * that package is instrumented.
 */
package com.tencent.tws.wifi.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.pipe.bluetooth.LoopbackPipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Wi-Fi link set-up through the command dispatch of the started program. The Bluetooth pipe
 * carries each command back to this same program, which so plays the watch; its SDK has no
 * hotspot method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoopbackPipe.class, instrumentedPackages = "com.tencent.tws.pipe.bluetooth")
public class WifiConnectTest {

    /**
     * Blocks up to five seconds for the listener's status and returns null if none came, which
     * then fails the equality checks.
     */
    private static Integer build() throws InterruptedException {
        final BlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
        WifiConnectManager.getInstance().buildWifiConnection(new WifiConnectListener() {
            public void onConnectCallback(int status) {
                results.add(status);
            }
        });
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void buildAnswers1WithoutDeviceAnd3WhenThePeerCannotStartItsHotspot() throws Exception {
        assertNull(DevMgr.getInstance().connectedDev());
        assertEquals(Integer.valueOf(1), build());

        LoopbackPipe.connect();
        // 235 goes out; the peer finds no hotspot facility and answers 236 with result 1.
        assertEquals(Integer.valueOf(3), build());
    }
}
