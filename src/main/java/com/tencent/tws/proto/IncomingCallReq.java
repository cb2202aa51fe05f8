/*
 * Describes one incoming-call message as a JCE struct: caller number, contact name, contact and
 * photo ids, a message type and an alarm type at tags 0 to 5. Tag 6 holds reserve, a 32-slot int
 * array. Two slots of reserve also carry extra state: slot 0 is an obsolete flag and slot 1 is a
 * call state. Both string setters and the full constructor turn null into an empty string, so the
 * strings normally stay non-null. writeTo and readFrom move all seven fields in tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IncomingCallReq extends JceStruct implements Cloneable {
    public String className() {
        return "proto.IncomingCallReq";
    }

    public String fullClassName() {
        return "com.tencent.tws.proto.IncomingCallReq";
    }

    private String strIncomingCallNumber = "";

    public String getStrIncomingCallNumber() {
        return this.strIncomingCallNumber;
    }

    public void setStrIncomingCallNumber(String strIncomingCallNumber) {
        // Null becomes "", keeping the string non-null for writeTo and equals.
        this.strIncomingCallNumber = strIncomingCallNumber == null ? "" : strIncomingCallNumber;
    }

    private String strIncomingCallContactName = "";

    public String getStrIncomingCallContactName() {
        return this.strIncomingCallContactName;
    }

    public void setStrIncomingCallContactName(String strIncomingCallContactName) {
        this.strIncomingCallContactName = strIncomingCallContactName == null ? "" : strIncomingCallContactName;
    }

    private long intContactId = 0L;

    public long getIntContactId() {
        return this.intContactId;
    }

    public void setIntContactId(long intContactId) {
        this.intContactId = intContactId;
    }

    private long intPhotoId = 0L;

    public long getIntPhotoId() {
        return this.intPhotoId;
    }

    public void setIntPhotoId(long intPhotoId) {
        this.intPhotoId = intPhotoId;
    }

    private int intMsgType = 0;

    public int getIntMsgType() {
        return this.intMsgType;
    }

    public void setIntMsgType(int intMsgType) {
        this.intMsgType = intMsgType;
    }

    private int intAlarmType = 0;

    public int getIntAlarmType() {
        return this.intAlarmType;
    }

    /**
     * Marker kept in reserve[0] to mean obsolete; any other value there reads as not obsolete.
     */
    private static final int YES = 100;

    public boolean isObsolete() {
        // A null or empty reserve (possible after readFrom) means not obsolete rather than
        // throwing.
        if (this.reserve == null || this.reserve.length <= 0) {
            return false;
        }
        // Only the exact value 100 counts as true; for example a stored 1 gives false.
        return this.reserve[0] == YES;
    }

    /**
     * Does nothing at all when reserve has no slot 0, so the flag is silently dropped in that
     * case.
     */
    public void setObsolete(boolean obsolete) {
        if (this.reserve == null || this.reserve.length <= 0) {
            return;
        }
        // true stores 100 and false stores 0 in slot 0.
        this.reserve[0] = obsolete ? YES : 0;
    }

    /**
     * The call state is kept in reserve[1].
     */
    public int getCallState() {
        // Needs at least two slots; with a shorter or null reserve the getter returns 0 and the
        // setter ignores its argument.
        if (this.reserve == null || this.reserve.length <= 1) {
            return 0;
        }
        return this.reserve[1];
    }

    public void setCallState(int callState) {
        if (this.reserve == null || this.reserve.length <= 1) {
            return;
        }
        this.reserve[1] = callState;
    }

    public void setIntAlarmType(int intAlarmType) {
        this.intAlarmType = intAlarmType;
    }

    /**
     * Fresh instances get 32 zeroed slots, so the obsolete flag and call state work from the
     * start.
     */
    private int[] reserve = new int[32];

    public IncomingCallReq() {
    }

    /**
     * reserve is not a parameter and keeps its default 32-slot array.
     */
    public IncomingCallReq(String strIncomingCallNumber, String strIncomingCallContactName, long intContactId,
            long intPhotoId, int intMsgType, int intAlarmType) {
        this.strIncomingCallNumber = strIncomingCallNumber == null ? "" : strIncomingCallNumber;
        this.strIncomingCallContactName = strIncomingCallContactName == null ? "" : strIncomingCallContactName;
        this.intContactId = intContactId;
        this.intPhotoId = intPhotoId;
        this.intMsgType = intMsgType;
        this.intAlarmType = intAlarmType;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        IncomingCallReq t = (IncomingCallReq) o;
        // reserve is compared as well, so two requests that differ only in the obsolete flag or
        // the call state are not equal.
        return (JceUtil.equals(this.strIncomingCallNumber, t.strIncomingCallNumber)
                && JceUtil.equals(this.strIncomingCallContactName, t.strIncomingCallContactName)
                && JceUtil.equals(this.intContactId, t.intContactId)
                && JceUtil.equals(this.intPhotoId, t.intPhotoId)
                && JceUtil.equals(this.intMsgType, t.intMsgType)
                && JceUtil.equals(this.intAlarmType, t.intAlarmType) && JceUtil.equals(this.reserve, t.reserve));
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
     * Shallow copy: the clone shares the same reserve array, so setObsolete or setCallState on one
     * also changes the other.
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

    /**
     * The null checks on the strings are for values that bypass the setters; the numbers and
     * reserve are always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.strIncomingCallNumber) {
            _os.write(this.strIncomingCallNumber, 0);
        }
        if (null != this.strIncomingCallContactName) {
            _os.write(this.strIncomingCallContactName, 1);
        }
        _os.write(this.intContactId, 2);
        _os.write(this.intPhotoId, 3);
        _os.write(this.intMsgType, 4);
        _os.write(this.intAlarmType, 5);
        _os.write(this.reserve, 6);
    }

    public void readFrom(JceInputStream _is) {
        // Tags 0 to 5 are read as required, while reserve at tag 6 is optional and uses the
        // current array as its type template.
        this.strIncomingCallNumber = _is.readString(0, true);
        this.strIncomingCallContactName = _is.readString(1, true);
        this.intContactId = _is.read(this.intContactId, 2, true);
        this.intPhotoId = _is.read(this.intPhotoId, 3, true);
        this.intMsgType = _is.read(this.intMsgType, 4, true);
        this.intAlarmType = _is.read(this.intAlarmType, 5, true);
        this.reserve = (int[]) _is.read(this.reserve, 6, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strIncomingCallNumber, "strIncomingCallNumber");
        _ds.display(this.strIncomingCallContactName, "strIncomingCallContactName");
        _ds.display(this.intContactId, "intContactId");
        _ds.display(this.intPhotoId, "intPhotoId");
        _ds.display(this.intMsgType, "intMsgType");
        _ds.display(this.intAlarmType, "intAlarmType");
        _ds.display(this.reserve, "reserve");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strIncomingCallNumber, true);
        _ds.displaySimple(this.strIncomingCallContactName, true);
        _ds.displaySimple(this.intContactId, true);
        _ds.displaySimple(this.intPhotoId, true);
        _ds.displaySimple(this.intMsgType, true);
        _ds.displaySimple(this.intAlarmType, true);
        _ds.displaySimple(this.reserve, false);
    }
}
