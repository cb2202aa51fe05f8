/*
 * Carries a VolumeInfo as a notification message, which MediaServiceHandler posts to the watch
 * with cmd 33.
 */
package com.tencent.tws.pipe.ios.media.data;

import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.framework.BleNotificationMsg;

public class VolumeData extends BleNotificationMsg {

    private VolumeInfo volumeInfo;

    public VolumeData() {
        // The parent is given null; the payload is supplied afterwards through setVolumeInfo.
        super(null);
    }

    public void setVolumeInfo(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

}
