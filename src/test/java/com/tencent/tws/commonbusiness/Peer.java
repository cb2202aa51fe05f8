package com.tencent.tws.commonbusiness;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.LocalDevice;
import com.tencent.tws.framework.common.TwsMsg;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Frames as the peer sends them: [msg id][cmd][JCE body]. */
final class Peer {

    static byte[] frame(long msgId, int cmd, JceStruct body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeLong(msgId);
        data.writeInt(cmd);
        data.write(body.toByteArray("UTF8"));
        return out.toByteArray();
    }

    static void send(ICommandHandler handler, long msgId, int cmd, JceStruct body) throws IOException {
        TwsMsg msg = new TwsMsg(frame(msgId, cmd, body));
        msg.parse();
        handler.doCommand(msg, LocalDevice.getInstance());
    }
}
