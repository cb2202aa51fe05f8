/*
 * Checks that a 2101 auth response becomes one AuthRegAppResult broadcast to the package named in
 * its RespondHead, carrying the request id, the permissions and a mapped result code. A TokenErr
 * arriving first as cmd 3 must add no broadcast of that action.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.tws.api.TwsAuthRegAppResultInfo;
import com.tencent.tws.proto.RespondHead;
import com.tencent.tws.proto.TokenErr;
import com.tencent.tws.proto.TwsAuthRegAppResult;
import com.tencent.tws.proto.TwsAuthReqAppRespond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenResultHandlerTest {

    @Test
    public void authResultReachesTheCallerAndTokenErrSendsNothing() throws Exception {
        LoopBack.connect();
        TwsAuthReqAppRespond respond = new TwsAuthReqAppRespond();
        respond.oRespHead = new RespondHead(77, "com.demo.app");
        respond.oResult = new TwsAuthRegAppResult();
        // The wire error code 1 reaches the caller as result 2, as asserted below, so the code is
        // mapped rather than copied.
        respond.oResult.oErrCode = 1;
        respond.oResult.lApiPerms = 6;
        LoopBack.arrive(3, new TokenErr());
        LoopBack.arrive(2101, respond);

        Intent sent = LoopBack.broadcast("Action.Tws.AuthRegAppResult");
        assertEquals("com.demo.app", sent.getPackage());
        TwsAuthRegAppResultInfo info = sent.getParcelableExtra("Result");
        assertEquals(2, info.result());
        assertEquals(6, info.apiPerms());
        assertEquals(77, info.reqId());
        // Exactly one broadcast after both frames shows that cmd 3 sent none; broadcasts waits for
        // at least one but returns every match, so a second broadcast would still be counted.
        assertEquals(1, LoopBack.broadcasts("Action.Tws.AuthRegAppResult", 1).size());
    }
}
