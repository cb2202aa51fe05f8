/*
 * Builds a small description of an APK file on disk. The constructor asks PackageManager to parse
 * the archive for its package name and version code, then gets a signature string for the same
 * path from ApplicationUtil. The values live in three mutable fields that the getters, toString
 * and printf read back, and nothing re-reads the file after construction.
 */
package com.tencent.tws.packagemanager.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.tws.util.ApplicationUtil;

import qrom.component.log.QRomLog;

public class ApkInfo {
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private String packageName = null;
    private int versionCode = 0;
    private String certification = null;

    public ApkInfo(Context context, String path) {

        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

        // A null result means the archive could not be parsed. packageName then stays null and
        // versionCode stays 0, but the certification step after this block still runs for the same
        // path.
        if (pkgInfo != null) {

            ApplicationInfo info = pkgInfo.applicationInfo;

            info.sourceDir = path;
            info.publicSourceDir = path;

            //packageName
            setPackageName(info.packageName);

            //versioncode
            setVersionCode(pkgInfo.versionCode);

            String infoStr = String.format("PackageName:%s, Vesion: %d, ",
                                            packageName, getVersionCode());
            QRomLog.i(TAG, String.format("PkgInfo: %s", infoStr));
        }

        //cert
        setCertification(getCertificationFromPath(path));
    }

    private String getCertificationFromPath(String path) {
        return ApplicationUtil.getAPKSignaturesByPath(path);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    @Override
    public String toString() {
        return String.format("Apk info: packageName = %s " +
                                    "verson code = %d " +
                                    "certification string = %s",
                                    getPackageName(),
                                    getVersionCode(),
                                    getCertification());
    }

    /**
     * Writes the toString summary to the debug log under TAG and has no other effect.
     */
    public void printf() {
        QRomLog.d(TAG, this.toString());
    }
}
