/*
 * Carries the response to a custom test message: a long rspMsgId and an int reqType. Both fields
 * are required on read, rspMsgId at tag 0 and reqType at tag 1. writeTo emits them under the same
 * tags, and the constructor takes them in the same order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TestCustomMsgRsp extends JceStruct
  implements Cloneable
{
  static int cache_reqType = 0;
  public int reqType = 0;
  public long rspMsgId = 0L;

  public TestCustomMsgRsp()
  {
  }

  public TestCustomMsgRsp(long rspMsgId, int reqType)
  {
    this.rspMsgId = rspMsgId;
    this.reqType = reqType;
  }

  /**
   * Equal only when both rspMsgId and reqType match; a null argument returns false.
   */
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    TestCustomMsgRsp rsp = (TestCustomMsgRsp)o;
    return (JceUtil.equals(this.rspMsgId, rsp.rspMsgId)) && (JceUtil.equals(this.reqType, rsp.reqType));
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

  public int getReqType()
  {
    return this.reqType;
  }

  public long getRspMsgId()
  {
    return this.rspMsgId;
  }

  public void setReqType(int reqType)
  {
    this.reqType = reqType;
  }

  public void setRspMsgId(long rspMsgId)
  {
    this.rspMsgId = rspMsgId;
  }

  /**
   * Both fields are primitives, so the shallow copy from Object.clone shares no state with the
   * original.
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
    displayer.display(this.rspMsgId, "rspMsgId");
    displayer.display(this.reqType, "reqType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.rspMsgId, true);
    displayer.displaySimple(this.reqType, false);
  }

  /**
   * Both reads are required, and the long at tag 0 comes before the int at tag 1. These tags must
   * agree with writeTo.
   */
  public void readFrom(JceInputStream stream)
  {
    this.rspMsgId = stream.read(this.rspMsgId, 0, true);
    this.reqType = stream.read(this.reqType, 1, true);
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.rspMsgId, 0);
    stream.write(this.reqType, 1);
  }

  public String className() {
    return "proto.TestCustomMsgRsp";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.TestCustomMsgRsp";
  }


}
