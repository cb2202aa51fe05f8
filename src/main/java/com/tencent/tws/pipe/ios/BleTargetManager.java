/*
 * Singleton holding the current BLE target: the saved device record, the target name used for
 * reconnects, the work handler that BleCommandHelper stores here, and the moment the connection
 * was marked. isExpired compares a notification's timestamp against that moment. Only a
 * notification stamped after the connection counts as fresh.
 */
package com.tencent.tws.pipe.ios;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.tws.pipe.ios.ancs.NotificationData;
import com.tencent.tws.pipe.ios.framework.DeviceRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import qrom.component.log.QRomLog;

public class BleTargetManager {
    private static final String tag = BleTargetManager.class.getSimpleName();
    private static BleTargetManager instance;
    private static Object instanceLock = new Object();
    private DeviceRecord targetDevice;
    private String targetName;
    private Date connectDate;
    private Handler handler;

    private BleTargetManager() {
    }

    public static BleTargetManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BleTargetManager();
                }
            }
        }
        return instance;
    }

    public void init() {
    }

    public DeviceRecord getTargetDevice() {
        return targetDevice;
    }

    public void setTargetDevice(DeviceRecord targetDevice) {
        this.targetDevice = targetDevice;
    }

    public void clearTargetDevice() {
        QRomLog.d(tag, "clearTargetDevice");
        targetDevice = null;
    }

    /**
     * Returns null when no device has been set or after clearTargetDevice; BleCommandHelper.start
     * then has no saved name to fall back on.
     */
    public String getDeviceName() {
        if (targetDevice == null) {
            return null;
        }
        return targetDevice.getName();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }


    /**
     * Has to run when a connection is made; until then isExpired reports every notification as
     * expired.
     */
    public void markConnectDate() {
        connectDate = new Date();
    }

    public boolean isExpired(NotificationData notify) {
        if (connectDate == null) {
            QRomLog.d(tag, "isExpired bleConnectDate==null return");
            return true;
        }

        String dateString = notify.getDate();
        if (TextUtils.isEmpty(dateString)) {
            return true;
        }

        // date format
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            QRomLog.d(tag, "isExpired bleConnectDate==null return");
            return true;
        }

        // Example: a notification stamped in the same second as markConnectDate parses to the
        // start of that second. That is never after the mark, so it counts as expired; one stamped
        // a second later counts as fresh.
        if (date.after(connectDate)) {
            return false;
        }
        return true;
    }
}
