/*
 * Wraps a list of QQMessageItem entries as a JCE struct at tag 0, required when reading; writeTo
 * writes the list only when it is non-null.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class QQMessageItemReq extends JceStruct{

		private static final long serialVersionUID = -3144144466854115849L;
		public ArrayList<QQMessageItem> messages = null;
		
		public void readFrom(JceInputStream _is) {
			
			// The static list, built once, holds one default QQMessageItem as the element template
			// for decoding tag 0.
			if (null == cache_messages)
			{
				cache_messages = new ArrayList<QQMessageItem>();
				QQMessageItem _cache_messages = new QQMessageItem();
				cache_messages.add(_cache_messages);
			}
			messages = (ArrayList<QQMessageItem>)_is.read(cache_messages, 0, true);
			
		}

		@Override
		public void writeTo(JceOutputStream _os) {
			if(null != messages)
				_os.write(messages, 0);
		}
		
		static ArrayList<QQMessageItem> cache_messages;
}
