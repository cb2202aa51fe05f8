package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.tws.api.TwsAuthRegAppResultInfo;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.RespondHead;
import com.tencent.tws.proto.TokenErr;
import com.tencent.tws.proto.TwsAuthRegAppResult;
import com.tencent.tws.proto.TwsAuthReqAppRespond;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenResultHandlerTest {

    @Test
    public void authResultReachesTheCallerAndTokenErrSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalObj.g_appContext = app;
        TwsAuthReqAppRespond respond = new TwsAuthReqAppRespond();
        respond.oRespHead = new RespondHead(77, "com.demo.app");
        respond.oResult = new TwsAuthRegAppResult();
        respond.oResult.oErrCode = 1;
        respond.oResult.lApiPerms = 6;
        TokenResultHandler handler = new TokenResultHandler();
        Peer.send(handler, 1, 2101, respond);
        Peer.send(handler, 2, 3, new TokenErr());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("Action.Tws.AuthRegAppResult", sent.get(0).getAction());
        assertEquals("com.demo.app", sent.get(0).getPackage());
        TwsAuthRegAppResultInfo info = sent.get(0).getParcelableExtra("Result");
        assertEquals(2, info.result());
        assertEquals(6, info.apiPerms());
        assertEquals(77, info.reqId());
    }
}
