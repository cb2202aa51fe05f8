package com.tencent.tws.pipe.utils;

import java.util.UUID;

/**
 * 通信常量定义
 */
public class PipeConstants {
    //自定义Flag
    public static final byte[] flag0 = {(byte)0};
    /**
     * flag0 to flag8 are one-byte arrays holding 0 to 8. The arrays stay writable despite final,
     * so callers must not modify them.
     */
    public static final byte[] flag1 = {(byte)1};
    public static final byte[] flag2 = {(byte)2};
    public static final byte[] flag3 = {(byte)3};
    public static final byte[] flag4 = {(byte)4};
    public static final byte[] flag5 = {(byte)5};
    public static final byte[] flag6 = {(byte)6};
    public static final byte[] flag7 = {(byte)7};
    public static final byte[] flag8 = {(byte)8};

    /**
     * Parsed at class load; a malformed string would make class initialization fail.
     */
    public static final UUID primaryUuid = UUID.fromString("0cc9a8e6-c728-4045-bfaf-e54957de511c");
    public static final UUID secondaryUuid = UUID.fromString("02f408cc-54a8-4a1b-ad51-f0e7eb2bc4e6");
    public static final UUID tertiaryUuid = UUID.fromString("ae78b6a6-0f6d-47ac-a421-2864dc01f68a");
}
