/*
 * Wraps one VolumeInfo under JCE tag 0 for writing and reading.
 */
package com.tencent.tws.pipe.ios.media.data;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.music.VolumeInfo;

/**
 * Body of cmd 33 sent to the phone: the watch's volume to set through AMS (tag 0).
 */
public final class VolumeCommandMsg extends JceStruct {

    public VolumeInfo volumeInfo = null;

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // With a null volume nothing is written, so the struct encodes empty.
        if (null != volumeInfo) {
            _os.write(volumeInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as optional, which fits writeTo skipping a null value.
        volumeInfo = (VolumeInfo) _is.read(new VolumeInfo(), 0, false);
    }
}
