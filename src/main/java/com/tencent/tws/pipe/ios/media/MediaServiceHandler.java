/*
 * Bridges the phone's media service over BLE to the watch's music player. handleCharacteristic
 * parses each notification's header (command id, attribute id, flags) and value, and updates
 * cached title, artist, duration, play state and volume. updateMetadata and sendVolumeChange wrap
 * those values in messages and post them to BleTargetManager's handler. In the other direction,
 * setConnectionInfo, sendDmaCommand and sendDmaVolCommand turn watch requests into one-byte
 * command packets sent through the MessageSender. Volume is converted between the phone's 16-step
 * scale and the watch's 0..10 scale.
 */
package com.tencent.tws.pipe.ios.media;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tws.music.MusicCommand;
import com.tencent.tws.music.MusicConstant;
import com.tencent.tws.music.MusicTrackInfo;
import com.tencent.tws.music.VolumeInfo;
import com.tencent.tws.pipe.ios.BleTargetManager;
import com.tencent.tws.pipe.ios.ByteUtil;
import com.tencent.tws.pipe.ios.framework.BleServiceHandler;
import com.tencent.tws.pipe.ios.framework.CommandPacket;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.pipe.ios.framework.MessageSender;
import com.tencent.tws.pipe.ios.media.data.MusicTrackData;
import com.tencent.tws.pipe.ios.media.data.VolumeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import qrom.component.log.QRomLog;

//-- EntityID定义 --//

//EntityID Player Value
//    Identifier    Display Name
//    0x00    "Name"
//    0x01    "PlaybackInfo"
//    0x02    "Volume"
//-- AttributeID定义 --//

//Player Name Attributes
//    Identifier    Display Name
//    0x00    "Name"

//Playback_Info Attributes
//    Identifier    Display Name
//    0x00    PlaybackState
//    0x01    PlaybackRate
//    0x02    ElapsedTime

//Queue Attributes
//    Identifier    Display Name
//    0x00    Index
//    0x01    Count

//Track Attributes
//    Identifier    Display Name
//    0x00    Artist
//    0x01    AlbumArtist
//    0x02    Title
//    0x03    Duration
public class MediaServiceHandler extends BleServiceHandler {
    private static final String TAG = MediaServiceHandler.class.getSimpleName();
    /**
     * Sink for every outgoing CommandPacket: transport commands and requests for truncated track
     * fields.
     */
    private MessageSender connection;
    /**
     * A null or empty title means no track, and updateMetadata then tells the watch to exit its
     * player.
     */
    private String mediaTitle;
    private String mediaArtist;

    /**
     * Derived from the playback rate in the PlaybackInfo attribute; it starts as true until the
     * first such notification.
     */
    private boolean isPlaying = true;
    private int position;
    private int duration;

    /**
     * Phone volume in 1/16 steps, as last reported; sendDmaVolCommand measures its deltas against
     * this value.
     */
    private int iosVolume;

    public MediaServiceHandler(MessageSender connection) {
        this.connection = connection;
    }

    @Override
    public void onDisconnected() {
        // mediaTitle和mediaArtist 归0
        mediaTitle = null;
        mediaArtist = null;
    }

    @Override
    public UUID getServiceUuid() {
        return MediaConstants.SERVICE_UUID;
    }

    @Override
    public List<String> getCharacteristicUuids() {
        // Lists only the notification characteristic, while acceptsCharacteristic also admits the
        // characteristic that truncated-field requests are written to.
        List<String> result = new ArrayList<String>();
        result.add("2f7cabce-808d-411f-9a0c-bb92ba96c102");
        return result;
    }

