/*
 * Holds one phone notification. The constructor parses an 8-byte notification-source event into
 * flags, category and UID; the text fields stay null until their setters fill them. AncsService
 * matches pending entries by UID with matchesUid and later finds delivered ones through
 * getNotificationUid.
 */
package com.tencent.tws.pipe.ios.ancs;

import com.tencent.tws.pipe.ios.ByteUtil;

import java.util.Arrays;

public class NotificationData implements AncsFilter {
    private byte[] notificationUid;
    private String appId;
    private String subtitle;
    private String title;
    private String message;
    private String messageSize;
    private String date;
    boolean silent;
    boolean preExisting;
    boolean positiveAction;
    boolean negativeAction;
    boolean incomingCall;

    /**
     * Byte 1 is a flag byte: bit 0 silent, bit 2 pre-existing, bit 3 positive action, bit 4
     * negative action, so 0x18 sets both actions. Byte 2 is the category and bytes 4 to 7 are the
     * UID, so data must be at least 8 bytes long, which AncsService checks first.
     */
    public NotificationData(byte[] data) {
        silent = (data[1] & (1 << 0)) != 0;
        preExisting = (data[1] & (1 << 2)) != 0;
        positiveAction = (data[1] & (1 << 3)) != 0;//触发肯定操作
        negativeAction = (data[1] & (1 << 4)) != 0;//触发否定操作
        final byte categoryId = data[2];
        // Category 1 is an incoming call
        if (categoryId == 1) {
            incomingCall = true;
        }
        notificationUid = Arrays.copyOfRange(data, 4, 8);
    }

    public byte[] getNotificationUid() {
        return notificationUid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // Empty text is stored as null, so callers see either null or a non-empty string;
        // setMessageSize applies the same rule.
        if(message != null && message.length() > 0){
            this.message = message;
        }else{
            this.message = null;
        }

    }

    public String getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(String messageSize) {
        if(messageSize != null && messageSize.length() > 0){
            this.messageSize = messageSize;
        }else{
            this.messageSize = null;
        }
    }

    public boolean isIncomingCall() {
        return incomingCall;
    }

    public boolean isPositiveAction(){
        return positiveAction;
    }
    public boolean isNegativeAction(){
        return negativeAction;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Compares the first four bytes. A shorter array throws inside the try, and the method then
     * returns false.
     */
    public boolean matchesUid(byte[] uid) {
        boolean matches = false;
        try {
            matches = notificationUid[0] == uid[0] &&
                    notificationUid[1] == uid[1] &&
                    notificationUid[2] == uid[2] &&
                    notificationUid[3] == uid[3];
        }catch(Exception e){
            e.printStackTrace();
        }
        return matches;
    }

    @Override
    public String toString() {
        // Joins the fields with commas: UID in hex, app id, subtitle, title, date, message,
        // message size. Null fields print as null, and the flags are left out.
        return ByteUtil.toHexString(notificationUid) + ","+
            appId + ","+
            subtitle + ","+
            title + ","+
            date + ","+
        message + ","+
        messageSize;
    }
}
