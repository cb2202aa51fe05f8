/*
 * Starts the phone side as an app would see it. The manifest's TwsApplication is already running,
 * Robolectric builds and creates DevConnectService, and the binder from onBind is wrapped as
 * IConnectService so its queries can be called directly. It then prints the side, the keys of the
 * command table in SparseArray order (ascending) and the connection state.
 */
package com.tencent.tws.example;

import android.content.Intent;

import com.tencent.tws.api.IConnectService;
import com.tencent.tws.framework.common.DevConnectService;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.framework.global.TwsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README example: the phone side in its host. Robolectric builds TwsApplication from the manifest
 * (CODE_SIDE "master"); the example binds DevConnectService as an app would and prints what
 * started.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSideExample {

    @Test
    public void start() throws Exception {
        // The same intent goes to buildService and to onBind, so the service sees a bind for its
        // SERVICE_NAME action.
        Intent intent = new Intent(DevConnectService.SERVICE_NAME);
        IConnectService service = IConnectService.Stub.asInterface(
                Robolectric.buildService(DevConnectService.class, intent).create().get().onBind(intent));
        System.out.println("side: " + GlobalObj.CODE_SIDE);
        StringBuilder cmds = new StringBuilder();
        for (int i = 0; i < TwsApplication.g_commandTable.size(); i++) {
            cmds.append(' ').append(TwsApplication.g_commandTable.keyAt(i));
        }
        System.out.println("registered cmds:" + cmds);
        System.out.println("device connected: " + service.isDevConnected("")
                + ", last connected: " + service.getLastConnectedBtDevs(""));
    }
}
