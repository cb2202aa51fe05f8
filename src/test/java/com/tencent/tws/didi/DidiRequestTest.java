package com.tencent.tws.didi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.tws.commonbusiness.LoopBack;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DidiRequestTest extends DidiTestBase {
    @Test
    public void requestBroadcastLeavesAs7301AndItsAnswerComesBackAsResponse() throws Exception {
        // With no device, nothing leaves.
        assertEquals(-1, DidiManager.getInstance().sendCommandWithParams(5, "{}"));

        LoopBack.connect();
        Intent request = new Intent("com.tencent.tws.didi.action.REQUEST");
        request.putExtra("operateCmd", 5);
        request.putExtra("paramsInfo", "{\"lat\":\"39.98\",\"lng\":\"116.30\",\"radius\":\"1200\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(request);

        // response(6, 0) has already checked the answer's sub-command and result by the time it
        // returns, and the form check after it relies on the request having reached the server
        // before the answer came back.
        Intent answer = response(6, 0);
        Map<String, String> form = new HashMap<String, String>();
        form.put("lat", "39.98");
        form.put("lng", "116.30");
        form.put("radius", "1200");
        assertEquals(form, server.lastForm);
        // Taxis stand every 0.01 degree: the point and its 4 neighbours lie within 1200 m, not the diagonals.
        assertEquals("5", answer.getStringExtra("paramsInfo"));
    }
}
