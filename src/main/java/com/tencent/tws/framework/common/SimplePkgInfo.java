/*
 * Value holder: all three fields are final, set only by the constructor and not checked, so null
 * names or signatures pass through as given.
 */
package com.tencent.tws.framework.common;

/**
 * The package facts that PkgInfoCacher keeps: name, uid and the MD5 of the first signature.
 */
public class SimplePkgInfo {

	private final String m_strPkgName;
	private final int m_nUid;
	private final String m_strSignature;

	public SimplePkgInfo(String strPkgName, int nUid, String strSignature) {
		m_strPkgName = strPkgName;
		m_nUid = nUid;
		m_strSignature = strSignature;
	}

	public String pkgName() {
		return m_strPkgName;
	}

	public int uid() {
		return m_nUid;
	}

	public String signature() {
		return m_strSignature;
	}
}
