/*
 * Carries the outcome of one send request, namely the id of the request it answers and an error
 * code, across processes as a Parcelable. The result codes form a chain that starts at SEND_SUC,
 * and each failure code is one more than the one above it. The Parcel holds the long id first and
 * then the int code, and the private Parcel constructor reads them in that order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatMsgSendResultInfo implements Parcelable{

	/**
	 * @param reqIdRespondsTo 响应的请求ID
	 * @param sendErrCode sendResult结果
	 */
	public WeChatMsgSendResultInfo(long reqIdRespondsTo, int sendErrCode) {

		this.reqIdRespondsTo = reqIdRespondsTo;
		this.sendErrCode = sendErrCode;
	}
	
	/***** 继承方法 *****/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(reqIdRespondsTo);
		dest.writeInt(sendErrCode);
	}
	
	/***** 实现方法 *****/
	
	/**
	 * 获取send的结果
	 * 成功：return SEND_SUC
	 * 其它，SEND_FAIL_WITH_XXX
	 */
	public int getSendErrCode() {

		// Returns 0 (SEND_SUC) on success. The failure codes run from 1 (SEND_FAIL_WITH_NETWORK)
		// to 5 (SEND_FAIL_WITH_UNKONW_REASON) because each is defined as the previous code plus
		// one. Inserting a code mid-chain would renumber every code after it.
		return this.sendErrCode;
	}
	
	/** send成功
	 * 	send的操作成功 */
	public static final int SEND_SUC						= 0;
	/** 发送失败之网络阻塞 */
	public static final int SEND_FAIL_WITH_NETWORK		 	= SEND_SUC 						+ 1;
	/** 发送失败之安全数据*/
	public static final int SEND_FAIL_WITH_SECURITYREASON  	= SEND_FAIL_WITH_NETWORK 		+ 1;
	/** 发送失败之换号了*/
	public static final int SEND_FAIL_WITH_CHANGING_ACCOUNT = SEND_FAIL_WITH_SECURITYREASON + 1;
	/** 发送失败之保存文件失败*/
	public static final int SEND_FAIL_WITH_SAVE_MEDIA_FILE 	= SEND_FAIL_WITH_CHANGING_ACCOUNT + 1;
	/** 发送失败之未知*/
	public static final int SEND_FAIL_WITH_UNKONW_REASON  	= SEND_FAIL_WITH_SAVE_MEDIA_FILE 	+ 1;

	/**
	 * 获取请求ID
	 * @return 请求ID
	 */
	public long getReqIdRespondsTo() {

		return this.reqIdRespondsTo;
	}
	
	/***** 实现相关方法 *****/
	public static final Parcelable.Creator<WeChatMsgSendResultInfo> CREATOR 
												= new Parcelable.Creator<WeChatMsgSendResultInfo>() {

		@Override
		public WeChatMsgSendResultInfo createFromParcel(Parcel in) {
			return new WeChatMsgSendResultInfo(in);
		}

		@Override
		public WeChatMsgSendResultInfo[] newArray(int size) {
		    return new WeChatMsgSendResultInfo[size];
		}
	};
	
	/**
	 * The field defaults below are overwritten here and by the public constructor, so an instance
	 * never ends up holding them.
	 */
	private WeChatMsgSendResultInfo(Parcel in) {
		reqIdRespondsTo = in.readLong();
		sendErrCode		= in.readInt();
	}
	
	/******私有数据*****/

	/** 响应的请求ID */
	private long reqIdRespondsTo = 0;
	/** sendResult结果 */
	private int sendErrCode = SEND_SUC;
}
