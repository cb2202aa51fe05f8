/*
 * Lists the result codes for a notify-watch-send test request, SUC (0) and
 * FAIL_WITH_ANOTHER_TASK_IS_RUNNING (1). Both are instances created in field initializers and
 * indexed in __values, which the convert methods search by value or by name.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class TestNotifyWatchSendMsgErrCode
  implements Serializable
{
  /**
   * Declared first so the array exists when the next initializers construct members. The member at
   * slot 1 is created before the one at slot 0, and this works because each constructor stores at
   * its own index.
   */
  private static TestNotifyWatchSendMsgErrCode[] __values = new TestNotifyWatchSendMsgErrCode[2];
  public static final TestNotifyWatchSendMsgErrCode FAIL_WITH_ANOTHER_TASK_IS_RUNNING = new TestNotifyWatchSendMsgErrCode(1, 1, "FAIL_WITH_ANOTHER_TASK_IS_RUNNING");
  public static final int _FAIL_WITH_ANOTHER_TASK_IS_RUNNING = 1;
  public static final int _SUC = 0;
  public static final TestNotifyWatchSendMsgErrCode SUC = new TestNotifyWatchSendMsgErrCode(0, 0, "SUC");
  private String __T = new String();
  private int __value;

  private TestNotifyWatchSendMsgErrCode(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }

  public static TestNotifyWatchSendMsgErrCode convert(int value)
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
   * Example: convert("SUC") matches at slot 0 on the first pass of the loop. A string such as
   * "FAIL" matches no member, then asserts or returns null.
   */
  public static TestNotifyWatchSendMsgErrCode convert(String name)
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
