/*
 * Holds one WeChat message as the watch side sees it: ids, sender, type codes, content, read
 * state, time, optional voice data and optional system-sender data. It carries the message across
 * processes through Android's Parcel. Callers fill the fixed fields through the 14-argument
 * constructor, while the voice type and PCM voice data are set afterward through their setters.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * so a field added to one needs the same position in the other. msgDescription renders most fields
 * as text.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatMsgReceived implements Parcelable {

	/** wechat message type  */
	/**  stand for receive from others */
	public static final int MSG_TYPE_RECEIVED = 1;
	/**  stand for send by smartwatch user */
	public static final int MSG_TYPE_SEND = 2;
	
	/** wechat message content type */
	/**  stand for message content type is Text */
	public static final int CONTENT_TYPE_TEXT = 1;
	/**  stand for message content type is Voice */
	public static final int CONTENT_TYPE_VOICE = 2;

	/** voice data type */
	/** voice type is amr */
	public static final int VOICE_TYPE_AMR = 1;
	/** voice type is pcm , the value is WeChatPcmVoiceData type data */
	public static final int VOICE_TYPE_PCM = 2;
	
	/** wechat message has read or not */	
	public static final int READED = 1;
	public static final int UNREAD = 2;
	
	/** wechat message from value */
	public static final int FROM_TYPE_SDK = 0; 
	public static final int FROM_TYPE_NOTIFICATION = 1;
    /** wechat message privacy value */
    public static final int PRIVACY_NORMAL = 0;
    public static final int PRIVACY_PRIVATE = 1;


	/** 所收到微信消息的msgId
	 * @return 消息id */
	public String msgId(){
		return m_strMsgId;
	}
	
	/** 所收到微信消息的fromUserId
	 * @return 发消息人的openid  */
	public String fromUserId(){
		return m_strFromUserId;
	}

    /** 所收到微信消息的发消息者的微信昵称
     * @return 发消息人的昵称  */
    public String fromUserNickName(){
        return m_strFromUserNickName;
    }
	
	/** 消息类型
	 * @return 消息类型  */
	public int msgType(){
		return m_nMsgType;
	}
	
	/** 消息内容类型
	 * @return 消息内容类型  */
	public int contentType(){
		return m_nContentType;
	}
	
	/** 消息内容
	 * @return 消息内容  */
	public String content(){
		return m_strContent;
	}
	
	/** 消息是否已读
	 * @return 是否已读  */
	public int readState(){
		return m_nReadState;
	}
	
	/** 消息创建时间
	 * @return 创建时间  */
	public long createTime(){
		return m_lCreateTime;
	}
	
	/** 自己的openid
	 * @return 自己的openid  */
	public String selfOpenId(){
		return m_strSelfOpenId;
	}

	/** 提醒类型
	 * @return 提醒类型   */
	public int alarmType(){
		return m_nAlarmType;
	}
	
	/** 消息来源类型
	 * @return 消息来源类型  */
	public int msgFromType(){
		return m_nMsgFromType;
	}

	/** 消息私密类型
	 * @return 消息私密类型  */
	public int privacyStatus(){
		return m_nPrivacyStatus;
	}
	
	/** 系统类型消息时的类型
	 * @return 系统消息时的类型  */
	public int msgSenderType(){
		return m_nMsgSenderType;
	}
	
	/** 系统类型消息时的icon
	 * @return 系统消息时的icon  */
	public byte[] msgSenderIconBytes(){
		return m_nMsgSenderIconBytes;
	}
	
	
	/**
	 * Builds the text by appending one "Name: value" line per field, each ended with \r\n. The
	 * voice type and PCM data are not included. The icon line shows only the array length, or the
	 * word null when the array is null or empty, so the icon bytes never appear.
	 */
	public String msgDescription(){
		String strDescription = null;

		strDescription ="MsgId: "+m_strMsgId+"\r\n";
		strDescription +="FromUseId: "+m_strFromUserId+"\r\n";
		strDescription +="FromUserNickName: "+m_strFromUserNickName+"\r\n";
		strDescription +="MsgType: "+m_nMsgType+"\r\n";
		strDescription +="ContentType: "+m_nContentType+"\r\n";
		strDescription +="Content: "+m_strContent+"\r\n";
		strDescription +="ReadState: "+m_nReadState+"\r\n";
		strDescription +="CreateTime: "+m_lCreateTime+"\r\n";
		strDescription +="SelfOpenId: "+m_strSelfOpenId+"\r\n";
		strDescription +="AlarmType: "+m_nAlarmType+"\r\n";
		strDescription +="MsgFromType: "+m_nMsgFromType+"\r\n";
        strDescription +="PrivacyStatus: "+ m_nPrivacyStatus +"\r\n";
		strDescription +="MsgSenderType: "+m_nMsgSenderType+"\r\n";
		strDescription +="MsgSenderType: "+m_nMsgSenderType+"\r\n";
		strDescription +="MsgSenderIconBytes: "+
				(m_nMsgSenderIconBytes != null && m_nMsgSenderIconBytes.length != 0 ? m_nMsgSenderIconBytes.length : "null")+"\r\n";
		
		return strDescription;				
	}
	
	/**
	 * Stores each argument as given, with no checks. voiceType stays 0 and the PCM voice data
	 * stays null until their setters run. The icon array is kept by reference, so later changes
	 * the caller makes to it show through.
	 */
	public WeChatMsgReceived(	String strMsgId,	// 消息id
								String strFromUserId,	// 发消息人的openid
                                String strFromUserNickName,
								int nMsgType,	// 消息类型
								int nContentType, // 消息包含内容的类型
								String strContent, // 消息内容
								int nReadState,// 是否已读
								long lCreateTime,	//消息创建时间
								String strSelfOpenId,
								int nAlarmType,
								int nMsgFromType, 
                                int nPrivacyStatus,
								int nMsgSenderType,
								byte[] nMsgSenderIconBytes ) {
		
		this.m_strMsgId				= strMsgId;
		this.m_strFromUserId		= strFromUserId;
        this.m_strFromUserNickName  = strFromUserNickName;
		this.m_nMsgType				= nMsgType;
		this.m_nContentType 		= nContentType;
		this.m_strContent			= strContent;
		this.m_nReadState 			= nReadState;
		this.m_lCreateTime 			= lCreateTime;
		this.m_strSelfOpenId 		= strSelfOpenId;	
		this.m_nAlarmType 			= nAlarmType;
		this.m_nMsgFromType 		= nMsgFromType;
        this.m_nPrivacyStatus       = nPrivacyStatus;
		this.m_nMsgSenderType 		= nMsgSenderType;
		this.m_nMsgSenderIconBytes 	= nMsgSenderIconBytes;

 	} 

	/**
	 * 设置voice的type
	 * @param voiceType
	 */
	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	/**
	 * 获取voice的type
	 */
	public int getVoiceType() {
		return this.voiceType;
	}

	/**
	 * 设置voice pcm data
	 * @param weChatPcmVoiceData
	 */
	public void setmWeChatPcmVoiceData(WeChatPcmVoiceData weChatPcmVoiceData) {
		this.mWeChatPcmVoiceData = weChatPcmVoiceData;
	}

	/**
	 * 获取voice pcm data
	 */
	public WeChatPcmVoiceData getmWeChatPcmVoiceData() {
		return this.mWeChatPcmVoiceData;
	}

	/**
	 * Replaces the content after construction; the new value is what content() returns and what
	 * writeToParcel sends.
	 */
	public void setM_strContent(String m_strContent) {
		this.m_strContent = m_strContent;
	}
	/*** 以下实现相关方法 *****/
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here is the wire format. voiceType and the PCM data sit between the self
	 * openid and the alarm type, not where the constructor takes them, and the Parcel constructor
	 * reads them at that same spot.
	 */
	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(m_strMsgId);
		out.writeString(m_strFromUserId);
		out.writeString(m_strFromUserNickName);
		out.writeInt(m_nMsgType);
		out.writeInt(m_nContentType);
		out.writeString(m_strContent);
		out.writeInt(m_nReadState);
		out.writeLong(m_lCreateTime);
		out.writeString(m_strSelfOpenId);
		out.writeInt(voiceType);
		// Writes the PCM data as a nested Parcelable tagged with its class name, so a null value
		// is written too and reads back as null.
		out.writeParcelable(mWeChatPcmVoiceData, flag);
		out.writeInt(m_nAlarmType);
		out.writeInt(m_nMsgFromType); 
        out.writeInt(m_nPrivacyStatus);
		out.writeInt(m_nMsgSenderType);
		// A null icon array is encoded as length -1 and comes back as null from createByteArray on
		// the reading side.
		out.writeByteArray(m_nMsgSenderIconBytes);
	}
	
	/**
	 * Android finds this static CREATOR field by name to rebuild instances from a Parcel; it
	 * delegates to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<WeChatMsgReceived> CREATOR 
				= new Parcelable.Creator<WeChatMsgReceived>()
	{
		@Override
		public WeChatMsgReceived createFromParcel(Parcel in) {
			return new WeChatMsgReceived(in);
		}

		@Override
		public WeChatMsgReceived[] newArray(int size) {
			return new WeChatMsgReceived[size];
		}
		
	};
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
	 * later value into the wrong field.
	 */
	private WeChatMsgReceived(Parcel in) {
		this.m_strMsgId				= in.readString();
		this.m_strFromUserId		= in.readString();
        this.m_strFromUserNickName  = in.readString();
		this.m_nMsgType				= in.readInt();
		this.m_nContentType 		= in.readInt();
		this.m_strContent			= in.readString();
		this.m_nReadState 			= in.readInt();
		this.m_lCreateTime 			= in.readLong();
		this.m_strSelfOpenId 		= in.readString();
		this.voiceType 				= in.readInt();
		// Uses the class loader of WeChatPcmVoiceData so that the nested object's class can be
		// resolved when it is unparcelled in another process.
		this.mWeChatPcmVoiceData 	= in.readParcelable(WeChatPcmVoiceData.class.getClassLoader());
		this.m_nAlarmType 			= in.readInt();
		this.m_nMsgFromType 		= in.readInt(); 
        this.m_nPrivacyStatus       = in.readInt();
		this.m_nMsgSenderType 		= in.readInt();
		this.m_nMsgSenderIconBytes 	= in.createByteArray();
	}

	/***** 私有数据 *****/

	// 所收到微信消息的msgId
	private String m_strMsgId;
	// 所收到微信消息的fromUserId
	private String m_strFromUserId;
	// 所收到微信消息的fromUserNickName
	private String m_strFromUserNickName;
	// 消息类型
	private int m_nMsgType;
	// 消息内容类型
	private int m_nContentType;
	// 消息内容
	private String m_strContent;
	// 消息是否已读，包括已读、未读
	private int m_nReadState;
	// 消息创建时间
	private long m_lCreateTime;
	// 自己的openid
	private String m_strSelfOpenId;
	
	/**
	 * Defaults to 0, which matches neither VOICE_TYPE_AMR nor VOICE_TYPE_PCM, until setVoiceType
	 * runs.
	 */
	private int voiceType;
	/**
	 * Null unless setmWeChatPcmVoiceData is called; the VOICE_TYPE_PCM comment ties this object to
	 * PCM voice messages.
	 */
	private WeChatPcmVoiceData mWeChatPcmVoiceData;
	
	// 提醒类型
	private int m_nAlarmType;
	private int m_nMsgFromType;
    private int m_nPrivacyStatus;
	//如果消息是系统消息，系统消息类型	
	private int m_nMsgSenderType;
	//如果消息是系统消息，系统消息的icon	
	private byte[] m_nMsgSenderIconBytes;
}
