/*
 * Lazily caches each package's name, uid and signature MD5, looked up by package name through
 * PackageManager on the first request. The class is also a receiver for package-removed
 * broadcasts, which evict that package so a later lookup reads it fresh. getSimplePkgInfo adds a
 * uid check, so a name paired with the wrong uid yields null.
 */
package com.tencent.tws.framework.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.util.PackageUtil;
import com.tencent.tws.util.SignatureUtil;

import java.util.HashMap;

import qrom.component.log.QRomLog;

public class PkgInfoCacher extends BroadcastReceiver
{
	private final static String TAG = PkgInfoCacher.class.getName();
	private static volatile PkgInfoCacher g_instance = null;
	private static Object g_instanceLock = new Object();

	/**
	 * Creating the instance registers the receiver through GlobalObj.g_appContext, so that context
	 * must be set before the first call.
	 */
	public static PkgInfoCacher getInstance()
	{
		if (g_instance == null)
			synchronized (g_instanceLock)
			{
				if (g_instance == null)
					g_instance = new PkgInfoCacher();
			}
		return g_instance;
	}

	/**
	 * Guards only the map. A cache miss reads PackageManager outside the lock, so two threads may
	 * both load the same package; the later put wins.
	 */
	private Object m_oDataLock = new Object();
	private HashMap<String, SimplePkgInfo> m_oMapOfPkgInfo = new HashMap<String, SimplePkgInfo>();

	public SimplePkgInfo getSimplePkgInfoOfPkgNameFromCache(String strPkgName)
	{
		synchronized (m_oDataLock)
		{
			return m_oMapOfPkgInfo.get(strPkgName);
		}
	}

	public SimplePkgInfo getSimplePkgInfoOfPkgName(String strPkgName)
	{
		SimplePkgInfo oSimplePkgInfo = getSimplePkgInfoOfPkgNameFromCache(strPkgName);
		if (oSimplePkgInfo != null)
			return oSimplePkgInfo;

		// Reads the map again after filling it, instead of using the object just built.
		if (cacheSimplePkgInfoOfPkgName(strPkgName))
			return getSimplePkgInfoOfPkgNameFromCache(strPkgName);
		return null;
	}

	public SimplePkgInfo getSimplePkgInfo(String strPkgName, int nUid)
	{
		if (TextUtils.isEmpty(strPkgName))
		{
			QRomLog.e(TAG, "getSimplePkgInfo strPkgName is NULL uid is " + nUid);
			return null;
		}

		SimplePkgInfo oSimplePkginfo = getSimplePkgInfoOfPkgName(strPkgName);
		if (oSimplePkginfo == null)
		{
			QRomLog
					.e(TAG,
							"getSimplePkgInfo, can not find pkg info of pkg name: " + strPkgName + " uid: " + nUid);
			return null;
		}

		// A uid that differs from the installed package's uid gives null, not the cached entry.
		if (nUid != oSimplePkginfo.uid())
			return null;

		return oSimplePkginfo;
	}

	private boolean cacheSimplePkgInfoOfPkgName(String strPkgName)
	{
		PackageInfo packageInfo = PackageUtil.getPkgInfoOfPkgName(strPkgName, PackageManager.GET_SIGNATURES,
				GlobalObj.g_appContext);

		if (packageInfo == null)
		{
			QRomLog.e(TAG, "cant find pkg info of strPkgName " + strPkgName);
			return false;
		}
		// Only the first signature is hashed.
		String signature = SignatureUtil.getSignMd5(packageInfo.signatures[0]);
		SimplePkgInfo simplePkgInfo = new SimplePkgInfo(packageInfo.packageName, packageInfo.applicationInfo.uid,
				signature);
		synchronized (m_oDataLock)
		{
			// Keyed by the name PackageManager returned, not by the argument passed in.
			m_oMapOfPkgInfo.put(packageInfo.packageName, simplePkgInfo);
		}
		return true;
	}

	private PkgInfoCacher()
	{
		init();
	}

	private void init()
	{
		regApkRemovedBroadcastReceiver();
	}

	private void regApkRemovedBroadcastReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package-removed intents carry a package: URI; without a data scheme the filter would not
		// match them.
		intentFilter.addDataScheme("package");//intent's data must have package 
		GlobalObj.g_appContext.registerReceiver(this, intentFilter);
	}

	private void delSimplePkgInfoInCache(String strPkgName)
	{
		if (TextUtils.isEmpty(strPkgName))
			return;

		synchronized (m_oDataLock)
		{
			m_oMapOfPkgInfo.remove(strPkgName);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || intent.getData() == null)
			return;

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
			delSimplePkgInfoInCache(intent.getData().getSchemeSpecificPart());
	}
}
