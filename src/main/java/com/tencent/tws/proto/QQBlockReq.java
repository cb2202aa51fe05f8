/*
 * Asks for a QQ uin to be blocked or unblocked as a JCE struct: uin at tag 0 and the isBlock flag
 * at tag 1, both required on read.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class QQBlockReq extends JceStruct{
		private static final long serialVersionUID = 5170891648904559040L;
		public String uin = "";//QQ号码
		
		
		public static final int BLOCK=1;
		public static final int UN_BLOCK=0;
		/**
		 * New requests default to BLOCK; set UN_BLOCK to lift a block.
		 */
		public  int isBlock=BLOCK;//1 屏蔽该uin， 0 取消屏蔽 
		
		public void readFrom(JceInputStream _is) {
			uin = (String)_is.read(uin, 0, true);			
			isBlock =(Integer)_is.read(isBlock, 1, true);
		}

		@Override
		public void writeTo(JceOutputStream _os) {
			_os.write(uin, 0);
			_os.write(isBlock, 1);
		}
}
