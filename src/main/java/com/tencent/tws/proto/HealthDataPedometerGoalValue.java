/*
 * Carries a single integer goal as a Jce struct under tag 0. writeTo emits the goal on every call,
 * while readFrom treats the tag as optional. When the tag is missing, the goal keeps its current
 * value, which is 0 on a new instance. equals compares the goal alone, and the display methods
 * render it for logs.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HealthDataPedometerGoalValue extends JceStruct
  implements Cloneable
{

  public String className()
  {
    return "proto.HealthDataPedometerGoalValue";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HealthDataPedometerGoalValue";
  }

  public int goal;

  public int getGoal()
  {
    return this.goal; }

  public void setGoal(int goal) {
    this.goal = goal;
  }

  public HealthDataPedometerGoalValue()
  {
    this.goal = 0;
  }

  public HealthDataPedometerGoalValue(int goal)
  {
    this.goal = 0;

    this.goal = goal;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    HealthDataPedometerGoalValue goalValue = (HealthDataPedometerGoalValue)other;
    // The goal is the only field, so instances with the same goal are equal.
    return JceUtil.equals(this.goal, goalValue.goal);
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
    out.write(this.goal, 0);
  }

  public void readFrom(JceInputStream in) {
    // Because this.goal is passed as the fallback, a reused instance whose goal is 8000 still
    // holds 8000 after reading a stream that lacks tag 0.
    this.goal = in.read(this.goal, 0, false);
  }

  public void display(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).display(this.goal, "goal");
  }

  public void displaySimple(StringBuilder builder, int level) {
    new JceDisplayer(builder, level).displaySimple(this.goal, false);
  }
}
