package com.tencent.tws.pipe.utils;

import java.util.UUID;

/**
 * 通信常量定义
 */
public class PipeConstants {
    //自定义Flag
    public static final byte[] NORMALDATA_TYPE = {(byte)0};
    /**
     * NORMALDATA_TYPE to CHECK_BLOCKING_FLAG are one-byte arrays holding 0 to 8. The arrays stay writable despite final,
     * so callers must not modify them.
     */
    public static final byte[] PRIVATECOMMAND_TYPE = {(byte)1};
    public static final byte[] OVER_FLAG = {(byte)2};
    public static final byte[] RECONNECT_FLAG = {(byte)3};
    public static final byte[] ACTIVE_CLOSE_FLAG = {(byte)4};
    public static final byte[] MASTER_SEND_REQ_TO_SLAVE = {(byte)5};
    public static final byte[] SLAVE_SEND_ANS_TO_MASTER = {(byte)6};
    public static final byte[] CONNECTED_TO_ANOTHER_PHONE = {(byte)7};
    public static final byte[] CHECK_BLOCKING_FLAG = {(byte)8};

    /**
     * Parsed at class load; a malformed string would make class initialization fail.
     */
    public static final UUID COMMAND_PIPE_UUID = UUID.fromString("0cc9a8e6-c728-4045-bfaf-e54957de511c");
    public static final UUID DATA_PIPE_UUID = UUID.fromString("02f408cc-54a8-4a1b-ad51-f0e7eb2bc4e6");
    public static final UUID SHORT_CONNECT_UUID = UUID.fromString("ae78b6a6-0f6d-47ac-a421-2864dc01f68a");
}
