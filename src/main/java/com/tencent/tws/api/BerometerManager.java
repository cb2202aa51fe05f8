/*
 * Shares one pressure sensor among many listeners through a process-wide singleton that owns a
 * HandlerThread. Subscriptions, removals and readings are posted as messages, so the task
 * collections are only changed and read on that thread, in message order. The sensor listener is
 * registered on the first subscription. Each reading goes to every one-shot task, which is then
 * dropped, and to every serial task until its id is removed. The first reading after registration
 * starts a poll that rechecks every second and unregisters the sensor once no task remains.
 */
package com.tencent.tws.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 功能：压力管理\硬件接口类
 * 说明：
 * 此接口主要是提供各个功能注册此压力传感器，以获得压力的实时值
 */
public class BerometerManager implements Handler.Callback,BerometerSensor.ContinueNotifylisterner {
	private static final String TAG ="BerometerManager";
	private static BerometerManager mInstance; 
	private final Context mContext;
	private static final Object sLock = new Object();
	/**
	 * Next serial id. startSerialListenning tags the task with the current value and returns it
	 * before incrementing, so the first caller gets 0 and the second gets 1.
	 */
	private static long seeds = 0;
	private static CopyOnWriteArraySet<Task> oneShotTasks = new CopyOnWriteArraySet<Task>();
	private static ConcurrentHashMap<Long,Task> serialTasks = new ConcurrentHashMap<Long,Task>();
	private final HandlerThread mHandlerThread;
	private final Handler mHandler;
	public static final String Berometer_SERVICE_ACTION = "com.tencent.tws.watchside.BerometerService";
	private static final int  MSG_QUEUE_EN =0;
	private static final int  MSG_QUEUE_OUT =1;
	private static final int  MSG_QUEUE_TRAVESAL =2;
	private static final int  MSG_QUEUE_CLEAR =3;
	private static final int  MSG_STOP  =4;
	private static SensorManager sm;
	private static BerometerSensor mSensor;
	private static boolean isEmpty =true;
	/**
	 * Set once a clear poll has been scheduled, so later readings do not queue more polls;
	 * doServiceClose resets it when it unregisters the sensor, letting the next open period start
	 * a new poll.
	 */
	private static boolean IsExist =false;
	
	public static synchronized BerometerManager getInstance(Context context){
	     if (context == null) {
	            throw new NullPointerException("context is null");
	     }
	     if (context.getApplicationContext() == null) {
	            // this is fatal
	            throw new NullPointerException("application context is null");
	     }
	     if (mInstance == null) {
	            mInstance = new BerometerManager(context.getApplicationContext());
	     }
	     return mInstance;

	}
	private BerometerManager(Context context){
		this.mContext = context;
		this.mHandlerThread = new HandlerThread(TAG);
		mHandlerThread.start();
		this.mHandler = new Handler(mHandlerThread.getLooper(), this);
        sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		mSensor = new BerometerSensor(sm.getDefaultSensor(Sensor.TYPE_PRESSURE),this);	
		Log.d(TAG, "BerometerManager(Context context)");
	}
	
    public long startSerialListenning(Berometerlistener listener){
    	if (listener == null) {
            throw new NullPointerException("mBerometerlistener is null");
        }
    	doServiceStartCheck();
		// Registration happens before the enqueue message is posted, so a reading posted in
		// between reaches the handler before this task is stored and misses it.
		mHandler.obtainMessage(MSG_QUEUE_EN,new Task(listener, 2,seeds)).sendToTarget();//direct way
		Log.d(TAG, "startSearialListenning");
		return seeds++;
    }
    
    public void stopSerialListenning(long seeds){
		// Removal goes through the handler queue, so it takes effect after any earlier posted
		// enqueue for the same id; an id that was never issued is ignored.
		Message mg=mHandler.obtainMessage(MSG_QUEUE_OUT);
		Bundle mBundle = new Bundle();
		mBundle.putLong("seeds", seeds);
		mg.setData(mBundle);
		mg.sendToTarget();//direct way
    	
    }

	public static int DELAY_MODE = SensorManager.SENSOR_DELAY_NORMAL;
	/**
	 * DELAY_MODE is read only when the sensor gets registered, so a new mode applies from the next
	 * registration after the sensor has been closed.
	 */
	public void setDelayMode(int mode){
		DELAY_MODE = mode;
	}
	/**
	 * Check whether the service is started, if it is not, then start 
	 */
	private void doServiceStartCheck(){
		synchronized (sLock){
			if (isEmpty){
				isEmpty = false;
				sm.registerListener(mSensor,mSensor.getSensor(), DELAY_MODE);
			}
		}
	}
	
	private void doServiceClose(){
		synchronized (sLock){
			if(!isEmpty){
				isEmpty = true;
				sm.unregisterListener(mSensor); 
				IsExist = false;
			}
		}
	}
    public void startListening(Berometerlistener listener){
    	if (listener == null) {
            throw new NullPointerException("mBerometerlistener is null");
        }
		
    	doServiceStartCheck();
		// One-shot task with id -1: it receives the next reading handled after its enqueue and is
		// then dropped.
		mHandler.obtainMessage(MSG_QUEUE_EN,new Task(listener,1)).sendToTarget();
		Log.d(TAG, "startListening");
    }
    