    @Override
    public boolean acceptsCharacteristic(
            BluetoothGattCharacteristic characteristic) {
        boolean result = false;

        // The literals below are lowercase, so the UUID string is lowercased before comparing.
        String uuid = characteristic.getUuid().toString().toLowerCase();

        if (uuid.equals("2f7cabce-808d-411f-9a0c-bb92ba96c102") || uuid.equals("c6b2f38c-23ab-46d8-a6ab-a3a870bbd5d7")) {
            result = true;
        }

        return result;
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {

        try {
            // Layout: byte 0 is the command id, byte 1 the attribute id, byte 2 the flags, and the
            // value text follows from offset 3.
            byte[] packet = characteristic.getValue();
            QRomLog.d(TAG, "MediaServiceHandler handleCharacteristic:" + characteristic.getUuid());
            QRomLog.d(TAG, "MediaServiceHandler handleCharacteristic:" + ByteUtil.toHexString(packet));
            if (packet == null) {
                QRomLog.d(TAG, "handleCharacteristic packet == null return!");
                return;
            }
            // Offset 3 skips the three header bytes, so only the value text is read.
            String attribute = characteristic.getStringValue(3);
            QRomLog.d(TAG, "AMS ATTRIBUTE: " + attribute);
            final int commandID = getCommandId(packet);

            // Command 0 is player state and 2 is track data; any other id, including 1, is
            // ignored.
            switch (commandID) {
                case 0:
                    onEntityIDPlayer(packet, attribute);
                    break;

                case 2:
                    handleEntityIDTrack(packet, attribute);
                    // Metadata is pushed after every track attribute, so the watch may first see
                    // the artist without the new title.
                    updateMetadata();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 由attribute填充Metadata中的 ArtistName，Duration和TrackName (曲名)
     *
     * @param packet
     * @param attribute
     */
    private void handleEntityIDTrack(byte[] packet, String attribute) {
        QRomLog.d(TAG, "EntityIDTrack:" + attribute);
        final boolean isLong = isTruncated(packet);
        final int atrributeId = getAttributeId(packet);
        switch (atrributeId) {
            case 0:
                mediaArtist = attribute;
                // A truncated value is shown with "..." appended, and the full value is requested
                // again from the phone.
                if (isLong) {
                    mediaArtist += "...";
                    requestMoreArtistName();
                }
                break;
            case 2:
                mediaTitle = attribute;
                if (isLong) {
                    mediaTitle += "...";
                    requestMoreTrackName();
                }
                break;
            case 3:
                try {
                    // Parsed as a float and truncated, so "215.4" gives 215; on a parse error the
                    // previous duration is kept.
                    duration = (int) Float.valueOf(attribute).floatValue();
                } catch (Exception e) {
                    QRomLog.e(TAG, "handleCharacteristic:get duration exception!attribute:" + attribute);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 是否不完整
     *
     * @param packet
     * @return
     */
    private boolean isTruncated(byte[] packet) {
        // Bit 0 of the flags byte marks a value cut short to fit the packet.
        return (packet[2] & 0x01) != 0;
    }

    /**
     * 收到了由该手机的动作所带来的有关该手机的状态更改通知
     *
     * @param packet
     * @param attribute
     */
    private void onEntityIDPlayer(byte[] packet, String attribute) {
        QRomLog.d(TAG, "onEntityIDPlayer:" + attribute);
        // An empty value is rejected before the attribute id is looked at.
        if (TextUtils.isEmpty(attribute)) {
            QRomLog.e(TAG, "MediaServiceHandler handleCharacteristic exception");
            return;
        }

        final int attributeId = getAttributeId(packet);
        switch (attributeId) {
            case 1:
                // Example "1,1.0,42.7": values[1] "1.0" means playing and values[2] gives position
                // 42. Only the exact text "0.0" counts as paused.
                String[] values = Pattern.compile(",").split(attribute);
                if (values.length < 3) {
                    QRomLog.e(TAG, "MediaServiceHandler handleCharacteristic get wrong data return!");
                    break;
                }
                position = ((int) Float.valueOf(values[2]).floatValue());
                isPlaying = !values[1].equals("0.0");
                updateMetadata();
                break;
            case 2://volume
                try {
                    // "0.5" / 0.0625 gives 8 phone steps, which toAndroidVolume maps to 5; a parse
                    // failure is silently ignored.
                    iosVolume = (int) (Float.valueOf(attribute) / 0.0625f);
                    sendVolumeChange(toAndroidVolume(iosVolume));
                } catch (Exception e) {

                }
            default:
                break;
        }
    }

    private int toAndroidVolume(int iosVol) {
        // Maps 0..16 to 0..10 with truncation: 8 gives 5, and 3 gives 1 (from 1.875).
        return (int) (10.0f * (iosVol / 16.0f));
    }

    //android:0...10
    private int toIosVolume(int androidVol) {
        // Inverse scaling with truncation: 5 gives 8, and 3 gives 4 (from 4.8); a round trip can
        // lose a step.
        return (int) (((androidVol / 10.0f) * 16));
    }

    private void sendVolumeChange(int level) {
        QRomLog.e(TAG, "onVolChange:" + level);

        // Builds a cmd 33 volume message, wraps it in a ConnectionInfo and posts it with arg1 20,
        // the same value getType returns.
        final VolumeInfo info = new VolumeInfo();
        info.level = level;

        VolumeData volumeChange = new VolumeData();
        volumeChange.setVolumeInfo(info);
        volumeChange.setCmd(33);

        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setRssi(20);
        connectionInfo.setMtuSize(0xD3);
        connectionInfo.setMessage(volumeChange);

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 20;

        msg.obj = connectionInfo;

        BleTargetManager.getInstance().getHandler().sendMessage(msg);
    }

    private byte getAttributeId(byte[] packet) {
        return packet[1];
    }

    private byte getCommandId(byte[] packet) {
        return packet[0];
    }

    private void requestMoreArtistName() {
        // The bytes mirror command id 2 and attribute id 0, which handleEntityIDTrack treats as
        // artist; this request allows up to 500 retries.
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "c6b2f38c-23ab-46d8-a6ab-a3a870bbd5d7",
                new byte[]{0x02, 0x00});
        packet.setMaxRetries(500);
        connection.onMessageSent(packet);
    }


    private void requestMoreTrackName() {
        // Same request as requestMoreArtistName, but with attribute id 2, which is read as the
        // title.
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "c6b2f38c-23ab-46d8-a6ab-a3a870bbd5d7",
                new byte[]{0x02, 0x02});
        packet.setMaxRetries(500);
        connection.onMessageSent(packet);
    }

    /**
     * 发送上一曲
     */
    public void sendPreviousTrack() {
        //0x04
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x04});
        // Every transport command writes one code byte to the same remote-command characteristic
        // with a single retry: 0x00 play, 0x01 pause, 0x02 stop, 0x03 next, 0x04 previous, 0x05
        // volume up, 0x06 volume down.
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }

    /**
     * 停止播放
     */
    public void sendStop() {
        //0x02
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x02});
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }

    /**
     * 播放
     */
    public void sendPlay() {
        //0x00
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x00});
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }

    /**
     * 暂停
     */
    public void sendPause() {
        //0x01
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x01});
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }


    /**
     * 播放下一首
     */
    public void sendNextTrack() {
        //0x03
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x03});
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }

    /**
     * 增大音量
     */
    public void sendVolumeUp() {
        //0x05
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x05});
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }

    /**
     * 减小音量
     */
    public void sendVolumeDown() {
        //0x06
        final CommandPacket packet = new CommandPacket(
                MediaConstants.SERVICE_UUID,
                "9b3c81d8-57b1-4a8a-b8df-0e56f7ca51c2",
                new byte[]{0x06});
        packet.setMaxRetries(1);
        connection.onMessageSent(packet);
    }

    /**
     * 更新Metadata
     */
    private void updateMetadata() {
        QRomLog.e(TAG, "updateMetadata mediaTitle:" + mediaTitle + ",mediaArtist:" + mediaArtist);
        MusicTrackInfo trackInfo;
        // With no title, the track info carries empty strings, the exit command and zero
        // durations.
        if (TextUtils.isEmpty(mediaTitle)) {
            //未在播放音乐,退出手表播放器
            trackInfo = new MusicTrackInfo("", "", MusicConstant.exitMusicPlayer, 0, 0);
            sendMetadata(trackInfo);
        } else {
            trackInfo = new MusicTrackInfo();
            trackInfo.artistName = mediaArtist;
            trackInfo.trackName = mediaTitle;
            trackInfo.duration = duration;

            // The play or pause command follows isPlaying, as last set from the playback rate.
            if (isPlaying) {
                trackInfo.command = MusicConstant.playMusic;
            } else {
                trackInfo.command = MusicConstant.pauseMusic;
            }
        }
        sendMetadata(trackInfo);
    }

    private void sendMetadata(MusicTrackInfo trackInfo) {
        // Uses the same wrapping as sendVolumeChange, but with cmd 40 for track metadata.
        MusicTrackData trackChange = new MusicTrackData();
        trackChange.setTrackInfo(trackInfo);
        trackChange.setCmd(40);

        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setRssi(20);
        connectionInfo.setMtuSize(0xD3);
        connectionInfo.setMessage(trackChange);

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 20;

        msg.obj = connectionInfo;

        BleTargetManager.getInstance().getHandler().sendMessage(msg);
    }

    @Override
    public int getType() {
        // Matches the arg1 value set on every message this handler posts.
        return 20;
    }

    @Override
    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        QRomLog.d(TAG, "handleBleDataPack");
        // The MTU size field carries a command code here: 201 previous, 202 next, 203 and 204
        // stop, 205 volume up, 206 volume down; other values do nothing.
        switch (connectionInfo.getMtuSize()) {
            case 201:
                //dispatch prev
                sendPreviousTrack();
                break;

            case 202:
                //dispatch next
                sendNextTrack();
                break;

            case 203:
                //dispatch stop
                sendStop();
                break;

            case 204:
                //dispatch play or stop
                sendStop();
                break;
            case 205:
                sendVolumeUp();
                break;
            case 206:
                sendVolumeDown();
                break;
            default:
                break;
        }
    }

    /**
     * 发送Dma命令
     *
     * @param command 可以为以下命令：
     *                MusicConstant.playMusic,
     *                MusicConstant.pauseMusic,
     *                MusicConstant.nextTrack,
     *                MusicConstant.previousTrack
     */
    public void sendDmaCommand(MusicCommand command) {
        QRomLog.d(TAG, "sendDmaCommand");
        // The byte arrays are compared by content; a command matching none of the four does
        // nothing.
        if (Arrays.equals(command.command, MusicConstant.pauseMusic)) {
            sendPause();
        } else if (Arrays.equals(command.command, MusicConstant.playMusic)) {
            sendPlay();
        } else if (Arrays.equals(command.command, MusicConstant.nextTrack)) {
            sendNextTrack();
        } else if (Arrays.equals(command.command, MusicConstant.previousTrack)) {
            sendPreviousTrack();
        }
    }

    /**
     * 发送DMA音量命令
     *
     * @param volume
     */
    public void sendDmaVolCommand(VolumeInfo volume) {
        QRomLog.d(TAG, "sendDmaVolCommand:" + volume.getLevel() + "," + volume.getMaxLevel() + "," + volume.getVolume() + "," + volume.getIsIncrease());
        // Example: level 10 gives 16; with iosVolume at 8 that means 8 volume-up packets.
        int iosVol = toIosVolume(volume.getLevel());
        QRomLog.d(TAG, "sendDmaVolCommand ios vol:" + iosVol);
        // iosVolume is refreshed only by the phone's volume notification, not here, so a repeat
        // call before that notification sends the full delta again.
        if (iosVol > iosVolume) {
            int delta = iosVol - iosVolume;
            for (int d = 0; d < delta; d++) {
                sendVolumeUp();
            }
        } else if (iosVol < iosVolume) {
            int delta = iosVolume - iosVol;
            for (int d = 0; d < delta; d++) {
                sendVolumeDown();
            }
        }
    }
}
