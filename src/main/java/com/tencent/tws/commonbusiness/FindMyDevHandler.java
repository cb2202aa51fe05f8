/*
 * Handles the find-my-device commands by command number: 124 raises the find alarm and 125 stops
 * it, both through the AlarmMgr instance built on the global app context. Any other command is
 * ignored.
 */
package com.tencent.tws.commonbusiness;

import com.tencent.tws.framework.common.AlarmMgr;
import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;

import qrom.component.log.QRomLog;

public class FindMyDevHandler implements ICommandHandler {
    private final String TAG = "FindMyDevHandler";

    @Override
    public boolean doCommand(TwsMsg msg, Device device)
    {
        switch (msg.cmd()) {
            case 124:
                handlerFindMyDev();
                break;
            case 125:
                handlerStopFindMyDev();
                break;
         default:
         {
         }
        }

        // Returns true for every command, unknown ones included, so the dispatcher always sees the
        // message as handled.
        return true;
    }

    /**
     * 处理查找设备开始
     */
    private void handlerFindMyDev() {
        // Exceptions from getting or raising the alarm are logged, not rethrown, so a failure
        // never reaches the command dispatcher.
        try {
            AlarmMgr.GetInstance(GlobalObj.g_appContext).alarm(AlarmMgr.ALARM_TYPE_FIND_MY_WATCH);
        } catch (Exception e) {
            e.printStackTrace();
            QRomLog.e(TAG,"Error:"+e);
        }

    }

    /**
     * 处理查找设备停止
     */
    private void handlerStopFindMyDev()
    {
        try {
            AlarmMgr.GetInstance(GlobalObj.g_appContext).alarm(AlarmMgr.ALARM_TYPE_STOP_ALARAM);
        } catch (Exception e) {
            QRomLog.e(TAG,"Error:"+e);
            e.printStackTrace();
        }
    }
}
