/*
 * Base for order requests. It posts the postOrder method and keeps only the reply's common errno,
 * errmsg and JSON, in a plain ApiResult.
 */
package com.tencent.tws.didi.api;

import org.json.JSONObject;

public abstract class PostOrder extends DidiApiTask {

	public PostOrder(String authKey) {
		super(authKey);
	}

	@Override
	protected String getTag() {
		return "PostOrder";
	}

	@Override
	protected String getApiMethod() {
		return "postOrder";
	}

	@Override
	protected boolean isReady() {
		
		if(!super.isReady()) {
			return false;
		}
		
		return true;
	}

	@Override
	protected ApiResult createResult() {
		return new ApiResult();
	}

	@Override
	protected boolean parseResult(JSONObject json, ApiResult result) {
		return true;
	}
}
