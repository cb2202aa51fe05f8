/*
 * Starts the framework as the watch side inside a plain Application, since the config keeps
 * Robolectric from building TwsApplication from the manifest. It then prints the side, the
 * registered command keys and the Bluetooth pipe state. The default adapter's shadow is switched
 * on first, so the start runs with Bluetooth enabled.
 */
package com.tencent.tws.example;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.framework.global.TwsApplication;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeSlaveHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadow.api.Shadow;

/**
 * README example: the watch side in its host. The host's Application is a plain one here, and the
 * example starts the framework as "slave", as a watch build's manifest would, then prints what
 * started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchSideExample {

    @Test
    public void start() throws Exception {
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(true);
        // Here the start is an explicit call, whereas in the phone example the manifest's
        // application performs it.
        TwsApplication.start(RuntimeEnvironment.getApplication(), "slave");
        System.out.println("side: " + GlobalObj.CODE_SIDE);
        StringBuilder cmds = new StringBuilder();
        for (int i = 0; i < TwsApplication.g_commandTable.size(); i++) {
            cmds.append(' ').append(TwsApplication.g_commandTable.keyAt(i));
        }
        System.out.println("registered cmds:" + cmds);
        System.out.println("Android pipe state: " + BluetoothPipeSlaveHelper.getInstance().getPipeState());
    }
}
