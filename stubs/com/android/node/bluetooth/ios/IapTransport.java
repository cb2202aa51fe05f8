package com.android.node.bluetooth.ios;

import java.io.IOException;

/**
 * Stand-in for the vendor iAP2 transport (see BluetoothProvider). There is no MFi authentication:
 * the identity that the setters give is not checked, Iap2MainStart reports the session as connected, and reads and
 * writes pass the frames through the socket's streams unchanged. Reads and writes return -1 on a
 * closed or failed stream.
 */
public class IapTransport {

    public static void Init() {
    }

    public static void SetMac(byte[] value) {
    }

    public static void SetProtocolName(byte[] value) {
    }

    public static void SetName(byte[] value) {
    }

    public static void SetManufacturer(byte[] value) {
    }

    public static void SetModelNumber(byte[] value) {
    }

    public static void SetSerialNumber(byte[] value) {
    }

    public static void Iap2MainStart() {
        if (BluetoothProvider.listener != null) {
            BluetoothProvider.listener.onIapConnected();
        }
    }

    public static int IapRead(byte[] buffer) {
        try {
            return BluetoothProvider.input == null ? -1 : BluetoothProvider.input.read(buffer);
        } catch (IOException e) {
            return -1;
        }
    }

    public static int IapNWrite(byte[] buffer, int length) {
        if (BluetoothProvider.output == null) {
            return -1;
        }
        try {
            BluetoothProvider.output.write(buffer, 0, length);
            BluetoothProvider.output.flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void ShutDown() {
        BluetoothProvider.input = null;
        BluetoothProvider.output = null;
    }
}
