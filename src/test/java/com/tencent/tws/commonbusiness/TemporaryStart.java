package com.tencent.tws.commonbusiness;

import android.content.Context;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.tencent.tws.framework.common.CommandHandler;
import com.tencent.tws.framework.common.MsgDispatcher;
import com.tencent.tws.framework.common.MsgSender;
import com.tencent.tws.framework.common.MsgSenderMgr;
import com.tencent.tws.framework.common.UnSupportCmdHandler;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.iospermission.IOSPermissionStoreHandler;
import com.tencent.tws.util.SeqGenerator;

/**
 * Stands for the start (issue 5) until it lands on main: the start-up calls and this rows of
 * the command table. To be dropped then, with its call in LoopBack.
 */
final class TemporaryStart {
    static void startIfNeeded(Context app) {
        GlobalObj.g_appContext = app;
        SeqGenerator.getInstance().setRange(1, Long.MAX_VALUE / 2);
        MsgSender.getInstance().init();
        MsgSenderMgr.getInstance().init();
        SparseArray<CommandHandler> t = new SparseArray<CommandHandler>();
        reg(t, FindMyDevHandler.class, 124, 125);
        reg(t, TokenResultHandler.class, 2101, 3);
        reg(t, WeChatResultHandler.class, 5, 9, 16, 17, 18, 20, 22, 27, 9021, 9022);
        reg(t, WeChatMsgNotifier.class, 8, 9020);
        reg(t, RemoteDevAppCmdHandler.class, 1150, 1151, 1152, 1153);
        reg(t, IOSPermissionStoreHandler.class, 9150);
        reg(t, PassThroughDataReceiverMgr.class, 2000);
        reg(t, PassThroughDataResultHandler.class, 2001);
        HandlerThread th = new HandlerThread("x");
        th.start();
        MsgDispatcher.getInstance().prepareToRecvMsg(t, new SparseArray<UnSupportCmdHandler>(), th);
    }

    static void reg(SparseArray<CommandHandler> t, Class<?> c, int... cmds) {
        for (int n : cmds) t.put(n, new CommandHandler(c.getName()));
    }
}
