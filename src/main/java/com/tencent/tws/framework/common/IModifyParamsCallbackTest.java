/*
 * One-method callback; the three answered values arrive together in one call.
 */
package com.tencent.tws.framework.common;

/**
 * Receives the MsgSenderMgr values that the remote side answered to ModifyParamsModuleTest.
 */
public interface IModifyParamsCallbackTest {

	void onSetParamsCallback(int canSendValue, int maxValue, int timeout);
}
