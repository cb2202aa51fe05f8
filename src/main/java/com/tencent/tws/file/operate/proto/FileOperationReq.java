/*
 * Outer envelope of every file operation: an int id, an operation type from E_OPERATION_TYPE, and
 * the operation's own serialized struct as bytes. The sending side keys its pending callback by id
 * and matches the reply by it. FileOperator copies id and type into its reply and decodes vData as
 * FileDelete, FileCopy or FileMove according to the type. The three fields use tags 0, 1 and 2 and
 * are all read as required.
 */
package com.tencent.tws.file.operate.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FileOperationReq extends JceStruct  implements Cloneable
{
	public FileOperationReq()
	{
	}

	public String className()
	{
		return "TRom.FileOperationReq";
	}

	public String fullClassName()
	{
		return "TRom.FileOperationReq";
	}
	/**
	 * The only link between a request and its reply; two outstanding requests with the same id
	 * share one pending slot in FileOperateReqManager, and the later one replaces the earlier.
	 */
	public int id = 0;

    public int getId(){
        return this.id;
    }

    public void setId(int id){
        this.id = id;
    }
	public int eOperationType = 0;

    public int getEOperationType(){
        return this.eOperationType;
    }

    public void setEOperationType(int eOperationType){
        this.eOperationType = eOperationType;
    }
	/**
	 * Null by default; FileOperator's preCheck answers a null or empty payload with a failure
	 * reply.
	 */
	public byte[] vData = null;

    public byte[] getVData(){
        return this.vData;
    }

    public void setVData(byte[] vData){
        this.vData = vData;
    }


	public FileOperationReq(int id,int eOperationType,byte[] vData)
	{
		this.id = id;
		this.eOperationType = eOperationType;
		this.vData = vData;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		FileOperationReq t = (FileOperationReq) o;
		return (JceUtil.equals(id, t.id))
				&&  (JceUtil.equals(eOperationType, t.eOperationType))
				&&  (JceUtil.equals(vData, t.vData));
	}
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		_os.write(id, 0);
		_os.write(eOperationType, 1);
		// Tags 0, 1 and 2 must match readFrom's, here and on the peer.
		_os.write(vData, 2);
	}

	static int cache_eOperationType;
	/**
	 * Static one-byte prototype that tells the reader to expect a byte array; built on the first
	 * read and shared by all instances.
	 */
	static byte[] cache_vData;
	public void readFrom(JceInputStream _is)
	{
		// The current field value is passed in and the reader's result is assigned back.
		id = _is.read(id, 0, true);
		eOperationType = _is.read(eOperationType, 1, true);
		if (null == cache_vData) {
			cache_vData = (byte[])new byte[1];
			((byte[])cache_vData)[0] = (byte)0;
		}
		vData  = (byte[]) _is.read(cache_vData, 2, true);
	}
	public void display(StringBuilder _os, int _level)
	{
		// Only id and type are shown here; displaySimple also includes vData.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "id");
		_ds.display(eOperationType, "eOperationType");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(eOperationType, true);
		_ds.displaySimple(vData, false);
	}
}
