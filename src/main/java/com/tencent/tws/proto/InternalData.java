/*
 * Carries a source package name, a raw byte payload and a destination package name as a JCE struct
 * at tags 0, 1 and 2. Every field is optional: writeTo skips nulls and readFrom reads each tag
 * with required false. Unlike IncomingCallReq, the setters store null as given. The static
 * one-byte array serves as the byte[] type template for reading the payload.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class InternalData extends JceStruct implements Cloneable {
    public String className() {
        return "proto.InternalData";
    }

    public String fullClassName() {
        return "com.tencent.tws.proto.InternalData";
    }

    /**
     * Starts as an empty string, but setStrPkg and the constructor accept null, which makes
     * writeTo leave out tag 0.
     */
    public String strPkg = "";

    public String getStrPkg() {
        return this.strPkg;
    }

    public void setStrPkg(String strPkg) {
        this.strPkg = strPkg;
    }

    /**
     * Null by default, so a new instance writes no tag 1 until a payload is set.
     */
    public byte[] findPhoneData = null;

    public byte[] getFindPhoneData() {
        return this.findPhoneData;
    }

    public void setFindPhoneData(byte[] findPhoneData) {
        this.findPhoneData = findPhoneData;
    }

    public String dstPkg = "";

    public String getDstPkg() {
        return this.dstPkg;
    }

    public void setDstPkg(String dstPkg) {
        this.dstPkg = dstPkg;
    }

    public InternalData() {
    }

    /**
     * Stores all three arguments unchanged, nulls included, and keeps the caller's byte array
     * rather than copying it.
     */
    public InternalData(String strPkg, byte[] findPhoneData, String dstPkg) {
        this.strPkg = strPkg;
        this.findPhoneData = findPhoneData;
        this.dstPkg = dstPkg;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        InternalData t = (InternalData) o;
        // The byte payloads are compared through JceUtil together with both package strings.
        return (JceUtil.equals(this.strPkg, t.strPkg) && JceUtil.equals(this.findPhoneData, t.findPhoneData) && JceUtil
                .equals(this.dstPkg, t.dstPkg));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The clone shares the same findPhoneData array with the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.strPkg) {
            _os.write(this.strPkg, 0);
        }
        if (null != this.findPhoneData) {
            _os.write(this.findPhoneData, 1);
        }
        if (null != this.dstPkg) {
            _os.write(this.dstPkg, 2);
        }
    }

    /**
     * Its single zero byte only marks the expected type as byte[] for the reader.
     */
    static byte[] cache_findPhoneData;
    static {
        cache_findPhoneData = new byte[1];
      cache_findPhoneData[0] = 0;
    }

    public void readFrom(JceInputStream _is) {
        // All three reads are optional, so a message may carry any subset of the fields.
        this.strPkg = _is.readString(0, false);
        this.findPhoneData = (byte[]) _is.read(cache_findPhoneData, 1, false);
        this.dstPkg = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strPkg, "strPkg");
        _ds.display(this.findPhoneData, "findPhoneData");
        _ds.display(this.dstPkg, "dstPkg");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strPkg, true);
        _ds.displaySimple(this.findPhoneData, true);
        _ds.displaySimple(this.dstPkg, false);
    }
}
