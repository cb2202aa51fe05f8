/*
 * Turns pressure sensor events into text and forwards each one to a ContinueNotifylisterner, which
 * BerometerManager implements.
 */
package com.tencent.tws.api;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Locale;

public class BerometerSensor implements SensorEventListener {
	private final String TAG ="BerometerSensor";
	private final Sensor mSensor;
	private final int SensorName = 6; //pressure 
	private int CurrentAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
	private final ContinueNotifylisterner mContinueNotifylisterner;
	/**
	 * Time of the previous event, used only for the logged interval; starting at 0 makes the first
	 * logged interval the full current epoch time.
	 */
	private long oldtime  = 0;
	public BerometerSensor(Sensor s,ContinueNotifylisterner listener){
		this.mSensor = s;
		this.mContinueNotifylisterner = listener;
		
	}
	public Sensor getSensor(){
		return this.mSensor;
	}
	public int getCurrentAccuracy(){
		return CurrentAccuracy;
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		int l =  event.values.length;
		String s = "";
	    long time = System.currentTimeMillis();
		Log.d("BerometerManager", "onSensorChanged timeInterval is "+(time-oldtime));
		oldtime = time;
		synchronized (this) {
			
			// A one-value event is sent as "N/A". Longer ones are formatted with "%.2f", which
			// prints only values[DATA_X] and ignores the extra arguments, so 1013.256 becomes
			// "1013.26".
			if (l == 1){
				 s = "N/A";
			}else if ( l == 2 ){
				 // Locale.US keeps '.' as the decimal separator, so BerometerManager's
				 // Float.parseFloat accepts the text.
				 s = String.format(Locale.US, "%.2f", event.values[SensorManager.DATA_X], event.values[SensorManager.DATA_Y]);
				
			}else {
				 s = String.format(Locale.US, "%.2f", event.values[SensorManager.DATA_X], event.values[SensorManager.DATA_Y], event.values[SensorManager.DATA_Z]);
				
			}			

		}
		if(mContinueNotifylisterner!=null)
			mContinueNotifylisterner.notifyAllTask(s);
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// The reported accuracy is ignored; the stored value stays medium.
		CurrentAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM; 
	}
	public interface ContinueNotifylisterner{
		  public void notifyAllTask(String result);	
	}
}
