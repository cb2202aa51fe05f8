/*
 * Looks up one key in a properties file bundled in the app's assets. The whole file is loaded on
 * every call, with no caching.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import qrom.component.log.QRomLog;

/**
 * <pre>
 * ClassName: com.tencent.tws.util.PropertiesUtil
 * Description:
 * <p>读取properties属性文件的工具类<p>     
 * </pre>
 */
public class PropertiesUtil {
	
    private static final String TAG = "PropertiesUtil";
	/**
	 * 读取properties配置文件中的某项属性值
	 * @param context
	 * @param configName  配置文件名称
	 * @param key          属性的关键字 
	 * @return 属性值, 读取失败时为null
	 */
	public static String getProperty(Context context,String configName,String key){
		// A null result can mean an empty argument, an unreadable asset or an absent key, and
		// callers cannot tell these cases apart.
		if(TextUtils.isEmpty(configName)||TextUtils.isEmpty(key)){
			QRomLog.d(TAG, "configName is empty or key is empty");
			return null;
		}
		String value=null;
		InputStream is=null;
		Properties p=new Properties();
		try {
			is=context.getAssets().open(configName);
			p.load(is);
			value=p.getProperty(key);
		} catch (IOException e) {
			
			QRomLog.d(TAG,"open asset error:"+e.toString());
		}finally{
			// The finally block closes the asset stream on both paths and only logs a failed
			// close.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

}
