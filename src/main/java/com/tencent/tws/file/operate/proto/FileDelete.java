/*
 * Serialized delete payload carried inside FileOperationReq.vData when the type is delete: a list
 * of paths at tag 0, read as required. FileOperator decodes it and deletes each path in list
 * order. It reports a null or empty list as success.
 */
package com.tencent.tws.file.operate.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class FileDelete extends JceStruct  implements Cloneable
{
	public FileDelete()
	{
	}

	public String className()
	{
		return "TRom.FileDelete";
	}

	public String fullClassName()
	{
		return "TRom.FileDelete";
	}
	/**
	 * Null until set or read; writeTo writes whatever this holds.
	 */
	public ArrayList<String> vPathList = null;

    public ArrayList<String> getVPathList(){
        return this.vPathList;
    }

    public void setVPathList(ArrayList<String> vPathList){
        this.vPathList = vPathList;
    }


	public FileDelete(ArrayList<String> vPathList)
	{
		this.vPathList = vPathList;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		FileDelete t = (FileDelete) o;
		return (JceUtil.equals(vPathList, t.vPathList));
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
		// Tag 0 must match the tag readFrom uses, here and on the peer.
		_os.write(vPathList, 0);
	}

	/**
	 * Static prototype holding one empty string, so the reader is told the list's element type; it
	 * is built on the first read and shared by all instances.
	 */
	static ArrayList<String> cache_vPathList;
	public void readFrom(JceInputStream _is)
	{
		if (null == cache_vPathList) {
			cache_vPathList = new ArrayList<String>();
			cache_vPathList.add("");
		}
		// The field gets the reader's return value, not the prototype list.
		vPathList  = (ArrayList<String>) _is.read(cache_vPathList, 0, true);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vPathList, "vPathList");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vPathList, false);
	}
}
