/*
 * Carries a contact's open id, a head-icon path and an error code as a Jce struct exchanged with
 * peers. writeTo emits the fields under tags 0, 1 and 2, and readFrom decodes the same tags, so
 * the tag numbers in the two methods must stay in step. The path is the one optional field: it is
 * written only when non-null and read without being required, while tags 0 and 2 must be present
 * on input. display and displaySimple render the same three fields for logging.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HeadIconInfo extends JceStruct implements Cloneable
{

  public String className() {
    return "proto.HeadIconInfo";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.HeadIconInfo";
  }

  public String strContactOpenId;

  public String getStrContactOpenId() {
    return this.strContactOpenId; }

  public void setStrContactOpenId(String strContactOpenId) {
    this.strContactOpenId = strContactOpenId;
  }

  public String strHeadIconPath;

  public String getStrHeadIconPath() {
    return this.strHeadIconPath; }

  public void setStrHeadIconPath(String strHeadIconPath) {
    this.strHeadIconPath = strHeadIconPath;
  }

  public int enumErrCode;

  static int cache_enumErrCode;

  public int getEnumErrCode() {
    return this.enumErrCode; }

  public void setEnumErrCode(int enumErrCode) {
    this.enumErrCode = enumErrCode;
  }

  public HeadIconInfo()
  {
    this.strContactOpenId = "";

    this.strHeadIconPath = "";

    this.enumErrCode = 0;
  }

  /**
   * The defaults are assigned first and then overwritten by the arguments, so every field ends up
   * holding what the caller passed.
   */
  public HeadIconInfo(String strContactOpenId, String strHeadIconPath, int enumErrCode)
  {
    this.strContactOpenId = "";

    this.strHeadIconPath = "";

    this.enumErrCode = 0;

    this.strContactOpenId = strContactOpenId; this.strHeadIconPath = strHeadIconPath; this.enumErrCode = enumErrCode;
  }

  public boolean equals(Object other)
  {
    if (null == other) {
      return false;
    }
    // Two infos are equal when id, path and error code all match under JceUtil.equals.
    HeadIconInfo info = (HeadIconInfo)other;
    return (JceUtil.equals(this.strContactOpenId, info.strContactOpenId)) && (JceUtil.equals(this.strHeadIconPath, info.strHeadIconPath)) && (JceUtil.equals(this.enumErrCode, info.enumErrCode));
  }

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
    // Tag 0 is written even when the id is empty, because readFrom requires it.
    out.write(this.strContactOpenId, 0);
    // A null path is simply left out of the stream; the reader treats tag 1 as optional.
    if (null != this.strHeadIconPath) {
      out.write(this.strHeadIconPath, 1);
    }
    out.write(this.enumErrCode, 2);
  }

  public void readFrom(JceInputStream in)
  {
    this.strContactOpenId = in.readString(0, true);

    this.strHeadIconPath = in.readString(1, false);

    // The current enumErrCode is passed only so the stream reads an int; tag 2 is required.
    this.enumErrCode = in.read(this.enumErrCode, 2, true);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.strContactOpenId, "strContactOpenId");
    displayer.display(this.strHeadIconPath, "strHeadIconPath");
    displayer.display(this.enumErrCode, "enumErrCode");
  }

  public void displaySimple(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.strContactOpenId, true);
    displayer.displaySimple(this.strHeadIconPath, true);
    // Only the last value passes false, so no separator follows enumErrCode in the simple form.
    displayer.displaySimple(this.enumErrCode, false);
  }
}
