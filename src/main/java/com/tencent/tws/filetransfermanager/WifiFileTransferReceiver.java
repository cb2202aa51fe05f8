/*
 * Binds the shared receiving-service logic to the Wi-Fi instance of the receiver implementation;
 * the base class does the work.
 */
package com.tencent.tws.filetransfermanager;

/**
 * Receiving service of the Wi-Fi pipe, which FileTransferCore binds by class.
 */
public class WifiFileTransferReceiver extends AbstractFileTransferReceiver {

	@Override
	protected FileTransferReceiverImpl getFileTransferReceiverImpl() {
		return FileTransferReceiverImpl.getWifiInstance();
	}
}
