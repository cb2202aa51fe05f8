package com.tencent.tws.didi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.tws.commonbusiness.LoopBack;
import com.tencent.tws.didi.api.DidiApiTask;
import com.tencent.tws.didi.model.DidiBusinessRequest;

import didi.openapi.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program as it starts (TwsApplication, from the manifest), with the taxi service's stand-in
 * server on 127.0.0.1. The peer is the program itself: once LoopBack.connect() has run, DevMgr's
 * connected device is the local loop-back, so a 7301 sent to it reaches DidiCommandHandler and its
 * 7302 answer comes back to the same handler, which broadcasts it to the taxi app as RESPONSE.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DidiTestBase {
    protected StandInServer server;
    /**
     * Index of the first broadcast not yet examined. It only grows, so each broadcast is looked at
     * once per test, and a broadcast that is not a RESPONSE is passed over for good.
     */
    private int seen;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty(DidiApiTask.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the peer sends: a 7301 with a sub-command and its params. */
    protected static void request(int cmd, String params) {
        // The first constructor argument is cmd times 100, for example 500 for sub-command 5.
        LoopBack.arrive(7301, new DidiBusinessRequest(cmd * 100, cmd, params));
    }

    /** The next RESPONSE broadcast to the taxi app; checks its sub-command and result code. */
    protected Intent response(int cmd, int result) throws InterruptedException {
        // Up to 200 rounds with a 50 ms sleep each, about 10 seconds, before the test gives up.
        // Each round first idles the main looper so that work queued there runs and its broadcasts
        // are recorded.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            while (seen < sent.size()) {
                Intent intent = sent.get(seen++);
                if ("com.tencent.tws.didi.action.RESPONSE".equals(intent.getAction())) {
                    // The first RESPONSE found is asserted on, not skipped, so a RESPONSE with
                    // another sub-command ahead of the expected one fails the test. The -9
                    // defaults make a missing extra fail too.
                    assertEquals("com.tencent.tws.diditaxi", intent.getPackage());
                    assertEquals(cmd, intent.getIntExtra("operateCmd", -9));
                    assertEquals(result, intent.getIntExtra("operateResult", -9));
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no RESPONSE broadcast for cmd " + cmd);
    }
}
