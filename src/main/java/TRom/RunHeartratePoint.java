/*
 * Holds one heart-rate sample as a Jce struct: a time, the heart-rate value, an accuracy figure
 * and an int pause flag. writeTo and readFrom map these to tags 0 to 3 in declaration order. Every
 * field is a primitive, so all four tags are always written. RunHeartrateTrack keeps a list of
 * these samples, and its static block builds one default instance as the element template for
 * reading that list.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RunHeartratePoint extends JceStruct implements Cloneable{
	public String className()
	{
		return "TRom.RunHeartratePoint";
	}
	public String fullClassName()
	{
		return "TRom.RunHeartratePoint";
	}

	public long time = 0L;
	public int heartrateValue = 0;
	public int accuracy = 0;
	/**
	 * This flag is an int, not a boolean, on the wire at tag 3. Changing its type means changing
	 * writeTo, readFrom and the accessors together.
	 */
	public int isPause = 0;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getHeartrateValue() {
		return heartrateValue;
	}

	public void setHeartrateValue(int heartrateValue) {
		this.heartrateValue = heartrateValue;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public int getIsPause() {
		return isPause;
	}

	public void setIsPause(int isPause) {
		this.isPause = isPause;
	}

	public RunHeartratePoint()
	{
	}
	/**
	 * Stores the four values without range checks. For example, a negative heartrateValue is kept
	 * as given.
	 */
	public RunHeartratePoint(long time, int heartrateValue, int accuracy, int isPause)
	{
		this.time = time;
		this.heartrateValue = heartrateValue;
		this.accuracy = accuracy;
		this.isPause = isPause;
	}
	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		RunHeartratePoint p = (RunHeartratePoint) o;
		// All four fields must match, so two samples with the same heart rate at different times
		// are not equal.
		return (JceUtil.equals(time, p.time)) && (JceUtil.equals(heartrateValue, p.heartrateValue)) && (JceUtil.equals(accuracy, p.accuracy)) && (JceUtil.equals(isPause, p.isPause));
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
	/**
	 * No null checks are needed because no field is an object. Each sample always carries tags 0,
	 * 1, 2 and 3.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(time, 0);
		_os.write(heartrateValue, 1);
		_os.write(accuracy, 2);
		_os.write(isPause, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		// Each read passes the current value as the optional tag's fallback. For the
		// zero-initialized template point in RunHeartrateTrack, every fallback is 0.
		this.time = _is.read(time, 0, false);
		this.heartrateValue = _is.read(heartrateValue, 1, false);
		this.accuracy = _is.read(accuracy, 2, false);
		this.isPause = _is.read(isPause, 3, false);
	}
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(time, "time");
		_ds.display(heartrateValue, "heartrateValue");
		_ds.display(accuracy, "accuracy");
		_ds.display(isPause, "isPause");
	}
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(time, true);
		_ds.displaySimple(heartrateValue, true);
		_ds.displaySimple(accuracy, true);
		// isPause is the last field, so it alone passes false.
		_ds.displaySimple(isPause, false);
	}
}
