/*
 * Test helper that lets a frame sent by this program come back to this program. connect records
 * the handshake as done with LocalDevice, and arrive sends through MsgSender to that same device,
 * so the frame lands at the local handler of its cmd. await and broadcasts then drive the main
 * looper until the handler's effect shows. arrive only reaches a handler after connect has been
 * called; the helpers keep no state of their own.
 */
package com.tencent.tws.commonbusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.common.DevMgr;
import com.tencent.tws.framework.common.LocalDevice;
import com.tencent.tws.framework.common.MsgSender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The started program as its own peer: the handshake is taken as done with LocalDevice, so a cmd
 * sent to the connected device comes back to this program's command table, as the peer would
 * send it.
 */
public final class LoopBack {

    /**
     * Returns the Robolectric application so callers can reach its services and package manager
     * once the handshake is recorded.
     */
    public static Application connect() {
        Application app = RuntimeEnvironment.getApplication();
        DevMgr.getInstance().onShakeHandSuc(LocalDevice.getInstance());
        return app;
    }

    /** A frame from the peer: the cmd and body arrive at this program's handler of the cmd. */
    public static long arrive(int cmd, JceStruct body) {
        // The value sendCmd returns is passed back unchanged to the caller.
        return MsgSender.getInstance().sendCmd(LocalDevice.getInstance(), cmd, body, null);
    }

    /** Waits until the condition holds, running the main looper's broadcasts meanwhile. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 400 times with a 10 ms sleep between polls, so a condition gets roughly
        // four seconds plus the looper's work before the AssertionError.
        for (int i = 0; i < 400; i++) {
            // Idling before each check runs the queued main-looper tasks, so a condition met by
            // work already queued passes on the first pass without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The broadcasts of the action sent so far, after waiting for at least the given count. */
    public static List<Intent> broadcasts(final String action, final int count) throws Exception {
        final List<Intent> found = new ArrayList<Intent>();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getBroadcastIntents returns every broadcast sent so far, so the list is rebuilt
                // on each poll; without the clear, earlier matches would be counted again.
                found.clear();
                for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (action.equals(intent.getAction())) {
                        found.add(intent);
                    }
                }
                // The test is at least, not exactly: with count 1 and two matching broadcasts,
                // both are returned.
                return found.size() >= count;
            }
        });
        return found;
    }

    /**
     * Returns the first matching broadcast in send order, waiting until one exists.
     */
    public static Intent broadcast(String action) throws Exception {
        return broadcasts(action, 1).get(0);
    }
}
