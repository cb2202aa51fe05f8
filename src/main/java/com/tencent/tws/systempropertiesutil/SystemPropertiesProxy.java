/*
 * Reads and writes Android system properties by looking up the platform's
 * android.os.SystemProperties class and its static get, getInt, getLong, getBoolean and set
 * methods through reflection, one lookup per call. Each getter asks the caller's Context class
 * loader for the class, looks up the overload that matches its parameter types, and invokes it. An
 * IllegalArgumentException is rethrown, and any other failure becomes the empty string or the
 * caller's default. The class holds no state, so calls may come in any order.
 */
package com.tencent.tws.systempropertiesutil;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Static-only helper; each method repeats the full reflective lookup, so nothing is cached between
 * calls.
 */
public class SystemPropertiesProxy {

    /**
     * Private so the class is only used through its static methods.
     */
    private SystemPropertiesProxy() {
    }

    /**
     * Returns the property value, or "" when the reflective lookup or the call fails in any way
     * other than IllegalArgumentException.
     */
    public static String get(Context context, String key) {
        // Starting value that is returned if the try block never assigns a result.
        String ret = "";
        try {
            // The class is loaded through the given Context, so a null context throws a
            // NullPointerException here, which the generic catch turns into "".
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class };
            // The Class array picks the single-String overload; a different array would select
            // another overload or throw NoSuchMethodException.
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = { new String(key) };
            // The method is static, so the receiver passed to invoke is ignored; the class object
            // is passed only to fill that slot.
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAe) {
            // Rethrown because the generic catch below would otherwise swallow it, since it is
            // itself an Exception.
            throw iAe;
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * Same lookup as the one-argument get, but the (String, String) overload hands the default to
     * the platform, and def is also returned when reflection fails.
     */
    public static String get(Context context, String key, String def) {
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, String.class };
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = { new String(key), new String(def) };
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAe) {
            throw iAe;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * The int and Integer.class pair must match: getMethod needs the primitive int.class, and
     * invoke then unboxes the Integer argument.
     */
    public static Integer getInt(Context context, String key, int def) {
        Integer ret = Integer.valueOf(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, int.class };
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = { new String(key), new Integer(def) };
            // invoke boxes the primitive result, so the cast to Integer holds; on failure def is
            // auto-boxed instead.
            ret = (Integer) getInt.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAe) {
            throw iAe;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Works like getInt with the (String, long) overload, falling back to def as a Long.
     */
    public static Long getLong(Context context, String key, long def) {
        Long ret = Long.valueOf(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, long.class };
            Method getLong = SystemProperties.getMethod("getLong", paramTypes);
            //参数
            Object[] params = { new String(key), new Long(def) };
            ret = (Long) getLong.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAe) {
            throw iAe;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Works like getInt with the (String, boolean) overload, falling back to def as a Boolean.
     */
    public static Boolean getBoolean(Context context, String key, boolean def) {
        Boolean ret = Boolean.valueOf(def);
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, boolean.class };
            Method getBoolean = SystemProperties.getMethod("getBoolean", paramTypes);
            //参数
            Object[] params = { new String(key), new Boolean(def) };
            ret = (Boolean) getBoolean.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAe) {
            throw iAe;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Writes a property; every failure except IllegalArgumentException is swallowed, so the caller
     * gets no sign that the write did not happen.
     */
    public static void set(Context context, String key, String val) {
        try {
            // This method loads the class with Class.forName instead of through the Context class
            // loader that the getters use.
            @SuppressWarnings("rawtypes")
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = { String.class, String.class };
            Method set = SystemProperties.getMethod("set", paramTypes);
            //参数
            Object[] params = { new String(key), new String(val) };
            // The return value is discarded because the set method returns nothing.
            set.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAe) {
            throw iAe;
        } catch (Exception e) {
        }
    }

}
