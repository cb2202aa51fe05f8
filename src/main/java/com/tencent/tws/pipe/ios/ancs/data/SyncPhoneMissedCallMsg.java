/*
 * Serializes one notification id under JCE tag 0 and reads it back; the struct has no other field.
 */
package com.tencent.tws.pipe.ios.ancs.data;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the phone to remove the ANCS notification with this id (tag 0).
 */
public final class SyncPhoneMissedCallMsg extends JceStruct {

    public int notificationId = 0;

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(notificationId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The required flag makes a missing tag 0 an error rather than a default of 0.
        notificationId = _is.read(notificationId, 0, true);
    }
}