    public int currentAccuracy(){
    	// Reports the value kept by BerometerSensor, which onAccuracyChanged only ever sets to
    	// SENSOR_STATUS_ACCURACY_MEDIUM.
    	return mSensor.getCurrentAccuracy();
    }
    
    public void stopBerometerService(){
    	mHandler.obtainMessage(MSG_STOP).sendToTarget();
	}
    
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 	MSG_QUEUE_EN:{
				Task task = (Task) msg.obj;
				Log.d(TAG, "MSG_QUEUE_EN "+task.getMode());
				// Mode 1 goes to the one-shot set and mode 2 to the serial map keyed by id; a task
				// with any other mode is not stored.
				if(1==task.getMode()){
					oneShotTasks.add(task);
					Log.d(TAG, "MSG_QUEUE_EN ONESHOT");
				}
				else if(2==task.getMode()){
				   serialTasks.put(task.getCode(),task);
				   Log.d(TAG, "MSG_QUEUE_EN SERAIAL"+"+ seeds is "+task.getCode());
				}
				// A clear poll handled before this message may have unregistered the sensor.
				doServiceStartCheck();
				return true;
			}
		    case MSG_QUEUE_OUT:{
		    	Bundle mBundle = msg.getData();
		    	long seed= mBundle.getLong("seeds");
		    	if(serialTasks.containsKey(seed))
		    		serialTasks.remove(seed);		    		
		    	return true;
		    }
		    case MSG_QUEUE_TRAVESAL:{
		    	Bundle mBundle = msg.getData();
		    	String result = mBundle.getString("result");
		    	try{
		    		// flags is 0 when the text parses as a float, e.g. "1013.25", and 1 otherwise,
		    		// e.g. the "N/A" that BerometerSensor sends for one-value events.
		    		Float.parseFloat(result);
		    		HandleNotify(result, 0);
		    	}
		    	catch(Exception e){
		    		HandleNotify(result, 1);
		    	}
		    	
		    	return true;
		    }
		    case  MSG_QUEUE_CLEAR:{
		    	// Rechecked every 1000 ms until both collections are empty; only then is the
		    	// sensor unregistered.
		    	if(serialTasks.isEmpty()&&oneShotTasks.isEmpty()){
		    		doServiceClose();
		    		Log.d(TAG, "MSG_QUEUE_CLEAR");
		    	}
		    	else{
		    		Message clearMsg =mHandler.obtainMessage(MSG_QUEUE_CLEAR);    
		    		mHandler.sendMessageDelayed(clearMsg, 1000);
		    	}
		    	return true;
		    }
		    case MSG_STOP:{
		    	mHandler.removeCallbacksAndMessages(null);
		    	oneShotTasks.clear();
		    	serialTasks.clear();
		    	doServiceClose();
		    	return true;
		    }
			default:
				return false;
		}
	}
	private void HandleNotify(String result,int flags){
		Log.d(TAG, "HandleNotify "+result);
		for(Task task: oneShotTasks){
			task.BerometerResultReceive(result, flags);
			Log.d(TAG, "HandleNotify do notify1" +result);
		}
		for(Map.Entry<Long, Task> entry :serialTasks.entrySet()){
			Task task = entry.getValue();
			task.BerometerResultReceive(result, flags);
			Log.d(TAG, "HandleNotify do notify2" +result);
		}
		oneShotTasks.clear();
		// Only the first reading while no poll is pending schedules one.
		if(!IsExist){
			mHandler.obtainMessage(MSG_QUEUE_CLEAR).sendToTarget();
			IsExist = true;
		}
	}
	public void notifyAllTask(String result){
		// Called from the sensor callback; posting hands the reading to the handler thread so the
		// task collections are only touched there.
		Message mg=mHandler.obtainMessage(MSG_QUEUE_TRAVESAL);
		Bundle mBundle = new Bundle();
		mBundle.putString("result", result);
		mg.setData(mBundle);
		mg.sendToTarget();//direct way
		Log.d(TAG, "notifyAllTask"+"+result"+result);
	}

	/**
	 * Wraps a listener with a delivery mode (1 one-shot, 2 serial) and an id, which is -1 when
	 * none is given. Equality is by identity, so adding the same listener twice makes two separate
	 * tasks.
	 */
	private class Task  implements Berometerlistener{
		 Berometerlistener mBerometerlistener;
		 private int Mode =0;
		 private long handleCode =-1;
		 
								
		 public Task(Berometerlistener listener){
			   this(listener, 1);
		 }
		 public Task(Berometerlistener listener,int Mode)
		 {
			   this(listener,Mode,-1);
		 }
		 Task(Berometerlistener listener,int Mode,long handleCode){
			 mBerometerlistener = listener;
			 this.Mode = Mode;
			 this.handleCode = handleCode;
		 }
		 public long getCode(){
			 return this.handleCode;
		 }
		 public int getMode(){
			 return this.Mode;
		 }
		@Override
		public void BerometerResultReceive(String result, int flags) {
			if(mBerometerlistener != null)
		    mBerometerlistener.BerometerResultReceive(result, flags);
		}
	}
}
