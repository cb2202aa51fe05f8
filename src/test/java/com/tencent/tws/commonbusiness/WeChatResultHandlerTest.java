/*
 * Sends each WeChat result cmd through LoopBack and checks the broadcast it gives: its action, its
 * target package and its main extra. All frames go out before any broadcast is awaited, and the
 * broadcasts are then collected in row order. A result that has a RespondHead is addressed to the
 * head's package. Notifications with no head are sent to no package, and results with only an
 * InternalRespondHead go to the program's own package.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.qq.taf.jce.JceStruct;
import com.tencent.tws.api.RegRecvWeChatMsgResultInfo;
import com.tencent.tws.api.UnRegRecvWeChatMsgResultInfo;
import com.tencent.tws.api.WeChatCurrentAccount;
import com.tencent.tws.api.WeChatHeadIconResult;
import com.tencent.tws.api.WeChatMsgSendResultInfo;
import com.tencent.tws.proto.GetCurrentAccountResult;
import com.tencent.tws.proto.GetHeadIconResult;
import com.tencent.tws.proto.HeadIconInfo;
import com.tencent.tws.proto.InternalRespondHead;
import com.tencent.tws.proto.NotifyMsgResult;
import com.tencent.tws.proto.NotifyUserGetWeChatAuthOnPhoneReq;
import com.tencent.tws.proto.NotifyWeChatAccountChanged;
import com.tencent.tws.proto.RegRecvMsgResult;
import com.tencent.tws.proto.RespondHead;
import com.tencent.tws.proto.SendMsgResult;
import com.tencent.tws.proto.UnRegRecvMsgResult;
import com.tencent.tws.proto.WechatNotificationIconSyncData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatResultHandlerTest {

    @Test
    public void eachResultCmdGivesItsBroadcast() throws Exception {
        Application app = LoopBack.connect();
        String own = app.getPackageName();
        // One head is shared by several rows: 41 is the request id the results answer, and
        // com.demo.app is their target package.
        RespondHead head = new RespondHead(41, "com.demo.app");
        GetHeadIconResult icons = new GetHeadIconResult();
        icons.oRespondHead = head;
        icons.vecHeadIconInfo = new ArrayList<HeadIconInfo>();
        icons.vecHeadIconInfo.add(new HeadIconInfo());
        GetCurrentAccountResult account = new GetCurrentAccountResult();
        account.oRespondHead = head;
        account.enumErrCode = 7;
        account.strCurrentAccount = "me";
        NotifyWeChatAccountChanged changed = new NotifyWeChatAccountChanged();
        changed.strAccountOpenId = "open-2";
        WechatNotificationIconSyncData iconSync = new WechatNotificationIconSyncData();
        iconSync.contactNickName = "Ann";
        iconSync.syncStatus = 1;

        // Each row gives a cmd, its body, the action expected and the package expected, which may
        // be null.
        Object[][] rows = {
                {5, new RegRecvMsgResult(head, 1), "Action.Tws.WeChatRegRecvMsgResult", "com.demo.app"},
                {9, new UnRegRecvMsgResult(head, 3), "Action.Tws.WeChatUnRegRecvMsgResult", "com.demo.app"},
                {16, new SendMsgResult(head, 4), "Action.Tws.WeChatSendMsgResult", "com.demo.app"},
                {17, new NotifyUserGetWeChatAuthOnPhoneReq(), "Action.Tws.WechatGetAuthOnPhoneReq", null},
                {18, changed, "Action.Tws.WeChatAccountChanged", null},
                {20, new NotifyMsgResult(new InternalRespondHead(42), 9), "Action.Tws.WeChatNotifyMsgResult", own},
                {22, icons, "Action.Tws.GetHeadIconResult", "com.demo.app"},
                {27, account, "Action_Tws.WeChatGetCurrentAccount", "com.demo.app"},
                {9021, new NotifyMsgResult(new InternalRespondHead(43), 0), "Action.tws.wechatSwticherSyncRsp", own},
                {9022, iconSync, "Action.tws.WechatNotificationIconSync", own},
        };
        for (Object[] row : rows) {
            // The cast to Integer unboxes the autoboxed cmd from the Object row.
            LoopBack.arrive((Integer) row[0], (JceStruct) row[1]);
        }

        List<Intent> sent = new ArrayList<Intent>();
        for (Object[] row : rows) {
            // broadcast returns the first broadcast of each action, and each action appears in one
            // row only, so arrival order across handlers does not matter.
            sent.add(LoopBack.broadcast((String) row[2]));
            assertEquals(row[3], sent.get(sent.size() - 1).getPackage());
        }
        RegRecvWeChatMsgResultInfo reg = sent.get(0).getParcelableExtra("Result");
        assertEquals(41, reg.reqIdRespondsTo());
        // Body codes are mapped, not copied: 1 gives 1 here, 3 and 4 in the next two rows also
        // give 1, 9 gives 2 for the notify result and 7 gives 2 for the account.
        assertEquals(1, reg.getErrCode());
        assertEquals(1, ((UnRegRecvWeChatMsgResultInfo) sent.get(1).getParcelableExtra("Result")).getErrCode());
        assertEquals(1, ((WeChatMsgSendResultInfo) sent.get(2).getParcelableExtra("Result")).getSendErrCode());
        // The auth-on-phone request carries no extras at all.
        assertNull(sent.get(3).getExtras());
        assertEquals("open-2", sent.get(4).getStringExtra("OpenId"));
        WeChatNotifyMsgResultInfo notify = sent.get(5).getParcelableExtra("Result");
        assertEquals(2, notify.getErrCode());
        // The notify result carries the cmd id from its InternalRespondHead, 42.
        assertEquals(42, notify.getCmdIdRespondTo());
        assertEquals(1, ((WeChatHeadIconResult) sent.get(6).getParcelableExtra("Result")).getWeChatSingleHeadIconResultInfos().length);
        assertEquals(2, ((WeChatCurrentAccount) sent.get(7).getParcelableExtra("Result")).getErrCode());
        // For 9021 the extra is that head's cmd id as a long, 43, not a parcelable.
        assertEquals(43, sent.get(8).getLongExtra("Result", 0));
        assertEquals("Ann", sent.get(9).getStringExtra("NOTIFICATION_ICON_NICK_NAME"));
    }
}
