/*
 * Serializes a phone connect or disconnect message as a tagged JceStruct. writeTo emits the
 * subcommand and index under tags 0 and 1, and each name string under tags 2 and 3 only when it is
 * non-null. readFrom reads the same tags, with only the subcommand marked as required.
 */
package com.tencent.tws.pipe.ios.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *
 * 手机连接以及断开手表消息协议结构
 */
public final class ConnectStateData extends JceStruct {

    /**
     * Written and read under tag 0, the one field readFrom marks as required.
     */
    public int  nSubcmd = 0;
    /**
     *
     * 手机唯一标识
     */
    public byte index = 0;
    /**
     *
     * 手机名字
     */
    public String strName = "";
    /**
     *
     * 手机版本
     */
    public String strPhoneVersion = "";

    public ConnectStateData() {

    }

    public ConnectStateData(int nSubcmd, byte index, String strName, String strPhoneVersion) {
        this.nSubcmd = nSubcmd;
        this.index = index;
        this.strName = strName;
        this.strPhoneVersion = strPhoneVersion;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(nSubcmd, 0);
        _os.write(index, 1);
        // Null strings are omitted from the stream rather than written, so tags 2 and 3 can be
        // absent.
        if (null != strName) {
            _os.write(strName, 2);
        }
        if (null != strPhoneVersion) {
            _os.write(strPhoneVersion, 3);
        }
    }

    static int cache_nSubcmd = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        // The current field value is passed as the default for the read, and the true flag makes
        // tag 0 required.
        nSubcmd =  _is.read(nSubcmd, 0, true);
        index =  _is.read(index, 1, false);
        strName = _is.readString(2, false);
        strPhoneVersion = _is.readString(3, false);
    }
}
