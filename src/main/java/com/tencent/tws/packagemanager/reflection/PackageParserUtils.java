/*
 * getPackageInfoLite drives every step. It checks the path, asks PackageManager first when a
 * Context is present, and always builds a PackageParser by reflection, because the certificate may
 * need it even after PackageManager succeeds. Name and version then come from PackageManager or
 * from parsePackageLite, and getCertification hashes the first signature with MD5 into lowercase
 * hex. The reflective steps branch on three API-level flags computed at class load, and levels
 * that match none of them skip those branches. All reflection goes through ReflectionUtils, whose
 * calls return null when a caught reflection exception occurs and throw NullPointerException on
 * null inputs.
 */
package com.tencent.tws.packagemanager.reflection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.tencent.tws.util.FileUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import qrom.component.log.QRomLog;

/**
 * Reads the package name, the version code and the MD5 of the first signing certificate from an
 * APK file. Name and version come from PackageManager when a Context is given and it parses the
 * file; otherwise they come from PackageParser through reflection. The certificate comes from the
 * same PackageManager result, or through reflection when it carries none.
 */
public class PackageParserUtils {
    private static final String TAG = "PackageParserUtils";

    /*
    * 默认的签名信息，错误的时候设置的默认签名
     */
    public static final String DEFAULT_CERTIFICATION = "Anon&Dev";

    private static final String CLASSNAME_PACKAGE_PARSER = "android.content.pm.PackageParser";
    private static final String CLASSNAME_PACKAGEPARSER_PACKAGE = "android.content.pm.PackageParser$Package";
    private static final String METHOD_PARSEPACKAGELITE = "parsePackageLite";
    private static final String METHOD_COLLECTCERTIFICATES = "collectCertificates";
    private static final String FIELD_PACKAGENAME = "packageName";
    private static final String FIELD_VERSIONCODE = "versionCode";
    private static final String FIELD_MSIGNATURES = "mSignatures";
    private static final String FIELD_MSIGNINGDETAILS = "mSigningDetails";
    private static final String FIELD_SIGNATURES = "signatures";


    /**
     * Computed once from the running SDK level when the class loads; this flag is exactly 18 or
     * 19, while the two flags below are open-ended, so API 28 sets both of them.
     */
    private static final boolean JELLY_BEAN_MR2_OR_KITKAT = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
            || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    private static final boolean LOLLIPOP_OR_BIGGER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private static final boolean P_OR_BIGGER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     *
     * @param context 上下文，为了方便调试LogCat输出信息，非必填项，可以为null
     * @param apkFilePath apk文件路径
     */
    public static PackageInfoLite getPackageInfoLite(Context context, String apkFilePath) {
        // Both null and empty paths end here with NullPointerException, before any parsing.
        if (TextUtils.isEmpty(apkFilePath)) {
            throw new NullPointerException("getPackageInfoLite() apkFilePath is NULL");
        }

        PackageInfo mPackageInfo = null;
        // Without a Context the PackageManager route is skipped and everything comes from
        // reflection.
        if (context != null) {
            mPackageInfo = normalGetPackageInfo(context, apkFilePath);
        }

        QRomLog.v(TAG, "SDK_INT = " + Build.VERSION.SDK_INT
                + ", apkFilePath = " + apkFilePath
                + ", fileSize = " + Formatter.formatFileSize(context, FileUtils.getFileSize(apkFilePath))
                + ", mPackageInfo = " + mPackageInfo);

        PackageInfoLite mPackageInfoLite = new PackageInfoLite();
        long mBegin = 0;
        // 通过反射获取到PackageParser实例
        Object mObjectInstance = getPackageParserInstance(apkFilePath);
        if (mPackageInfo == null) { // 当mPackageInfo为null时才尝试调用反射获取

            // 解析Apk文件获取到PackageParser.Package对象
            mBegin = System.currentTimeMillis();
            Object mPackageParserInvokedInstance = invokeParsePackageLite(mObjectInstance, apkFilePath);
            QRomLog.v(TAG, "mPackageParserInvokedInstance = " + mPackageParserInvokedInstance);
            // This is the method's only null return: neither route parsed the file, so the caller
            // gets null rather than a partly filled result.
            if (mPackageParserInvokedInstance == null) {
                return null;
            }

            // 获取packageName和versionCode
            mPackageInfoLite.packageName = getPackageName(mPackageParserInvokedInstance);
            mPackageInfoLite.versionCode = getVersionCode(mPackageParserInvokedInstance);
            QRomLog.w(TAG, "REFLECTION :  packageName = " + mPackageInfoLite.packageName + ", versionCode = " + mPackageInfoLite.versionCode + ", time = " + (System.currentTimeMillis() - mBegin));
        } else {
            mPackageInfoLite.packageName = mPackageInfo.packageName;
            mPackageInfoLite.versionCode = mPackageInfo.versionCode;
        }

        // 获取certification, certification为：apk文件的签名信息的md5值
        mPackageInfoLite.certification = getCertification(mObjectInstance, mPackageInfoLite.packageName, apkFilePath, mPackageInfo);

        return mPackageInfoLite;
    }


