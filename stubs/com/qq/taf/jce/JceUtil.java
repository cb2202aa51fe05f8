/*
 * Stand-in for the maker's JCE library (com.qq.taf.jce), which no registry serves: field equality
 * for the structs' equals, arrays compared by content.
 */
package com.qq.taf.jce;

import java.util.Objects;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    public static boolean equals(Object l, Object r) {
        return Objects.deepEquals(l, r);
    }
}
