/*
 * Queries PackageManager about installed packages and uninstalled APK archives and turns the
 * results into app list entries, version numbers and signature digests. Archive methods parse a
 * file path with getPackageArchiveInfo, and installed-package methods look packages up by name or
 * list every installed package. Both listing methods drop watch faces, which
 * isAndroidWearWatchface detects by resolving a wallpaper service intent, and build each entry
 * through generateAppItemInfo. Signature methods take the MD5 of the first signature from
 * SignatureUtil, and they return "" on any failure.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.packagemanager.module.AppItemInfo;
import com.tencent.tws.packagemanager.module.LocalAppItemInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class ApplicationUtil {

	private static final String TAG = "ApplicationUtil";

	/**
	 * Example: APK versionCode 5 against installed 3 gives true, and 3 against 3 gives false. An
	 * empty path returns false, but an archive that cannot be parsed leaves both flags true, so
	 * the method returns true.
	 */
	public static boolean isApkNeedInstallOrUpdate(Context context, String filePath) {
		boolean needInstall = true;
		boolean needUpdate = true;
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo apkInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		PackageInfo packageInfo = null;
		if (apkInfo != null) {
			String packageName = apkInfo.packageName;
			QRomLog.d(TAG, filePath + " package name = " + packageName);
			try {
				// A package that is not installed throws here, packageInfo stays null, and
				// needInstall remains true.
				packageInfo = pm.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				needInstall = false;
			}
		}
		if (!needInstall && packageInfo != null) {
			QRomLog.d(TAG, "已安装，需比较版本");
			// A strictly greater code is required, so a downgrade or an equal version both count
			// as no update.
			if (apkInfo.versionCode > packageInfo.versionCode) {
				needUpdate = true;
			} else {
				needUpdate = false;
			}
		}
		return needInstall || needUpdate;
	}

	/**
	 * Only the first signature is used. A missing package, a null array or an empty array all
	 * throw inside the try and yield "".
	 */
	public static String getCertificationInfoByPackageName(Context context, String packageName) {
		PackageInfo apkInfo;
		try {
			apkInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			Signature[] signs = apkInfo.signatures;

			Signature sign = signs[0];
			String md5 = SignatureUtil.getSignMd5(sign);
			return md5;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Instance method that only prints the certificate's algorithm, public key, serial number and
	 * subject to standard output.
	 */
	public void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			System.out.println("signName:" + cert.getSigAlgName());
			System.out.println("pubKey:" + pubKey);
			System.out.println("signNumber:" + signNumber);
			System.out.println("subjectDN:" + cert.getSubjectDN().toString());
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the signing certificate of an uninstalled APK through the app's PackageManager. Any
	 * parse failure is logged and returns "".
	 */
	public static String getAPKSignaturesByPath(String filePath) {
		try {
			// Uses the global application context rather than a parameter. A path that cannot be
			// parsed leaves pkg null, and the NullPointerException that follows is caught and
			// returns "".
			PackageInfo pkg = GlobalObj.g_appContext.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			Signature[] signInfo = pkg.signatures;
			if (signInfo == null) {
				return "";
			}

			// An empty signature array throws an index exception here, which is caught and ends in
			// "".
			String md5 = SignatureUtil.getSignMd5(signInfo[0]);
			return md5;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Linear scan over every installed package; the name match is exact and case-sensitive.
	 */
	public static boolean isPackageAlreadyInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		PackageManager manager = context.getPackageManager();
		List<PackageInfo> packageInfoList = manager.getInstalledPackages(0);

		if (packageInfoList != null) {
			for (int i = 0; i < packageInfoList.size(); i++) {
				if (packageName.equals(packageInfoList.get(i).packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	//返回0表示没有安装
	public static int getVersionCodeByPackageName(Context context, String pkgName) {
		int versionCode = 0;
		PackageInfo packageInfo = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			// A package that is not installed is logged and leaves versionCode at 0.
			packageInfo = packageManager.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			QRomLog.e(TAG, "NameNotFoundException:" + e);
		}

		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
		}
		return versionCode;
	}

	/**
	 * Returns null when the archive cannot be parsed; otherwise it returns the package name and
	 * logs it.
	 */
	public static String getPackageNameFromApkFile(Context ctx, String pkgFilePath) {

		String reportPkgName = null;

		PackageManager ppm = ctx.getPackageManager();
		PackageInfo pRrgInfo = ppm.getPackageArchiveInfo(pkgFilePath, PackageManager.GET_ACTIVITIES);
		if (pRrgInfo != null) {
			ApplicationInfo appInfo = pRrgInfo.applicationInfo;
			// Points the parsed ApplicationInfo at the archive file, although only the package
			// name is read afterwards.
			appInfo.sourceDir = pkgFilePath;
			appInfo.publicSourceDir = pkgFilePath;
			reportPkgName = appInfo.packageName;
			final String TMP_WATCHFACE_PKG_NAME_STR = "PackageName:%s";
			String tmpPkgInfo = String.format(TMP_WATCHFACE_PKG_NAME_STR, reportPkgName);
			QRomLog.i(TAG, String.format("PkgInfo: %s", tmpPkgInfo));
		}

		return reportPkgName;
	}

	//根据文件路径得到应用的相关信息
	public static ArrayList<LocalAppItemInfo> getAppInfoByFiles(Context ctx, File[] fileList) {
		ArrayList<LocalAppItemInfo> mLocalAppItemInfo = new ArrayList<LocalAppItemInfo>();
		{
			for (int i = 0; i < fileList.length; i++) {
				String filePath = fileList[i].getAbsolutePath();
				PackageManager pm = ctx.getPackageManager();
				PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
				// Files that do not parse as APKs are logged and skipped, so the result can be
				// shorter than fileList.
				if (packageInfo == null) {
					QRomLog.e(TAG, "can not get getPackageArchiveInfo.");
					continue;
				}

				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// Label and icon loading look up resources through these paths, so for an
				// uninstalled archive they must name the file before loadLabel and loadIcon run.
				appInfo.sourceDir = filePath;
				appInfo.publicSourceDir = filePath;

				LocalAppItemInfo appInfoTmp = new LocalAppItemInfo();
				appInfoTmp.setAppName(packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString());
				appInfoTmp.setFilePath(filePath);
				appInfoTmp.setAppPackageName(appInfo.packageName);
				appInfoTmp.setAppVersionName(packageInfo.versionName);
				appInfoTmp.setAppVersionCode(packageInfo.versionCode);
				appInfoTmp.setAppIcon(DrawableUtil.Drawable2Bytes(packageInfo.applicationInfo.loadIcon(ctx.getPackageManager())));

				mLocalAppItemInfo.add(appInfoTmp);
			}
		}

		return mLocalAppItemInfo;
	}

	/**
	 * Lists installed packages that are not watch faces, do not have FLAG_SYSTEM set, and are not
	 * this app. withIcon equal to 1 adds icon bytes.
	 */
	public static List<AppItemInfo> getInstallAppListInfo(Context ctx, int withIcon) {
		List<AppItemInfo> mAppInfoList = new ArrayList<AppItemInfo>();

		PackageManager manager = ctx.getPackageManager();
		List<PackageInfo> packageInfoList = manager.getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo packageInfo = packageInfoList.get(i);
			if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
				//如果是watchface就过滤掉
				if (ApplicationUtil.isAndroidWearWatchface(ctx, packageInfo.packageName)) {
					QRomLog.d(TAG, "isAndroidWearWatchface packageInfo.packageName = " + packageInfo.packageName);
					continue;
				}
				if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !packageInfo.packageName.equalsIgnoreCase(ctx.getPackageName())) {//表示安装的不是系统应用，而是用户应用
					QRomLog.d(TAG, "----非系统应用");
					mAppInfoList.add(generateAppItemInfo(ctx, packageInfo, withIcon));
				}
			}
		}

		return mAppInfoList;
	}

	/**
	 * Like getInstallAppListInfo, but withSysInfo true also keeps system apps. This app itself is
	 * always excluded.
	 */
	public static List<AppItemInfo> getAllInstalledAppListInfo(Context ctx, int withIcon, boolean withSysInfo) {
		List<AppItemInfo> mAppInfoList = new ArrayList<AppItemInfo>();

		PackageManager manager = ctx.getPackageManager();
		List<PackageInfo> packageInfoList = manager.getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			PackageInfo packageInfo = packageInfoList.get(i);
			if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
				//如果是watchface就过滤掉
				if (isAndroidWearWatchface(ctx, packageInfo.packageName)) {
					QRomLog.d(TAG, "isAndroidWearWatchface packageInfo.packageName = " + packageInfo.packageName);
					continue;
				}

				{
					// Example: a system app with withSysInfo false fails the first test and is
					// skipped, and with withSysInfo true it is added unless it is this app.
					if ((!isSystemAPP(packageInfo) || withSysInfo) && !isSelf(packageInfo, ctx))
						mAppInfoList.add(generateAppItemInfo(ctx, packageInfo, withIcon));
				}
			}
		}

		return mAppInfoList;
	}

	/**
	 * A null PackageInfo is logged and reported as not a system app.
	 */
	private static boolean isSystemAPP(PackageInfo packageInfo) {
		boolean result = false;

		if (packageInfo == null) {
			QRomLog.e(TAG, "isSystemAPP packageInfo is NULL.");
			return result;
		}
		if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
			result = true;
		}
		return result;
	}

	/**
	 * Package names are compared ignoring case; a null argument is logged and answers false.
	 */
	private static boolean isSelf(PackageInfo packageInfo, Context context) {
		boolean result = false;

		if (null == packageInfo || context == null) {
			QRomLog.e(TAG, "isSelf packageInfo = " + packageInfo + ", context = " + context);
			return result;
		}
		if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
			result = true;
		}

		return result;
	}

	/**
	 * Names that PackageManager cannot find are printed and skipped, so the list can be shorter
	 * than pkgNames.
	 */
	public static List<AppItemInfo> getAppInfoByPackageNames(Context ctx, List<String> pkgNames, int withIcon) {
		List<AppItemInfo> mAppInfoList = new ArrayList<AppItemInfo>();

		for (int i = 0; i < pkgNames.size(); i++) {
			try {
				PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(pkgNames.get(i), i);
				if (mAppInfoList != null) {
					mAppInfoList.add(generateAppItemInfo(ctx, pkgInfo, withIcon));
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return mAppInfoList;
	}

	/**
	 * A watch face is recognised as a service that handles the wallpaper service action together
	 * with this category.
	 */
	public static final String CATEGORY_WATCH_FACE = "com.google.android.wearable.watchface.category.WATCH_FACE";
	public static final String SERVICE_INTERFACE = "android.service.wallpaper.WallpaperService";

	public static boolean isAndroidWearWatchface(Context context, String pkgName) {

		List<ResolveInfo> services = queryAndroidWearWatchFaceFromSystem(context, pkgName);

		if (services != null && services.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With a null pkgName the intent is not limited to one package, so the query matches watch
	 * faces from every installed package.
	 */
	private static List<ResolveInfo> queryAndroidWearWatchFaceFromSystem(Context context, String pkgName) {
		Intent filterIntent = new Intent();
		filterIntent.setAction(SERVICE_INTERFACE);
		filterIntent.addCategory(CATEGORY_WATCH_FACE);
		if (pkgName != null) {
			filterIntent.setPackage(pkgName);
		}
		PackageManager packageManager = context.getPackageManager();

		List<ResolveInfo> services = packageManager.queryIntentServices(filterIntent, PackageManager.GET_META_DATA);
		return services;
	}

	/**
	 * flag keeps only the FLAG_SYSTEM bit, so it is either 0 or FLAG_SYSTEM. Only withIcon equal
	 * to 1 adds the icon, and any other value such as 0 or 2 leaves it unset.
	 */
	public static AppItemInfo generateAppItemInfo(Context ctx, PackageInfo pkgInfo, int withIcon) {
		int flag = pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
		AppItemInfo appInfoTmp = new AppItemInfo();
		appInfoTmp.setAppName(pkgInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString());
		appInfoTmp.setAppPackageName(pkgInfo.packageName);
		appInfoTmp.setAppVersionName(pkgInfo.versionName);
		appInfoTmp.setAppVersionCode(pkgInfo.versionCode);
		appInfoTmp.setFlag(flag);
		if (withIcon == 1) {
			appInfoTmp.setAppIcon(DrawableUtil.Drawable2Bytes(pkgInfo.applicationInfo.loadIcon(ctx.getPackageManager())));
		}

		return appInfoTmp;
	}

	/**
	 * Returns null when the file cannot be parsed; the flags ask for activities and meta-data.
	 */
	public static PackageInfo getAppPkgInfo(Context context, String apkFilePath) {

		PackageInfo packageInfo = null;

		PackageManager pm = context.getPackageManager();
		packageInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);

		return packageInfo;
	}
}
