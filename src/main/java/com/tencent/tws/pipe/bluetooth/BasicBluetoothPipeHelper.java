/*
 * Base for the Bluetooth pipe helpers: it takes the default adapter, keeps the current device and
 * a set of state handlers, and turns pipe events into Handler messages. The callback object is
 * given to pipes; it sends status and device messages to the abstract hooks a subclass implements,
 * and a lost device to notifyDeviceLost. Each notify method posts a message to every non-null
 * handler, with a what code for each event.
 */
package com.tencent.tws.pipe.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.tencent.tws.pipe.PipeHelper;
import com.tencent.tws.pipe.utils.DeviceCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import qrom.component.log.QRomLog;

public abstract class BasicBluetoothPipeHelper implements PipeHelper {
	/**
	 * Static, so every instance of every subclass shares this monitor; writeLock is one per
	 * instance.
	 */
	protected static byte[] LOCK = new byte[0];
	protected final byte[] writeLock = new byte[0];

    protected BluetoothAdapter adapter = null;
    protected BluetoothDevice device = null;

    /**
     * Copy-on-write, so the notify loops iterate a snapshot while handlers are added or removed
     * from other threads.
     */
    protected Set<Handler> handlers = new CopyOnWriteArraySet<Handler>();

    protected int state = 0;
    protected boolean connected = false;
	protected final int TIMEOUT_MS = 1000;
    
    public BasicBluetoothPipeHelper() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean addStateHandler(Handler handler) {
        handlers.add(handler);
        return true;
    }

    public boolean removeStateHandler(Handler handler) {
        handlers.remove(handler);
        return true;
    }
    
	protected abstract void onDataReceived(Object data, int pipeStatus);
	
	protected abstract void onDeviceEvent(BluetoothDevice device, Object pipeInfoObj);
	
	protected abstract void onReset();
    
    /**
     * An adapter from the DeviceCallback methods to this class's hooks: message status to
     * onDataReceived, device messages to onDeviceEvent, onMessage to onReset, and a device event
     * to notifyDeviceLost.
     */
    protected DeviceCallback callback = new DeviceCallback() {
        @Override
        public void onMessageStatus(BasePipe pipe, int status) {
            onDataReceived(pipe, status);
        }

        @Override
        public void onDeviceMessage(BluetoothDevice device, BasePipe pipe) {
        	// The outer qualifier is needed because this anonymous class declares its own
        	// onDeviceEvent, which would hide the two-argument hook.
        	BasicBluetoothPipeHelper.this.onDeviceEvent(device, pipe);
        }

		@Override
		public void onMessage(BasePipe pipe) {
			onReset();
		}

		@Override
		public void onDeviceEvent(BluetoothDevice device) {
			notifyDeviceLost(device);
		}  
    };
    

	/**
	 * 上报设备丢失消息
	 * @param remoteDevice
	 */
    private void notifyDeviceLost(BluetoothDevice remoteDevice) {
    	for (Handler handler : handlers) {
    		if (handler != null) {
    			// Message what codes used here: 2 device found, 3 connect failed, 4 disconnected,
    			// 6 device lost.
    			Message message = handler.obtainMessage(6);
    	        message.obj = remoteDevice;
    	        handler.sendMessage(message);
    		}
        }
	}
    
    /**
     * 上报设备找到消息
     * @param remoteDevice
     */
    public void notifyDeviceFound(BluetoothDevice remoteDevice) {
    	for (Handler handler : handlers) {
    		if (handler != null) {
    			Message message = handler.obtainMessage(2);
    	        message.obj = remoteDevice;
    	        handler.sendMessage(message);
    		}
        }
    }
    
    /**
     * 发送设备断开连接通知
     * @param disConnectReason
     */
    public void notifyDisconnected(int disConnectReason) {
        // Without a current device there is no address to report, so no handler is told.
        if(device == null){
        	QRomLog.d("BasicBluetoothPipeHelper", "sendDisconnectCallback, mBluetoothDevice is null, return");
        	return;
        }
        // One PipeInfo carries the address and reason and is shared by every handler's message.
        PipeInfo pipeInfo = new PipeInfo();
        pipeInfo.setAddress(device.getAddress());
        pipeInfo.setState(disConnectReason);
        
        for (Handler handler : handlers) {
			if (handler != null) {
				Message message = handler.obtainMessage(4);
		        message.obj = pipeInfo;
		        handler.sendMessage(message);
			}
		}
	}
    
    /**
     * 发送设备连接失败通知
     * @param connFailReason
     */
    public void notifyConnectFailed(int connFailReason) {
		 // Same early return as notifyDisconnected when no device is set.
		 if(device == null){
			 QRomLog.d("BasicBluetoothPipeHelper", "sendConnectFailCallback, mBluetoothDevice is null, return");
			 return;
		 }
		 PipeInfo mPipeInfo = new PipeInfo();
		 mPipeInfo.setAddress(device.getAddress());
		 mPipeInfo.setState(connFailReason);
		 for (Handler handler : handlers) {
			 if (handler != null) {
				 Message message = handler.obtainMessage(3);
				 message.obj = mPipeInfo;
				 handler.sendMessage(message);
			 }
		 }
	}

}
