/*
 * Reads and writes Android system properties through reflection on the hidden
 * android.os.SystemProperties class, one static helper per value type. Each getter loads that
 * class with the given Context's class loader, looks up the static method whose parameter types
 * match, and invokes it. The target is static, so the Class object passed as receiver is ignored.
 * Failures other than IllegalArgumentException turn into the fallback, either "" or the caller's
 * default, instead of an exception. The brand check at the end is built on the one-argument string
 * getter.
 */
package com.tencent.tws.util;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {

    private SystemPropertiesUtil() {
    }

    /**
     * A null Key makes new String(Key) throw NullPointerException, which the generic catch turns
     * into "", the same result as a missing class or method.
     */
    public static String get(Context context, String Key) {
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = new String(Key);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            // Only an IllegalArgumentException raised by the reflective call itself, such as an
            // argument mismatch, reaches the caller. One thrown inside the target arrives wrapped
            // in InvocationTargetException and still yields the fallback.
            throw iAE;
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * def is both passed to the platform method and returned on any caught failure; a null def
     * makes new String(def) throw, so the result is then null.
     */
    public static String get(Context context, String Key, String def) {
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(Key);
            valueArgs[1] = new String(def);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Integer getInt(Context context, String Key, int def) {
        Integer ret = Integer.valueOf(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // The lookup needs the primitive int.class, and Method.invoke unboxes the Integer
            // argument to match it. getLong and getBoolean below follow the same pattern with
            // long.class and boolean.class.
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(Key);
            valueArgs[1] = new Integer(def);
            ret = (Integer) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Long getLong(Context context, String Key, long def) {
        Long ret = Long.valueOf(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = long.class;
            Method get = SystemProperties.getMethod("getLong", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(Key);
            valueArgs[1] = new Long(def);
            ret = (Long) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Boolean getBoolean(Context context, String Key, boolean def) {
        Boolean ret = Boolean.valueOf(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = boolean.class;
            Method get = SystemProperties.getMethod("getBoolean", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(Key);
            valueArgs[1] = new Boolean(def);
            ret = (Boolean) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Unlike the getters it ignores the Context and resolves the class with Class.forName; caught
     * failures are dropped, so the caller cannot tell whether the write happened.
     */
    public static void set(Context context, String key, String val) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;

            Method set = SystemProperties.getMethod("set", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(val);
            set.invoke(SystemProperties, valueArgs);

        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }

    /**
     * The decision rests on the brand alone, compared ignoring case, so an upper-case value
     * matches too; the model only takes part in the null check. get returns "" rather than null on
     * its own failures, so that check fires only if the platform call returns null.
     */
    public static boolean isRunningOnZTEDevice(Context context) {
        final String productBrandPropName = "ro.qrom.product.device.brand";
        final String productModelPropName = "ro.qrom.product.device";
        String productBrand = get(context, productBrandPropName);
        String productModel = get(context, productModelPropName);

        if (null == productBrand || null == productModel) {
            return false;
        }
        if (productBrand.equalsIgnoreCase("zte")) {
            return true;
        }
        return false;
    }
}