    /**
     * 正常方式获取PackageInfo
     *
     * @param context     上下文
     * @param apkFilePath apk文件路径
     * @return PackageInfo对象实例
     */
    private static PackageInfo normalGetPackageInfo(Context context, String apkFilePath) {
        if (context == null) {
            return null;
        }
        long mBegin = System.currentTimeMillis();
        // Only GET_ACTIVITIES is requested, not GET_SIGNATURES, so the returned signatures are
        // usually null and the certificate then comes from the reflection route in getSignature.
        PackageInfo mPackageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (mPackageInfo != null) {
            QRomLog.i(TAG, "NORMAL :  packageName = " + mPackageInfo.packageName + ", versionCode = " + mPackageInfo.versionCode + ", time = " + (System.currentTimeMillis() - mBegin));
        }
        return mPackageInfo;
    }


    /**
     * 通过反射获取到PackageParser实例
     *
     * @param apkFilePath apk文件的路径
     * @return PackageParser实例
     */
    private static Object getPackageParserInstance(String apkFilePath) {
        Object mObjectInstance = null;
        // Null when the class cannot be found; in either branch buildConstructor then throws
        // NullPointerException, which this method does not catch.
        Class<?> mClassPackageParser = ReflectionUtils.getClass(CLASSNAME_PACKAGE_PARSER);
        if (JELLY_BEAN_MR2_OR_KITKAT) { // JELLY_BEAN_MR2 OR KITKAT 对应的 API_LEVEL 为 18 或者 19 ，在这两个版本 PackageParser构造函数都需要接收一个参数，该参数为apk文件所在路径
            Constructor<?> constructor = ReflectionUtils.buildConstructor(mClassPackageParser, String.class);
            mObjectInstance = ReflectionUtils.newInstance(constructor, apkFilePath);
        } else if (LOLLIPOP_OR_BIGGER) {  // LOLLIPOP 对应的 API_LEVEL 为 21 ，该版本中PackageParser的构造函数为空，构造函数接收的参数为apk文件所在路径改为通过反射调用parsePackageLite()方法时以参数的形式进行传递
            Constructor<?> constructor = ReflectionUtils.buildConstructor(mClassPackageParser);
            mObjectInstance = ReflectionUtils.newInstance(constructor);
        }
        return mObjectInstance;
    }

    // 通过反射调用的PackageParser类的parsePackageLite()方法，需要注意的是：该方法非public，以及不同版本的参数不同

    /**
     * 反射调用PackageParser类的parsePackageLite()方法
     *
     * @param mObjectInstance PackageParser的实例
     * @param apkFilePath     apk文件路径
     * @return Package的实例
     */
    private static Object invokeParsePackageLite(Object mObjectInstance, String apkFilePath) {
        Object mPackageParserInvokedInstance = null;
        Class<?> mClassPackageParser = ReflectionUtils.getClass(CLASSNAME_PACKAGE_PARSER);
        if (JELLY_BEAN_MR2_OR_KITKAT) {
            // API 18 and 19 take the path as a String; both branches pass GET_SIGNATURES as the
            // parse flags.
            Method mMethod = ReflectionUtils.declaredMethod(mClassPackageParser, METHOD_PARSEPACKAGELITE, String.class, int.class);
            mPackageParserInvokedInstance = ReflectionUtils.invoke(mMethod, mObjectInstance, apkFilePath, PackageManager.GET_SIGNATURES);
        } else if (LOLLIPOP_OR_BIGGER) {
            Method mMethod = ReflectionUtils.declaredMethod(mClassPackageParser, METHOD_PARSEPACKAGELITE, File.class, int.class);
            // API 21 and up take a File built from the same path.
            mPackageParserInvokedInstance = ReflectionUtils.invoke(mMethod, mObjectInstance, new File(apkFilePath), PackageManager.GET_SIGNATURES);
        }
        // Null when no branch applies or when the invoked call throws, because
        // ReflectionUtils.invoke swallows that exception; a method that cannot be found instead
        // surfaces as NullPointerException from invoke's argument check.
        return mPackageParserInvokedInstance;
    }


