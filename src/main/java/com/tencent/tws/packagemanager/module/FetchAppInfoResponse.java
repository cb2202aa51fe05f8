/*
 * Carries the app-list reply as a JCE struct: the request id, a list of AppItemInfo entries, an
 * md5 string and two int flags, moved through tags 0 to 5 by writeTo and readFrom. Its tag layout
 * differs from the request's, because here reqId is tag 1 and flag is tag 4, so neither struct can
 * be decoded with the other's layout. equals compares all six fields with JceUtil.equals, and the
 * display methods print them through JceDisplayer.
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
 * 获取手机上的应用列表的应答数据包
 */
public final class FetchAppInfoResponse extends JceStruct implements Cloneable {

    private static final long serialVersionUID = 5222529354035004803L;

    /**
     * Template list with one default AppItemInfo, built on the first readFrom and shared by all
     * instances; the read of tag 2 uses it to learn the element type, so AppItemInfo must be
     * constructible with no arguments.
     */
    static ArrayList<AppItemInfo> cache_deviceAppInfoList;
    public static final int TYPE_ALL_APPS = 0;
    public static final int TYPE_PARTICAL_APPS = 1;
    public static final int FLAG_WITHOUT_ICON = 0;
    public static final int FLAG_WITH_ICON = 1;
    public String className() {
        return "FetchAppInfoResponse";
    }
    public String fullClassName() {
        return "FetchAppInfoResponse";
    }
    public String msgId = "fetch-appinfo-rsp";
    /**
     * Starts at 0; tag 1 is required on read, so a successful decode replaces it.
     */
    public long reqId = 0;
    /**
     * Null until set; tag 2 is written unconditionally and read as required.
     */
    public List<AppItemInfo> deviceAppInfoList = null;
    /**
     * Empty by default, so tag 3 is written unless a caller sets md5 to null.
     */
    public String md5 = "";
    /**
     * Defaults to TYPE_ALL_APPS, which is 0; encoded as tag 4.
     */
    public int flag = TYPE_ALL_APPS;
    public int iconFlag = FLAG_WITHOUT_ICON;

    public String getMsgId() {
        return msgId;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
    public long getReqId() {
        return reqId;
    }
    public void setReqId(long reqId) {
        this.reqId = reqId;
    }
    public List<AppItemInfo> getDeviceAppInfoList() {
        return deviceAppInfoList;
    }
    public void setDeviceAppInfoList(List<AppItemInfo> deviceAppInfoList) {
        this.deviceAppInfoList = deviceAppInfoList;
    }
    public String getMd5() {
        return md5;
    }
    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public int getIconFlag() {
        return iconFlag;
    }
    public void setIconFlag(int iconFlag) {
        this.iconFlag = iconFlag;
    }

    public FetchAppInfoResponse() {
    }

    /**
     * Leaves md5 at its empty default.
     */
    public FetchAppInfoResponse(String msgId, long reqId, List<AppItemInfo> deviceAppInfoList, int flag, int iconFlag) {
        this.msgId = msgId;
        this.reqId = reqId;
        this.deviceAppInfoList = deviceAppInfoList;
        this.flag = flag;
        this.iconFlag = iconFlag;
    }

    public FetchAppInfoResponse(String msgId, long reqId, List<AppItemInfo> deviceAppInfoList, String md5, int flag, int iconFlag) {
        this.msgId = msgId;
        this.reqId = reqId;
        this.deviceAppInfoList = deviceAppInfoList;
        this.md5 = md5;
        this.flag = flag;
        this.iconFlag = iconFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        FetchAppInfoResponse t = (FetchAppInfoResponse) o;
        return (JceUtil.equals(this.msgId, t.msgId))
                && (JceUtil.equals(this.reqId, t.reqId))
                && (JceUtil.equals(this.deviceAppInfoList, t.deviceAppInfoList))
                && (JceUtil.equals(this.md5, t.md5))
                && (JceUtil.equals(this.flag, t.flag))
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
     * Writes msgId 0, reqId 1, deviceAppInfoList 2, md5 3, flag 4 and iconFlag 5, and readFrom
     * reads the same tags in the same order; a peer built on other numbers would misread the
     * fields.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.msgId, 0);
        _os.write(this.reqId, 1);
        _os.write(this.deviceAppInfoList, 2);
        // md5 is optional on the wire: it is skipped when null, and readFrom reads tag 3 with
        // required set to false.
        if (null != this.md5) {
            _os.write(this.md5, 3);
        }
        _os.write(this.flag, 4);
        _os.write(this.iconFlag, 5);
    }

    public void readFrom(JceInputStream _is) {
        this.msgId = _is.readString(0, true);
        this.reqId = _is.read(this.reqId, 1, true);
        // Creates the shared template on the first decode only.
        if (null == cache_deviceAppInfoList) {
            cache_deviceAppInfoList = new ArrayList<AppItemInfo>();
            AppItemInfo _var = new AppItemInfo();
            cache_deviceAppInfoList.add(_var);
        }
        // Tag 2 is required, so the list must be present in every encoded reply that this reads.
        this.deviceAppInfoList = (List<AppItemInfo>) _is.read(cache_deviceAppInfoList, 2, true);
        this.md5 = _is.readString(3, false);
        this.flag = _is.read(this.flag, 4, true);
        this.iconFlag = _is.read(this.iconFlag, 5, true);
    }

    /**
     * Prints each field with its name, in field order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.msgId, "msgId");
        _ds.display(this.reqId, "reqId");
        _ds.display(this.deviceAppInfoList, "deviceAppInfoList");
        _ds.display(this.md5, "md5");
        _ds.display(this.flag, "flag");
        _ds.display(this.iconFlag, "iconFlag");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.msgId, true);
        _ds.displaySimple(this.reqId, true);
        _ds.displaySimple(this.deviceAppInfoList, true);
        _ds.displaySimple(this.md5, false);
        _ds.displaySimple(this.flag, true);
        _ds.displaySimple(this.iconFlag, true);
    }
}
