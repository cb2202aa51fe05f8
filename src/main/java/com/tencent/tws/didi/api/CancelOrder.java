/*
 * Posts an order request exactly like PostOrder, but logs under its own tag.
 */
package com.tencent.tws.didi.api;

public class CancelOrder extends PostOrder {

	public CancelOrder(String appId) {
		super(appId);
	}
	
	@Override
	protected String getTag() {
		return "CancelOrder";
	}
}
