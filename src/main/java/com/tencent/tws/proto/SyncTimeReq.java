/*
 * Carries a time sync request: a time zone string, a millisecond timestamp, a millisecond offset
 * and a 24-hour clock flag. The fields are public and also have getters and setters. writeTo
 * serializes them under tags 0 to 3 and readFrom reads them back under the same tags, so the two
 * methods must stay in step with each other.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SyncTimeReq extends JceStruct
  implements Cloneable
{

  /**
   * Defaults to true, unlike the other fields, which start at zero or an empty string.
   */
  public boolean is24Hour = true;

  public int millsOffset = 0;

  public long timeMillisecond = 0L;

  public String timeZone = "";

  public SyncTimeReq()
  {
  }

  public SyncTimeReq(String timeZone, long timeMillisecond, int millsOffset, boolean is24Hour)
  {
    this.timeZone = timeZone;
    this.timeMillisecond = timeMillisecond;
    this.millsOffset = millsOffset;
    this.is24Hour = is24Hour;
  }

  /**
   * Compares all four fields in turn through JceUtil.equals, and the && chain stops at the first
   * difference; a null argument returns false.
   */
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    SyncTimeReq req = (SyncTimeReq)o;
    return (JceUtil.equals(this.timeZone, req.timeZone)) && (JceUtil.equals(this.timeMillisecond, req.timeMillisecond)) && (JceUtil.equals(this.millsOffset, req.millsOffset)) && (JceUtil.equals(this.is24Hour, req.is24Hour));
  }

  // No key fields are defined, so hashing is unsupported.
  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return 0;
    }
  }

  public String getTimeZone()
  {
    return this.timeZone;
  }

  public void setTimeZone(String timeZone)
  {
    this.timeZone = timeZone;
  }

  public long getTimeMillisecond()
  {
    return this.timeMillisecond;
  }

  public void setTimeMillisecond(long timeMillisecond)
  {
    this.timeMillisecond = timeMillisecond;
  }

  public int getMillsOffset()
  {
    return this.millsOffset;
  }

  public void setMillsOffset(int millsOffset)
  {
    this.millsOffset = millsOffset;
  }

  public boolean getIs24Hour()
  {
    return this.is24Hour;
  }

  public void setIs24Hour(boolean is24Hour)
  {
    this.is24Hour = is24Hour;
  }

  /**
   * Relies on Object.clone, which copies fields shallowly, so the copy refers to the same timeZone
   * string as the original.
   */
  public Object clone()
  {
    Object o = null;
    try
    {
      o = super.clone();
      return o;
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return null;
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.timeZone, "timeZone");
    displayer.display(this.timeMillisecond, "timeMillisecond");
    displayer.display(this.millsOffset, "millsOffset");
    displayer.display(this.is24Hour, "is24Hour");
  }

  /**
   * Writes the bare values without field names; the boolean passed is true for every field except
   * the last, is24Hour.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.timeZone, true);
    displayer.displaySimple(this.timeMillisecond, true);
    displayer.displaySimple(this.millsOffset, true);
    displayer.displaySimple(this.is24Hour, false);
  }

  /**
   * Tags 0 and 1 are read as required and tags 2 and 3 as optional; each numeric and boolean read
   * passes the field's current value in as its default.
   */
  public void readFrom(JceInputStream stream)
  {
    this.timeZone = stream.readString(0, true);
    this.timeMillisecond = stream.read(this.timeMillisecond, 1, true);
    this.millsOffset = stream.read(this.millsOffset, 2, false);
    this.is24Hour = stream.read(this.is24Hour, 3, false);
  }

  /**
   * Uses the same tag numbers as readFrom, so renumbering one side without the other breaks
   * decoding of this struct.
   */
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.timeZone, 0);
    stream.write(this.timeMillisecond, 1);
    stream.write(this.millsOffset, 2);
    stream.write(this.is24Hour, 3);
  }

  /**
   * className returns the short dotted name, while fullClassName returns the package-qualified
   * one.
   */
  public String className() {
    return "proto.SyncTimeReq";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.SyncTimeReq";
  }


}
