/*
 * Exercises the sub-commands of a 7301 arriving from the peer and checks their answers. request
 * sends a sub-command with a parameter string, and response waits for the answer under the next
 * number with the expected result code, as in 11 answered by 12. The server keeps its order state
 * and the last posted form, which the tests inspect. Every test connects first so that LoopBack
 * frames reach the handler.
 */
package com.tencent.tws.didi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.tws.commonbusiness.LoopBack;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Sub-commands of a 7301 from the peer, answered over HTTP by the stand-in server. */
public class DidiApiTest extends DidiTestBase {

    @Before
    public void connect() {
        LoopBack.connect();
    }

    /**
     * Parses the answer's paramsInfo JSON and returns its "info" object, which holds the server's
     * fields.
     */
    private JSONObject info(int cmd, int result) throws Exception {
        return new JSONObject(response(cmd, result).getStringExtra("paramsInfo")).getJSONObject("info");
    }

    @Test
    public void orderDetailAndTaxiPositionAnswerWithTheServersFields() throws Exception {
        request(11, "{\"lat\":\"39.983\",\"lng\":\"116.304\",\"third_order_id\":\"t1\"}");
        JSONObject order = info(12, 0);
        assertEquals(1, order.getInt("success_num"));
        // The order id the server created is sent back as JSON for the detail and position
        // queries.
        String orderId = "{\"order_id\":\"" + order.getString("order_id") + "\"}";

        request(7, orderId);
        // A freshly created order reports order_stat 1.
        assertEquals(1, info(8, 0).getInt("order_stat"));

        // The booked taxi (at 39.98, 116.30, about 480 m off) comes 200 m nearer per query.
        request(9, orderId);
        JSONObject pos = info(10, 0);
        assertEquals(0, pos.getInt("is_arrived"));
        assertEquals("t1", pos.getString("third_order_id"));
        assertTrue(Double.parseDouble(pos.getString("lat")) > 39.98);
        request(9, orderId);
        info(10, 0);
        request(9, orderId);
        // By the third query, starting about 480 m off and closing 200 m per query, the taxi is at
        // the pickup: is_arrived is 1 and the position equals the order's coordinates printed with
        // six decimals.
        pos = info(10, 0);
        assertEquals(1, pos.getInt("is_arrived"));
        assertEquals("39.983000", pos.getString("lat"));
        assertEquals("116.304000", pos.getString("lng"));

        request(7, orderId);
        // After arrival the detail reports order_stat 2.
        assertEquals(2, info(8, 0).getInt("order_stat"));
    }

    @Test
    public void serverErrorAnswersMinusOne() throws Exception {
        request(7, "{\"order_id\":\"none\"}");
        // With -1, paramsInfo holds the server's error object whole, with errno and errmsg and no
        // "info" field.
        JSONObject answer = new JSONObject(response(8, -1).getStringExtra("paramsInfo"));
        assertEquals(101, answer.getInt("errno"));
        assertEquals("no order none", answer.getString("errmsg"));
    }

    @Test
    public void numericParamsArePostedAsText() throws Exception {
        request(11, "{\"lat\":39.983,\"lng\":116.304,\"third_order_id\":\"t2\"}");
        assertEquals(1, info(12, 0).getInt("success_num"));
        // A number in the params JSON is posted as its text form, so 39.983 reaches the server as
        // "39.983".
        assertEquals("39.983", server.lastForm.get("lat"));
    }

    @Test
    public void invalidJsonParamsPostAnEmptyForm() throws Exception {
        // A parameter string that is not JSON still leads to a POST, with no fields, and the
        // answer is -1 with no paramsInfo.
        request(5, "lat=39.98");
        assertNull(response(6, -1).getStringExtra("paramsInfo"));
        assertEquals(Collections.emptyMap(), server.lastForm);
    }

    @Test
    public void pushInfoGivesTheTokenThatTokenFetchAnswersWith() throws Exception {
        // Before any token has been pushed, sub-command 1 fails with -1.
        request(1, null);
        response(2, -1);

        // Sub-command 13 stores the push token and echoes it back under 14.
        request(13, "push-token");
        assertEquals("push-token", response(14, 0).getStringExtra("paramsInfo"));

        request(1, null);
        // Once a token is stored, the answer to 1 is URL-safe Base64 of AES/ECB ciphertext whose
        // plaintext starts with the token followed by "_99991_".
        byte[] sealed = Base64.decode(response(2, 0).getStringExtra("paramsInfo"), Base64.URL_SAFE);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        String orderId = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        assertTrue(orderId, orderId.startsWith("push-token_99991_"));
    }
}
