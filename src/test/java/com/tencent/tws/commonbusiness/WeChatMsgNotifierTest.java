package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.tencent.tws.api.WeChatMsgReceived;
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

@RunWith(RobolectricTestRunner.class)
public class WeChatMsgNotifierTest {

    private static WeChatMsgInfo voice(String msgId) {
        WeChatMsgInfo info = new WeChatMsgInfo();
        info.strMsgId = msgId;
        info.nContentType = 2;
        info.oPcmVoiceData = new PcmVoiceData();
        info.oPcmVoiceData.sampleRateInHz = 16000;
        info.vecContentBytes = new byte[] {1, 2, 3};
        return info;
    }

    @Test
    public void voiceMsgIsSavedBroadcastAndAcked() throws Exception {
        LoopBack.connect();
        WeChatMsgRecvNotify notify = new WeChatMsgRecvNotify();
        notify.vecPkgNameToNotify = new ArrayList<String>(Arrays.asList("com.demo.app"));
        // The second id would leave the voice folder, so its content is blanked.
        notify.vecWeChatMsgRecved = new ArrayList<WeChatMsgInfo>(Arrays.asList(voice("m1"), voice("../m2")));
        long msgId = LoopBack.arrive(8, notify);

        // The ack (20) comes back to this program's result handler as the peer's would.
        WeChatNotifyMsgResultInfo ack = LoopBack.broadcast("Action.Tws.WeChatNotifyMsgResult").getParcelableExtra("Result");
        assertEquals(msgId, ack.getCmdIdRespondTo());
        assertEquals(0, ack.getErrCode());
        Intent intent = LoopBack.broadcast("Action.Tws.WeChatMsgReceived");
        assertEquals("com.demo.app", intent.getPackage());
        ArrayList<WeChatMsgReceived> received = intent.getParcelableArrayListExtra("MsgReceivedArr");
        File file = new File(Environment.getExternalStorageDirectory(), "voiceFile/m1.pcm");
        assertEquals(file.getAbsolutePath(), received.get(0).content());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        assertEquals(16000, received.get(0).getmWeChatPcmVoiceData().getSampleRateInHz());
        assertEquals("", received.get(1).content());
    }

    @Test
    public void switchSyncIsStoredAndAnswered() throws Exception {
        Application app = LoopBack.connect();
        WechatSwitcherData data = new WechatSwitcherData();
        data.wechatSdkEnable = 1;
        long msgId = LoopBack.arrive(9020, data);

        assertEquals(msgId, LoopBack.broadcast("Action.tws.wechatSwticherSyncRsp").getLongExtra("Result", 0));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "Wechat_Enable"));
    }
}
