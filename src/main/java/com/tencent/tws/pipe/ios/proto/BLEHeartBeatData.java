/*
 * Carries one heartbeat id as JCE tag 0.
 */
package com.tencent.tws.pipe.ios.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Heartbeat of the BLE handshake service: its id at tag 0.
 */
public final class BLEHeartBeatData extends JceStruct {

    public int hbId = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(hbId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is optional when reading, although writeTo always writes it.
        hbId = _is.read(hbId, 0, false);
    }
}
