/*
 * Binds the version service under Robolectric and wraps the returned binder in its client
 * interface. It then checks what the service reports for each API name: both named APIs exist at
 * version 1, and an unknown name reports absent.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.tws.api.ApiVersionResult;
import com.tencent.tws.api.ITwsVersionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwsApiVersionServiceTest {

    @Test
    public void answersTheVersionOfEachApi() throws Exception {
        ITwsVersionService service = ITwsVersionService.Stub.asInterface(Robolectric.setupService(TwsApiVersionService.class)
                .onBind(new Intent("com.tencent.tws.commonbusiness.TwsApiVersionService")));

        ApiVersionResult passThrough = service.getTwsApiVersion("tws_passthrough_api");
        assertTrue(passThrough.apiExist());
        assertEquals(1, passThrough.apiVersion());
        assertEquals(1, service.getTwsApiVersion("tws_healthkit_api").apiVersion());
        // An unknown name does not throw. The call still returns a result, marked absent, with
        // version -1.
        ApiVersionResult unknown = service.getTwsApiVersion("no_such_api");
        assertFalse(unknown.apiExist());
        assertEquals(-1, unknown.apiVersion());
    }
}
