/*
 * Holds the reply to a token request: the id of the command it answers, the package that should
 * receive it, an int error code and the token string, under tags 0–3. On read, tags 0–2 are
 * required and the token at tag 3 is optional. To match that, writeTo skips the token when it is
 * null. equals compares all four fields.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetTokenResult extends JceStruct implements Cloneable {
    public String className() {
        return "TokenAPI_Proto.GetTokenResult";
    }

    public String fullClassName() {
        return "com.tencent.tws.proto.TokenAPI_Proto.GetTokenResult";
    }

    /**
     * A long on tag 0, read back through a (long) cast so the full 64-bit id round-trips.
     */
    public long CmdIdRespondTo = 0L;
    public String strPkgNameToRecvResult = "";
    /**
     * Kept as a raw int on the wire and in memory, not as an enum instance.
     */
    public int enumErrCode = 0;
    public String strToken = "";

    public long getCmdIdRespondTo() {
        return CmdIdRespondTo;
    }

    public void setCmdIdRespondTo(long CmdIdRespondTo) {
        this.CmdIdRespondTo = CmdIdRespondTo;
    }

    public String getStrPkgNameToRecvResult() {
        return strPkgNameToRecvResult;
    }

    public void setStrPkgNameToRecvResult(String strPkgNameToRecvResult) {
        this.strPkgNameToRecvResult = strPkgNameToRecvResult;
    }

    public int getEnumErrCode() {
        return enumErrCode;
    }

    public void setEnumErrCode(int enumErrCode) {
        this.enumErrCode = enumErrCode;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public GetTokenResult() {
    }

    public GetTokenResult(long CmdIdRespondTo, String strPkgNameToRecvResult, int enumErrCode, String strToken) {
        this.CmdIdRespondTo = CmdIdRespondTo;
        this.strPkgNameToRecvResult = strPkgNameToRecvResult;
        this.enumErrCode = enumErrCode;
        this.strToken = strToken;
    }

    /**
     * Checks all four fields in declaration order and stops at the first mismatch. A null argument
     * gives false.
     */
    public boolean equals(Object oThat) {
        if (null == oThat) {
            return false;
        }
        GetTokenResult other = (GetTokenResult) oThat;
        return (
                JceUtil.equals(this.CmdIdRespondTo, other.CmdIdRespondTo) &&
                        JceUtil.equals(this.strPkgNameToRecvResult, other.strPkgNameToRecvResult) &&
                        JceUtil.equals(this.enumErrCode, other.enumErrCode) &&
                        JceUtil.equals(this.strToken, other.strToken)
        );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone gives a shallow copy. That is enough here, since the fields are primitives or
     * immutable strings.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * The long id, package name and code are always written. Only strToken is guarded, because it
     * is the one field readFrom treats as optional.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(CmdIdRespondTo, 0);
        _os.write(strPkgNameToRecvResult, 1);
        _os.write(enumErrCode, 2);
        if (null != strToken) {
            _os.write(strToken, 3);
        }
    }

    static int cache_enumErrCode = 0;

    /**
     * The numeric reads pass the field's current value as the type template and cast the result
     * back. Tags 0–2 are required, and tag 3 is read with required set to false.
     */
    public void readFrom(JceInputStream _is) {
        CmdIdRespondTo = (long) _is.read(CmdIdRespondTo, 0, true);
        strPkgNameToRecvResult = _is.readString(1, true);
        enumErrCode = (int) _is.read(enumErrCode, 2, true);
        strToken = _is.readString(3, false);
    }

    /**
     * Labels each field with its own name, in tag order, for debug output.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(CmdIdRespondTo, "CmdIdRespondTo");
        _ds.display(strPkgNameToRecvResult, "strPkgNameToRecvResult");
        _ds.display(enumErrCode, "enumErrCode");
        _ds.display(strToken, "strToken");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(CmdIdRespondTo, true);
        _ds.displaySimple(strPkgNameToRecvResult, true);
        _ds.displaySimple(enumErrCode, true);
        _ds.displaySimple(strToken, false);
    }

}
