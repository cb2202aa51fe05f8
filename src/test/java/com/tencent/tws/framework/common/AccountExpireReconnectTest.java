/*
 * Checks that the phone side's reconnect to a remembered, bonded watch ends in
 * STATE_ACCOUNT_EXPIRE when no account is signed in. The watch is bonded and stored under
 * LastConDev before DevMgr.init() reloads it, so ConnectionStrategy has a last device to try.
 */
package com.tencent.tws.framework.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.tencent.tws.framework.global.GlobalObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The phone's auto-reconnect to the last watch goes up to the sign-in check, and with no
 * signed-in account that check stops it with STATE_ACCOUNT_EXPIRE.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExpireReconnectTest {

    @Test
    public void masterReconnectStopsAtTheExpiredSignIn() {
        assertEquals("master", GlobalObj.CODE_SIDE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth on and the watch bonded, the reconnect has everything described above
        // except a signed-in account.
        adapter.enable();
        BluetoothDevice watch = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(watch));
        // commit() writes before it returns, so init() below reads the saved address.
        GlobalObj.g_appContext.getSharedPreferences("LastConDev", 0).edit()
                .putString("Address", watch.getAddress()).commit();
        // The start loaded no last device, as none was saved then; DevMgr loads it again.
        DevMgr.getInstance().init();

        assertEquals(ConstantUtils.STATE_ACCOUNT_EXPIRE,
                ConnectionStrategy.getInstance().connectRemoteDeviceIfDisconnect());
    }
}
