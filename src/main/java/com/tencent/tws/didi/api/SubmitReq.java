/*
 * Posts the submitReq method and copies success_num, order_id and third_order_id from the reply's
 * info object into a SubmitResult.
 */
package com.tencent.tws.didi.api;

import org.json.JSONObject;

public class SubmitReq extends DidiApiTask {
	
	public SubmitReq(String authKey) {
		super(authKey);
	}

	@Override
	protected String getTag() {
		return "SubmitReq";
	}

	@Override
	protected String getApiMethod() {
		return "submitReq";
	}
	
	@Override
	protected boolean isReady() {
		if(!super.isReady()) {
			return false;
		}
		return true;
	}
	
	/**
	 * The fields keep 0 and empty strings when the reply lacks info. If info is present but lacks
	 * success_num, optInt also yields 0.
	 */
	public static class SubmitResult extends ApiResult {
		protected int successNum = 0;
		protected String orderId = "";
        protected String thirdOrderId = "";
	}

	@Override
	protected ApiResult createResult() {
		return new SubmitResult();
	}

	@Override
	protected boolean parseResult(JSONObject json, ApiResult result) {
		JSONObject info = json.optJSONObject("info");
		if(info == null) {
			// A missing info object returns false before any cast.
			return false;
		}
		
		((SubmitResult)result).successNum = info.optInt("success_num");
		((SubmitResult)result).orderId = info.optString("order_id", "");
		((SubmitResult)result).thirdOrderId = info.optString("third_order_id", "");
		
		return true;
	}
}
