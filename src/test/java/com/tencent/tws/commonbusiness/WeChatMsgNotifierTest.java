/*
 * PipePeer plays the watch on shadowed Bluetooth classes, sending WeChat messages and the switch.
 * The phone saves voice content as a .pcm file under the external voiceFile folder and broadcasts
 * the messages to the listed packages with the file path as their content. It stores the switch in
 * system settings. Each ack returns the frame id the watch used, which is how the test matches an
 * ack to its frame.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.tencent.tws.api.WeChatMsgReceived;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.PipePeer;
import com.tencent.tws.pipe.bluetooth.PipeShadows;
import com.tencent.tws.proto.NotifyMsgResult;
import com.tencent.tws.proto.PcmVoiceData;
import com.tencent.tws.proto.WeChatMsgInfo;
import com.tencent.tws.proto.WeChatMsgRecvNotify;
import com.tencent.tws.proto.WechatSwitcherData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The watch sends WeChat messages (8) and the switch (9020) on the Bluetooth pipe; the phone
 * answers each on the pipe with its result (20, 9021).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PipeShadows.Device.class, PipeShadows.Adapter.class, PipeShadows.Socket.class})
public class WeChatMsgNotifierTest {

    // Builds a voice message with content type 2 and three PCM bytes at 16 kHz; its id becomes the
    // file name.
    private static WeChatMsgInfo voice(String msgId) {
        WeChatMsgInfo info = new WeChatMsgInfo();
        info.strMsgId = msgId;
        info.nContentType = 2;
        info.oPcmVoiceData = new PcmVoiceData();
        info.oPcmVoiceData.sampleRateInHz = 16000;
        info.vecContentBytes = new byte[] {1, 2, 3};
        return info;
    }

    // Waits for the phone's next frame of the given cmd and parses its body as NotifyMsgResult,
    // the type both acks use.
    private static NotifyMsgResult result(PipePeer watch, int cmd) throws Exception {
        NotifyMsgResult result = new NotifyMsgResult();
        result.readFrom(watch.next(cmd).getInputStreamUTF8());
        return result;
    }

    @Test
    public void voiceMsgIsSavedBroadcastAndAckedAndTheSwitchStored() throws Exception {
        PipePeer watch = PipePeer.connect();
        WeChatMsgRecvNotify notify = new WeChatMsgRecvNotify();
        notify.vecPkgNameToNotify = new ArrayList<String>(Arrays.asList("com.demo.app"));
        // The second id would leave the voice folder, so its content is blanked.
        notify.vecWeChatMsgRecved = new ArrayList<WeChatMsgInfo>(Arrays.asList(voice("m1"), voice("../m2")));
        // 31 is the frame id that the ack must carry back in cmdIdRespondTo.
        watch.send(31, 8, notify);

        NotifyMsgResult ack = result(watch, 20);
        assertEquals(31, ack.getOInternalRespondHead().getCmdIdRespondTo());
        assertEquals(0, ack.getEnumErrCode());
        Intent intent = LoopBack.broadcast("Action.Tws.WeChatMsgReceived");
        assertEquals("com.demo.app", intent.getPackage());
        ArrayList<WeChatMsgReceived> received = intent.getParcelableArrayListExtra("MsgReceivedArr");
        // m1 is written to voiceFile/m1.pcm under external storage, and the broadcast gives that
        // absolute path, not the bytes.
        File file = new File(Environment.getExternalStorageDirectory(), "voiceFile/m1.pcm");
        assertEquals(file.getAbsolutePath(), received.get(0).content());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        // The sample rate travels with the message in its PCM voice data.
        assertEquals(16000, received.get(0).getmWeChatPcmVoiceData().getSampleRateInHz());
        // The second message still appears in the broadcast at its place, but with empty content.
        assertEquals("", received.get(1).content());

        WechatSwitcherData data = new WechatSwitcherData();
        data.wechatSdkEnable = 1;
        // The switch's frame id 32 comes back in the 9021 ack, and the value 1 is stored in
        // Settings.System under "Wechat_Enable".
        watch.send(32, 9020, data);
        assertEquals(32, result(watch, 9021).getOInternalRespondHead().getCmdIdRespondTo());
        assertEquals(1, Settings.System.getInt(GlobalObj.g_appContext.getContentResolver(), "Wechat_Enable"));
    }
}
