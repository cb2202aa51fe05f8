/*
 * Carries a test request made of five int fields: reqType, nCmdid, nMsgSize, nSendInternal and
 * nSendNums. readFrom and writeTo map these fields to tags 0 through 4 in the constructor's
 * parameter order, and only reqType is required on read. equals, display and displaySimple visit
 * the fields in that same order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TestCustomMsgReq extends JceStruct
  implements Cloneable
{
  static int cache_reqType = 0;
  public int nCmdid = 0;
  public int nMsgSize = 0;
  public int nSendInternal = 0;
  public int nSendNums = 0;
  /**
   * Stored as a plain int; nothing in this class checks it against a set of allowed values.
   */
  public int reqType = 0;

  public TestCustomMsgReq()
  {
  }

  public TestCustomMsgReq(int reqType, int nCmdid, int nMsgSize, int nSendInternal, int nSendNums)
  {
    this.reqType = reqType;
    this.nCmdid = nCmdid;
    this.nMsgSize = nMsgSize;
    this.nSendInternal = nSendInternal;
    this.nSendNums = nSendNums;
  }

  /**
   * All five fields must match. JceUtil.equals is applied to each int in turn, and the && chain
   * stops at the first difference.
   */
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    TestCustomMsgReq req = (TestCustomMsgReq)o;
    return (JceUtil.equals(this.reqType, req.reqType)) && (JceUtil.equals(this.nCmdid, req.nCmdid)) && (JceUtil.equals(this.nMsgSize, req.nMsgSize)) && (JceUtil.equals(this.nSendInternal, req.nSendInternal)) && (JceUtil.equals(this.nSendNums, req.nSendNums));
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

  public int getNCmdid()
  {
    return this.nCmdid;
  }

  public int getNMsgSize()
  {
    return this.nMsgSize;
  }

  public int getNSendInternal()
  {
    return this.nSendInternal;
  }

  public int getNSendNums()
  {
    return this.nSendNums;
  }

  public int getReqType()
  {
    return this.reqType;
  }

  public void setNCmdid(int nCmdid)
  {
    this.nCmdid = nCmdid;
  }

  public void setNMsgSize(int nMsgSize)
  {
    this.nMsgSize = nMsgSize;
  }

  public void setNSendInternal(int nSendInternal)
  {
    this.nSendInternal = nSendInternal;
  }

  public void setNSendNums(int nSendNums)
  {
    this.nSendNums = nSendNums;
  }

  public void setReqType(int reqType)
  {
    this.reqType = reqType;
  }

  /**
   * Every field is a primitive int, so the shallow copy from Object.clone leaves the clone fully
   * independent of the original.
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
    displayer.display(this.reqType, "reqType");
    displayer.display(this.nCmdid, "nCmdid");
    displayer.display(this.nMsgSize, "nMsgSize");
    displayer.display(this.nSendInternal, "nSendInternal");
    displayer.display(this.nSendNums, "nSendNums");
  }

  /**
   * Every field except the last, nSendNums, gets true as its flag.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.reqType, true);
    displayer.displaySimple(this.nCmdid, true);
    displayer.displaySimple(this.nMsgSize, true);
    displayer.displaySimple(this.nSendInternal, true);
    displayer.displaySimple(this.nSendNums, false);
  }

  /**
   * Only reqType at tag 0 is required. Tags 1 to 4 are optional, and each read passes the field's
   * current value in as its default.
   */
  public void readFrom(JceInputStream stream)
  {
    this.reqType = stream.read(this.reqType, 0, true);
    this.nCmdid = stream.read(this.nCmdid, 1, false);
    this.nMsgSize = stream.read(this.nMsgSize, 2, false);
    this.nSendInternal = stream.read(this.nSendInternal, 3, false);
    this.nSendNums = stream.read(this.nSendNums, 4, false);
  }

  /**
   * Writes all five tags unconditionally, using the same numbering that readFrom expects.
   */
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.reqType, 0);
    stream.write(this.nCmdid, 1);
    stream.write(this.nMsgSize, 2);
    stream.write(this.nSendInternal, 3);
    stream.write(this.nSendNums, 4);
  }

  public String className() {
    return "proto.TestCustomMsgReq";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.TestCustomMsgReq";
  }


}
