/*
 * Stand-in for the maker's JCE library (com.qq.taf.jce), which no registry serves: the base of
 * every struct. The tag-based wire format is this project's own, described in JceOutputStream.
 */
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream _os);

    public abstract void readFrom(JceInputStream _is);

    public void display(StringBuilder _os, int _level) {
    }

    public void displaySimple(StringBuilder _os, int _level) {
    }

    public byte[] toByteArray() {
        return toByteArray(JceOutputStream.DEFAULT_ENCODING);
    }

    public byte[] toByteArray(String encoding) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encoding);
        writeTo(os);
        return os.toByteArray();
    }
}
