/*
 * Extends the HealthData layout with a motion type and a rate value type and encodes them as a Jce
 * struct under tags 0 to 7. writeTo and readFrom walk the fields in the same tag order. Tags 0 to
 * 6 are required on input, while rateValueType under tag 7 is optional, so a stream that omits it
 * still decodes. HealthDataExArray reads lists of this type, using a default instance as its
 * element template.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HealthDataEx extends JceStruct
  implements Cloneable
{

  public String className()
  {
    return "proto.HealthDataEx";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HealthDataEx";
  }

  public String deviceid;

  public String getDeviceid()
  {
    return this.deviceid; }

  public void setDeviceid(String deviceid) {
    this.deviceid = deviceid;
  }

  public int healthtype;

  public int getHealthtype() {
    return this.healthtype; }

  public void setHealthtype(int healthtype) {
    this.healthtype = healthtype;
  }

  public int value;

  public int getValue() {
    return this.value; }

  public void setValue(int value) {
    this.value = value;
  }

  public long timestamp;

  public long getTimestamp() {
    return this.timestamp; }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int accuracy;

  public int getAccuracy() {
    return this.accuracy; }

  public void setAccuracy(int accuracy) {
    this.accuracy = accuracy;
  }

  public int deliverystatus;

  public int getDeliverystatus() {
    return this.deliverystatus; }

  public void setDeliverystatus(int deliverystatus) {
    this.deliverystatus = deliverystatus;
  }

  public int motiontype;

  public int getMotiontype()
  {
    return this.motiontype; }

  public void setMotiontype(int motiontype) {
    this.motiontype = motiontype;
  }

  public int rateValueType;

  public int getRateValueType()
  {
    return this.rateValueType; }

  public void setRateValueType(int rateValueType) {
    this.rateValueType = rateValueType;
  }

  /**
   * The defaults mirror HealthData, with motiontype 0 and rateValueType 3 added.
   */
  public HealthDataEx()
  {
    this.deviceid = "";

    this.healthtype = 0;

    this.value = 0;

    this.timestamp = 0L;

    this.accuracy = 0;

    this.deliverystatus = -1;

    this.motiontype = 0;

    this.rateValueType = 3;
  }

  /**
   * Every field is taken from the arguments; the default assignments before it are overwritten.
   */
  public HealthDataEx(String deviceid, int healthtype, int value, long timestamp, int accuracy, int deliverystatus, int motiontype, int rateValueType)
  {
    this.deviceid = "";

    this.healthtype = 0;

    this.value = 0;

    this.timestamp = 0L;

    this.accuracy = 0;

    this.deliverystatus = -1;

    this.motiontype = 0;

    this.rateValueType = 3;

    this.deviceid = deviceid; this.healthtype = healthtype; this.value = value; this.timestamp = timestamp; this.accuracy = accuracy; this.deliverystatus = deliverystatus; this.motiontype = motiontype; this.rateValueType = rateValueType;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    // All eight fields take part in equality, so records that differ only in rateValueType are
    // unequal.
    HealthDataEx ex = (HealthDataEx)other;
    return (JceUtil.equals(this.deviceid, ex.deviceid)) && (JceUtil.equals(this.healthtype, ex.healthtype)) && (JceUtil.equals(this.value, ex.value)) && (JceUtil.equals(this.timestamp, ex.timestamp)) && (JceUtil.equals(this.accuracy, ex.accuracy)) && (JceUtil.equals(this.deliverystatus, ex.deliverystatus)) && (JceUtil.equals(this.motiontype, ex.motiontype)) && (JceUtil.equals(this.rateValueType, ex.rateValueType));
  }

  /**
   * Every instance hashes to 0, consistent with equals; each call prints the stack trace of an
   * exception it throws and catches.
   */
  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace(); }
    return 0;
  }

  public Object clone() {
    Object copy = null;
    try {
      copy = super.clone();
    } catch (CloneNotSupportedException e) {
      assert (false);
    }
    return copy;
  }

  /**
   * Tags 0 to 5 follow the same layout as HealthData, and the two extra fields go under tags 6 and
   * 7.
   */
  public void writeTo(JceOutputStream out) {
    out.write(this.deviceid, 0);
    out.write(this.healthtype, 1);
    out.write(this.value, 2);
    out.write(this.timestamp, 3);
    out.write(this.accuracy, 4);
    out.write(this.deliverystatus, 5);
    out.write(this.motiontype, 6);
    out.write(this.rateValueType, 7);
  }

  /**
   * Tags 0 to 6 are required, and the field values passed in only fix the type of each read.
   */
  public void readFrom(JceInputStream in) {
    this.deviceid = in.readString(0, true);

    this.healthtype = in.read(this.healthtype, 1, true);

    this.value = in.read(this.value, 2, true);

    this.timestamp = in.read(this.timestamp, 3, true);

    this.accuracy = in.read(this.accuracy, 4, true);

    this.deliverystatus = in.read(this.deliverystatus, 5, true);

    this.motiontype = in.read(this.motiontype, 6, true);

    // This is an optional read: when tag 7 is absent the field keeps the value passed in, so a
    // freshly constructed instance ends with rateValueType 3.
    this.rateValueType = in.read(this.rateValueType, 7, false);
  }

  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.deviceid, "deviceid");
    displayer.display(this.healthtype, "healthtype");
    displayer.display(this.value, "value");
    displayer.display(this.timestamp, "timestamp");
    displayer.display(this.accuracy, "accuracy");
    displayer.display(this.deliverystatus, "deliverystatus");
    displayer.display(this.motiontype, "motiontype");
    displayer.display(this.rateValueType, "rateValueType");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.deviceid, true);
    displayer.displaySimple(this.healthtype, true);
    displayer.displaySimple(this.value, true);
    displayer.displaySimple(this.timestamp, true);
    displayer.displaySimple(this.accuracy, true);
    // Separators follow every value except rateValueType, the last one.
    displayer.displaySimple(this.deliverystatus, true);
    displayer.displaySimple(this.motiontype, true);
    displayer.displaySimple(this.rateValueType, false);
  }
}
