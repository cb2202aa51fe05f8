/*
 * Receives the power-save broadcast and hands its intent to BluetoothController's handler thread,
 * so handlePowerSaveModeChange runs there in order with the other flag work.
 */
package com.tencent.tws.pipe.ios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PowerSaveModeReceiver extends BroadcastReceiver {

    final BluetoothController controller;

    PowerSaveModeReceiver(BluetoothController controller) {
        this.controller = controller;
    }

    public void onReceive(Context context, final Intent intent) {
        final String action = intent.getAction();
        // Other actions are ignored; the controller registers the receiver only for this one.
        if (action.equals("tws.intent.action.POWER_SAVE_MODE_CHANGED")) {
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    controller.handlePowerSaveModeChange(intent);
                }
            });
        }
    }
}
