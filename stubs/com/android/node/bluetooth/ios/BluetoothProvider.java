package com.android.node.bluetooth.ios;

import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the watch's vendor iAP2 (MFi) stack, which is device firmware and not rebuilt here.
 * It holds the RFCOMM socket's streams that IapTransport passes the frames through, and the
 * listener that hears the iAP2 session come up and go down. Only the members that the project
 * calls.
 */
public class BluetoothProvider {

    public interface OnIapConnListener {
        void onIapConnected();

        void onIapDisconnected(int code);
    }

    static OnIapConnListener listener;
    static InputStream input;
    static OutputStream output;

    public static void setOnIapConnListener(OnIapConnListener onIapConnListener) {
        listener = onIapConnListener;
    }

    public static void init(BluetoothSocket socket, InputStream inputStream, OutputStream outputStream) {
        input = inputStream;
        output = outputStream;
    }
}
