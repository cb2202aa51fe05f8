package com.goertek.nvram;

/**
 * Stand-in for the watch vendor's NvRAM helper class: the one conversion IDSeriesUtils calls.
 */
public class GTKUtils {

    /**
     * The first four bytes as an int, low byte first.
     */
    public static int bytesToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
