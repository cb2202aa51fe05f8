/*
 * Reports the result of fetching one contact's head icon: the contact's openid, the path of the
 * icon file and a result code, carried as a Parcelable. The code is SUC (0) or
 * FAIL_WITH_FILE_TRANSFER (1), as the inline note on the field says. writeToParcel sends the
 * openid, then the path, then the code, and the private Parcel constructor reads them back in that
 * order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatSingleHeadIconResultInfo implements Parcelable{
	/**
	 * @param strContactOpenId 联系人的openid
	 * @param strHeadIconPath 头像文件路径
	 * @param enumErrCode 本次操作的结果
	 */
	public WeChatSingleHeadIconResultInfo(String strContactOpenId, String strHeadIconPath, int enumErrCode) {

		// Stores the values as given, so the empty-string and zero defaults below never survive
		// construction.
		this.strContactOpenId = strContactOpenId;
		this.strHeadIconPath = strHeadIconPath;
		this.enumErrCode = enumErrCode;
	}
	
	/***** 继承方法 *****/

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeString(this.strContactOpenId);
		out.writeString(this.strHeadIconPath);
		out.writeInt(this.enumErrCode);
	}

	/***** 实现方法 *****/
	
	public String getStrContactOpenId() {
		return strContactOpenId;
	}

	public String getStrHeadIconPath() {
		return strHeadIconPath;
	}

	public int getEnumErrCode() {
		return enumErrCode;
	}

	/***** 私有数据 *****/
	private String strContactOpenId = "";
	private String strHeadIconPath = "";
	private int enumErrCode = 0; // 0:suc, 1:FileTransferFail

	/** 本次操作的结果 */
	public static final int SUC										= 0;
	/** 文件传输失败 */
	public static final int FAIL_WITH_FILE_TRANSFER				 	= 1;

	/***** 实现相关方法 *****/
	public static final Parcelable.Creator<WeChatSingleHeadIconResultInfo> CREATOR = new Creator<WeChatSingleHeadIconResultInfo>()
	{

		@Override
		public WeChatSingleHeadIconResultInfo[] newArray(int size) {
			return new WeChatSingleHeadIconResultInfo[size];
		}

		@Override
		public WeChatSingleHeadIconResultInfo createFromParcel(Parcel in) {
			return new WeChatSingleHeadIconResultInfo(in);
		}
	};
	
	/**
	 * The openid and the path are both strings, so reordering these reads without the same change
	 * in writeToParcel would silently swap them.
	 */
	private WeChatSingleHeadIconResultInfo(Parcel in) {
		this.strContactOpenId = in.readString();
		this.strHeadIconPath = in.readString();  
		this.enumErrCode = in.readInt();
	}
}
