/*
 * Serializable JCE command that carries a message type and up to five optional string parameters.
 * The MSGTYPE_ constants are values for msgType, and the RET_ constants are result codes stored as
 * strings, for example "2000" for success. writeTo always writes msgType at tag 0 and writes each
 * parameter at tags 1 to 5 only when it is non-null, and readFrom reads every tag as optional.
 * Unlike the call request and response structs, equals compares all six fields. hashCode returns 0
 * for every instance.
 */
package com.tencent.tws.bluephone;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.io.Serializable;

public class BluephoneCommand extends JceStruct implements Serializable, Cloneable{
	/**
	 * The fixed ID keeps Java serialization of this class stable across builds.
	 */
	private static final long serialVersionUID = -8544705646772188024L;
	
	/**
	 * Values for msgType, in the range 1000 to 1002.
	 */
	public static final int MSGTYPE_CONNECT_HEADSET = 1000;
	public static final int MSGTYPE_DISCONNECT_HEADSET = 1001;
	public static final int MSGTYPE_DIALOUT_FAILD = 1002;

	/**
	 * Result codes are strings in the range 2000 to 2014; callers compare text, not numbers.
	 */
	public static final String RET_SUCCEED = "2000";
	public static final String RET_FAILED = "2001";
	public static final String RET_NOTIFICATION_OFF = "2011";
	public static final String RET_SIM_NOT_READY = "2012";
	public static final String RET_AIR_MODE = "2013";
	public static final String RET_PERMISSION_DISABLE = "2014";
	
	/**
	 * Starts at 0, which matches none of the MSGTYPE_ constants, so an unset command is
	 * distinguishable.
	 */
	private int msgType = 0;
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	/**
	 * @see BluephoneCommand defined:
	 * 
	 * @return
	 * 		<li>{@link BluephoneCommand#MSGTYPE_CONNECT_HEADSET}</li>
	 * 		<li>{@link BluephoneCommand#MSGTYPE_DISCONNECT_HEADSET}</li>
	 * 		<li>{@link BluephoneCommand#MSGTYPE_DIALOUT_FAILD}</li>
	 */
	public int getMsgType() {
		return msgType;
	}
	
	/**
	 * @see BluephoneCommand defined:
	 * 
	 * @param msgType
	 * 		<li>{@link BluephoneCommand#MSGTYPE_CONNECT_HEADSET}</li>
	 * 		<li>{@link BluephoneCommand#MSGTYPE_DISCONNECT_HEADSET}</li>
	 * 		<li>{@link BluephoneCommand#MSGTYPE_DIALOUT_FAILD}</li>
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public String getParam4() {
		return param4;
	}

	public void setParam4(String param4) {
		this.param4 = param4;
	}

	public String getParam5() {
		return param5;
	}

	public void setParam5(String param5) {
		this.param5 = param5;
	}

	public String className() {
		return "BluephoneCommand";
	}

	public String fullClassName() {
		return "com.tencent.tws.bluephone.BluephoneCommand";
	}

	public void readFrom(JceInputStream jceis) {
		// Every tag is read as optional, because writeTo leaves out null parameters and the stream
		// may lack tags 1 to 5.
		msgType = jceis.read(msgType, 0, false);
		param1 = jceis.readString(1, false);
		param2 = jceis.readString(2, false);
		param3 = jceis.readString(3, false);
		param4 = jceis.readString(4, false);
		param5 = jceis.readString(5, false);
	}

	public void writeTo(JceOutputStream jceos) {
		jceos.write(msgType, 0);
        // Each null parameter is skipped, so its tag is absent from the encoded data instead of
        // being written as an empty string.
        if (null != param1) {
            jceos.write(param1, 1);
        }
        if (null != param2) {
            jceos.write(param2, 2);
        }
        if (null != param3) {
            jceos.write(param3, 3);
        }
        if (null != param4) {
            jceos.write(param4, 4);
        }
        if (null != param5) {
            jceos.write(param5, 5);
        }
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer jced = new JceDisplayer(sb, level);
		jced.display(msgType, "msgType");
		jced.display(param1, "param1");
		jced.display(param2, "param2");
		jced.display(param3, "param3");
		jced.display(param4, "param4");
		jced.display(param5, "param5");
	}

	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jced = new JceDisplayer(sb, level);
		// The boolean argument is true for every field except the last, param5.
		jced.displaySimple(msgType, true);
		jced.displaySimple(param1, true);
		jced.displaySimple(param2, true);
		jced.displaySimple(param3, true);
		jced.displaySimple(param4, true);
		jced.displaySimple(param5, false);

	}

	public boolean equals(Object other) {
		if (other == null)
			return false;
		// The cast assumes other is a BluephoneCommand; two commands are equal only when the type
		// and all five parameters match, and two null parameters count as equal.
		BluephoneCommand bc = (BluephoneCommand) other;
		return (JceUtil.equals(msgType, bc.msgType)
				&& JceUtil.equals(param1, bc.param1)
				&& JceUtil.equals(param2, bc.param2)
				&& JceUtil.equals(param3, bc.param3)
				&& JceUtil.equals(param4, bc.param4) && JceUtil.equals(param5,
				bc.param5));
	}

	public int hashCode() {
		// Every instance hashes to 0, and each call prints a stack trace.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
}
