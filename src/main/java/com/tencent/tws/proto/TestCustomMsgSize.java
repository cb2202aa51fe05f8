/*
 * Wraps a single byte array, vecContentBytes, as a JCE struct encoded at required tag 0. A
 * one-element static array serves as the template that tells the stream to expect a byte array,
 * and the array the stream returns replaces the field.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TestCustomMsgSize extends JceStruct
  implements Cloneable
{
  /**
   * Shared by all instances; readFrom uses only its type, and the static block sets its single
   * element to 0.
   */
  static byte[] cache_vecContentBytes = new byte[1];

  /**
   * Starts as null. The getter and setter pass the same reference in and out without copying the
   * array.
   */
  public byte[] vecContentBytes = null;

  static
  {
    cache_vecContentBytes[0] = 0;
  }

  public TestCustomMsgSize()
  {
  }

  public TestCustomMsgSize(byte[] vecContentBytes)
  {
    this.vecContentBytes = vecContentBytes;
  }

  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    TestCustomMsgSize size = (TestCustomMsgSize)o;
    return JceUtil.equals(this.vecContentBytes, size.vecContentBytes);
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

  public byte[] getVecContentBytes()
  {
    return this.vecContentBytes;
  }

  public void setVecContentBytes(byte[] vecContentBytes)
  {
    this.vecContentBytes = vecContentBytes;
  }

  /**
   * Shallow copy: the clone shares the same byte array as the original, so a change to the array's
   * contents shows in both objects.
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
    new JceDisplayer(builder, level).display(this.vecContentBytes, "vecContentBytes");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).displaySimple(this.vecContentBytes, false);
  }

  public void readFrom(JceInputStream stream)
  {
    this.vecContentBytes = ((byte[])stream.read(cache_vecContentBytes, 0, true));
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.vecContentBytes, 0);
  }

  public String className() {
    return "proto.TestCustomMsgSize";
  }

  public String fullClassName() {
    return "com.tencent.tws.proto.TestCustomMsgSize";
  }


}
