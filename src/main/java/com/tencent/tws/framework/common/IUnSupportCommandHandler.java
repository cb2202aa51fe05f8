/*
 * Single-method callback: each rejection arrives as one call carrying cmd, msg id and device.
 */
package com.tencent.tws.framework.common;

/**
 * A handler told, through UnSupportCmdHandler, that the remote side could not handle a cmd that
 * this side sent: nCommand is the rejected cmd and lSeq the msg id it was sent with.
 */
public interface IUnSupportCommandHandler {

	boolean onCmdUnSupport(int nCommand, long lSeq, Device oDevice);
}
