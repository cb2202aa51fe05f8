/*
 * Ties the shared sending-service code to the Bluetooth instance of the sender implementation.
 */
package com.tencent.tws.filetransfermanager;

/**
 * Sending service of the Bluetooth pipe, which FileTransferCore binds by class.
 */
public class FileTransferSender extends AbstractFileTransferSender {

	@Override
	protected FileTransferSenderImpl getFileTransferSenderImpl() {
		return FileTransferSenderImpl.getBluetoothInstance();
	}
}
