/*
 * Binds the shared receiving-service logic to the Bluetooth instance of the receiver
 * implementation; the base class does the work.
 */
package com.tencent.tws.filetransfermanager;

/**
 * Receiving service of the Bluetooth pipe, which FileTransferCore binds by class.
 */
public class FileTransferReceiver extends AbstractFileTransferReceiver {

	@Override
	protected FileTransferReceiverImpl getFileTransferReceiverImpl() {
		return FileTransferReceiverImpl.getBluetoothInstance();
	}
}
