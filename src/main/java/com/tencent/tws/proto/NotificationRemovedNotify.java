/*
 * Carries the removal of one notification as a Jce struct, identified by id, package name and tag,
 * together with an alarm type and two ints named for a wear action flag and a trigger action
 * index. writeTo emits all six fields under tags 0 to 5, and readFrom reads them back in the same
 * order, requiring the first four and treating tags 4 and 5 as optional. display and displaySimple
 * print the same fields in tag order for logging.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class NotificationRemovedNotify extends JceStruct implements  Cloneable {

    public String className()
    {
        return "proto.NotificationRemovedNotify";
    }
    public String fullClassName()
    {
        return "com.tencent.tws.proto.NotificationRemovedNotify";
    }

    public NotificationRemovedNotify() {
        super();
    }

    /**
     * Copies each argument into its field with no checks; isWearAction is an int flag rather than
     * a boolean.
     */
    public NotificationRemovedNotify(int intId, String strPackageName, String strTag, int intAlarmType, int isWearAction, int intTriggerActionIndex)
    {
        this.intId = intId;
        this.strPackageName = strPackageName;
        this.strTag = strTag;
        this.intAlarmType =intAlarmType;
        this.isWearAction = isWearAction;
        this.intTriggerActionIndex = intTriggerActionIndex;
    }

    /**
     * Compares the six fields through JceUtil.equals and returns false for null; any non-null
     * argument must be a NotificationRemovedNotify, because it is cast before comparing.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        NotificationRemovedNotify that = (NotificationRemovedNotify)o;
        return (JceUtil.equals(this.intId, that.intId)
                && JceUtil.equals(this.strPackageName, that.strPackageName)
                && JceUtil.equals(this.strTag, that.strTag)
                && JceUtil.equals(this.intAlarmType, that.intAlarmType)
                && JceUtil.equals(this.isWearAction, that.isWearAction)
                && JceUtil.equals(this.intTriggerActionIndex, that.intTriggerActionIndex)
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
     * Shallow copy via Object.clone; the copy refers to the same two strings as the original.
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
        // Every field is written, none skipped, under tags 0 to 5 in declaration order.
        _os.write(intId, 0);
        _os.write(strPackageName, 1);
        _os.write(strTag, 2);
        _os.write(intAlarmType, 3);
        _os.write(isWearAction, 4);
        _os.write(intTriggerActionIndex, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // A stream missing any of tags 0 to 3 fails to decode. When tag 4 or 5 is absent, the
        // current isWearAction or intTriggerActionIndex value is kept, so on a fresh instance each
        // stays 0.
        intId = (int) _is.read(intId, 0, true);
        strPackageName = _is.readString(1, true);
        strTag = _is.readString(2,true);
        intAlarmType = _is.read(intAlarmType, 3, true);
        isWearAction = _is.read(isWearAction, 4, false);
        intTriggerActionIndex = _is.read(intTriggerActionIndex, 5, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(intId, "intId");
        _ds.display(strPackageName, "strPackageName");
        _ds.display(strTag, "strTag");
        _ds.display(intAlarmType, "intAlarmType");
        _ds.display(isWearAction, "isWearAction");
        _ds.display(intTriggerActionIndex,"intTriggerActionIndex");
    }

    /**
     * Prints values without names; only the final call passes false, so no separator follows
     * intTriggerActionIndex.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(intId, true);
        _ds.displaySimple(strPackageName, true);
        _ds.displaySimple(strTag, true);
        _ds.displaySimple(intAlarmType, true);
        _ds.displaySimple(isWearAction, true);
        _ds.displaySimple(intTriggerActionIndex, false);
    }

    /**
     * Every field has a non-null default, so a freshly built instance can be written as it is.
     */
    public int intId = 0;
    public String strPackageName = "";
    public String strTag = "";
    public int intAlarmType = 0;
    public int isWearAction = 0;
    public int intTriggerActionIndex = 0;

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

    public int getIntAlarmType() {
        return intAlarmType;
    }

    public void setIntAlarmType(int intAlarmType) {
        this.intAlarmType = intAlarmType;
    }

    public int getIsWearAction() {
        return isWearAction;
    }

    public void setIsWearAction(int isWearAction) {
        this.isWearAction = isWearAction;
    }

    public int getIntTriggerActionIndex() {
        return intTriggerActionIndex;
    }

    public void setIntTriggerActionIndex(int intTriggerActionIndex) {
        this.intTriggerActionIndex = intTriggerActionIndex;
    }
}
