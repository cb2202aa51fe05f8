/*
 * Defines the two result codes of a time sync, SUC (0) and FAIL (1), as singleton instances kept
 * in a static table. The two convert methods search that table by value or by name, and _SUC and
 * _FAIL hold the same codes as plain ints.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class SyncTimeResultErrCode
  implements Serializable
{
  /**
   * Initialized ahead of SUC and of the static block that creates FAIL, because each constructor
   * writes its instance into this array by index.
   */
  private static SyncTimeResultErrCode[] __values = new SyncTimeResultErrCode[2];
  private String __T = new String();
  public static final SyncTimeResultErrCode FAIL;
  public static final int _FAIL = 1;
  public static final int _SUC = 0;
  public static final SyncTimeResultErrCode SUC = new SyncTimeResultErrCode(0, 0, "SUC");
  private int __value;

  static
  {
    FAIL = new SyncTimeResultErrCode(1, 1, "FAIL");
  }

  private SyncTimeResultErrCode(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }

  public static SyncTimeResultErrCode convert(int value)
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

  /**
   * Example: convert("FAIL") compares the name against each member's toString and returns FAIL at
   * slot 1. The match is case-sensitive, and a name with no match asserts or returns null.
   */
  public static SyncTimeResultErrCode convert(String name)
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
