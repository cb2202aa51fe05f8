/*
 * Enumerates the two test request kinds, SEND (0) and STOP (1), as instances built in the static
 * block and registered by index in __values. convert maps an int or a name back to its instance,
 * and value and toString expose the code and the name.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class TestCustomMsgReqType
  implements Serializable
{
  /**
   * Must be assigned before the static block runs, because the constructor stores into it; Java
   * runs static initializers in textual order, which guarantees this.
   */
  private static TestCustomMsgReqType[] __values = new TestCustomMsgReqType[2];
  private String __T = new String();
  public static final TestCustomMsgReqType SEND;
  public static final int _SEND = 0;
  public static final int _STOP = 1;
  public static final TestCustomMsgReqType STOP;
  private int __value;

  static
  {
    SEND = new TestCustomMsgReqType(0, 0, "SEND");
    STOP = new TestCustomMsgReqType(1, 1, "STOP");
  }

  private TestCustomMsgReqType(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }

  /**
   * Example: convert(0) returns SEND on the first pass of the loop. A value other than 0 or 1 runs
   * past the end of the table, then asserts or returns null.
   */
  public static TestCustomMsgReqType convert(int value)
  {
    int i = 0;
    while (true)
    {
      if (i < __values.length)
      {
        if (__values[i].value() == value)
          return __values[i];
      }
      else
      {
        assert (false);
        return null;
      }
      ++i;
    }
  }

  public static TestCustomMsgReqType convert(String name)
  {
    int i = 0;
    while (true)
    {
      if (i < __values.length)
      {
        if (__values[i].toString().equals(name))
          return __values[i];
      }
      else
      {
        assert (false);
        return null;
      }
      ++i;
    }
  }

  public int value()
  {
    return this.__value;
  }

  public String toString()
  {
    return this.__T;
  }
}
