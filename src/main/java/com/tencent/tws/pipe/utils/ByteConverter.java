package com.tencent.tws.pipe.utils;

/**
 * <B><p>byte[]转换操作</p></B>
 */
public class ByteConverter {
    /**
     * 将整数值进行转换（低字节在前）
     * @param value 要转换的整型
     * @return byte数组
     * @note 整型占4个字节
     */
    public static byte[] intToBytes(int value) {
        // Low byte first, so 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        byte[] src = new byte[4];
        src[0] = (byte)  (value & 0xFF);
        src[1] = (byte) ((value & 0xFF00) >> 8);
        src[2] = (byte) ((value & 0xFF0000) >> 16);
        src[3] = (byte) ((value & 0xFF000000L) >> 24);
        return src;
    }

    /**
     * 将byte数组转换为上次传的整型类型
     * @param value byte数组
     * @return 整型
     */
    public static int bytesToInt(byte value[]) {
        // Inverse of intToBytes. Each mask drops sign extension from the shifted byte. Needs at
        // least four bytes.
        return value[0] & 0xFF | (value[1] << 8) & 0xFF00 | (value[2] << 16) & 0xFF0000 | (value[3] << 24) & 0xFF000000;
    }
}