    /**
     * 通过反射调用获取到PackageName
     *
     * @param mPackageParserInvokedInstance 反射调用PackageParser的parsePackageLite()方法时返回的值
     * @return PackageName
     */
    private static String getPackageName(Object mPackageParserInvokedInstance) {
        // Reads the packageName field declared on the object's runtime class; a missing field
        // gives null.
        return (String) ReflectionUtils.getFieldValue(mPackageParserInvokedInstance, FIELD_PACKAGENAME);
    }


    /**
     * 通过反射调用获取到VersionCode
     *
     * @param mPackageParserInvokedInstance 反射调用PackageParser的parsePackageLite()方法时返回的值
     * @return VersionCode
     */
    private static int getVersionCode(Object mPackageParserInvokedInstance) {
        // The cast unboxes the Integer read from versionCode, so a null field value throws
        // NullPointerException here instead of giving 0.
        return (int) ReflectionUtils.getFieldValue(mPackageParserInvokedInstance, FIELD_VERSIONCODE);
    }


    /**
     * 获取当前所要安装的应用的签名信息
     *
     * @param mObjectInstance PackageParser实例
     * @param packageName     包名
     * @param apkFilePath     apk文件路径
     * @return 返回当前所要安装的应用的签名信息， 返回值为签名信息的MD5值
     */
    private static String getCertification(Object mObjectInstance, String packageName, String apkFilePath, PackageInfo mPackageInfo) {
        // Signatures from PackageManager are used when that result and its array are non-null;
        // otherwise getSignature asks PackageParser, which is why the reflection instance is
        // needed on this path.
        long mBegin = System.currentTimeMillis();

        // 调用 getSignature() 获取签名
        Signature[] mSignatures = mPackageInfo != null && mPackageInfo.signatures != null ? mPackageInfo.signatures : getSignature(mObjectInstance, packageName, apkFilePath);
        String certification = "";

        // 根据签名获取到签名的MD5值
        if ((mSignatures != null) && (mSignatures.length > 0)) {
            // Only the first signature is hashed; its encoded bytes give a 16-byte MD5 digest that
            // toHexString turns into 32 lowercase hex characters, and if MD5 is unavailable getMD5
            // returns null and so does this method.
            certification = getMD5(mSignatures[0].toByteArray());
            QRomLog.d(TAG, "certification = " + certification + ", time = " + (System.currentTimeMillis() - mBegin));
        } else {
            // A null array and an empty one both map to the fixed default, so this method never
            // returns an empty string.
            certification = DEFAULT_CERTIFICATION;
        }

        return certification;
    }


