package com.tencent.tws.util;

/**
 * Neighbour lookups that can optionally wrap around the ends of an array.
 */
public class ArrayUtils {

    public static <V> boolean isEmpty(V[] source) {
        return null == source || source.length==0;
    }

    /**
     * Returns the element before the first match found by ObjectUtils.isEquals. For {a,b,c}: b
     * gives a; a gives c if isRecycled, else def; a missing value gives def. Only the first
     * duplicate counts.
     */
    public static <V> V getLast(V[] source, V value, V def, boolean isRecycled) {
        if (isEmpty(source))
            return def;
            int inNo = -1;
            for (int k = 0; k < source.length; ++k) {
                if (ObjectUtils.isEquals(value, source[k])) {
                inNo = k;
                break;
                }
            }
            if (-1 == inNo) { // no 'value' in source
                return def;
            } else if (0 == inNo) {
                return isRecycled ? source[source.length - 1] : def;
            } else {
                return source[inNo - 1];
            }
    }

    /**
     * Returns the element after the first match. For {a,b,c}: b gives c; c gives a if isRecycled,
     * else def; a missing value gives def.
     */
    public static <V> V getNext(V[] source, V value, V def, boolean isRecycled) {
        if (isEmpty(source))
            return def;

            int inNo = -1;
            for (int k = 0; k < source.length; ++k) {
                if (ObjectUtils.isEquals(value, source[k])) {
                inNo = k;
                break;
                }
            }

            if (-1 == inNo) { // no 'value' in source
                return def;
            } else if (source.length - 1 == inNo) {
                return isRecycled ? source[0] : def;
            } else {
                return source[inNo + 1];
            }
    }

    public static <V> V getLast(V[] source, V value, boolean isRecycled) {
        return getLast(source, value, null, isRecycled);
    }

    public static <V> V getNext(V[] source, V value, boolean isRecycled) {
        return getNext(source, value, null, isRecycled);
    }

    /**
     * find last value in source array under recycled mode
     * @param source source
     * @param value value which you target
     * @param def default return
     * @param isRecycled recycled?
     * @return <br>
     * if there is an error occurs, def will return
     */
    public static long getLast(long[] source, long value, long def, boolean isRecycled) {
        // Unlike the generic overloads, an empty array throws here rather than returning def, and
        // a null array throws NullPointerException.
        if (source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        // With a single element and isRecycled, the match is its own neighbour: {5} with value 5
        // gives 5.
        return getLast(ObjectUtils.transformLongArray(source), Long.valueOf(value), Long.valueOf(def), isRecycled)
                .longValue();
    }

    /**
     * find next value in source array under recycled mode
     * @param source source
     * @param value value which you target
     * @param def default return
     * @param isRecycled recycled?
     * @return <br>
     * if there is an error occurs, def will return
     */
    public static long getNext(long[] source, long value, long def, boolean isRecycled) {
        if (source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        return getNext(ObjectUtils.transformLongArray(source), Long.valueOf(value), Long.valueOf(def), isRecycled)
                .longValue();
    }

    /**
     * find last value in source array under recycled mode
     * @param source source
     * @param value value which you target
     * @param def default return
     * @param isRecycled recycled?
     * @return <br>
     * if there is an error occurs, def will return
     */
    public static int getLast(int[] source, int value, int def, boolean isRecycled) {
        if (source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        return getLast(ObjectUtils.transformIntArray(source), Integer.valueOf(value), Integer.valueOf(def), isRecycled)
                .intValue();
    }

    /**
     * find next value in source array under recycled mode
     * @param source source
     * @param value value which you target
     * @param def default return
     * @param isRecycled recycled?
     * @return <br>
     * if there is an error occurs, def will return
     */
    public static int getNext(int[] source, int value, int def, boolean isRecycled) {
        if (source.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        return getNext(ObjectUtils.transformIntArray(source), Integer.valueOf(value), Integer.valueOf(def), isRecycled)
                .intValue();
    }
}
