/*
 * Serialized copy payload carried inside FileOperationReq.vData when the type is copy. It holds a
 * source path at tag 0 and a destination path at tag 1, both read as required. FileOperator
 * decodes it with readFrom and passes the two paths to FileUtils.copyFile. writeTo produces the
 * same layout on the sending side.
 */
package com.tencent.tws.file.operate.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FileCopy extends JceStruct  implements Cloneable
{
	public FileCopy()
	{
	}

	public String className()
	{
		return "TRom.FileCopy";
	}

	public String fullClassName()
	{
		return "TRom.FileCopy";
	}
	/**
	 * Starts as an empty string so a struct that was never read or set still writes a string;
	 * readFrom replaces it.
	 */
	public String sSourcePath = "";

    public String getSSourcePath(){
        return this.sSourcePath;
    }

    public void setSSourcePath(String sSourcePath){
        this.sSourcePath = sSourcePath;
    }
	public String sDestPath = "";

    public String getSDestPath(){
        return this.sDestPath;
    }

    public void setSDestPath(String sDestPath){
        this.sDestPath = sDestPath;
    }


	public FileCopy(String sSourcePath,String sDestPath)
	{
		this.sSourcePath = sSourcePath;
		this.sDestPath = sDestPath;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		FileCopy t = (FileCopy) o;
		return (JceUtil.equals(sSourcePath, t.sSourcePath))
				&&  (JceUtil.equals(sDestPath, t.sDestPath));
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
		_os.write(sSourcePath, 0);
		_os.write(sDestPath, 1);
	}
	/**
	 * Both fields are read as required, at the same tags writeTo uses.
	 */
	public void readFrom(JceInputStream _is)
	{
		sSourcePath = _is.readString(0, true);
		sDestPath = _is.readString(1, true);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sSourcePath, "sSourcePath");
		_ds.display(sDestPath, "sDestPath");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sSourcePath, true);
		_ds.displaySimple(sDestPath, false);
	}
}
