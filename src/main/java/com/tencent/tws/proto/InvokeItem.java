/*
 * Carries a method name, a JSON string and a binary payload as a JCE struct at tags 0, 1 and 2.
 * readFrom requires the method and treats json and data as optional, while writeTo writes all
 * three unconditionally. toString summarizes the three fields, giving only the payload's length.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class InvokeItem extends JceStruct {
  private static final long serialVersionUID = 1137428283391069597L;

  public String    method = "";
  /**
   * The default 4-byte array means a new item reports and writes a data length of 4, not 0.
   */
  public String    json   = "";
  /**
   * binary data.
   */
  public byte[]    data = new byte[4];
  
  public String toString() {
    // A null payload shows as length 0, so toString does not throw when data is absent.
    int len = 0;
    if (data != null) {
      len = data.length;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(" InvokeItem : ").append(method).append(",").append(json).append(",data len=").append(len);
    return sb.toString();
  }
  
  @Override
  public void readFrom(JceInputStream bis) {
    // The current field values serve as type templates and fallbacks for the reader; only tag 0 is
    // required.
    method = (String) bis.read(method, 0, true);
    json = (String) bis.read(json, 1, false);
    data = (byte[])bis.read(data, 2, false);
  }
  @Override
  public void writeTo(JceOutputStream bos) {
    bos.write(method,0);
    bos.write(json,1);
    bos.write(data, 2);
  }
}
