/*
 * Posts the getOrderDetail method and copies the reply's info.order_stat into an
 * OrderDetailResult.
 */
package com.tencent.tws.didi.api;

import org.json.JSONObject;

public class GetOrderDetail extends DidiApiTask {
	
	public GetOrderDetail(String authKey) {
		super(authKey);
	}

	@Override
	protected String getTag() {
		return "GetOrderDetail";
	}

	@Override
	protected String getApiMethod() {
		return "getOrderDetail";
	}
	
	@Override
	protected boolean isReady() {
		if(!super.isReady()) {
			return false;
		}
		return true;
	}
	
	public static class OrderDetailResult extends ApiResult {
		/**
		 * Starts at 1 and keeps that value when the reply has no info object; if info exists
		 * without order_stat, optInt sets it to 0.
		 */
		protected int orderStat = 1;
	}

	@Override
	protected ApiResult createResult() {
		return new OrderDetailResult();
	}

	@Override
	protected boolean parseResult(JSONObject json, ApiResult result) {
		JSONObject info = json.optJSONObject("info");
		if(info == null) {
			// false marks the missing info object, and the result keeps its defaults.
			return false;
		}
		
		((OrderDetailResult)result).orderStat = info.optInt("order_stat");
		return true;
	}
}
