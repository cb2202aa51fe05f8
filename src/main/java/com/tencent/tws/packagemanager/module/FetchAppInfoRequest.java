/*
 * Describes a request for the app list as a JCE struct. Callers fill the public fields through a
 * constructor or the setters. writeTo encodes them under tags 0 to 4 and readFrom decodes the same
 * tags, so writer and reader must agree on every tag number. equals compares all five fields with
 * JceUtil.equals, and display and displaySimple print them into a StringBuilder through
 * JceDisplayer.
 */
package com.tencent.tws.packagemanager.module;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机上的应用列表的请求数据包
 */
public final class FetchAppInfoRequest extends JceStruct implements Cloneable {

    private static final long serialVersionUID = -3912732615908242907L;

    /**
     * Template list holding one empty string, created on the first readFrom and then shared by
     * every instance; it is passed to the read of tag 3 as the sample that gives the list's
     * element type.
     */
    static ArrayList<String> cache_pkgName;
    public static final int TYPE_ALL_APPS = 0;
    public static final int TYPE_PARTICAL_APPS = 1;

    public static final int FLAG_WITHOUT_ICON = 0;
    public static final int FLAG_WITH_ICON = 1;
    public String className() {
        return "FetchAppInfoRequest";
    }
    public String fullClassName() {
        return "com.tencent.tws.packagemanager.module.FetchAppInfoRequest";
    }
    public String msdId = "fetch-appinfo-req";
    /**
     * Starts at -1; readFrom overwrites it, because tag 2 is read as required.
     */
    public long reqId = -1;
    /**
     * Defaults to 0, the value of TYPE_ALL_APPS.
     */
    public int flag = 0;
    public int iconFlag = FLAG_WITHOUT_ICON;
    /**
     * Stays null unless set, and a null list is left out of the encoding entirely.
     */
    public List<String> pkgName = null;

    public String getMsdId() {
        return msdId;
    }
    public void setMsdId(String msdId) {
        this.msdId = msdId;
    }
    //getReqId:请求标示用于匹配请求包和应答包
    public long getReqId() {
        return reqId;
    }
    public void setReqId(long reqId) {
        this.reqId = reqId;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public List<String> getPkgName() {
        return pkgName;
    }
    /**
     * Stores the caller's list itself, so later changes to that list show up in this request; the
     * getter hands back the same reference.
     */
    public void setPkgName(ArrayList<String> pkgName) {
        this.pkgName = pkgName;
    }
    //iconFlag:控制应答中是否填充图标，0不填充，1填充
    public int getIconFlag() {
        return iconFlag;
    }
    public void setIconFlag(int iconFlag) {
        this.iconFlag = iconFlag;
    }

    public FetchAppInfoRequest() {

    }

    public FetchAppInfoRequest(String msdId, long reqId, int flag, List<String> pkgName, int iconFlag) {
        this.msdId = msdId;
        this.reqId = reqId;
        this.flag = flag;
        this.pkgName = pkgName;
        this.iconFlag = iconFlag;
    }

    /**
     * Leaves iconFlag at FLAG_WITHOUT_ICON.
     */
    public FetchAppInfoRequest(String msdId, long reqId, int flag, List<String> pkgName) {
        this.msdId = msdId;
        this.reqId = reqId;
        this.flag = flag;
        this.pkgName = pkgName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        FetchAppInfoRequest t = (FetchAppInfoRequest) o;
        return (JceUtil.equals(this.msdId, t.msdId))
                && (JceUtil.equals(this.reqId, t.reqId))
                && (JceUtil.equals(this.flag, t.flag))
                && (JceUtil.equals(this.pkgName, t.pkgName))
                && (JceUtil.equals(this.iconFlag, t.iconFlag));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * Tags are msdId 0, flag 1, reqId 2, pkgName 3 and iconFlag 4, which differs from the field
     * order used in display; changing a tag breaks decoding by any peer that keeps the old
     * numbers.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.msdId, 0);
        _os.write(this.flag, 1);
        _os.write(this.reqId, 2);
        // Tag 3 is written only when the list is set, which pairs with the optional read of tag 3
        // in readFrom.
        if (null != this.pkgName) {
            _os.write(this.pkgName, 3);
        }
        _os.write(this.iconFlag, 4);
    }

    public void readFrom(JceInputStream _is) {
        // Tags 0, 1, 2 and 4 are read as required and tag 3 as optional; for the primitive reads
        // the field's current value is passed as the default.
        this.msdId = _is.readString(0, true);
        this.flag = _is.read(this.flag, 1, true);
        this.reqId = _is.read(this.reqId, 2, true);
        // Builds the shared template lazily on the first decode.
        if (null == cache_pkgName) {
            cache_pkgName = new ArrayList<String>();
            cache_pkgName.add("");
        }
        // Unchecked cast: the decoded object is taken to be an ArrayList of String.
        this.pkgName = (ArrayList<String>) _is.read(cache_pkgName, 3, false);
        this.iconFlag = _is.read(this.iconFlag, 4, true);
    }

    /**
     * Prints each field with its name, in field order rather than tag order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.msdId, "msdId");
        _ds.display(this.reqId, "reqId");
        _ds.display(this.flag, "flag");
        _ds.display(this.pkgName, "pkgName");
        _ds.display(this.iconFlag, "iconFlag");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.msdId, true);
        _ds.displaySimple(this.reqId, true);
        _ds.displaySimple(this.flag, true);
        _ds.displaySimple(this.pkgName, false);
        _ds.displaySimple(this.iconFlag, true);
    }
}
