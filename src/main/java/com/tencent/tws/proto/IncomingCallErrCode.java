/*
 * Defines a fixed set of error codes for incoming-call handling as singleton objects, in the
 * manner of an enum. Each constant has an int value and a name. The private constructor registers
 * each constant in the static __values array at the given index. convert maps an int value or a
 * name back to its constant by a linear scan over that array.
 */
package com.tencent.tws.proto;

import java.io.Serializable;

public final class IncomingCallErrCode implements Serializable {
  public int value() {
    return this.__value;
  }
  
  /**
   * Scans __values in index order; for example convert(1) skips index 0 (value 0) and returns
   * INCOMING_CALL_FAIL_WITH_INVALID_CALLER. With no match it trips the assert when assertions are
   * on, otherwise it returns null.
   */
  public static IncomingCallErrCode convert(int value) {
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
   * Matches against toString, that is the constant's name; a null name never equals, so it falls
   * through to the assert or null.
   */
  public static IncomingCallErrCode convert(String name) {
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
   * Self-registration relies on __values being initialized first, which holds because its static
   * declaration comes before the constants in the source.
   */
  private IncomingCallErrCode(int index, int value, String name) {
    this.__T = new String();
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }
  
  /**
   * The length 2 must equal the number of constants; a third constant at index 2 would throw
   * ArrayIndexOutOfBoundsException during class initialization.
   */
  private static IncomingCallErrCode[] __values = new IncomingCallErrCode[2];
  
  private int __value;
  
  private String __T = new String();
  
  public static final int _INCOMING_CALL_SUC = 0;
  
  public static final IncomingCallErrCode INCOMING_CALL_SUC = new IncomingCallErrCode(0, 0, "INCOMING_CALL_SUC");
  
  public static final int _INCOMING_CALL_FAIL_WITH_INVALID_CALLER = 1;
  
  public static final IncomingCallErrCode INCOMING_CALL_FAIL_WITH_INVALID_CALLER = new IncomingCallErrCode(1, 1, "INCOMING_CALL_FAIL_WITH_INVALID_CALLER");
}
