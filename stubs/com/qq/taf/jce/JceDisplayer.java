/*
 * Stand-in for the maker's JCE library (com.qq.taf.jce), which no registry serves: prints a
 * struct's fields, one "name: value" line each, indented by level; displaySimple prints the values
 * alone, separated by '|'.
 */
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * A null value prints as "null", and a Collection prints as its array.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(Object value, String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        if (value instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) value).display(sb, level + 1);
            sb.append("}");
        } else {
            sb.append(text(value));
        }
        sb.append('\n');
        return this;
    }

    public JceDisplayer displaySimple(Object value, boolean bSep) {
        if (value instanceof JceStruct) {
            sb.append('{');
            ((JceStruct) value).displaySimple(sb, level + 1);
            sb.append('}');
        } else {
            sb.append(text(value));
        }
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    private static String text(Object value) {
        if (value != null && value.getClass().isArray()) {
            StringBuilder items = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++) {
                items.append(i == 0 ? "" : ", ").append(text(Array.get(value, i)));
            }
            return items.append(']').toString();
        } else if (value instanceof Collection) {
            return text(((Collection<?>) value).toArray());
        } else if (value instanceof JceStruct) {
            StringBuilder nested = new StringBuilder("{");
            ((JceStruct) value).displaySimple(nested, 0);
            return nested.append('}').toString();
        }
        return String.valueOf(value);
    }
}
