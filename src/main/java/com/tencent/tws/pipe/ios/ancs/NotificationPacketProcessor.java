/*
 * Collects the packets of one attribute reply into a growing buffer and, on every append, parses
 * the whole buffer again from the first attribute. Each attribute that is fully present goes to
 * setAttribute and is counted. The reply is complete once that count reaches expectedAttributes,
 * which depends on the action flags of the notification being filled.
 */
package com.tencent.tws.pipe.ios.ancs;

import com.tencent.tws.util.BytesUtil;

import java.nio.charset.StandardCharsets;

/**
 * Assembles the data source replies to one Get Notification Attributes request into its
 * NotificationData. A reply is command ID 0, the 4-byte UID, then for each requested attribute its
 * ID, a 2-byte little-endian length and the UTF-8 value; it may span several packets.
 */
public class NotificationPacketProcessor {
    private final NotificationData notification;
    private byte[] buffer = new byte[0];
    private boolean complete = false;

    public NotificationPacketProcessor(NotificationData notification) {
        this.notification = notification;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return BytesUtil.arrayComb(first, second);
    }

    /**
     * Attributes 0, 1, 3 and 5 are always requested, 6 and 7 only with the matching action flag.
     */
    private int expectedAttributes() {
        return 4 + (notification.isPositiveAction() ? 1 : 0) + (notification.isNegativeAction() ? 1 : 0);
    }

    public void append(byte[] data) {
        buffer = concat(buffer, data);
        // Offset 5 skips the command ID byte and the 4-byte UID.
        int offset = 5;
        int count = 0;
        while (offset + 3 <= buffer.length) {
            // Little-endian length: bytes 0x0A then 0x01 give 10 + 256 = 266.
            int length = (buffer[offset + 1] & 0xFF) | ((buffer[offset + 2] & 0xFF) << 8);
            if (offset + 3 + length > buffer.length) {
                // The value runs past the data received so far, so complete is left as it was. The
                // next append parses again from the start and sets the earlier attributes a second
                // time, with the same values.
                return;
            }
            setAttribute(buffer[offset], new String(buffer, offset + 3, length, StandardCharsets.UTF_8));
            offset += 3 + length;
            count++;
        }
        complete = count >= expectedAttributes();
    }

    private void setAttribute(int attributeId, String value) {
        switch (attributeId) {
            case 0:
                notification.setAppId(value);
                break;
            case 1:
                notification.setTitle(value);
                break;
            case 3:
                notification.setMessage(value);
                break;
            case 5:
                notification.setDate(value);
                break;
            // Attributes 6 and 7 are counted by append but store nothing.
            default:
                break;
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public NotificationData getNotification() {
        return notification;
    }
}
