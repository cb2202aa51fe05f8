package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tws.framework.global.TwsApplication;
import com.tencent.tws.pipe.PipeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With its RFCOMM UUIDs blank, the iAP2 pipe cannot initialise, and the watch side runs on without
 * it, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class IosIap2PipeTest {
    @Test
    public void theIap2PipeCannotInitialiseAndTheWatchRunsOn() {
        TwsApplication.start(RuntimeEnvironment.getApplication(), "slave");
        Throwable failure = null;
        try {
            IosConnMgr.getInstance();
        } catch (LinkageError e) {
            failure = e;
        }
        assertTrue(failure instanceof ExceptionInInitializerError || failure instanceof NoClassDefFoundError);
        assertEquals(-1, PipeFactory.getPipe().getConnectState());
    }
}
