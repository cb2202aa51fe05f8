/*
 * Pairs a control type with a control value as a Jce struct, under tags 0 and 1, both required.
 * writeTo and readFrom handle the fields in the same order, so a stream lacking either tag fails
 * to decode. Both fields default to 0, and equals compares the pair field by field.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HeartRateControl extends JceStruct implements Cloneable
{

  public String className()
  {
    return "proto.HeartRateControl";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HeartRateControl";
  }

  public int controlType;

  public int getControlType()
  {
    return this.controlType; }

  public void setControlType(int controlType) {
    this.controlType = controlType;
  }

  public int controlValue;

  public int getControlValue()
  {
    return this.controlValue; }

  public void setControlValue(int controlValue) {
    this.controlValue = controlValue;
  }

  public HeartRateControl()
  {
    this.controlType = 0;

    this.controlValue = 0;
  }

  public HeartRateControl(int controlType, int controlValue)
  {
    this.controlType = 0;

    this.controlValue = 0;

    // The zero defaults above are replaced by the arguments.
    this.controlType = controlType; this.controlValue = controlValue;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    HeartRateControl control = (HeartRateControl)other;
    // Two controls are equal only when both type and value match.
    return (JceUtil.equals(this.controlType, control.controlType)) && (JceUtil.equals(this.controlValue, control.controlValue));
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
    out.write(this.controlType, 0);
    out.write(this.controlValue, 1);
  }

  public void readFrom(JceInputStream in) {
    // Both tags are required; the current field values passed in only give each read its int type.
    this.controlType = in.read(this.controlType, 0, true);

    this.controlValue = in.read(this.controlValue, 1, true);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.controlType, "controlType");
    displayer.display(this.controlValue, "controlValue");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.controlType, true);
    // Only controlValue, the last value, is written without a trailing separator.
    displayer.displaySimple(this.controlValue, false);
  }
}
