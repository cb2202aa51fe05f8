/*
 * Defines a fixed set of error codes for missed-call handling as singleton objects, in the manner
 * of an enum. Each constant stores an int value and a name and registers itself in the static
 * __values array at its index. Both convert overloads scan that array linearly to find a constant
 * by value or by name.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class MissedCallErrCode implements Serializable {
  public int value() {
    return this.__value;
  }
  
  /**
   * convert(0) returns MISSED_CALL_SUC at index 0. An unmatched value such as 5 reaches the assert
   * and, with assertions off, returns null.
   */
  public static MissedCallErrCode convert(int value) {
    int i = 0;
    for (;;) {
      if (i < __values.length) {
        if (__values[i].value() == value) {
          return __values[i];
        }
      } else {
        assert false;
        return null;
      } 
      i++;
    } 
  }
  
  /**
   * Compares against each constant's name; a name with no match or a null name yields the assert
   * failure or null.
   */
  public static MissedCallErrCode convert(String name) {
    int i = 0;
    for (;;) {
      if (i < __values.length) {
        if (__values[i].toString().equals(name))
          return __values[i]; 
      } else {
        assert false;
        return null;
      } 
      i++;
    } 
  }
  
  public String toString() {
    return this.__T;
  }
  
  /**
   * The instance initializer sets __T before this body runs, and the body then replaces it with
   * the given name.
   */
  private MissedCallErrCode(int index, int value, String name) {
    this.__T = new String();
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }
  
  /**
   * Declared before the constants so it already exists when their constructors write into it; its
   * length has to equal the two constants.
   */
  private static MissedCallErrCode[] __values = new MissedCallErrCode[2];
  
  private int __value;
  
  private String __T = new String();
  
  public static final int _MISSED_CALL_SUC = 0;
  
  public static final MissedCallErrCode MISSED_CALL_SUC = new MissedCallErrCode(0, 0, "MISSED_CALL_SUC");
  
  public static final int _MISSED_CALL_FAIL_WITH_INVALID_CALLER = 1;
  
  public static final MissedCallErrCode MISSED_CALL_FAIL_WITH_INVALID_CALLER = new MissedCallErrCode(1, 1, "MISSED_CALL_FAIL_WITH_INVALID_CALLER");
}
