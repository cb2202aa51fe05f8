/*
 * Single-method abstraction over the transport, so a sender writes without knowing which pipe is
 * in use.
 */
package com.tencent.tws.filetransfermanager.listener;

/**
 * Writes the first size bytes of buffer to the pipe; false when nothing was sent.
 */
public interface PipeHelperWriter {

	public boolean write(byte[] buffer, int size);
}
