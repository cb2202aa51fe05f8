/*
 * Carries a MusicTrackInfo as a notification message, which MediaServiceHandler posts to the watch
 * with cmd 40.
 */
package com.tencent.tws.pipe.ios.media.data;

import com.tencent.tws.music.MusicTrackInfo;
import com.tencent.tws.pipe.ios.framework.BleNotificationMsg;

public class MusicTrackData extends BleNotificationMsg {

    private MusicTrackInfo trackInfo;

    public MusicTrackData() {
        // The parent is given null; the payload is supplied afterwards through setTrackInfo.
        super(null);
    }

    public void setTrackInfo(MusicTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }


}
