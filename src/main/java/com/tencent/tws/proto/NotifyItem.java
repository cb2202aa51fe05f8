/*
 * Describes one app's notification settings for syncing: package and display name, switch state,
 * signature, mapped phone package, owning uin, watch-app and permission flags, a platform type and
 * a sync command type. readFrom and writeTo use tags 0 to 9 in an order that differs from the
 * field declarations. The static constants name the values the platform and sync command fields
 * take.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class NotifyItem extends JceStruct {
    private static final long serialVersionUID = -5283553513198269288L;

    public String mPackageName = "";// 应用包名
    public String mLabel = "";// 应用名
    public int mSwitchStatus = 1;// 应用对应的开关状态：0：关，1：开，表示通知展示开关
    public String mSignature = "";// 应用签名
    public String mMappingPhoneAppPackageName = "";// 应用映射的手机端包名
    public String mUin = "";// 该通知开关所属的uin
    public boolean mIsTwsWatchApp = false;// 是否是TWS的手表端
    public boolean hasTwsNotificationPermission = false;// 是否有通知栏访问权限
    public int mAppPlatformType = 11;// 11 = 手表（默认值）, 12 = 手机；13 = 手机,手表都有
    public int mSyncCommandType = 0;// 0 = 一般的数据同步（默认）, 1代表新装的APP, 2代表是卸载的APP

    public int getSyncCommandType() {
        return mSyncCommandType;
    }

    public void setSyncCommandType(int mSyncCommandType) {
        this.mSyncCommandType = mSyncCommandType;
    }

    /**
     * Values for mSyncCommandType; the field defaults to SYNC_COMMAND_NORMAL.
     */
    public static final int SYNC_COMMAND_NORMAL = 0;
    public static final int SYNC_COMMAND_NEW_APP = 1;
    public static final int SYNC_COMMAND_DELETE_APP = 2;

    /**
     * Values for mAppPlatformType; the field's literal default 11 equals PLATFORM_TYPE_WATCH.
     */
    public static final int PLATFORM_TYPE_WATCH = 11;
    public static final int PLATFORM_TYPE_PHONE = 12;
    public static final int PLATFORM_TYPE_BOTH = 13;

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 holds the label and tag 1 the package name, the reverse of declaration order. Tags
        // 0 to 7 are required, while tags 8 and 9 fall back to the values the fields hold when
        // read, which are 0 and 11 on a fresh instance.
        mLabel = _is.read(mLabel, 0, true);
        mPackageName = _is.read(mPackageName, 1, true);
        mIsTwsWatchApp = _is.read(mIsTwsWatchApp, 2, true);
        hasTwsNotificationPermission = _is.read(hasTwsNotificationPermission, 3, true);
        mMappingPhoneAppPackageName = _is.read(mMappingPhoneAppPackageName, 4, true);
        mSignature = _is.read(mSignature, 5, true);
        mUin = _is.read(mUin, 6, true);
        mSwitchStatus = _is.read(mSwitchStatus, 7, true);
        mSyncCommandType = _is.read(mSyncCommandType, 8, false);
        mAppPlatformType = _is.read(mAppPlatformType, 9, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Writes every field under the same tags readFrom expects, with none skipped.
        _os.write(mLabel, 0);
        _os.write(mPackageName, 1);
        _os.write(mIsTwsWatchApp, 2);
        _os.write(hasTwsNotificationPermission, 3);
        _os.write(mMappingPhoneAppPackageName, 4);
        _os.write(mSignature, 5);
        _os.write(mUin, 6);
        _os.write(mSwitchStatus, 7);
        _os.write(mSyncCommandType, 8);
        _os.write(mAppPlatformType, 9);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append("packageName = ").append(mPackageName);
        sb.append(", label = ").append(mLabel);
        sb.append(", isWatchApp = ").append(mIsTwsWatchApp);
        sb.append(", hasTwsNotificationPermission = ").append(hasTwsNotificationPermission);
        sb.append(", map_app = ").append(mMappingPhoneAppPackageName);
        sb.append(", signature = ").append(mSignature);
        sb.append(", status = ").append(mSwitchStatus).append("(").append(mSwitchStatus == 1 ? "GRANTED" : "DENIED").append(")");
        sb.append(", mAppPlatformType = ").append(mAppPlatformType);
        sb.append(", mSyncCommandType = ").append(mSyncCommandType);
        sb.append(" ]");
        return sb.toString();
    }

}
