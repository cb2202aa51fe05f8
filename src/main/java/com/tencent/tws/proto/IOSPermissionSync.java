/*
 * Carries two lists of Integer values as a JCE struct: mChangedPermissionPostion at tag 0 and
 * mSyncPermissionPool at tag 1. Both fields are optional on the wire. writeTo leaves out any list
 * that is null, and readFrom reads each tag with required set to false. The static cache lists
 * each hold one zero and are passed to the reader as element-type templates. Equality compares
 * both lists through JceUtil.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IOSPermissionSync extends JceStruct implements Cloneable {

    public String className() {
        return "proto.IOSPermissionSync";
    }

    public String fullClassName() {
        return "com.tencent.tws.proto.IOSPermissionSync";
    }

    /**
     * Null by default, so it is left out of the output until a list is set.
     */
    public ArrayList<Integer> mChangedPermissionPostion = null;

    public ArrayList<Integer> getMChangedPermissionPostion() {
        return mChangedPermissionPostion;
    }

    public void setMChangedPermissionPostion(ArrayList<Integer> mChangedPermissionPostion) {
        this.mChangedPermissionPostion = mChangedPermissionPostion;
    }

    public ArrayList<Integer> mSyncPermissionPool = null;

    public ArrayList<Integer> getMSyncPermissionPool() {
        return mSyncPermissionPool;
    }

    public void setMSyncPermissionPool(ArrayList<Integer> mSyncPermissionPool) {
        this.mSyncPermissionPool = mSyncPermissionPool;
    }

    public IOSPermissionSync() {
    }

    /**
     * Stores the given references as they are, so later changes to either list show through this
     * object.
     */
    public IOSPermissionSync(ArrayList<Integer> mChangedPermissionPostion, ArrayList<Integer> mSyncPermissionPool) {
        this.mChangedPermissionPostion = mChangedPermissionPostion;
        this.mSyncPermissionPool = mSyncPermissionPool;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        IOSPermissionSync t = (IOSPermissionSync) o;
        // Both lists must match for a true result; two null lists compare through JceUtil like any
        // other pair.
        return (JceUtil.equals(this.mChangedPermissionPostion, t.mChangedPermissionPostion) && JceUtil.equals(
                this.mSyncPermissionPool, t.mSyncPermissionPool));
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
     * The copy is shallow: both lists are shared between the clone and the original.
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
        // A null list is skipped entirely, so the receiver sees tag 0 as absent rather than as an
        // empty list.
        if (null != this.mChangedPermissionPostion) {
            _os.write(this.mChangedPermissionPostion, 0);
        }
        if (null != this.mSyncPermissionPool) {
            _os.write(this.mSyncPermissionPool, 1);
        }
    }

    /**
     * The single boxed 0 only marks the element type as Integer for the reader; its value is not
     * copied into the decoded data.
     */
    static ArrayList<Integer> cache_mChangedPermissionPostion = new ArrayList<Integer>();
    static {
        int _e0 = 0;
        cache_mChangedPermissionPostion.add(_e0);
    }

    static ArrayList<Integer> cache_mSyncPermissionPool = new ArrayList<Integer>();
    static {
        int _e0 = 0;
        cache_mSyncPermissionPool.add(_e0);
    }

    public void readFrom(JceInputStream _is) {
        // Both reads pass false, so a message missing either tag is still accepted by this method.
        this.mChangedPermissionPostion = (ArrayList<Integer>) _is.read(cache_mChangedPermissionPostion, 0, false);
        this.mSyncPermissionPool = (ArrayList<Integer>) _is.read(cache_mSyncPermissionPool, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.mChangedPermissionPostion, "mChangedPermissionPostion");
        _ds.display(this.mSyncPermissionPool, "mSyncPermissionPool");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.mChangedPermissionPostion, true);
        _ds.displaySimple(this.mSyncPermissionPool, false);
    }
}
