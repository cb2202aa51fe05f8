/*
 * Carries the reply to a time sync: an InternalRespondHead and an integer error code. readFrom
 * decodes the head at tag 0 and the code at tag 1, both as required fields, and writeTo emits them
 * under the same tags. Every instance shares one static InternalRespondHead, which is created on
 * the first read and passed to the stream as the template for the nested struct.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SyncTimeResult extends JceStruct
  implements Cloneable
{
  /**
   * Shared across all instances; readFrom creates it lazily and hands it to stream.read to
   * indicate the type of the nested value.
   */
  static InternalRespondHead cache_oInternalRespondHead;
  static int cache_enumErrCode;
  public int enumErrCode = 0;
  public InternalRespondHead oInternalRespondHead = null;

  public SyncTimeResult()
  {
  }

  public SyncTimeResult(InternalRespondHead oInternalRespondHead, int enumErrCode)
  {
    this.oInternalRespondHead = oInternalRespondHead;
    this.enumErrCode = enumErrCode;
  }

  /**
   * Compares the head through JceUtil.equals and then the error code; a null argument returns
   * false.
   */
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    SyncTimeResult result = (SyncTimeResult)o;
    return (JceUtil.equals(this.oInternalRespondHead, result.oInternalRespondHead)) && (JceUtil.equals(this.enumErrCode, result.enumErrCode));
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

  public int getEnumErrCode()
  {
    return this.enumErrCode;
  }

  public InternalRespondHead getOInternalRespondHead()
  {
    return this.oInternalRespondHead;
  }

  public void setEnumErrCode(int enumErrCode)
  {
    this.enumErrCode = enumErrCode;
  }

  public void setOInternalRespondHead(InternalRespondHead oInternalRespondHead)
  {
    this.oInternalRespondHead = oInternalRespondHead;
  }

  /**
   * Shallow copy: the clone and the original refer to the same InternalRespondHead object.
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
    displayer.display(this.oInternalRespondHead, "oInternalRespondHead");
    displayer.display(this.enumErrCode, "enumErrCode");
  }

  /**
   * The head gets true as its flag, and the error code, printed last, gets false.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.oInternalRespondHead, true);
    displayer.displaySimple(this.enumErrCode, false);
  }

  /**
   * The template is created before the read so that stream.read is never handed null. The field
   * then receives the object the stream returns, cast to InternalRespondHead, rather than the
   * shared template itself.
   */
  public void readFrom(JceInputStream stream)
  {
    if (null == cache_oInternalRespondHead)
      cache_oInternalRespondHead = new InternalRespondHead();
    this.oInternalRespondHead = ((InternalRespondHead)stream.read(cache_oInternalRespondHead, 0, true));
    this.enumErrCode = stream.read(this.enumErrCode, 1, true);
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.oInternalRespondHead, 0);
    stream.write(this.enumErrCode, 1);
  }

  public String className() {
    return "proto.SyncTimeResult";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.SyncTimeResult";
  }


}
