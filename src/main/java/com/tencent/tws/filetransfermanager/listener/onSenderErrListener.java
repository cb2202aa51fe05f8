/*
 * One-method error callback; only the int code is passed, with no task id.
 */
package com.tencent.tws.filetransfermanager.listener;

/**
 * Reports an error of the sending side by its error code.
 */
public interface onSenderErrListener {

	public void onError(int errorCode);
}
