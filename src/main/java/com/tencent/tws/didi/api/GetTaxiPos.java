/*
 * Posts the getTaxiPos method and copies the position, arrival flag and third_order_id from the
 * reply's info object into a TaxiPosResult. parseInfo is static, so it can be called without a
 * task instance.
 */
package com.tencent.tws.didi.api;

import org.json.JSONObject;

public class GetTaxiPos extends DidiApiTask {
	
	public GetTaxiPos(String authKey) {
		super(authKey);
	}

	@Override
	protected String getTag() {
		return "GetTaxiPos";
	}

	@Override
	protected String getApiMethod() {
		return "getTaxiPos";
	}
	
	@Override
	protected boolean isReady() {
		if(!super.isReady()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Coordinates are kept as the strings the reply sends. Each field falls back to an empty
	 * string or 0 when its key is missing.
	 */
	public static class TaxiPosResult extends ApiResult {
		protected String longitude = "";
        protected String latitude = "";
        protected int arrived = 0;
        protected String thirdOrderId = "";
	}

	@Override
	protected ApiResult createResult() {
		return new TaxiPosResult();
	}

	@Override
	protected boolean parseResult(JSONObject json, ApiResult result) {
		return parseInfo(json, result);
	}
	
	/**
	 * result must be a TaxiPosResult or the casts throw ClassCastException. Returns false, leaving
	 * the defaults, when info is absent.
	 */
	static protected boolean parseInfo(JSONObject json, ApiResult result) {
		JSONObject info = json.optJSONObject("info");
		if(info == null) {
			return false;
		}
		((TaxiPosResult)result).longitude = info.optString("lng", "");
		((TaxiPosResult)result).latitude = info.optString("lat", "");
		((TaxiPosResult)result).arrived = info.optInt("is_arrived", 0);
		((TaxiPosResult)result).thirdOrderId = info.optString("third_order_id", "");
		
		return true;
	}
}
