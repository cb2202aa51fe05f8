/*
 * Wraps one MusicCommand under JCE tag 0 for sending and reading back.
 */
package com.tencent.tws.pipe.ios.media.data;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tws.music.MusicCommand;

/**
 * Body of cmd 32: the player command to send to the phone as an AMS remote command (tag 0).
 */
public final class MusicCommandMsg extends JceStruct {

    public MusicCommand musicCommand = null;

    public MusicCommand getMusicCommand() {
        return musicCommand;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null command writes nothing, which leaves an empty struct.
        if (null != musicCommand) {
            _os.write(musicCommand, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as optional, matching writeTo, which may leave it out.
        musicCommand = (MusicCommand) _is.read(new MusicCommand(), 0, false);
    }
}
