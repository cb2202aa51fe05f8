/*
 * Process-wide cache of ROM build information read from system properties through
 * SystemPropertiesProxy, plus two values taken straight from android.os.Build. Each public getter
 * delegates to a synchronized private reader that fetches its property on first use and keeps the
 * value. A null result is fetched again next time, while any non-null value, empty included, is
 * kept. romQua joins nine of these values and a fixed QV=V5 into one &-separated key=value string
 * and caches it.
 */
package com.tencent.tws.watchdeviceutil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tws.systempropertiesutil.SystemPropertiesProxy;

public class WatchDeviceRomInfoUtil {

	private static WatchDeviceRomInfoUtil g_instance = null;
	private static Object g_oLockOfInstance = new Object();

	public static WatchDeviceRomInfoUtil getInstance() {
		if (null == g_instance) {
			synchronized (g_oLockOfInstance) {
				if (null == g_instance) {
					g_instance = new WatchDeviceRomInfoUtil();
				}
			}
		}
		return g_instance;
	}	

	private static String 
	DEFAULT_CHID = "10000";//默认渠道号

	private String m_strRomQua = null;
	private String m_strRomVersion = null; // ro.qrom.build.version.number
	private String m_strRomSn = null; // ro.qrom.build.version.name
	private String m_strBuildNo = null; // ro.qrom.build.number
	private String m_strVendorName = null; // ro.qrom.product.device.brand
	private String m_strProductName = null; // ro.qrom.product.device
	private String m_strChId = null; // ro.qrom.build.channel
	private String m_strLC = null;// ro.qrom.build.lc
	private String m_strLCID = null;// ro.qrom.build.lcid
	private String m_strTosBuildType = null;
	private String m_strTosModel = null; //ro.tws.product.dm.model
	/**
	 * Property keys; each reader below passes one of them to SystemPropertiesProxy.get, and
	 * buildQua uses the same short names as the QUA keys.
	 */
	private final String 
	SN = "ro.qrom.build.version.name",
	VN = "ro.qrom.build.version.number",
	BN = "ro.qrom.build.number",
	VC = "ro.qrom.product.device.brand",
	MO = "ro.qrom.product.device",
	CHID = "ro.qrom.build.channel" ,
	LC = "ro.qrom.build.lc",
	LCID = "ro.qrom.build.lcid",
	TOS_BUILD_TYPE = "ro.qrom.build.version.type",
	TOS_BUILD_MODEL = "ro.tws.product.dm.model";
	

	/**
	 * Synchronized so concurrent first callers build the string once; the QUA reflects what the
	 * readers return at that moment and is never refreshed afterwards.
	 */
	public synchronized String romQua(Context oAppContext) {
		if (null == m_strRomQua) {
			m_strRomQua = buildQua(oAppContext);
		}
		return m_strRomQua;
	}

	public String romSn(Context oAppContext) {
		return romSnInternal(oAppContext);
	}

	public String romVersion(Context oAppContext) {
		return romVersionInternal(oAppContext);
	}

	public String romBuildNo(Context oAppContext) {
		return romBuildNoInternal(oAppContext);
	}

	public String vendorName(Context oAppContext) {
		return vendorNameInternal(oAppContext);
	}

	public String productName(Context oAppContext) {
		return productNameInternal(oAppContext);
	}

	public String chId(Context oAppContext) {
		return chIdInternal(oAppContext);
	}

	public String lc(Context oAppContext) {
		return lcInternal(oAppContext);
	}
	
	public String lcId(Context oAppContext) {
		return lcIdInternal(oAppContext);
	}
	
	public String androidOsVer(){
		return androidOsVerInternal();
	}
	
	public String tosBuildType(Context oAppContext){
		return tosBuildTypeInternal(oAppContext);
	}
	
	public String watchModel(){
		return watchModelInternal();
	}
	
	public String getTosModel(Context context) {
        return getTosModelInternal(context);
    }
	
	private synchronized String watchModelInternal(){
		return Build.MODEL;
	}

