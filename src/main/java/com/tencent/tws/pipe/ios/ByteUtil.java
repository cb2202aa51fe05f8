/*
 * Static byte helpers: packing a long, an int and a byte array into one big-endian buffer,
 * formatting bytes as hex for logs, and testing a byte prefix.
 */
package com.tencent.tws.pipe.ios;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteUtil {
    /**
     * Layout: an 8-byte big-endian long, a 4-byte big-endian int, then baParam as is, so the
     * result has 12 + baParam.length bytes; a null baParam throws NullPointerException, which the
     * catch does not handle.
     */
    public static byte[] packLongIntBytes(long longParam, int intParam, byte[] baParam) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        byte[] data = null;

        try {
            dos.writeLong(longParam);
            dos.writeInt(intParam);

            bos.write(baParam);

            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String toHexString(byte[] byteArray) {
        if (byteArray != null && byteArray.length > 0) {
            StringBuilder hexBuilder = new StringBuilder(byteArray.length);
            for (byte b : byteArray) {
                // Example: {1, -1} gives ",0x01 ,0xFF ", while null or empty input gives null.
                hexBuilder.append(",0x").append(String.format("%02X ", b));
            }

            return hexBuilder.toString();
        }
        return null;
    }

    /**
     * A data array shorter than prefix, or a null prefix, throws inside the loop and yields false;
     * an empty prefix yields true for any data, even null.
     */
    public static boolean startsWith(byte[] prefix, byte[] data) {
        try {
            for (int i = 0; i < prefix.length; i++) {
                if (prefix[i] != data[i]) {
                    return false;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
}
