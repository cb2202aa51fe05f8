/*
 * Carries one QQ chat message as a JCE struct of seventeen fields at tags 0 to 16. Only uin at tag
 * 0 and uinType at tag 1 are required when reading; tags 2 to 16 are optional, so a stream that
 * stops after tag 1 still decodes, with the other fields left at their current values. writeTo
 * always emits all seventeen tags in order, and display prints them in that same order.
 */
package com.tencent.tws.proto;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 接受QQ的消息的数据结构
 *
 */
public class QQMessageItem extends JceStruct{
	private static final long serialVersionUID = 4706006909235690142L;
	public String uin = "";
    public int uinType;
    public  int msgType;
  public String msgId = "";//消息Id
    public  int isSendFromLocal;//=1 为自己发送的消息 = 0 为对方发送的消息
  public String msgContent = "";//‘MsgType’为文字消息的时候，此字段为文字内容,图片和语音这个字段为空
  public String mediaPath = ""; //本地完整路径，‘MsgType’为图片和语音的时候才有内容
  public String nickname = "";
  public String facePath = "";//本地QQ号码头像路径 大图
  public int mediaStatus ;//文件的发送状态
  public  int voiceType;
  public  int notificationId;
  public long id;
  public  String ownerUin = "";
  /**
   * Defaults to 0 and, as optional tag 14, stays 0 when the stream omits it.
   */
  public int sampleRate = 0;
  public long time;
  public int privacyStatus;
  public static final int VOICE_TYPE_AMR=1;
  public static final int VOICE_TYPE_PCM=2;
  
  /**
   * The default 0 of privacyStatus equals PRIVACY_NORMAL.
   */
  public static final int PRIVACY_NORMAL=0;
  public static final int PRIVACY_PRIVATE=1;
           
	@Override
	public void readFrom(JceInputStream _is) {
		uin = (String)_is.read(uin, 0, true);			
		uinType =(Integer)_is.read(uinType, 1, true);
		 // From here on the flag is false: a missing tag returns the value passed in, which is the
		 // field's current value, so defaults such as the empty strings survive.
		 msgType = (Integer)_is.read(msgType, 2, false);
		   msgId = (String)_is.read(msgId, 3, false);
		isSendFromLocal = (Integer)_is.read(isSendFromLocal, 4, false);
		msgContent = (String)_is.read(msgContent, 5, false);
		  mediaPath = (String)_is.read(mediaPath, 6, false);
		   nickname = (String)_is.read(nickname, 7, false);
		 facePath = (String)_is.read(facePath, 8, false);
		 mediaStatus = (Integer)_is.read(mediaStatus, 9, false);
		   voiceType =(Integer)_is.read(voiceType, 10, false);
		 notificationId =(Integer)_is.read(notificationId, 11, false);
		 // The long casts keep id here and time at tag 15 as 64-bit values, matching the long
		 // writes for tags 12 and 15.
		 id = (long)_is.read(id, 12, false);
		 ownerUin = (String)_is.read(ownerUin, 13, false);
		sampleRate = (Integer)_is.read(sampleRate, 14, false);
		 time = (long)_is.read(time, 15, false);
		 privacyStatus = (Integer)_is.read(privacyStatus, 16, false);
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(uin, 0);
		_os.write(uinType, 1);
		_os.write(msgType, 2);
		_os.write(msgId, 3);
		_os.write(isSendFromLocal, 4);
		_os.write(msgContent, 5);
		_os.write(mediaPath, 6);
		_os.write(nickname, 7);
		_os.write(facePath, 8);
		_os.write(mediaStatus, 9);
		_os.write(voiceType, 10);
		_os.write(notificationId, 11);
		_os.write(id, 12);
		_os.write(ownerUin, 13);
		_os.write(sampleRate, 14);
		_os.write(time, 15);
		_os.write(privacyStatus, 16);
	}
	/**
	 * Shallow copy via Object.clone; every field is a primitive or an immutable String, so the
	 * copy shares no mutable state.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try
		{
			o =  super.clone();
		} catch (CloneNotSupportedException ex)
		{
			assert false; // 不可能
		}
		return o;
	}
	
	/**
	 * Lists each field with its name, in the same order as the tags.
	 */
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uin, "uin");
		_ds.display(this.uinType, "uinType");
		_ds.display(this.msgType, "msgType");
		_ds.display(this.msgId, "msgId");
		_ds.display(this.isSendFromLocal, "isSendFromLocal");
		_ds.display(this.msgContent, "msgContent");
		_ds.display(this.mediaPath, "mediaPath");
		_ds.display(this.nickname, "nickname");
		_ds.display(this.facePath, "facePath");
		_ds.display(this.mediaStatus, "mediaStatus");
		_ds.display(this.voiceType, "voiceType");
		_ds.display(this.notificationId, "notificationId");
		_ds.display(this.id, "id");
		_ds.display(this.ownerUin, "ownerUin");
		_ds.display(this.sampleRate, "sampleRate");
		_ds.display(this.time, "time");
		_ds.display(this.privacyStatus, "privacyStatus");
	}

}
