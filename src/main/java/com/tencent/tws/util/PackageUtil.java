/*
 * Reads package metadata through PackageManager and turns a missing package into a null or
 * INVALID_VER_CODE result rather than an exception.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import qrom.component.log.QRomLog;

public class PackageUtil {
	public static String TAG = "PackageUtil";
	public static int INVALID_VER_CODE = -1;
	
	public PackageUtil() {
		
	}
	
	/**
	 * flag is passed unchanged to getPackageInfo to choose which extra data gets filled in. null
	 * is returned when pkgName is not installed.
	 */
	public static PackageInfo getPkgInfoOfPkgName(String pkgName, int flag, Context ctx) {
		PackageManager pkgMgr = ctx.getPackageManager();
		PackageInfo pkgInfo = null;
		
		try {
			pkgInfo = pkgMgr.getPackageInfo(pkgName, flag);
		} catch (PackageManager.NameNotFoundException e) {
			QRomLog.e(TAG, "getPkgInfoOfPkgName, not found pkg info of " + pkgName);
			e.printStackTrace();
		}
		
		return pkgInfo;
	}
	
	/*
	 * 获得程序版本码
	 * Params:
	 *    ctx: context
	 * Return Values:
	 *    versioncode if success,otherwise INVALID_VER_CODE is returned
	 * */
	public static int appVerCode(Context ctx) {
		int nCode = INVALID_VER_CODE;
		PackageManager pkgManager = ctx.getPackageManager();
		PackageInfo pkgInfo = null;
		
		try {
			// Queries this app's own package with no extra flags, since only the basic versionCode
			// field is read.
			pkgInfo = pkgManager.getPackageInfo(ctx.getPackageName(), 0);
			nCode = pkgInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			QRomLog.e(TAG, "appVerCode method, cant find ");
			nCode = INVALID_VER_CODE;
		}
		
		return nCode;
	}

}
