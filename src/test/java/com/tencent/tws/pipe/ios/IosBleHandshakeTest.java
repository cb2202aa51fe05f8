/*
 * Sends the phone's handshake reply, then decodes what the watch wrote to the outgoing handshake
 * characteristic: a TwsMsg of cmd 5 whose JCE body, read from the content's start, is a
 * ConnectStateData of index 3.
 */
package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertEquals;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.pipe.ios.handshake.ServiceIds;
import com.tencent.tws.pipe.ios.proto.ConnectStateData;

import org.junit.Test;

public class IosBleHandshakeTest extends IosBleLinkBase {
    @Test
    public void handshakeAnswersIndexTwoWithThree() throws Exception {
        shakeHands();

        TwsMsg sent = new TwsMsg(written(ServiceIds.serviceUuid, HANDSHAKE_OUT));
        sent.parse();
        ConnectStateData answer = new ConnectStateData();
        answer.readFrom(new JceInputStream(sent.msgByte(), sent.startPosOfContent()));
        assertEquals(5, sent.cmd());
        assertEquals(3, answer.index);
    }
}
