/*
 * Ties the shared sending-service code to the Wi-Fi instance of the sender implementation.
 */
package com.tencent.tws.filetransfermanager;

/**
 * Sending service of the Wi-Fi pipe, which FileTransferCore binds by class.
 */
public class WifiFileTransferSender extends AbstractFileTransferSender {

	@Override
	protected FileTransferSenderImpl getFileTransferSenderImpl() {
		return FileTransferSenderImpl.getWifiInstance();
	}
}
