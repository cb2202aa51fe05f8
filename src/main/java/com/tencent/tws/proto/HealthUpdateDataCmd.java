/*
 * Wraps a single integer command value as a Jce struct under tag 0, which is written on every call
 * and read as optional. If the tag is absent on input, cmd_health_update_data keeps whatever value
 * the instance held, 0 after construction. Equality rests on that one field, and the two display
 * methods render it for logs.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HealthUpdateDataCmd extends JceStruct
  implements Cloneable
{

  public String className()
  {
    return "proto.HealthUpdateDataCmd";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HealthUpdateDataCmd";
  }

  public int cmd_health_update_data;

  public int getCmd_health_update_data()
  {
    return this.cmd_health_update_data; }

  public void setCmd_health_update_data(int cmd_health_update_data) {
    this.cmd_health_update_data = cmd_health_update_data;
  }

  public HealthUpdateDataCmd()
  {
    this.cmd_health_update_data = 0;
  }

  public HealthUpdateDataCmd(int cmd_health_update_data)
  {
    this.cmd_health_update_data = 0;

    this.cmd_health_update_data = cmd_health_update_data;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    HealthUpdateDataCmd cmd = (HealthUpdateDataCmd)other;
    // The single field decides equality.
    return JceUtil.equals(this.cmd_health_update_data, cmd.cmd_health_update_data);
  }

  /**
   * Every instance hashes to 0, consistent with equals; each call prints the stack trace of an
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
    out.write(this.cmd_health_update_data, 0);
  }

  public void readFrom(JceInputStream in) {
    // This is an optional read: an absent tag leaves the current value in place instead of
    // resetting it to 0.
    this.cmd_health_update_data = in.read(this.cmd_health_update_data, 0, false);
  }

  public void display(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).display(this.cmd_health_update_data, "cmd_health_update_data");
  }

  public void displaySimple(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).displaySimple(this.cmd_health_update_data, false);
  }
}
