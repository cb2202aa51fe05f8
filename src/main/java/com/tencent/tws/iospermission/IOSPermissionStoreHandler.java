/*
 * Receives permission-sync commands and writes the changed permission values into system settings
 * on a private worker thread. doCommand decodes command 9150 into an IOSPermissionSync on the
 * caller's thread and posts it as a DEAL_IOS_MSG message. handleMessage then walks the changed
 * positions and stores the pool value for positions 0 and 1 under fixed settings keys. One lazily
 * created instance owns the worker thread, and nothing here stops that thread.
 */
package com.tencent.tws.iospermission;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.tencent.tws.framework.common.Device;
import com.tencent.tws.framework.common.ICommandHandler;
import com.tencent.tws.framework.common.TwsMsg;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.proto.IOSPermissionSync;

import java.util.ArrayList;

public class IOSPermissionStoreHandler implements Handler.Callback,ICommandHandler {
	private final int DEAL_IOS_MSG = 0;
	private HandlerThread mWorkThread;
	private Handler mHandler;
	public final static String TAG = "IOSPermissionStoreHandler";
	private static final int CMD_IOSPERSSION_FROM_PHONE_TO_WATCH = 9150;
	private static IOSPermissionStoreHandler sInstance;
	/**
	 * synchronized, so that concurrent first calls create only one instance and therefore only one
	 * worker thread.
	 */
	public static synchronized IOSPermissionStoreHandler getInstance(){
		if(null == sInstance){
			sInstance = new IOSPermissionStoreHandler();
		}
		return sInstance;
	}
	private IOSPermissionStoreHandler(){
		mWorkThread = new HandlerThread(TAG);
		mWorkThread.start();
		// Passing this as the callback makes handleMessage run on the worker thread's looper, not
		// on the thread that calls doCommand.
		mHandler = new Handler(mWorkThread.getLooper(),this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case DEAL_IOS_MSG: {
			IOSPermissionSync iosPermissionSync = (IOSPermissionSync) msg.obj;
			if (null == iosPermissionSync) {
				Log.d(TAG, "IOSPermissionSync is null");
				break;
			}
			ArrayList<Integer> mChangedPermissionPostion = iosPermissionSync.mChangedPermissionPostion;
			ArrayList<Integer> mSyncPermissionPool = iosPermissionSync.mSyncPermissionPool;
			// Each changed position is also the index into the pool, so position 1 reads
			// mSyncPermissionPool.get(1). Positions other than 0 and 1 are ignored.
			for (int i : mChangedPermissionPostion) {
				switch (i) {
				case 0: {
					// The value is written to settings only when the global application context is
					// set, but it is logged either way.
					int permissionValue = mSyncPermissionPool.get(i);
					//write to system settings
					if(GlobalObj.g_appContext != null){
						Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(),"CALENDAR_SYNC_PERMISSION", permissionValue);
					}
					Log.d(TAG, "write IOSPermissionSync"+" _CONTENT_CALENDAR_SYNC_PERMISSION"+" value is "+permissionValue);
					break;
				}
				case 1: {
					int permissionValue = mSyncPermissionPool.get(i);
					//write to system settings
					if(GlobalObj.g_appContext != null){
						Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(),"WEATHER_GPS_PERMISSION", permissionValue);
					}
					Log.d(TAG, "write IOSPermissionSync"+" _CONTENT_WEATHER_GPS_PERMISSION"+" value is "+permissionValue);
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		default:
			// Returning false for an unknown message type lets the owning Handler fall back to its
			// own handleMessage.
			return false;
		}
		return true;
	}
	@Override
	public boolean doCommand(TwsMsg msg, Device device) {
		switch (msg.cmd()) {
		case CMD_IOSPERSSION_FROM_PHONE_TO_WATCH: {
			IOSPermissionSync iosPermissionSync = new IOSPermissionSync();
			// The payload is decoded here, on the calling thread; only the settings writes are
			// moved to the worker.
			iosPermissionSync.readFrom(msg.getInputStreamUTF8());
			if (null != mHandler) {
				mHandler.obtainMessage(DEAL_IOS_MSG, iosPermissionSync).sendToTarget();
				Log.d(TAG, "doCommand is ok");
			}
			break;
		}
		default:
			break;
		}
		// Returns false for every command, including the one handled above.
		return false;
	}

}