    /**
     * 通过反射调用 collectCertificates() 以获取签名，其中 collectCertificates() 参数不同版本存在不同，因此兼容也需分别处理
     *
     * @param mObjectInstance PackageParser实例
     * @param packageName     包名
     * @param apkFilePath     apk文件路径
     * @return 返回签名，否则返回null
     */
    private static Signature[] getSignature(Object mObjectInstance, String packageName, String apkFilePath) {
        // Both class lookups run on every API level, even on levels where no collectCertificates
        // branch applies.
        Class<?> mClassPackageParser = ReflectionUtils.getClass(CLASSNAME_PACKAGE_PARSER);
        Class<?> mClassPackage = ReflectionUtils.getClass(CLASSNAME_PACKAGEPARSER_PACKAGE);
        // Builds an empty PackageParser.Package named packageName. collectCertificates fills its
        // mSignatures field (mSigningDetails on API 28 and later), which is read at the end.
        Constructor<?> mConstructorPackage = ReflectionUtils.buildConstructor(mClassPackage, String.class);
        Object mPackageInvokedInstance = ReflectionUtils.newInstance(mConstructorPackage, packageName);

        Object mmPackageInvokedInstance = null;
        // P_OR_BIGGER is tested before LOLLIPOP_OR_BIGGER because API 28 and up also satisfy the
        // Lollipop flag; swapping the branches would send those levels to the int-flag overload.
        if (JELLY_BEAN_MR2_OR_KITKAT) {
            Method mMethod = ReflectionUtils.declaredMethod(mClassPackageParser, METHOD_COLLECTCERTIFICATES, mClassPackage, int.class);
            mmPackageInvokedInstance = ReflectionUtils.invoke(mMethod, mObjectInstance, mPackageInvokedInstance, PackageManager.GET_SIGNATURES);
            QRomLog.v(TAG, "mmPackageInvokedInstance = " + mmPackageInvokedInstance);
            // Only an explicit Boolean false counts as failure; a null result, which invoke gives
            // for a void method or a caught exception, falls through to reading mSignatures.
            if ((mmPackageInvokedInstance instanceof Boolean) && !(boolean) mmPackageInvokedInstance) {
                return null;
            }
        } else if (P_OR_BIGGER) {
            // On API 28 and later collectCertificates takes a skipVerify flag and fills
            // mSigningDetails; a failed verification leaves its signatures null.
            Method mMethod = ReflectionUtils.declaredMethod(mClassPackageParser, METHOD_COLLECTCERTIFICATES, mClassPackage, File.class, boolean.class);
            ReflectionUtils.invoke(mMethod, mObjectInstance, mPackageInvokedInstance, new File(apkFilePath), false);
            // Reads signatures from the object held in mSigningDetails; if mSigningDetails itself
            // is null, the outer getFieldValue throws NullPointerException.
            return (Signature[]) ReflectionUtils.getFieldValue(ReflectionUtils.getFieldValue(mPackageInvokedInstance, FIELD_MSIGNINGDETAILS), FIELD_SIGNATURES);
        } else if (LOLLIPOP_OR_BIGGER) {
            Method mMethod = ReflectionUtils.declaredMethod(mClassPackageParser, METHOD_COLLECTCERTIFICATES, mClassPackage, File.class, int.class);
            // On API 21 to 27 the return value is not checked. Success is judged only by
            // mSignatures below.
            mmPackageInvokedInstance = ReflectionUtils.invoke(mMethod, mObjectInstance, mPackageInvokedInstance, new File(apkFilePath), PackageManager.GET_SIGNATURES);
            QRomLog.v(TAG, "mmPackageInvokedInstance = " + mmPackageInvokedInstance);
        }

        // Shared exit for API 18 and 19 after success, for API 21 to 27, and for levels with no
        // branch, where the fresh Package's mSignatures is read as collectCertificates left it.
        return (Signature[]) ReflectionUtils.getFieldValue(mPackageInvokedInstance, FIELD_MSIGNATURES);
    }


    /**
     * Plain result holder whose package-private fields are filled by getPackageInfoLite and read
     * through the getters.
     */
    public static class PackageInfoLite {
        String packageName;
        int versionCode;
        String certification;  // apk文件的签名信息

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getCertification() {
            return certification;
        }

        @Override
        public String toString() {
            // Produces, for example, "packageName = a.b ,versionCode = 3 ,certification =
            // Anon&Dev".
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("packageName = ");
            mStringBuilder.append(packageName);
            mStringBuilder.append(" ,versionCode = ");
            mStringBuilder.append(versionCode);
            mStringBuilder.append(" ,certification = ");
            mStringBuilder.append(certification);
            return mStringBuilder.toString();
        }
    }


    /**
     * 将字节数据转换为MD5格式的字符串，MD5算法不可用时返回null
     */

    private static String getMD5(byte[] source) {
        try {
            // Hashes the whole array in one update; NoSuchAlgorithmException is the only exception
            // caught.
            MessageDigest messagedigest = MessageDigest
                    .getInstance("MD5");
            messagedigest.update(source);
            return toHexString(messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Lowercase hex digits, indexed by nibble value 0 to 15.
     */
    private static final char[] HEXCHAR = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHexString(byte[] source) {
        // Capacity is two characters per byte, which is the exact output length.
        StringBuilder sb = new StringBuilder(source.length * 2);
        for (int i = 0; i < source.length; i++) {
            // Masking with 0xf0 before the unsigned shift keeps the index within 0 to 15 even for
            // negative bytes: byte 0xA7 (-89) gives 0xA0 >>> 4 = 10, so 'a', then 0x07 = 7, so
            // '7', and the pair appended is "a7".
            sb.append(HEXCHAR[(source[i] & 0xf0) >>> 4]);
            sb.append(HEXCHAR[(source[i] & 0x0f)]);
        }
        return sb.toString();
    }
}
