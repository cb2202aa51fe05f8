/*
 * Serialises one song as a JCE struct. equals compares both fields through JceUtil. The tags in
 * writeTo and readFrom must stay in step with the peer's.
 */
package com.tencent.tws.music;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One song of a SongInfoList: trackName at tag 0 and artistName at tag 1, both optional on read.
 */
public final class SongInfo extends JceStruct implements Cloneable
{
    public String trackName = "";

    public String artistName = "";

    public SongInfo() {
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        SongInfo t = (SongInfo) o;
        return JceUtil.equals(this.trackName, t.trackName) && JceUtil.equals(this.artistName, t.artistName);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.trackName, 0);
        _os.write(this.artistName, 1);
    }

    /**
     * Both tags are optional; a missing one keeps the field's current value, which is empty on a
     * new instance.
     */
    public void readFrom(JceInputStream _is) {
        this.trackName = _is.read(this.trackName, 0, false);
        this.artistName = _is.read(this.artistName, 1, false);
    }
}
