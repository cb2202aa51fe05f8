/*
 * Turns an alarm type code into ringtone playback, vibration or both, or stops them. One lazily
 * created instance keeps the Context it was first given and a single RingTonePlayer, so type 5
 * calls stop on the same player that types 1 to 4 play through.
 */
package com.tencent.tws.framework.common;

import android.content.Context;

import com.tencent.tws.ResourceIds;
import com.tencent.tws.util.NotifyUtil;
import com.tencent.tws.util.RingTonePlayer;

public class AlarmMgr {
	public static final int ALARM_TYPE_RINGTONE = 1;       //播放铃声
    public static final int ALARM_TYPE_VIBRATE = 2;        //振动 
    public static final int ALARM_TYPE_RING_VIBRATE = 3;      //铃声 + 振动    
    public static final int ALARM_TYPE_FIND_MY_WATCH = 4;     //查找设备 
    public static final int ALARM_TYPE_STOP_ALARAM = 5;     //停止告警  
    
    private static AlarmMgr g_instance = null;
    private static Object g_lock = new Object();
    
    private Context mContext = null;
    
    private RingTonePlayer mRingTonePlayer = null;
    
    /**
     * The Context argument only matters on the first call; later calls get the existing instance
     * and their Context is ignored.
     */
    public static AlarmMgr GetInstance(Context mContext) {
    	if (g_instance == null) {
    		synchronized(g_lock) {
    			if (g_instance == null) {
    				g_instance = new AlarmMgr(mContext);
    			}
    		}
    	}
    	
    	return g_instance;
    }
    
    private AlarmMgr(Context mContext) {
    	this.mContext = mContext;
    	mRingTonePlayer = new RingTonePlayer(mContext);
    }
    
    /**
     * Unknown type values hit the default branch and do nothing.
     */
    public void alarm(int alarmType) {
    	switch (alarmType) {
	    	case ALARM_TYPE_RINGTONE:
	    		mRingTonePlayer.play(ResourceIds.LayoutIds.layout02);
	    		break;
	    		
	    	case ALARM_TYPE_VIBRATE:
	    		NotifyUtil.vibrate(mContext, 3000);
	    		break;
	    		
	    	case ALARM_TYPE_RING_VIBRATE:
	    		mRingTonePlayer.play(ResourceIds.LayoutIds.layout04);
	    		NotifyUtil.vibrate(mContext, 6000);
	    		break;
	    	
	    	case ALARM_TYPE_FIND_MY_WATCH:
	    		// Unlike the one-shot cases, this loops the sound and repeats vibration; type 5 is
	    		// the case here that stops both.
	    		mRingTonePlayer.playLoop(ResourceIds.LayoutIds.layout02);
	    		NotifyUtil.vibrateRepeat(mContext);
	    		break;
	    		
	    	case ALARM_TYPE_STOP_ALARAM:
	    		mRingTonePlayer.stop();
	    		NotifyUtil.stopVibrate(mContext);
	    		break;
	    	
	    	default:
	    		break;
    	}
    }
}
