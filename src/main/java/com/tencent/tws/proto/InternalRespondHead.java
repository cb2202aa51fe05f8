/*
 * Holds one long, CmdIdRespondTo, as a JCE struct at tag 0, read as required and always written.
 * The public field, the getter and setter, and both constructors all touch the same value.
 * Equality compares only that value through JceUtil, and the display methods print it.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class InternalRespondHead extends JceStruct implements Cloneable {
    public String className() {
        return "proto.InternalRespondHead";
    }

    public String fullClassName() {
        return "com.tencent.tws.proto.InternalRespondHead";
    }

    /**
     * Defaults to 0L on a new instance; readFrom passes the current value to the stream reader
     * with tag 0.
     */
    public long CmdIdRespondTo = 0L;

    public long getCmdIdRespondTo() {
        return this.CmdIdRespondTo;
    }

    public void setCmdIdRespondTo(long CmdIdRespondTo) {
        this.CmdIdRespondTo = CmdIdRespondTo;
    }

    public InternalRespondHead() {
    }

    public InternalRespondHead(long CmdIdRespondTo) {
        this.CmdIdRespondTo = CmdIdRespondTo;
    }

    /**
     * Casts any non-null argument, then compares the single long field.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        InternalRespondHead t = (InternalRespondHead) o;
        return (JceUtil.equals(this.CmdIdRespondTo, t.CmdIdRespondTo));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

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
        _os.write(this.CmdIdRespondTo, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Required is true, so tag 0 must be in the incoming data.
        this.CmdIdRespondTo = _is.read(this.CmdIdRespondTo, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.CmdIdRespondTo, "CmdIdRespondTo");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.CmdIdRespondTo, false);
    }
}
