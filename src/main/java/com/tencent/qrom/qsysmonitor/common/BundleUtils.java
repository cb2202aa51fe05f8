/*
 * Converts between string key/value pairs and typed entries of an Android Bundle that carries
 * monitoring parameters such as a package name, a sample depth, timing values and output options.
 * The addEntry overloads parse strings into int, long or boolean values and pass them to the
 * per-key setters. The getEntries overloads read back through the getters and render each value as
 * a string. The getters apply defaults and clamp out-of-range numbers, so a round trip turns
 * missing or invalid numeric entries into explicit ones. Each per-key getter and setter accepts a
 * null bundle: a getter returns its default and a setter does nothing.
 */
package com.tencent.qrom.qsysmonitor.common;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class BundleUtils {
    /**
     * These strings are the bundle keys and also the map and list keys used by addEntry and
     * getEntries.
     */
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_SAMPLEDEPTH = "sampledepth";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_PERIOD = "period";
    public static final String KEY_RESULT = "result";
    public static final String KEY_FOREVER = "forever";
    public static final String KEY_ONESHOT = "oneshot";
    public static final String KEY_FIRSTDELAY = "firstdelay";
    public static final String KEY_PROPERTYNAME = "propertyname";
    public static final String KEY_STARTMONTIONTIME = "startmotiontime";
    public static final String KEY_STOPMONTIONTIME = "stopmotiontime";
    public static final String KEY_RESULTFILENAME = "resultfilename";
    public static final String KEY_MAKETOAST = "maketoast";
    public static final String KEY_MAKENOTIFICATION = "makenotification";
    public static final String KEY_DESTNATION_FILE_PATH = "destnationfilepath";
    public static final String KEY_CALLBACKSTRING = "callbackstring";

    private BundleUtils() {
    }

    /**
     * Copies only the keys present in the map, so absent keys leave the bundle's existing entries
     * untouched. Numeric values go through Integer.parseInt or Long.parseLong, so a value such as
     * "10s" or null throws NumberFormatException, and any entries set before that point stay
     * written. Booleans compare against exactly "true", so "True" or "1" stores false.
     */
    public static void addEntry(Bundle b, HashMap<String, String> map) {
        String str;
        if (map.containsKey(KEY_PACKAGENAME)) {
            str = map.get(KEY_PACKAGENAME);
            setPackageName(b, str);
        }

        if (map.containsKey(KEY_SAMPLEDEPTH)) {
            str = map.get(KEY_SAMPLEDEPTH);
            setSampleDepth(b, Integer.parseInt(str));
        }

        if (map.containsKey(KEY_DURATION)) {
            str = map.get(KEY_DURATION);
            setDuration(b, Long.parseLong(str));
        }

        if (map.containsKey(KEY_INTERVAL)) {
            str = map.get(KEY_INTERVAL);
            setInterval(b, Long.parseLong(str));
        }

        if (map.containsKey(KEY_ONESHOT)) {
            str = map.get(KEY_ONESHOT);
            setOneShot(b, "true".equals(str));
        }

        if (map.containsKey(KEY_FIRSTDELAY)) {
            str = map.get(KEY_FIRSTDELAY);
            setFirstDelay(b, Long.parseLong(str));
        }

        if (map.containsKey(KEY_PROPERTYNAME)) {
            str = map.get(KEY_PROPERTYNAME);
            setPropertyName(b, str);
        }

        if (map.containsKey(KEY_STARTMONTIONTIME)) {
            str = map.get(KEY_STARTMONTIONTIME);
            setStartMotionTime(b, str);
        }

        if (map.containsKey(KEY_STOPMONTIONTIME)) {
            str = map.get(KEY_STOPMONTIONTIME);
            setStopMotionTime(b, str);
        }

        if (map.containsKey(KEY_MAKETOAST)) {
            str = map.get(KEY_MAKETOAST);
            setMakeToast(b, "true".equals(str));
        }

        if (map.containsKey(KEY_MAKENOTIFICATION)) {
            str = map.get(KEY_MAKENOTIFICATION);
            setMakeNotification(b, "true".equals(str));
        }

        if (map.containsKey(KEY_DESTNATION_FILE_PATH)) {
            str = map.get(KEY_DESTNATION_FILE_PATH);
            setDestnationFilePath(b, str);
        }

        if (map.containsKey(KEY_CALLBACKSTRING)) {
            str = map.get(KEY_CALLBACKSTRING);
            setCallbackString(b, str);
        }

        if (map.containsKey(KEY_RESULTFILENAME)) {
            str = map.get(KEY_RESULTFILENAME);
            setResultFilename(b, str);
        }
    }

    /**
     * Single-key form of the map overload with the same parsing rules; a key matching none of the
     * branches, including null, is ignored.
     */
    public static void addEntry(Bundle b, String key, String value) {
        if (KEY_PACKAGENAME.equals(key)) {
            setPackageName(b, value);
        } else if (KEY_SAMPLEDEPTH.equals(key)) {
            setSampleDepth(b, Integer.parseInt(value));
        } else if (KEY_DURATION.equals(key)) {
            setDuration(b, Long.parseLong(value));
        } else if (KEY_INTERVAL.equals(key)) {
            setInterval(b, Long.parseLong(value));
        } else if (KEY_ONESHOT.equals(key)) {
            setOneShot(b, "true".equals(value));
        } else if (KEY_FIRSTDELAY.equals(key)) {
            setFirstDelay(b, Long.parseLong(value));
        } else if (KEY_PROPERTYNAME.equals(key)) {
            setPropertyName(b, value);
        } else if (KEY_STARTMONTIONTIME.equals(key)) {
            setStartMotionTime(b, value);
        } else if (KEY_STOPMONTIONTIME.equals(key)) {
            setStopMotionTime(b, value);
        } else if (KEY_MAKETOAST.equals(key)) {
            setMakeToast(b, "true".equals(value));
        } else if (KEY_MAKENOTIFICATION.equals(key)) {
            setMakeNotification(b, "true".equals(value));
        } else if (KEY_DESTNATION_FILE_PATH.equals(key)) {
            setDestnationFilePath(b, value);
        } else if (KEY_CALLBACKSTRING.equals(key)) {
            setCallbackString(b, value);
        } else if (KEY_RESULTFILENAME.equals(key)) {
            setResultFilename(b, value);
        }
    }

    /**
     * Numeric and boolean entries are always written, using the getter defaults when the bundle
     * lacks them. Feeding the result back through addEntry therefore stores them explicitly, e.g.
     * interval "10000" and sampledepth "10". String entries are written only when non-null.
     */
    public static void getEntries(Bundle b, HashMap<String, String> map) {
        String str = getPackageName(b);
        if (str != null) {
            map.put(KEY_PACKAGENAME, str);
        }

        // getSampleDepth never returns less than 1, so this value is at least "1".
        int num = getSampleDepth(b);
        map.put(KEY_SAMPLEDEPTH, String.valueOf(num));

        long duration = getDuration(b);
        map.put(KEY_DURATION, String.valueOf(duration));

        long interval = getInterval(b);
        map.put(KEY_INTERVAL, String.valueOf(interval));

        boolean bool_oneshot = getOneShot(b);
        map.put(KEY_ONESHOT, String.valueOf(bool_oneshot));

        long firstdelay = getFirstDelay(b);
        map.put(KEY_FIRSTDELAY, String.valueOf(firstdelay));

        str = getPropertyName(b);
        if (str != null) {
            map.put(KEY_PROPERTYNAME, str);
        }

        str = getStartMotionTime(b);
        if (str != null) {
            map.put(KEY_STARTMONTIONTIME, str);
        }

        str = getStopMotionTime(b);
        if (str != null) {
            map.put(KEY_STOPMONTIONTIME, str);
        }

        // Booleans render as "true" or "false", which addEntry reads back to the same value.
        boolean bool_maketoast = getMakeToast(b);
        map.put(KEY_MAKETOAST, String.valueOf(bool_maketoast));

        boolean bool_makenotification = getMakeNotification(b);
        map.put(KEY_MAKENOTIFICATION, String.valueOf(bool_makenotification));

        str = getDestnationFilePath(b);
        if (str != null) {
            map.put(KEY_DESTNATION_FILE_PATH, str);
        }

        // A bundle without this key yields null here rather than the "" default of
        // getCallbackString, so the key is then left out of the map.
        str = getCallbackString(b);
        if (str != null) {
            map.put(KEY_CALLBACKSTRING, str);
        }

        str = getResultFilename(b);
        if (str != null) {
            map.put(KEY_RESULTFILENAME, str);
        }
    }

    /**
     * Fills two parallel lists so that keys.get(i) pairs with values.get(i), in a fixed order
     * starting with packagename and ending with resultfilename. Insertion starts at position 0, so
     * empty lists receive the entries in order, while earlier contents of non-empty lists are
     * shifted behind the new pairs. The seven numeric and boolean entries are always added and the
     * seven string entries only when non-null, so each list grows by 7 to 14 elements.
     */
    public static void getEntries(Bundle b, ArrayList<String> keys, ArrayList<String> values) {
        String str;
        int index = 0;

        str = getPackageName(b);
        if (str != null) {
            keys.add(index, KEY_PACKAGENAME);
            values.add(index, str);
            ++index;
        }

        int num = getSampleDepth(b);
        keys.add(index, KEY_SAMPLEDEPTH);
        values.add(index, String.valueOf(num));
        ++index;

        long duration = getDuration(b);
        keys.add(index, KEY_DURATION);
        values.add(index, String.valueOf(duration));
        ++index;

        long interval = getInterval(b);
        keys.add(index, KEY_INTERVAL);
        values.add(index, String.valueOf(interval));
        ++index;

        boolean bool_oneshot = getOneShot(b);
        keys.add(index, KEY_ONESHOT);
        values.add(index, String.valueOf(bool_oneshot));
        ++index;

        long firstdelay = getFirstDelay(b);
        keys.add(index, KEY_FIRSTDELAY);
        values.add(index, String.valueOf(firstdelay));
        ++index;

        str = getPropertyName(b);
        if (str != null) {
            keys.add(index, KEY_PROPERTYNAME);
            values.add(index, str);
            ++index;
        }

        str = getStartMotionTime(b);
        if (str != null) {
            keys.add(index, KEY_STARTMONTIONTIME);
            values.add(index, str);
            ++index;
        }

        str = getStopMotionTime(b);
        if (str != null) {
            keys.add(index, KEY_STOPMONTIONTIME);
            values.add(index, str);
            ++index;
        }

        boolean bool_maketoast = getMakeToast(b);
        keys.add(index, KEY_MAKETOAST);
        values.add(index, String.valueOf(bool_maketoast));
        ++index;

        boolean bool_makenotification = getMakeNotification(b);
        keys.add(index, KEY_MAKENOTIFICATION);
        values.add(index, String.valueOf(bool_makenotification));
        ++index;

        str = getDestnationFilePath(b);
        if (str != null) {
            keys.add(index, KEY_DESTNATION_FILE_PATH);
            values.add(index, str);
            ++index;
        }

        str = getCallbackString(b);
        if (str != null) {
            keys.add(index, KEY_CALLBACKSTRING);
            values.add(index, str);
            ++index;
        }

        str = getResultFilename(b);
        if (str != null) {
            keys.add(index, KEY_RESULTFILENAME);
            values.add(index, str);
            ++index;
        }
    }

    /**
     * Returns null when the bundle is null or has no entry for the key.
     */
    public static String getResultFilename(Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString(KEY_RESULTFILENAME);
        }
        return str;
    }

    /**
     * A null value is skipped, so any value stored earlier stays in place.
     */
    public static void setResultFilename(Bundle b, String resultFilename) {
        if (b != null && resultFilename != null) {
            b.putString(KEY_RESULTFILENAME, resultFilename);
        }
    }

    public static String getStartMotionTime(Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString(KEY_STARTMONTIONTIME);
        }
        return str;
    }

    public static void setStartMotionTime(Bundle b, String startMotionTime) {
        if (b != null && startMotionTime != null) {
            b.putString(KEY_STARTMONTIONTIME, startMotionTime);
        }
    }

    public static String getStopMotionTime(Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString(KEY_STOPMONTIONTIME);
        }
        return str;
    }

    public static void setStopMotionTime(Bundle b, String startMotionTime) {
        if (b != null && startMotionTime != null) {
            b.putString(KEY_STOPMONTIONTIME, startMotionTime);
        }
    }

    public static String getPackageName(Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString(KEY_PACKAGENAME);
        }
        return str;
    }

    public static void setPackageName(Bundle b, String packageName) {
        if (b != null && packageName != null) {
            b.putString(KEY_PACKAGENAME, packageName);
        }
    }

    /**
     * A missing key reads as 0 from Bundle.getInt, so an absent or non-positive depth falls back
     * to 10: a stored -3 gives 10, a stored 5 gives 5.
     */
    public static int getSampleDepth(Bundle b) {
        int ret = 10;
        if (b != null) {
            ret = b.getInt(KEY_SAMPLEDEPTH);
        }
        if (ret <= 0) {
            ret = 10;
        }
        return ret;
    }

    public static void setSampleDepth(Bundle b, int depth) {
        if (b != null) {
            b.putInt(KEY_SAMPLEDEPTH, depth);
        }
    }

    /**
     * A missing key reads as 0, and negative values clamp to 0; for example, -500 gives 0.
     */
    public static long getDuration(Bundle b) {
        long ret = 0;
        if (b != null) {
            ret = b.getLong(KEY_DURATION);
        }

        if (ret < 0) {
            ret = 0;
        }

        return ret;
    }

    public static void setDuration(Bundle b, long timeinms) {
        if (b != null) {
            b.putLong(KEY_DURATION, timeinms);
        }
    }

    public static long getInterval(Bundle b) { // 10 S default
        long ret = 1 * 10 * 1000; // default 10 Second
        if (b != null) {
            ret = b.getLong(KEY_INTERVAL);
        }
        // Zero also covers the missing key, because Bundle.getLong returns 0 then, so an absent
        // value, 0 or -1 all give 10000. A stored 2500 is returned as it is. The initial value
        // only survives when the bundle is null.
        if (ret <= 0) {
            ret = 10 * 1000;
        }
        return ret;
    }

    public static void setInterval(Bundle b, long interval) {
        if (b != null) {
            b.putLong(KEY_INTERVAL, interval);
        }
    }

    /**
     * Same rule as getDuration: missing gives 0, and a negative value such as -1 clamps to 0.
     */
    public static long getFirstDelay(Bundle b) {
        long ret = 0;
        if (b != null) {
            ret = b.getLong(KEY_FIRSTDELAY);
        }

        if (ret < 0) {
            ret = 0;
        }

        return ret;
    }

    public static void setFirstDelay(Bundle b, long timeinms) {
        if (b != null) {
            b.putLong(KEY_FIRSTDELAY, timeinms);
        }
    }

    /**
     * A missing key reads as false from Bundle.getBoolean, as in the other boolean getters.
     */
    public static boolean getOneShot(Bundle b) { // false default
        boolean ret = false;
        if (b != null) {
            ret = b.getBoolean(KEY_ONESHOT);
        }
        return ret;
    }

    public static void setOneShot(Bundle b, boolean isOneShot) {
        if (b != null) {
            b.putBoolean(KEY_ONESHOT, isOneShot);
        }
    }

    public static String getPropertyName(Bundle b) {
        String str = null;
        if (b != null) {
            str = b.getString(KEY_PROPERTYNAME);
        }
        return str;
    }

    public static void setPropertyName(Bundle b, String name) {
        if (b != null && name != null) {
            b.putString(KEY_PROPERTYNAME, name);
        }
    }

    public static boolean getMakeToast(Bundle b) {
        boolean ret = false;
        if (b != null) {
            ret = b.getBoolean(KEY_MAKETOAST);
        }
        return ret;
    }

    public static void setMakeToast(Bundle b, boolean makeToast) {
        if (b != null) {
            b.putBoolean(KEY_MAKETOAST, makeToast);
        }
    }

    public static boolean getMakeNotification(Bundle b) {
        boolean ret = false;
        if (b != null) {
            ret = b.getBoolean(KEY_MAKENOTIFICATION);
        }
        return ret;
    }

    public static void setMakeNotification(Bundle b, boolean makeNotification) {
        if (b != null) {
            b.putBoolean(KEY_MAKENOTIFICATION, makeNotification);
        }
    }

    /**
     * The "" default applies only to a null bundle; a bundle lacking the key returns null from
     * getString.
     */
    public static String getCallbackString(Bundle b) {
        String ret = "";
        if (b != null) {
            ret = b.getString(KEY_CALLBACKSTRING);
        }
        return ret;
    }

    /**
     * Unlike the other string setters, this writes null values too, leaving a null mapping under
     * the key.
     */
    public static void setCallbackString(Bundle b, String callbackString) {
        if (b != null) {
            b.putString(KEY_CALLBACKSTRING, callbackString);
        }
    }

    /**
     * Also stores null values, which getDestnationFilePath then returns as null.
     */
    public static void setDestnationFilePath(Bundle b, String destnationFilePath) {
        if (b != null) {
            b.putString(KEY_DESTNATION_FILE_PATH, destnationFilePath);
        }
    }

    public static String getDestnationFilePath(Bundle b) {
        String ret = null;
        if (b != null) {
            ret = b.getString(KEY_DESTNATION_FILE_PATH);
        }
        return ret;
    }
}
