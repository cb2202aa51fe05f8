/*
 * Serialized move payload carried inside FileOperationReq.vData when the type is move. It holds a
 * from path at tag 0 and a to path at tag 1, both read as required. FileOperator decodes it and
 * renames the from path to the to path through FileUtils.fileRename. writeTo produces the same
 * layout for the sending side.
 */
package com.tencent.tws.file.operate.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FileMove extends JceStruct  implements Cloneable
{
	public FileMove()
	{
	}

	public String className()
	{
		return "TRom.FileMove";
	}

	public String fullClassName()
	{
		return "TRom.FileMove";
	}
	/**
	 * Starts as an empty string so a struct that was never read or set still writes a string;
	 * readFrom replaces it.
	 */
	public String sFromPath = "";

    public String getSFromPath(){
        return this.sFromPath;
    }

    public void setSFromPath(String sFromPath){
        this.sFromPath = sFromPath;
    }
	public String sToPath = "";

    public String getSToPath(){
        return this.sToPath;
    }

    public void setSToPath(String sToPath){
        this.sToPath = sToPath;
    }


	public FileMove(String sFromPath,String sToPath)
	{
		this.sFromPath = sFromPath;
		this.sToPath = sToPath;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		FileMove t = (FileMove) o;
		return (JceUtil.equals(sFromPath, t.sFromPath))
				&&  (JceUtil.equals(sToPath, t.sToPath));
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
	/**
	 * These tag numbers must match readFrom's, here and on the peer; changing one breaks decoding
	 * of the other side's data.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(sFromPath, 0);
		_os.write(sToPath, 1);
	}
	/**
	 * Both fields are read as required, at the same tags writeTo uses.
	 */
	public void readFrom(JceInputStream _is)
	{
		sFromPath = _is.readString(0, true);
		sToPath = _is.readString(1, true);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sFromPath, "sFromPath");
		_ds.display(sToPath, "sToPath");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sFromPath, true);
		_ds.displaySimple(sToPath, false);
	}
}
