/*
 * Holds the reply to an app management request as a Jce struct: message id, file name, and two
 * ints, result and reason, both defaulting to 0. writeTo and readFrom put result under tag 2 and
 * reason under tag 3, even though reason is declared first. The constructor also takes result
 * before reason.
 */
package com.tencent.tws.packagemanager.module;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class AppMgrResponse extends JceStruct implements Cloneable {

    public String className() {
        return AppMgrResponse.class.getSimpleName();
    }

    public String fullClassName() {
        return AppMgrResponse.class.getName();
    }

    public String msgId = "";
    public String fileName = "";
    /**
     * Declared before result but serialized after it, so the declaration order here says nothing
     * about the wire order.
     */
    public int reason = 0;
    public int result = 0;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public AppMgrResponse() {
    }
    /**
     * The arguments run result then reason, the reverse of the field declarations. For example,
     * new AppMgrResponse(id, name, 1, 2) sets result to 1 and reason to 2.
     */
    public AppMgrResponse(String msgId, String fileName, int result, int reason) {
        this.msgId = msgId;
        this.fileName = fileName;
        this.result = result;
        this.reason = reason;
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        AppMgrResponse t = (AppMgrResponse) o;
        // All four fields must match through JceUtil.equals.
        return (JceUtil.equals(this.msgId, t.msgId)
                &&JceUtil.equals(this.fileName, t.fileName)
                &&JceUtil.equals(this.reason, t.reason)
                &&JceUtil.equals(this.result, t.result));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            // Object.clone gives a shallow copy; the fields declared here are Strings and ints, so
            // nothing mutable is shared through them.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.msgId, 0);
        _os.write(this.fileName, 1);
        _os.write(this.result, 2);
        _os.write(this.reason, 3);
    }

    static int cache_result;

    public void readFrom(JceInputStream _is) {
        this.msgId = _is.readString(0, true);
        this.fileName = _is.readString(1, true);
        // Reads back with the same tag numbers that writeTo uses, result from 2 and reason from 3,
        // and all four tags are required.
        this.result = _is.read(this.result, 2, true);
        this.reason = _is.read(this.reason, 3, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.msgId, "msgId");
        _ds.display(this.fileName, "fileName");
        _ds.display(this.result, "result");
        _ds.display(this.reason, "reason");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.msgId, true);
        _ds.displaySimple(this.fileName, true);
        _ds.displaySimple(this.result, true);
        // reason, printed last in both display methods, is the only entry passed false.
        _ds.displaySimple(this.reason, false);
    }

    private static final long serialVersionUID = 8256291769370373889L;
}
