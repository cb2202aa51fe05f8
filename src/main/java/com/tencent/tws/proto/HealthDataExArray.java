/*
 * Wraps a list of HealthDataEx records as a Jce struct with the list under tag 0. Unlike
 * HealthDataArray, the element prototype list is built once in a static initializer holding one
 * default HealthDataEx, so readFrom can pass it straight to the stream. The list field starts
 * null; writeTo sends it as it is, and readFrom requires tag 0.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HealthDataExArray extends JceStruct
  implements Cloneable
{

  public String className()
  {
    return "proto.HealthDataExArray";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HealthDataExArray";
  }

  public ArrayList<HealthDataEx> healthDatasEx;

  public ArrayList<HealthDataEx> getHealthDatasEx()
  {
    return this.healthDatasEx; }

  public void setHealthDatasEx(ArrayList<HealthDataEx> healthDatasEx) {
    this.healthDatasEx = healthDatasEx;
  }

  public HealthDataExArray()
  {
    this.healthDatasEx = null;
  }

  public HealthDataExArray(ArrayList<HealthDataEx> healthDatasEx)
  {
    this.healthDatasEx = null;

    this.healthDatasEx = healthDatasEx;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    HealthDataExArray array = (HealthDataExArray)other;
    // Equality is delegated to JceUtil.equals on the two lists.
    return JceUtil.equals(this.healthDatasEx, array.healthDatasEx);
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
    out.write(this.healthDatasEx, 0);
  }

  public void readFrom(JceInputStream in) {
    // Reads tag 0 as required, using the prototype list to learn the element type; the decoded
    // list becomes healthDatasEx.
    this.healthDatasEx = ((ArrayList) in.read(cache_healthDatasEx, 0, true));
  }

  public void display(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).display(this.healthDatasEx, "healthDatasEx");
  }

  public void displaySimple(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).displaySimple(this.healthDatasEx, false);
  }

  // Prototype list telling the reader which element type to decode
  static ArrayList<HealthDataEx> cache_healthDatasEx = new ArrayList<HealthDataEx>();

  static {
    // Runs when the class loads, so the prototype holds its one default element before the first
    // decode.
    HealthDataEx ex = new HealthDataEx();
    cache_healthDatasEx.add(ex);
  }
}
