/*
 * Wraps a list of HealthData readings as a single Jce struct under tag 0. readFrom decodes the
 * list by handing the stream a static prototype list whose one default HealthData marks the
 * element type. That prototype is built on the first read and then shared by every instance. The
 * list field starts null and tag 0 is required when reading.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HealthDataArray extends JceStruct
  implements Cloneable
{

  public String className()
  {
    return "proto.HealthDataArray";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HealthDataArray";
  }

  public ArrayList<HealthData> healthDatas;

  public ArrayList<HealthData> getHealthDatas()
  {
    return this.healthDatas; }

  public void setHealthDatas(ArrayList<HealthData> healthDatas) {
    this.healthDatas = healthDatas;
  }

  public HealthDataArray()
  {
    this.healthDatas = null;
  }

  public HealthDataArray(ArrayList<HealthData> healthDatas)
  {
    this.healthDatas = null;

    this.healthDatas = healthDatas;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    HealthDataArray array = (HealthDataArray)other;
    // Equality is delegated to JceUtil.equals on the two lists.
    return JceUtil.equals(this.healthDatas, array.healthDatas);
  }

  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace(); }
    return 0;
  }

  public Object clone()
  {
    Object copy = null;
    try {
      copy = super.clone();
    } catch (CloneNotSupportedException e) {
      assert (false);
    }
    return copy;
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.healthDatas, 0);
  }

  public void readFrom(JceInputStream in) {
    // The prototype is built lazily on the first call; its single element serves only as a type
    // template for decoding.
    if (null == cache_healthDatas) {
      cache_healthDatas = new ArrayList<HealthData>();
      HealthData data = new HealthData();
      cache_healthDatas.add(data);
    }
    // The list produced by the stream, not the prototype, is stored in healthDatas.
    this.healthDatas = ((ArrayList) in.read(cache_healthDatas, 0, true));
  }

  public void display(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).display(this.healthDatas, "healthDatas");
  }

  public void displaySimple(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).displaySimple(this.healthDatas, false);
  }

  /**
   * Shared by all instances and only filled in by readFrom.
   */
  static ArrayList<HealthData> cache_healthDatas;
}
