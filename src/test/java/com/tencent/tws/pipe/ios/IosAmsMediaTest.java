/*
 * Drives the iPhone's media service over the shadowed GATT link. After the handshake, two entity
 * updates must be dispatched as a track cmd and a volume cmd, and a play command sent as cmd 32
 * must be written to the remote-command characteristic. Each update is entity id, attribute id and
 * flags, then the value as text.
 */
package com.tencent.tws.pipe.ios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.music.MusicCommand;
import com.tencent.tws.music.MusicConstant;
import com.tencent.tws.music.MusicTrackInfo;
import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.media.MediaConstants;
import com.tencent.tws.pipe.ios.media.MediaServiceHandler;
import com.tencent.tws.pipe.ios.media.data.MusicCommandMsg;
import com.tencent.tws.pipe.ios.scan.GattServiceManager;
import com.tencent.tws.util.BytesUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

public class IosAmsMediaTest extends IosBleLinkBase {
    @Test
    public void amsTrackArrivesAs40AndVolumeAs33AndCmd32WritesTheRemoteCommand() throws Exception {
        shakeHands();
        // After the handshake the link subscribes AMS on its own thread.
        GattServiceManager manager = ReflectionHelpers.getField(BleCommandHelper.getInstance(), "mediaSender");
        // Waits up to 50 × 100 ms of real time for the media handler to be registered on the
        // mediaSender manager.
        for (int i = 0; i < 50 && manager.getHandlerByClass(MediaServiceHandler.class) == null; i++) {
            Thread.sleep(100);
        }
        byte[] title = "Song".getBytes(StandardCharsets.UTF_8);
        // Entity 2, attribute 2, flags 0: the track's title, here "Song".
        notify(MediaConstants.SERVICE_UUID, AMS_ENTITY_UPDATE, BytesUtil.arrayComb(new byte[]{2, 2, 0}, title));
        TwsMsg track = dispatched();
        assertEquals(40, track.cmd());
        assertEquals("Song", ((MusicTrackInfo) ReflectionHelpers.getField(track, "trackInfo")).trackName);

        // Entity 0, attribute 2: the player's volume as text; 0.5 must arrive as level 5.
        notify(MediaConstants.SERVICE_UUID, AMS_ENTITY_UPDATE, BytesUtil.arrayComb(new byte[]{0, 2, 0}, "0.5".getBytes(StandardCharsets.UTF_8)));
        TwsMsg volume = dispatched();
        assertEquals(33, volume.cmd());
        assertEquals(5, ((VolumeInfo) ReflectionHelpers.getField(volume, "volumeInfo")).level);

        MusicCommandMsg play = new MusicCommandMsg();
        play.musicCommand = new MusicCommand(MusicConstant.playMusic);
        BleCommandHelper.getInstance().sendBleCommand(1L, 32, play);
        // Nothing has been notified on the remote-command characteristic, so its value is what the
        // link wrote: a single command byte 0.
        assertArrayEquals(new byte[]{0}, written(MediaConstants.SERVICE_UUID, AMS_REMOTE_COMMAND));
    }
}
