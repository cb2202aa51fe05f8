/*
 * Four callbacks per task id: error with file name and code, completion with its path,
 * cancellation with a reason, and progress.
 */
package com.tencent.tws.filetransfermanager.listener;

/**
 * Reports the outcome of each file-transfer task, keyed by its task id.
 */
public interface FileTransferListener {

	public void onTransferError(long id, String fileName, int err);

	public void onTransferComplete(long id, String path);

	public void onTransferCancel(long id, int reason);

	public void onTransferProgress(long id, String fileName, long progress);
}
