/*
 * Serializes one chunk of a split data transfer as a tagged JceStruct. Tags 0 to 5 carry the
 * command, data type, chunk offset, chunk bytes, file name and total file length, in that order.
 * writeTo skips the byte array and name when they are null. readFrom requires only the command,
 * and decodes the bytes using a one-byte template array prepared in a static block.
 */
package com.tencent.tws.pipe.ios.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *
 * 数据分包传输数据结构
 */
public final class DataTransfer extends JceStruct {

    /**
     *
     * 操作指令
     */
    public int dataCommand = 0;
    /**
     *
     * 待处理的数据类型
     */
    public int dataType = 0;
    /**
     *
     * 当前数据的内容偏移量
     */
    public long offset = 0;
    /**
     *
     * 数据内容
     */
    public byte[] vData = null;
    /**
     *
     * 待传输的文件的文件名
     */
    public String dataName = "";
    /**
     *
     * 待传输的文件的总长度
     */
    public long dataLength = 0;

    public DataTransfer() {

    }

    public DataTransfer(int dataCommand, int dataType, long offset, byte[] vData, String dataName, long dataLength) {
        this.dataCommand = dataCommand;
        this.dataType = dataType;
        this.offset = offset;
        this.vData = vData;
        this.dataName = dataName;
        this.dataLength = dataLength;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(dataCommand, 0);
        _os.write(dataType, 1);
        _os.write(offset, 2);
        // A null chunk or name is left out, so a reader may find no tag 3 or tag 4.
        if (null != vData) {
            _os.write(vData, 3);
        }
        if (null != dataName) {
            _os.write(dataName, 4);
        }
        _os.write(dataLength, 5);
    }

    static int cache_dataCommand = 0;
    static int cache_dataType = 0;
    static byte[] cache_vData;

    static {
        // A one-element array used as the type template when reading tag 3 as a byte array.
        cache_vData = new byte[1];
        cache_vData[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        dataCommand =  _is.read(dataCommand, 0, true);
        dataType =  _is.read(dataType, 1, false);
        offset =  _is.read(offset, 2, false);
        // The template tells the stream to decode tag 3 as a byte array; the result is cast back
        // to byte[].
        vData =  (byte[]) _is.read(cache_vData, 3, false);
        dataName = _is.readString(4, false);
        dataLength =  _is.read(dataLength, 5, false);
    }
}
