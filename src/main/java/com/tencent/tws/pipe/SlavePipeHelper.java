/*
 * Watch-side pipe that runs an Android Bluetooth transport and an iOS transport side by side until
 * the phone's platform is known, then routes traffic to whichever one connected. platformType
 * holds the in-memory choice (0 undecided, 1 Android, 2 iOS): a successful connect result sets it,
 * a failed one restarts the other transport, and an accept on either side while undecided
 * broadcasts the platform and stops the other. A device_connected broadcast then saves the choice
 * through PipePrefs, after which disconnects no longer restart the race. Handlers live in three
 * sets so that each restart can register them again.
 */
package com.tencent.tws.pipe;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.bluetooth.BluetoothPipeSlaveHelper;
import com.tencent.tws.pipe.ios.BleCommandHelper;
import com.tencent.tws.pipe.ios.IosConnMgr;
import com.tencent.tws.pipe.utils.PipePrefs;

import java.util.HashSet;
import java.util.Set;

import qrom.component.log.QRomLog;

public class SlavePipeHelper implements PipeHelper {
	/**
	 * Also used as the wake lock's tag.
	 */
	private final String TAG = "PipeSlaveHelper";
	private BluetoothPipeSlaveHelper androidHelper;
	private IosConnMgr iosHelper;
	/**
	 * These sets keep every handler ever added, so reinitAndroidConnect and reinitIosConnect can
	 * replay them and the terminate methods can remove them; adding the same handler twice stores
	 * it once.
	 */
	private Set<Handler> stateHandlers = new HashSet<Handler>();
	private Set<Handler> dataHandlers = new HashSet<Handler>();
	private Set<Handler> eventHandlers = new HashSet<Handler>();
	private PowerManager.WakeLock m_wakeLock;
	/*手机平台，0-未区分，1-android平台，2-ios平台*/
	private int platformType;
	/**
	 * Static, so one monitor guards singleton creation and both accept callbacks.
	 */
	private static Object LOCK = new Object();
	public static interface ConnectCallback {
		void onResult(boolean success);
	}
	
	public static interface AcceptCallback{
		void onAccepted();
	}
	
	/**
	 * volatile so that the unlocked first check in getInstance never sees a half-built instance.
	 */
	private static volatile SlavePipeHelper instance;
	
	/**
	 * Runs once, from getInstance under LOCK. The partial wake lock keeps only the CPU awake, and
	 * the receiver is registered on the application context rather than on any Activity.
	 */
	private SlavePipeHelper(){
		PowerManager powerManager = (PowerManager) GlobalObj.g_appContext.getSystemService(Context.POWER_SERVICE);
		m_wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		IntentFilter filter = new IntentFilter("Action.Tws.device_connected");
		filter.addAction("Action.Tws.device_passive_disconnected");
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		GlobalObj.g_appContext.registerReceiver(stateReceiver, filter);
	}

	/**
	 * The start: both transports run until one of them connects. Handlers added before this are
	 * replayed to them.
	 */
	@Override
	public void initPipe() {
		// Android starts first; each reinit replaces the helper field, replays the stored handlers
		// and sets its callbacks.
		reinitAndroidConnect();
		reinitIosConnect();
	}
	
	/**
	 * Double-checked locking: after creation, calls skip the lock.
	 */
	public static SlavePipeHelper getInstance(){
		if (instance == null){
			synchronized (LOCK) {
				if (instance == null){
					instance = new SlavePipeHelper();
				}
			}
		}
		
		return instance;
	}	
	
	/**
	 * Always returns true. With a decided platform the handler goes only to that transport; a
	 * transport created later still receives it through the reinit replay.
	 */
	@Override
	public boolean addStateHandler(Handler handler) {
		stateHandlers.add(handler);
		if(platformType == 1){
			if(androidHelper != null){
				androidHelper.addStateHandler(handler);
			}
		} else if(platformType == 2){
			if(iosHelper != null){
				iosHelper.addStateHandler(handler);
			}
		} else{
			// While the platform is undecided, a handler is forwarded to each transport that
			// exists. It also stays in the set so that a reinit can replay it.
			if(androidHelper != null){
				androidHelper.addStateHandler(handler);
			}
			if(iosHelper != null){
				iosHelper.addStateHandler(handler);
			}
		}
		return true;
	}

	/**
	 * Same routing as addStateHandler, for data handlers.
	 */
	@Override
	public boolean addDataHandler(Handler handler) {
		dataHandlers.add(handler);
		if(platformType == 1){
			if(androidHelper != null){
				androidHelper.addDataHandler(handler);
			}
		} else if(platformType == 2){
			if(iosHelper != null){
				iosHelper.addDataHandler(handler);
			}
		} else{
			if(androidHelper != null){
				androidHelper.addDataHandler(handler);
			}
			if(iosHelper != null){
				iosHelper.addDataHandler(handler);
			}
		}
		return true;
	}

