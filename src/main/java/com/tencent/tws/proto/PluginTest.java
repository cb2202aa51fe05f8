/*
 * Pairs a string uin at tag 0 with an int type at tag 1 as a JCE struct; readFrom requires both
 * tags and writeTo emits them in the same tag order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class PluginTest extends JceStruct{
		private static final long serialVersionUID = 514368477640942840L;
		public String uin;
		public  int type;
		
		public void readFrom(JceInputStream _is) {
			uin = (String)_is.read(uin, 0, true);			
			type =(Integer)_is.read(type, 1, true);
		}

		@Override
		public void writeTo(JceOutputStream _os) {
			_os.write(uin, 0);
			_os.write(type, 1);
		}
}
