/*
 * Callbacks from the receiving side: raw bytes as they arrive, then progress, completion or an
 * error code for a task, identified by its id.
 */
package com.tencent.tws.filetransfermanager.listener;

/**
 * Hands what the receiving side gets from the pipe, and how its writing goes, to the core.
 */
public interface DataReceivedListener {

	public void onDataReceived(byte[] buffer);

	public void onProgressUpdate(long taskId, String fileName, long totalSize, long progress);

	public void onTransferCompleted(long id, String path);

	public void onRecvErr(long taskId, int error);
}