	private synchronized String getTosModelInternal(Context context) {

        // Unlike the other readers this tests for empty as well as null, so an empty model is read
        // again on every call until a non-empty value appears.
        if (TextUtils.isEmpty(m_strTosModel)) {
            String tosModel = SystemPropertiesProxy.get(context, TOS_BUILD_MODEL);

            m_strTosModel = tosModel;
        }

        return m_strTosModel;
    }
	
	private synchronized String tosBuildTypeInternal(Context oAppContext){		
		if (null == m_strTosBuildType) {
			m_strTosBuildType = SystemPropertiesProxy.get(oAppContext, TOS_BUILD_TYPE);
		}		
		return m_strTosBuildType;
	}

	private synchronized String romSnInternal(Context oAppContext) {
		if (null == m_strRomSn) {
			m_strRomSn = SystemPropertiesProxy.get(oAppContext, SN);
		}

		return m_strRomSn;
	}

	private synchronized String romVersionInternal(
			Context oAppContext) {
		if (null == m_strRomVersion) {
			m_strRomVersion = SystemPropertiesProxy.get(oAppContext,
					VN);
		}

		return m_strRomVersion;
	}

	private synchronized String romBuildNoInternal(
			Context oAppContext) {
		if (null == m_strBuildNo) {
			m_strBuildNo = SystemPropertiesProxy.get(oAppContext, BN);
		}

		return m_strBuildNo;
	}

	private synchronized String vendorNameInternal(
			Context oAppContext) {
		if (null == m_strVendorName) {
			m_strVendorName = SystemPropertiesProxy.get(oAppContext,
					VC);
		}

		return m_strVendorName;
	}

	private synchronized String productNameInternal(
			Context oAppContext) {
		if (null == m_strProductName) {
			m_strProductName = SystemPropertiesProxy.get(oAppContext,
					MO);
		}

		return m_strProductName;
	}

	private synchronized String chIdInternal(Context oAppContext) {
		if (null == m_strChId) {
			m_strChId = SystemPropertiesProxy.get(oAppContext, CHID);
		}
		// An empty channel becomes "10000", and that default is cached, so later calls do not
		// consult the property again.
		if (m_strChId.isEmpty()) {
			m_strChId = DEFAULT_CHID;
		}
		return m_strChId;
	}

	private synchronized String lcInternal(Context oAppContext) {
		if (null == m_strLC) {
			m_strLC = SystemPropertiesProxy.get(oAppContext, LC);
		}
		return m_strLC;
	}
	
	private synchronized String lcIdInternal(Context oAppContext){
		if(null == m_strLCID){
			m_strLCID = SystemPropertiesProxy.get(oAppContext, LCID);
		}
		return m_strLCID;
	}
	
	private synchronized String androidOsVerInternal(){
		
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * With an empty channel property this produces, for example,
	 * SN=<sn>&VN=<vn>&BN=<bn>&VC=<vc>&MO=<mo>&CHID=10000&LC=<lc>&LCID=<lcid>&OS=<release>&QV=V5,
	 * and String.format prints a null value as the text "null". It is not synchronized itself. It
	 * relies on romQua holding the lock, and the nested synchronized readers re-enter the same
	 * monitor.
	 */
	private String buildQua(Context oAppContext) {

		String strSN = String.format("SN=%s", romSnInternal(oAppContext));
		String strVN = String.format("VN=%s", romVersionInternal(oAppContext));
		// romBuildNo is the public wrapper of romBuildNoInternal, so it reads and caches the same
		// field as the internal readers used beside it.
		String strBN = String.format("BN=%s", romBuildNo(oAppContext));
		String strVC = String.format("VC=%s", vendorNameInternal(oAppContext));
		String strMO = String
				.format("MO=%s", productNameInternal(oAppContext));
		String strChId = String.format("CHID=%s", chIdInternal(oAppContext));
		String strLC = String.format("LC=%s", lcInternal(oAppContext));
		String strLCID = String.format("LCID=%s", lcIdInternal(oAppContext));
		String strOS = String.format("OS=%s", androidOsVerInternal());
		String strQV = String.format("QV=V5");
		String strFmt = "%s&%s&%s&%s&%s&%s&%s&%s&%s&%s";
		String strQua = String.format(strFmt, strSN, strVN, strBN, strVC, strMO,
				strChId, strLC, strLCID,strOS, strQV);

		return strQua;
	}
}
