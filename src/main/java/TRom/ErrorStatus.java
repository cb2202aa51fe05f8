/*
 * Carries a start time and an error code as a Jce struct. writeTo emits them under tags 0 and 1,
 * and readFrom reads the same tags back as optional fields. display and displaySimple render them
 * as text for logging. The tag numbers form the wire contract, so writeTo and readFrom must keep
 * each field on the same tag.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ErrorStatus extends JceStruct implements Cloneable{
	private static final long serialVersionUID = 6502970416234710859L;

	public String className()
	{
		return "TRom.ErrorStatus";
	}
	public String fullClassName()
	{
		return "TRom.ErrorStatus";
	}

	public long starttime = 0L;
	public int errorCode = 0;

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public ErrorStatus()
	{
	}

	public ErrorStatus(long starttime, int errorCode)
	{
		this.starttime = starttime;
		this.errorCode = errorCode;
	}
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		ErrorStatus p = (ErrorStatus) o;
		// Two instances are equal when both starttime and errorCode match by value.
		return (JceUtil.equals(starttime, p.starttime)) && (JceUtil.equals(errorCode, p.errorCode));
	}
	public int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		}catch(CloneNotSupportedException e){
			assert false;
		}
		return o;
	}
	public void writeTo(JceOutputStream _os)
	{
		// Both fields are primitives, so both tags are always written. Changing a tag here without
		// changing readFrom breaks round trips.
		_os.write(starttime, 0);
		_os.write(errorCode, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// Each read passes the current field value as the fallback, and false marks the tag
		// optional. A stream without tag 1 therefore leaves errorCode at its prior value, 0 for a
		// fresh instance.
		this.starttime = _is.read(starttime, 0, false);
		this.errorCode = _is.read(errorCode, 1, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(starttime, "starttime");
		_ds.display(errorCode, "errorCode");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field except the last passes true. New fields should be added before errorCode, or
		// errorCode should take true and the new last field take false.
		_ds.displaySimple(starttime, true);
		_ds.displaySimple(errorCode, false);
	}
}
