/*
 * Encodes two string arrays of uins and an owner uin as a JCE struct at tags 0, 1 and 2; nothing
 * here checks that the two arrays have the same length.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * oldUins 需要替换的ID
 * newUins 替换对应的新的ID
 */
public class QQExchangeUinsReq extends JceStruct{
		private static final long serialVersionUID = -6089990197600315997L;
		public String[] oldUins;
		public String[] newUins;
		public String ownerUin = "";
		
		public void readFrom(JceInputStream _is) {
			if (null == cache_oldUins)
			{
				cache_oldUins = new String[] {""};
			}
			oldUins = (String[]) _is.read(cache_oldUins, 0, true);
			
			if (null == cache_newUins)
			{
				cache_newUins = new String[] {""};
			}
			newUins = (String[]) _is.read(cache_newUins, 1, true);
			
			ownerUin = (String)_is.read(ownerUin, 2, true);
		}

		@Override
		public void writeTo(JceOutputStream _os) {
			// Null or empty arrays are encoded as empty arrays.
			if(oldUins!=null&&oldUins.length>0)
				_os.write(oldUins, 0);
			else
				_os.write(new String[0], 0);
			// Writing an empty array keeps tags 0 and 1 on the wire, which readFrom needs because
			// it marks both as required.
			if(newUins!=null&&newUins.length>0)
				_os.write(newUins, 1);
			else
				_os.write(new String[0], 1);
			
			_os.write(ownerUin, 2);
		}
		
		/**
		 * Static one-element templates, built on the first readFrom, that tell the stream tags 0
		 * and 1 hold string arrays.
		 */
		static String []cache_oldUins;		
		static String []cache_newUins;
}
