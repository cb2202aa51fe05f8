/*
 * Fetches an installed package's signing certificate and turns its MD5 digest into lowercase hex.
 * The package-name methods share getSignWithPkgNameInternal, which scans every installed package.
 * Both MD5 paths end in getMD5 and toHexString. A null return means either that no package matched
 * or that no MD5 provider was available.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class SignatureUtil {
    static final char[] HEXCHAR = {
        '0', '1', '2', '3',
        '4', '5', '6', '7',
        '8', '9', 'a', 'b',
        'c', 'd', 'e', 'f'
    };
	
    /**
     * 利用pkgName获取签名
     * @param pkgName pkg name
     * @return signature if no error, null if Error  
     */
	public static Signature getSignWithPkgName(String pkgName, Context ctx) {
		return getSignWithPkgNameInternal(pkgName, ctx);
	}
	
	/**
	 * 利用pkgName获取签名的md5值
	 * @param strPkg
	 * @param ctx
	 * @return
	 */
	public static String getSignMd5WithPkgName(String strPkg, Context ctx) {
		Signature sign = SignatureUtil.getSignWithPkgNameInternal(strPkg, ctx);
		if (null == sign) {
			return null;
		}
		
		return SignatureUtil.getMD5(sign.toByteArray());
	}	
	
	/**
	 * 利用签名获得md5值
	 * @param signature
	 * @return
	 */
	public static String getSignMd5(Signature signature) {
		return SignatureUtil.getMD5(signature.toByteArray());
	}	
	
	private static Signature getSignWithPkgNameInternal(String pkgName, Context ctx) {
		// Loads all installed packages with GET_SIGNATURES and compares whole package names. Only
		// the first signature of a matching package is kept, and the result stays null when
		// nothing matches.
		List<PackageInfo> pkgList =  ctx.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);    
		PackageInfo pkgInfo;
		Signature sign = null;
		int i;
		
		for(i = 0; i < pkgList.size(); i++){    
		    pkgInfo = pkgList.get(i);    
		    
		    if(pkgInfo.packageName.equals(pkgName)) {
		    	sign = pkgInfo.signatures[0];
		    }    
		}
		
		return sign;
	}
	
	public static String getMD5(byte[] source) {  
	    String s = null;  
	    
	    try  
	    {  
	      MessageDigest md = MessageDigest.getInstance("MD5");  
	      md.update( source );  
	      // MD5 yields 16 bytes, which toHexString turns into 32 characters.
	      byte tmp[] = md.digest(); 
	      s = toHexString( tmp );
	    }  
	    catch (NoSuchAlgorithmException e)  
	    {  
	      e.printStackTrace();  
	    }  
	    
	    return s;  
	  }  	
	
	//取签名字符串
    private static String toHexString(byte[] b) {    
    	StringBuilder sb = new StringBuilder( b.length * 2 );

    	int i;
    	    	
    	for( i = 0; i < b.length; i++ )    
    	{    
    		// Masking with 0xf0 before the unsigned shift stops a negative byte from
    		// sign-extending. For example, 0xA3 as a byte is -93, and (-93 & 0xf0) >>> 4 is 10,
    		// giving 'a'. Then 0xA3 & 0x0f is 3, so the pair is "a3".
    		sb.append( HEXCHAR[( b[i] & 0xf0 ) >>> 4] );    
    		sb.append( HEXCHAR[b[i] & 0x0f] );    
    	}    
    	
    	return sb.toString();    
    }
}
