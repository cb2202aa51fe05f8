/*
 * Holds a message id and a file name as a Jce struct, which writeTo and readFrom encode under tags
 * 0 and 1, both read as required. Unlike the install structs, className and fullClassName come
 * from the Java class itself, so they follow any rename or move.
 */
package com.tencent.tws.packagemanager.module;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppMgrRequest extends JceStruct implements Cloneable {

    public String className() {
        return AppMgrRequest.class.getSimpleName();
    }

    public String fullClassName() {
        return AppMgrRequest.class.getName();
    }

    /**
     * Both fields start as empty strings, with no default message id. Callers set them through the
     * setters or the two-argument constructor.
     */
    public String msgId = "";
    public String fileName = "";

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

    public AppMgrRequest() {
    }
    public AppMgrRequest(String msgId, String fileName) {
        this.msgId = msgId;
        this.fileName = fileName;
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        AppMgrRequest t = (AppMgrRequest) o;
        // Two requests are equal when msgId and fileName both match through JceUtil.equals.
        return (JceUtil.equals(this.msgId, t.msgId) && JceUtil.equals(
                this.fileName, t.fileName));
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
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Tag 0 holds the message id and tag 1 the file name, and readFrom uses the same numbers.
        _os.write(this.msgId, 0);
        _os.write(this.fileName, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.msgId = _is.readString(0, true);
        this.fileName = _is.readString(1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.msgId, "msgId");
        _ds.display(this.fileName, "fileName");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.msgId, true);
        // fileName, as the last field, is the only entry passed false.
        _ds.displaySimple(this.fileName, false);
    }

    private static final long serialVersionUID = 6357699784363873640L;
}
