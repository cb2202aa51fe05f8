/*
 * Wraps a list of message ids so it can be passed across processes as a Parcelable, with the list
 * written as a string list.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeChatMsgSetReaded implements Parcelable {

	/**
	 * Keeps the caller's list by reference, not a copy, so later changes the caller makes show
	 * through getMsgIds and writeToParcel.
	 */
	public WeChatMsgSetReaded(ArrayList<String> strMsgIds){
		msgIds = strMsgIds;
	}
	
	public ArrayList<String> getMsgIds() {
		return msgIds;
	}

	public void setMsgIds(ArrayList<String> strMsgIds) {
		msgIds = strMsgIds;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(msgIds);
	}
	
	public static final Parcelable.Creator<WeChatMsgSetReaded> CREATOR 
	= new Parcelable.Creator<WeChatMsgSetReaded>() {

		@Override
		public WeChatMsgSetReaded createFromParcel(Parcel in) {
			return new WeChatMsgSetReaded(in);
		}

		@Override
		public WeChatMsgSetReaded[] newArray(int size) {
		    return new WeChatMsgSetReaded[size];
		}
	};
	
	/**
	 * Starts from a fresh empty list because readStringList fills a list it is given rather than
	 * returning a new one.
	 */
	public WeChatMsgSetReaded(Parcel in){
		msgIds = new ArrayList<String>();
		in.readStringList(msgIds);
	}
	
	private ArrayList<String> msgIds = null;
}
