/*
 * Represents the result codes of a language sync as two fixed instances, SUC with value 0 and FAIL
 * with value 1. Each instance registers itself in a static table when it is constructed, and both
 * convert methods find members by scanning that table.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class SyncLanguageResultErrCode
  implements Serializable
{
  /**
   * Declared before SUC and FAIL so the array exists when their constructors store into it; its
   * length of 2 caps how many members can be registered.
   */
  private static SyncLanguageResultErrCode[] __values = new SyncLanguageResultErrCode[2];
  public static final SyncLanguageResultErrCode FAIL;
  public static final int _FAIL = 1;
  public static final int _SUC = 0;
  public static final SyncLanguageResultErrCode SUC = new SyncLanguageResultErrCode(0, 0, "SUC");
  private String __T = new String();
  private int __value;

  static
  {
    FAIL = new SyncLanguageResultErrCode(1, 1, "FAIL");
  }

  private SyncLanguageResultErrCode(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }

  /**
   * Example: convert(1) skips SUC at slot 0 and returns FAIL at slot 1. If nothing matches, the
   * assert fires when assertions are enabled; otherwise the method returns null.
   */
  public static SyncLanguageResultErrCode convert(int value)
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

  public static SyncLanguageResultErrCode convert(String name)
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
