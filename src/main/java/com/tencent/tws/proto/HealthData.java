/*
 * Holds one health reading as a Jce struct: device id, reading type, value, timestamp, accuracy
 * and delivery status. writeTo emits the six fields under tags 0 to 5 in declaration order, and
 * readFrom reads them back with every tag required, so a stream missing any of them fails to
 * decode. HealthDataArray wraps lists of these and uses a default-constructed instance as its
 * element template when reading. deliverystatus starts at -1 unless the six-argument constructor
 * supplies it.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HealthData extends JceStruct implements Cloneable
{

  public String className() {
    return "proto.HealthData";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HealthData";
  }

  public String deviceid;

  public String getDeviceid() {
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

  /**
   * Defaults are an empty device id, zeros and deliverystatus -1; the other constructors repeat
   * these before assigning their arguments.
   */
  public HealthData()
  {
    this.deviceid = "";

    this.healthtype = 0;

    this.value = 0;

    this.timestamp = 0L;

    this.accuracy = 0;

    this.deliverystatus = -1;
  }

  /**
   * The five-argument form leaves deliverystatus at -1, so new HealthData("d", 1, 80, 1000L, 2)
   * carries delivery status -1.
   */
  public HealthData(String deviceid, int healthtype, int value, long timestamp, int accuracy)
  {
    this.deviceid = "";

    this.healthtype = 0;

    this.value = 0;

    this.timestamp = 0L;

    this.accuracy = 0;

    this.deliverystatus = -1;

    this.deviceid = deviceid; this.healthtype = healthtype; this.value = value; this.timestamp = timestamp; this.accuracy = accuracy; this.deliverystatus = -1;
  }

  /**
   * Every field comes from the arguments, including deliverystatus.
   */
  public HealthData(String deviceid, int healthtype, int value, long timestamp, int accuracy, int deliverystatus)
  {
    this.deviceid = "";

    this.healthtype = 0;

    this.value = 0;

    this.timestamp = 0L;

    this.accuracy = 0;

    this.deliverystatus = -1;

    this.deviceid = deviceid; this.healthtype = healthtype; this.value = value; this.timestamp = timestamp; this.accuracy = accuracy; this.deliverystatus = deliverystatus;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    // Readings are equal only when all six fields match, deliverystatus included.
    HealthData data = (HealthData)other;
    return (JceUtil.equals(this.deviceid, data.deviceid)) && (JceUtil.equals(this.healthtype, data.healthtype)) && (JceUtil.equals(this.value, data.value)) && (JceUtil.equals(this.timestamp, data.timestamp)) && (JceUtil.equals(this.accuracy, data.accuracy)) && (JceUtil.equals(this.deliverystatus, data.deliverystatus));
  }

  /**
   * Every instance hashes to 0, consistent with equals; each call prints the stack trace of the
   * exception it throws and catches.
   */
  public int hashCode()
  {
    try {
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

  public void writeTo(JceOutputStream out) {
    // The tag order here must match readFrom; timestamp goes out as a long under tag 3.
    out.write(this.deviceid, 0);
    out.write(this.healthtype, 1);
    out.write(this.value, 2);
    out.write(this.timestamp, 3);
    out.write(this.accuracy, 4);
    out.write(this.deliverystatus, 5);
  }

  public void readFrom(JceInputStream in)
  {
    // Every tag is read as required, and the current field values passed in only tell the stream
    // which type to read.
    this.deviceid = in.readString(0, true);

    this.healthtype = in.read(this.healthtype, 1, true);

    this.value = in.read(this.value, 2, true);

    this.timestamp = in.read(this.timestamp, 3, true);

    this.accuracy = in.read(this.accuracy, 4, true);

    this.deliverystatus = in.read(this.deliverystatus, 5, true);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.deviceid, "deviceid");
    displayer.display(this.healthtype, "healthtype");
    displayer.display(this.value, "value");
    displayer.display(this.timestamp, "timestamp");
    displayer.display(this.accuracy, "accuracy");
    displayer.display(this.deliverystatus, "deliverystatus");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Each value but the last asks for a separator, so the simple form ends after deliverystatus.
    displayer.displaySimple(this.deviceid, true);
    displayer.displaySimple(this.healthtype, true);
    displayer.displaySimple(this.value, true);
    displayer.displaySimple(this.timestamp, true);
    displayer.displaySimple(this.accuracy, true);
    displayer.displaySimple(this.deliverystatus, false);
  }
}
