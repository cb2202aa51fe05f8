/*
 * Carries the reply to a file operation as three int fields (an id, an operation type and a
 * response code) and converts it to and from the JCE binary format. writeTo and readFrom must
 * agree on tags 0, 1 and 2 for a round trip to restore the fields. className and fullClassName
 * give the same struct name. display and displaySimple render the fields as text for logs.
 */
package com.tencent.tws.file.operate.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FileOperationRsp extends JceStruct implements Cloneable {

    public String className() {
        return "TRom.FileOperationRsp";
    }

    public String fullClassName() {
        return "TRom.FileOperationRsp";
    }

    /**
     * Field order matches the tag order used by writeTo, readFrom and both display methods. All
     * three fields stay 0 when built with the no-argument constructor.
     */
    public int id = 0;

    public int eOperationType = 0;

    public int eRspCode = 0;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEOperationType() {
        return this.eOperationType;
    }

    public void setEOperationType(int eOperationType) {
        this.eOperationType = eOperationType;
    }

    public int getERspCode() {
        return this.eRspCode;
    }

    public void setERspCode(int eRspCode) {
        this.eRspCode = eRspCode;
    }

    public FileOperationRsp() {

    }

    public FileOperationRsp(int id, int eOperationType, int eRspCode) {
        this.id = id;
        this.eOperationType = eOperationType;
        this.eRspCode = eRspCode;
    }

    /**
     * Equal when all three ints match through JceUtil.equals; a null argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        FileOperationRsp t = (FileOperationRsp) o;
        return (JceUtil.equals(this.id, t.id)
                && JceUtil.equals(this.eOperationType, t.eOperationType) && JceUtil
                    .equals(this.eRspCode, t.eRspCode));
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance after printing a stack trace on each call. Equal objects
        // therefore always get equal hashes.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The class implements Cloneable and holds only ints, so this shallow copy shares
            // nothing with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each value goes under a fixed tag (0, 1, 2); readFrom reads the same tags to restore
        // them.
        _os.write(id, 0);
        _os.write(eOperationType, 1);
        _os.write(eRspCode, 2);
    }

    static int cache_eOperationType = 0;
    static int cache_eRspCode = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current value as the default and marks the tag required; results
        // replace the fields in tag order.
        id = _is.read(id, 0, true);
        eOperationType = _is.read(eOperationType, 1, true);
        eRspCode = _is.read(eRspCode, 2, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(id, "id");
        _ds.display(eOperationType, "eOperationType");
        _ds.display(eRspCode, "eRspCode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The last field passes false where the two before pass true; this flag tells JceDisplayer
        // whether a separator follows the value.
        _ds.displaySimple(id, true);
        _ds.displaySimple(eOperationType, true);
        _ds.displaySimple(eRspCode, false);
    }

}
