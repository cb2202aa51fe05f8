/*
 * Posts the getNearby method and reports, in a NearbyResult, how many entries the reply's info
 * array holds.
 */
package com.tencent.tws.didi.api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNearby extends DidiApiTask {
	
	public GetNearby(String appId) {
		super(appId);
	}

	/**
	 * count stays 0 when the reply has no info array or parsing never ran.
	 */
	public static class NearbyResult extends ApiResult {
		protected int count = 0;

		public int getCount() {
			return count;
		}
	}
	
	@Override
	protected String getTag() {
		return "GetNearby";
	}
	
	@Override
	protected String getApiMethod() {
		return "getNearby";
	}
	
	@Override
	protected boolean parseResult(JSONObject json, ApiResult result) {
		JSONArray info = json.optJSONArray("info");
		if(info != null) {
			((NearbyResult)result).count = info.length();
			Log.d(getTag(), "info.length() " + info.length());
		}
		return true;
	}

	@Override
	protected ApiResult createResult() {
		return new NearbyResult();
	}
}
