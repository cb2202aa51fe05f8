/*
 * Contract for objects that act on an incoming TwsMsg from a Device.
 */
package com.tencent.tws.framework.common;

/**
 * A handler of the cmds that it is registered for in the command table.
 */
public interface ICommandHandler {

	boolean doCommand(TwsMsg oMsg, Device oDeviceFrom);
}
