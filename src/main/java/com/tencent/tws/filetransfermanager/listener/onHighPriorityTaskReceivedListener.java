/*
 * Argument-free signal; the listener gets nothing about the new task and must look it up itself.
 */
package com.tencent.tws.filetransfermanager.listener;

/**
 * Called when a task of higher priority than the running one is queued.
 */
public interface onHighPriorityTaskReceivedListener {

	public void onHighPriorityTaskReceived();
}
