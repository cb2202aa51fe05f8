/*
 * Returns the pipe for this build's side: the Bluetooth master helper for "master", the slave
 * helper for "slave", and null for any other value.
 */
package com.tencent.tws.pipe;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeMasterHelper;

public class PipeFactory {
	public static PipeHelper getPipe() {
		if(GlobalObj.CODE_SIDE.equals("master")){
			return BluetoothPipeMasterHelper.getInstance();
		} else if(GlobalObj.CODE_SIDE.equals("slave")){
			return SlavePipeHelper.getInstance();
		}
		return null;
	}
}
