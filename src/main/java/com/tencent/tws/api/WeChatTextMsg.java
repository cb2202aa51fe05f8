/*
 * Holds a text message to send, made of the recipient's openid and the text, and passes it across
 * processes as a Parcelable with the recipient written first.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatTextMsg implements Parcelable {
	/**
	 * Both constructors assign these fields, so an instance never keeps the single-space default;
	 * a null argument stays null.
	 */
	private String m_strToUser = " ";
	private String m_strText = " ";

	/**
	 * @param strToUser  用户的open id
	 * @param strText 要发送的消息内容
	 */
	public WeChatTextMsg(String strToUser, String strText) {
		m_strToUser = strToUser;
		m_strText = strText;
	}

	/**
	 * @return the m_strToUser
	 */
	public String toUser() {
		return m_strToUser;
	}

	/**
	 * @return the m_strText
	 */
	public String text() {
		return m_strText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeString(m_strToUser);
		out.writeString(m_strText);
	}

	public static final Parcelable.Creator<WeChatTextMsg> CREATOR = new Parcelable.Creator<WeChatTextMsg>() {
		@Override
		public WeChatTextMsg createFromParcel(Parcel in) {
			return new WeChatTextMsg(in);
		}

		@Override
		public WeChatTextMsg[] newArray(int size) {
			return new WeChatTextMsg[size];
		}
	};

	/**
	 * Reads the recipient and then the text, the order in which writeToParcel writes them.
	 */
	private WeChatTextMsg(Parcel in) {
		m_strToUser = in.readString();
		m_strText = in.readString();
	}
}
