/*
 * Carries a single int, reqType, as a JCE struct. writeTo emits it at tag 0, and readFrom reads it
 * back from tag 0 as a required field. equals, both display methods and the accessors all work on
 * this one value.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TestNotifyWatchSendMsgReq extends JceStruct
  implements Cloneable
{
  static int cache_reqType = 0;
  /**
   * A plain int with no range check on set or on read.
   */
  public int reqType = 0;

  public TestNotifyWatchSendMsgReq()
  {
  }

  public TestNotifyWatchSendMsgReq(int reqType)
  {
    this.reqType = reqType;
  }

  /**
   * Equal when reqType matches; a null argument returns false.
   */
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    TestNotifyWatchSendMsgReq req = (TestNotifyWatchSendMsgReq)o;
    return JceUtil.equals(this.reqType, req.reqType);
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

  public void setReqType(int reqType)
  {
    this.reqType = reqType;
  }

  /**
   * A shallow copy is enough here, since the only field is a primitive int.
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
    new JceDisplayer(builder, level).display(this.reqType, "reqType");
  }

  /**
   * Passes false because reqType is the only field and therefore also the last.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).displaySimple(this.reqType, false);
  }

  /**
   * A required read; the current value of reqType is passed in as the default argument.
   */
  public void readFrom(JceInputStream stream)
  {
    this.reqType = stream.read(this.reqType, 0, true);
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.reqType, 0);
  }

  public String className() {
    return "proto.TestNotifyWatchSendMsgReq";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.TestNotifyWatchSendMsgReq";
  }


}