	/**
	 * Same routing as addStateHandler, for event handlers.
	 */
	@Override
	public boolean addEventHandler(Handler handler) {
		eventHandlers.add(handler);
		if(platformType == 1){
			if(androidHelper != null){
				androidHelper.addEventHandler(handler);
			}
		} else if(platformType == 2){
			if(iosHelper != null){
				iosHelper.addEventHandler(handler);
			}
		} else{
			if(androidHelper != null){
				androidHelper.addEventHandler(handler);
			}
			if(iosHelper != null){
				iosHelper.addEventHandler(handler);
			}
		}
		return true;
	}
	
	/**
	 * Runs on the main thread of the application context and dispatches the two app broadcasts and
	 * adapter on/off changes.
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Action.Tws.device_connected")) {
				handleDevConnected();
			} else if(intent.getAction().equals("Action.Tws.device_passive_disconnected")) {
				handleDevDisconnected();
			} else if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				handleBtStateChanged(intent);
			}
		}
	};

	private void handleBtStateChanged(Intent intent) {
		// The lock times out on its own after 2000 ms, so the CPU stays awake while the helpers
		// react to the adapter change without a matching release call.
		m_wakeLock.acquire(2000);
		// This local shadows the field, so routing here follows the saved preference, not the
		// in-memory platform type. With nothing saved (0), each helper that still exists is told.
		int platformType = PipePrefs.getPlatformType(GlobalObj.g_appContext, 0);
		QRomLog.d(TAG, "handleBTStateChanged, bt state changed : " + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) + " , platformType = " + platformType);
		if(platformType == 1){
			androidHelper.handleBluetoothStateChanged(intent);
		} else if(platformType == 2){
			iosHelper.handleBtStateChanged(intent);
		} else{
			if(androidHelper != null){
				androidHelper.handleBluetoothStateChanged(intent);
			}
			if(iosHelper != null){
				iosHelper.handleBtStateChanged(intent);
			}
		}
	}
	
	/**
	 * Restarts the race only while no platform is saved. The transport not currently chosen is
	 * restarted, and the system setting goes back to 0.
	 */
	private void handleDevDisconnected() {
		QRomLog.i(TAG, "handleDevDisconnected");
		int platformFromSPF = PipePrefs.getPlatformType(GlobalObj.g_appContext, 0);
		// Once device_connected has saved a platform, disconnects leave both transports as they
		// are.
		if(platformFromSPF != 0){
			QRomLog.i(TAG, "handleDevDisconnected, SharedPreference had saved platform type, not need to reinit again, so ignore!");
			return;
		}
		// Example: Android had connected (1), so the field returns to 0 and iOS is started again.
		// Any other value, 0 included, takes the else branch and restarts Android.
		if(platformType == 1){
			QRomLog.d(TAG, "handleDevDisconnected, SharedPreference not save platform type, mTempPlatformType is android, so reinitIosConnect and clear DM_PLATFORM_TYPE in Settings.System");
			Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "phone_platform_type", 0);
			platformType = 0;
			reinitIosConnect();
		} else {
			QRomLog.d(TAG, "handleDevDisconnected, SharedPreference not save platform type, mTempPlatformType is ios, so reinitAndroidConnect and clear DM_PLATFORM_TYPE in Settings.System");
			Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "phone_platform_type", 0);
			platformType = 0;
			reinitAndroidConnect();
		}
	}

	/**
	 * Runs on the transport's own thread, so LOCK keeps the check of platformType and the teardown
	 * of the other side together.
	 */
	private void setIosServerAcceptCallback(){
		iosHelper.setPipeListener(new com.tencent.tws.pipe.AcceptCallback() {
			@Override
			public void onAccepted() {
				synchronized (LOCK) {
					QRomLog.d(TAG, "setIosServerAcceptCallback, onServerAcceptSucCallback mTempPlatformType = " + platformType);
					// platformType is still 0 only while no connect result has reported success
					// since start or the last reset, so an accept after a decision changes
					// nothing.
					if(platformType == 0){
						broadcastDeviceAccepted(2);
						terminateAndroidConnect();
					}
				}
			}
		});
	}
	
	private void setAndroidServerAcceptCallback(){
		androidHelper.setPipeCallback(new com.tencent.tws.pipe.AcceptCallback() {
			@Override
			public void onAccepted() {
				synchronized (LOCK) {
					QRomLog.d(TAG, "setAndroidServerAcceptCallback, onServerAcceptSucCallback mTempPlatformType = " + platformType);
					if(platformType == 0){
						broadcastDeviceAccepted(1);
						terminateIosConnect();
					}
				}
			}
		});
	}

	/**
	 * Other components learn the winning platform from the "key_platform_type" extra: 1 for
	 * Android, 2 for iOS.
	 */
	private void broadcastDeviceAccepted(int platfromType) {
		QRomLog.i(TAG, "broadDeviceAccepted = Action.Tws.device_accepted, platform type = " + platfromType);
		Intent intent = new Intent();  
		intent.setAction("Action.Tws.device_accepted");
		intent.putExtra("key_platform_type", platfromType);
		GlobalObj.g_appContext.sendBroadcast(intent);
	}
	
	/**
	 * Routes the iOS transport's connect result to handleIosConnectResult.
	 */
	private void setIosConnectCallback(){
		iosHelper.setCallback(new com.tencent.tws.pipe.ConnectCallback() {					
			@Override
			public void onResult(boolean success) {
				handleIosConnectResult(success);
			}
		});
	}
	
	/**
	 * Routes the Android transport's connect result to handleAndroidConnectResult; the Android
	 * helper names this setter setListener.
	 */
	private void setAndroidConnectCallback(){
		androidHelper.setListener(new com.tencent.tws.pipe.ConnectCallback() {
			@Override
			public void onResult(final boolean success) {
				handleAndroidConnectResult(success);
			}
		});
	}
	
	private void clearAndroidConnectCallback(){
		androidHelper.setListener(null);
	}

	private void clearIosConnectCallback(){
		iosHelper.setCallback(null);
	}
	
	/**
	 * Saves the in-memory platform the first time a device connects while nothing is saved.
	 * Clearing the winner's callbacks first means a later connect result or accept from it no
	 * longer reaches this class.
	 */
	private void handleDevConnected(){
		QRomLog.i(TAG, "handleDevConnected, mTempPlatformType = " + platformType);
		int platformFromSPF = PipePrefs.getPlatformType(GlobalObj.g_appContext, 0);
		if(platformFromSPF != 0){
			QRomLog.i(TAG, "handleDevConnected, SharedPreference had saved platform type, not need to save again, so ignore!");
			return;
		}
		// With platformType 0, neither branch runs and nothing is saved, so the next
		// device_connected tries again.
		if(platformType == 1){
			clearAndroidConnectCallback();
			clearAndroidServerCallback();
			PipePrefs.savePlatformType(GlobalObj.g_appContext, 1);
		} else if(platformType == 2){
			clearIosConnectCallback();
			clearIosServerCallback();
			PipePrefs.savePlatformType(GlobalObj.g_appContext, 2);
		}	
	}

	/**
	 * Success fixes the platform as Android. Failure writes 0 to the system setting and restarts
	 * iOS, but leaves the platformType field unchanged.
	 */
	private void handleAndroidConnectResult(boolean success) {
		QRomLog.d(TAG, "handleAndroidConnectResult, result is : " + success);
		if (success) { 
			platformType = 1;
			Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "phone_platform_type", platformType);
			// From here on only androidHelper serves routing; getDeviceState and the send methods
			// no longer reach iOS.
			iosHelper = null;
		} else{
			Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "phone_platform_type", 0);
			reinitIosConnect();
		} 
	}
	
	/**
	 * Replaces iosHelper with the IosConnMgr singleton, starts it and replays all stored handlers
	 * before the callbacks are set.
	 */
	private void reinitIosConnect(){
		QRomLog.d(TAG, "reinitIosConnect");
		// The BLE link to the iPhone (ANCS, AMS) runs beside the iAP2 pipe and feeds the same
		// data handlers.
		for(Handler handler : dataHandlers){
			// Runs before the iAP2 pipe is created, so the BLE helper receives data handlers even
			// when that pipe fails to start.
			BleCommandHelper.getInstance().addMsgReceiverHandler(handler);
		}
		try {
			iosHelper = IosConnMgr.getInstance();
		} catch (ExceptionInInitializerError | NoClassDefFoundError e) {
			// The iAP2 pipe's RFCOMM UUIDs are blank (see the README), so it cannot start.
			QRomLog.e(TAG, "reinitIosConnect, the iAP2 pipe cannot start: " + e);
			return;
		}
		// The pipe is started before handlers and callbacks are attached.
		iosHelper.initPipe();
		for(Handler handler : stateHandlers){
			iosHelper.addStateHandler(handler);
		}
		
		for(Handler handler : dataHandlers){
			iosHelper.addDataHandler(handler);
		}
		
		for(Handler handler : eventHandlers){
			iosHelper.addEventHandler(handler);
		}
		
		// The accept callback is set before the connect callback, the reverse of the Android
		// order.
		setIosServerAcceptCallback();
		setIosConnectCallback();
	}
	
	/**
	 * Mirror of handleAndroidConnectResult: success fixes the platform as iOS and drops the
	 * Android helper; failure restarts Android.
	 */
	private void handleIosConnectResult(boolean success) {
		QRomLog.d(TAG, "handleIosConnectResult, result is : " + success);
		if (success) {
			platformType = 2;
			Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "phone_platform_type", platformType);
			androidHelper = null;
		}else{
			Settings.System.putInt(GlobalObj.g_appContext.getContentResolver(), "phone_platform_type", 0);
			reinitAndroidConnect();
		}
	}
	
	/**
	 * The Android helper is a singleton too, so a restart reuses the same object and adds the
	 * stored handlers to it again.
	 */
	private void reinitAndroidConnect(){
		QRomLog.d(TAG, "reinitAndroidConnect");
		androidHelper = BluetoothPipeSlaveHelper.getInstance();
		androidHelper.requestInitPipe();
		for(Handler handler : stateHandlers){
			androidHelper.addStateHandler(handler);
		}
		
		for(Handler handler : dataHandlers){
			androidHelper.addDataHandler(handler);
		}
		
		for(Handler handler : eventHandlers){
			androidHelper.addEventHandler(handler);
		}
		
		setAndroidConnectCallback();
		setAndroidServerAcceptCallback();
	}
	
	private void clearAndroidServerCallback(){
		androidHelper.setPipeCallback(null);
	}
	
	private void clearIosServerCallback(){
		iosHelper.setPipeListener(null);
	}
	
	/**
	 * Removes every stored handler from the iOS pipe, clears both callbacks so nothing reports
	 * back, then stops the pipe.
	 */
	private void terminateIosConnect(){
		QRomLog.d(TAG, "terminateIosConnect");
		// An iOS transport that could not start has nothing to stop.
		if(iosHelper == null){
			return;
		}
		for(Handler handler : stateHandlers){
			iosHelper.removeObserver(handler);
		}
		
		// Data handlers are removed as command observers and event handlers as big-data observers,
		// matching how the iOS pipe names its two channels.
		for(Handler handler : dataHandlers){
			iosHelper.unRegisterMsgCommandObserver(handler);
		}
		
		for(Handler handler : eventHandlers){
			iosHelper.unRegisterMsgBigDataObserver(handler);
		}
		
		clearIosConnectCallback();
		clearIosServerCallback();
		iosHelper.stopPipe();

	}
	
	/**
	 * Android counterpart of terminateIosConnect; resetPipes runs after all handlers and callbacks
	 * are detached.
	 */
	private void terminateAndroidConnect(){
		QRomLog.d(TAG, "terminateAndroidConnect");
		for(Handler handler : stateHandlers){
			androidHelper.removeStateHandler(handler);
		}
		
		for(Handler handler : dataHandlers){
			// Data handlers are removed through unregisterCommandHandler and event handlers
			// through unregisterDataHandler.
			androidHelper.unregisterCommandHandler(handler);
		}
		
		for(Handler handler : eventHandlers){
			androidHelper.unregisterDataHandler(handler);
		}
		
		clearAndroidServerCallback();
		clearAndroidConnectCallback();

		androidHelper.resetPipes();
	}
	
	/**
	 * Returns -1 while the platform is undecided (0); otherwise the chosen transport's answer.
	 */
	@Override
	public int getDeviceState(BluetoothDevice device) {
		int state = -1;
		if(platformType == 1){
			state = androidHelper.getDeviceState(device);
		} else if(platformType == 2){
			state = iosHelper.getDeviceState(device);
		}
		return state;
	}

	/**
	 * With platformType 0 the bytes are not sent and the handler is not called.
	 */
	@Override
	public void sendCommand(byte[] pipeBytes, Handler handler, long tag) {	
		QRomLog.d(TAG, "sendCommand, mTempPlatformType = " + platformType);
		if(platformType == 1){
			androidHelper.sendCommand(pipeBytes, handler, tag);
		} else if(platformType == 2){
			iosHelper.sendCommand(pipeBytes, handler, tag);
		}
	}

	/**
	 * Like sendCommand, dropped while the platform is undecided.
	 */
	@Override
	public void sendData(byte[] pipeBytes, Handler handler, long tag) {
		QRomLog.d(TAG, "sendData, mTempPlatformType = " + platformType);
		if(platformType == 1){
			androidHelper.sendData(pipeBytes, handler, tag);
		} else if(platformType == 2){
			iosHelper.sendData(pipeBytes, handler, tag);
		}
	}

	/**
	 * -1 means undecided, not a Bluetooth state from the transport.
	 */
	@Override
	public int getConnectState() {
		int state = -1;
		if(platformType == 1){
			state = androidHelper.getConnectState();
		} else if(platformType == 2){
			state = iosHelper.getConnectState();
		}
		return state;
	}

	/**
	 * Reads the saved preference, not the in-memory field; 0 when nothing has been saved.
	 */
	public int getSavedPlatformType() {
		return PipePrefs.getPlatformType(GlobalObj.g_appContext, 0);
	}
}
