/*
 * Builds a caller token from a package's name and signature, but only if the package is installed
 * under the given uid. An empty name or a failed lookup returns null.
 */
package com.tencent.tws.framework.common;

import android.text.TextUtils;

import com.tencent.tws.proto.TwsCallerToken;

import qrom.component.log.QRomLog;

public class TokenHelper
{
	private final static String TAG = TokenHelper.class.getName();

	public static TwsCallerToken getToken(String strPkgName, int nUid)
	{
		if (TextUtils.isEmpty(strPkgName))
		{
			QRomLog.e(TAG, "getTokenViaPkgName strPkgName is NULL uid is " + nUid);
			return null;
		}

		SimplePkgInfo oSimplePkginfo = PkgInfoCacher.getInstance().getSimplePkgInfo(strPkgName, nUid);
		if (oSimplePkginfo == null)
		{
			QRomLog.e(TAG, "cant find simple pkginfo of pkgName " + strPkgName + "from pkginfocacher");
			return null;
		}
		// Uses the cached name and signature MD5; the uid serves only as a check.
		return new TwsCallerToken(oSimplePkginfo.pkgName(), oSimplePkginfo.signature());
	}
}
