/*
 * Holds an outgoing voice message as a Parcelable: the recipient's openid, the path of the voice
 * file and a voice type code. Instances come only from CreateVoiceMsg or from a Parcel, because
 * the direct constructor is private. CreateVoiceMsg first asks WeChatVoiceSupport whether the file
 * matches the type. Only the file path crosses processes, not the audio bytes.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

import qrom.component.log.QRomLog;

public class WeChatVoiceMsg implements Parcelable {

	private static final String TAG = "WeChatVoiceMsg";
	private String m_strToUser = " ";
	private String m_strVoiceFile = " ";
	private int m_nVoiceType = 0;

	/**
	 * 根据语音文件创建 语音消息
	 * @param strToUser  用户的open id
	 * @param strVoiceFile 要发送的语音文件路径
	 * @param nMsgType 语音文件类型
	 * @return 创建好的 语音消息，文件类型不支持时返回 null
	 */
	public static WeChatVoiceMsg CreateVoiceMsg(String strToUser, String strVoiceFile, int nMsgType) {
		// Accepts the file only if the type is WECHATVOICE_AMR_NB (0) and the file begins with the
		// AMR header. For example, type 1 or a missing file both lead to null here, so callers
		// must check the result for null.
		if (!WeChatVoiceSupport.fileIsTheSupportType(strVoiceFile, nMsgType)) {
			QRomLog.w("WeChatVoiceMsg.CreateVoiceMsg()","voice file is not support type  .");
			return null;
		}

		WeChatVoiceMsg wechatVM = new WeChatVoiceMsg(strToUser, strVoiceFile, nMsgType);

		return wechatVM;
	}

	/**
	 * @return the m_strToUser
	 */
	public String toUserId() {
		return m_strToUser;
	}

	public String voiceFileFullPath() {
		return m_strVoiceFile;
	}

	public int voiceType() {
		return m_nVoiceType;
	}

	/*******************   下面是实现相关 *******************/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(m_strToUser);
		out.writeString(m_strVoiceFile);
		// The type is written after the two strings, and the Parcel constructor reads it back from
		// the same position.
		out.writeInt(m_nVoiceType);
	}

	public static final Parcelable.Creator<WeChatVoiceMsg> CREATOR = new Parcelable.Creator<WeChatVoiceMsg>() {
		@Override
		public WeChatVoiceMsg createFromParcel(Parcel in) {
			return new WeChatVoiceMsg(in);
		}

		@Override
		public WeChatVoiceMsg[] newArray(int size) {
			return new WeChatVoiceMsg[size];
		}
	};

	private WeChatVoiceMsg(Parcel in) {
		m_strToUser = in.readString();
		m_strVoiceFile = in.readString();
		m_nVoiceType = in.readInt();
	}

	/**
	 * Does no validation itself and relies on CreateVoiceMsg having checked the file and type
	 * first.
	 */
	private WeChatVoiceMsg(String strToUser, String strVoiceFile, int nMsgType) {
		m_strToUser = strToUser;
		m_strVoiceFile = strVoiceFile;
		m_nVoiceType = nMsgType;
	}
}
