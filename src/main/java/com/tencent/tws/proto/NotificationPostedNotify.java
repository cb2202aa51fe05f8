/*
 * Carries one posted notification as a Jce struct: its id, package name, tag, title, text, post
 * time, optional icon and picture bytes, several int type flags and a group key. writeTo emits the
 * fields under tags 0 through 14 and readFrom reads the same tags back, so the two must change
 * together when a field or tag is added. The three static one-byte arrays act as type prototypes
 * that readFrom hands to the input stream for the byte-array tags. display and displaySimple
 * render the same fields in tag order for logging, and the public fields can be filled directly,
 * through the long constructor or through the setters.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class NotificationPostedNotify extends JceStruct implements  Cloneable {

    /**
     * Returns the short, package-relative name, while fullClassName returns the fully qualified
     * one.
     */
    public String className()
    {
        return "proto.NotificationPostedNotify";
    }
    public String fullClassName()
    {
        return "com.tencent.tws.proto.NotificationPostedNotify";
    }

    public NotificationPostedNotify() {
        super();
    }

    /**
     * Assigns every argument to the field of the same name without copying, so the three byte
     * arrays stay shared with the caller; hasContentIntent is an int, not a boolean.
     */
    public NotificationPostedNotify(int intId, String strPackageName, String strTag, String strTitle,
                                    String strContent, long lPostTime, byte[] byteSmallIcon, int intAlarmType,int	intNeedRemoved,int	intCardType,
                                    int	intActionShowType,byte[] byteContentIcon, byte[] byteContentPicture, String strGroupKey, int hasContentIntent)
    {
        this.intId = intId;
        this.strPackageName = strPackageName;
        this.strTag = strTag;
        this.strTitle = strTitle;
        this.strContent =strContent;
        this.lPostTime = lPostTime;
        this.byteSmallIcon = byteSmallIcon;
        this.intAlarmType = intAlarmType;
        this.intNeedRemoved = intNeedRemoved;
        this.intCardType = intCardType;
        this.intActionShowType = intActionShowType;
        this.byteContentIcon = byteContentIcon;
        this.byteContentPicture = byteContentPicture;
        this.strGroupKey = strGroupKey;
        this.hasContentIntent = hasContentIntent;
    }

    /**
     * Compares all fifteen fields pairwise through JceUtil.equals and returns false for null; any
     * non-null argument must be a NotificationPostedNotify, because it is cast before any field is
     * compared.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        NotificationPostedNotify that = (NotificationPostedNotify)o;
        return (JceUtil.equals(this.intId, that.intId)
                && JceUtil.equals(this.strPackageName, that.strPackageName)
                && JceUtil.equals(this.strTag, that.strTag)
                && JceUtil.equals(this.strTitle, that.strTitle)
                && JceUtil.equals(this.strContent, that.strContent)
                && JceUtil.equals(this.lPostTime, that.lPostTime)
                && JceUtil.equals(this.byteSmallIcon, that.byteSmallIcon)
                && JceUtil.equals(this.intAlarmType, that.intAlarmType)
                && JceUtil.equals(this.intNeedRemoved, that.intNeedRemoved)
                && JceUtil.equals(this.intCardType, that.intCardType)
                && JceUtil.equals(this.intActionShowType, that.intActionShowType)
                && JceUtil.equals(this.byteContentIcon, that.byteContentIcon)
                && JceUtil.equals(this.byteContentPicture, that.byteContentPicture)
                && JceUtil.equals(this.strGroupKey, that.strGroupKey)
                && JceUtil.equals(this.hasContentIntent, that.hasContentIntent)
        );
    }

    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a shallow copy from Object.clone, so the string and byte-array fields are shared
     * between the copy and the original; the class implements Cloneable, so super.clone does not
     * throw here.
     */
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tags 0 to 5, 7 to 10 and 14 are written unconditionally, while the byte arrays at 6, 11
        // and 12 and the group key at 13 are written only when non-null, which matches readFrom
        // treating those tags as optional.
        _os.write(intId, 0);
        _os.write(strPackageName, 1);
        _os.write(strTag, 2);
        _os.write(strTitle, 3);
        _os.write(strContent, 4);
        _os.write(lPostTime, 5);
        if (null != byteSmallIcon) {
            _os.write(byteSmallIcon, 6);
        }
        _os.write(intAlarmType, 7);
        _os.write(intNeedRemoved, 8);
        _os.write(intCardType, 9);
        _os.write(intActionShowType, 10);
        if (null != byteContentIcon) {
            _os.write(byteContentIcon, 11);
        }
        if (null != byteContentPicture) {
            _os.write(byteContentPicture, 12);
        }
        if (null != strGroupKey) {
            _os.write(strGroupKey, 13);
        }
        _os.write(hasContentIntent, 14);
    }

    /**
     * Prototypes passed to readFrom so the input stream knows tags 6, 11 and 12 hold byte arrays;
     * the static block below fills them once, before any instance can call readFrom.
     */
    static byte[] cache_byteSmallIcon;
    static byte[] cache_byteContentIcon;
    static byte[] cache_byteContentPicture;

    static {
        cache_byteSmallIcon = new byte[1];
        ((byte[])cache_byteSmallIcon)[0] = (byte) 0;
        cache_byteContentIcon = new byte[1];
        ((byte[])cache_byteContentIcon)[0] = (byte) 0;
        cache_byteContentPicture = new byte[1];
        ((byte[])cache_byteContentPicture)[0] = (byte) 0;
    }

    /**
     * Reads tags in ascending order; tags 0 to 5 and 7 are required, so a stream missing any of
     * them fails to decode. For the optional int tags the current field value is passed in as the
     * value to keep when the tag is absent. For example, a message lacking tag 9 leaves
     * intCardType at 0 on a fresh instance.
     */
    public void readFrom(JceInputStream _is)
    {
        intId = (int) _is.read(intId, 0, true);
        strPackageName = _is.readString(1, true);
        strTag = _is.readString(2,true);
        strTitle = _is.readString(3, true);
        strContent =_is.readString(4, true);
        lPostTime = (long) _is.read(lPostTime, 5, true);
        byteSmallIcon = (byte[])_is.read(cache_byteSmallIcon, 6, false);
        intAlarmType =  _is.read(intAlarmType, 7, true);
        intNeedRemoved = _is.read(intNeedRemoved, 8, false);
        intCardType = _is.read(intCardType, 9, false);
        intActionShowType =  _is.read(intActionShowType, 10, false);
        byteContentIcon = (byte[])_is.read(cache_byteContentIcon, 11, false);
        byteContentPicture = (byte[])_is.read(cache_byteContentPicture, 12, false);
        strGroupKey = _is.readString(13, false);
        hasContentIntent = (int) _is.read(hasContentIntent, 14, false);
    }

    /**
     * Appends each field with its name at the given indent level, in the same order as the tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(intId, "intId");
        _ds.display(strPackageName, "strPackageName");
        _ds.display(strTag, "strTag");
        _ds.display(strTitle, "strTitle");
        _ds.display(strContent, "strContent");
        _ds.display(lPostTime, "lPostTime");
        _ds.display(byteSmallIcon, "byteSmallIcon");
        _ds.display(intAlarmType, "intAlarmType");
        _ds.display(intNeedRemoved, "intNeedRemoved");
        _ds.display(intCardType, "intCardType");
        _ds.display(intActionShowType, "intActionShowType");
        _ds.display(byteContentIcon, "byteContentIcon");
        _ds.display(byteContentPicture, "byteContentPicture");
        _ds.display(strGroupKey, "strGroupKey");
        _ds.display(hasContentIntent, "hasContentIntent");
    }

    /**
     * Appends values only, without names; every call passes true except the last one, so
     * separators fall between values and none follows hasContentIntent.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(intId, true);
        _ds.displaySimple(strPackageName, true);
        _ds.displaySimple(strTag, true);
        _ds.displaySimple(strTitle, true);
        _ds.displaySimple(strContent, true);
        _ds.displaySimple(lPostTime, true);
        _ds.displaySimple(byteSmallIcon, true);
        _ds.displaySimple(intAlarmType, true);
        _ds.displaySimple(intNeedRemoved, true);
        _ds.displaySimple(intCardType, true);
        _ds.displaySimple(intActionShowType, true);
        _ds.displaySimple(byteContentIcon, true);
        _ds.displaySimple(byteContentPicture, true);
        _ds.displaySimple(strGroupKey, true);
        _ds.displaySimple(hasContentIntent, false);
    }

    /**
     * Strings default to empty and arrays to null, so a new instance written out sends empty
     * strings for tags 1 to 4 and 13 but omits tags 6, 11 and 12 entirely.
     */
    public int intId = 0;
    public String strPackageName = "";
    public String strTag = "";
    public String strTitle = "";
    public String strContent = "";
    public long lPostTime = 0L;
    public byte[] byteSmallIcon = null;
    public int intAlarmType = 0;
    public int intNeedRemoved = 0;
    public int intCardType = 0;
    public int intActionShowType = 0;
    public byte[] byteContentIcon = null;
    public byte[] byteContentPicture = null;
    public String strGroupKey = "";
    public int hasContentIntent = 0;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getStrPackageName() {
        return strPackageName;
    }

    public void setStrPackageName(String strPackageName) {
        this.strPackageName = strPackageName;
    }

    public String getStrTag() {
        return strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public long getLPostTime() {
        return lPostTime;
    }

    public void setLPostTime(long lPostTime) {
        this.lPostTime = lPostTime;
    }

    /**
     * Returns the stored array itself, so changes made through it alter this message.
     */
    public byte[] getByteSmallIcon() {
        return byteSmallIcon;
    }

    public void setByteSmallIcon(byte[] byteSmallIcon) {
        this.byteSmallIcon = byteSmallIcon;
    }

    public int getIntAlarmType() {
        return intAlarmType;
    }

    public void setIntAlarmType(int intAlarmType) {
        this.intAlarmType = intAlarmType;
    }

    public int getIntNeedRemoved() {
        return intNeedRemoved;
    }

    public void setIntNeedRemoved(int intNeedRemoved) {
        this.intNeedRemoved = intNeedRemoved;
    }

    public int getIntCardType() {
        return intCardType;
    }

    public void setIntCardType(int intCardType) {
        this.intCardType = intCardType;
    }

    public int getIntActionShowType() {
        return intActionShowType;
    }

    public void setIntActionShowType(int intActionShowType) {
        this.intActionShowType = intActionShowType;
    }

    public byte[] getByteContentIcon() {
        return byteContentIcon;
    }

    public void setByteContentIcon(byte[] byteContentIcon) {
        this.byteContentIcon = byteContentIcon;
    }

    public byte[] getByteContentPicture() {
        return byteContentPicture;
    }

    public void setByteContentPicture(byte[] byteContentPicture) {
        this.byteContentPicture = byteContentPicture;
    }

    public String getStrGroupKey() {
        return strGroupKey;
    }

    public void setStrGroupKey(String strGroupKey) {
        this.strGroupKey = strGroupKey;
    }

    public int getHasContentIntent() {
        return hasContentIntent;
    }

    public void setHasContentIntent(int hasContentIntent) {
        this.hasContentIntent = hasContentIntent;
    }
}
