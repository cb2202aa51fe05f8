/*
 * Turns the hotspot on and off and reports, at most once per instance, whether a started hotspot
 * came up. startWifiAp arms a 10 second timeout, switches client wifi off and restarts the hotspot
 * with a new configuration. It registers ApBroadcastReceiver for tethering and hotspot-state
 * broadcasts. The receiver reports success when the running hotspot's SSID matches the one
 * requested; otherwise the timeout reports failure. Every hidden WifiManager call goes through
 * reflection and turns errors into false or null.
 */
package com.tencent.tws.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import qrom.component.log.QRomLog;

/**
 * Starts a WPA/WPA2 hotspot through hidden WifiManager methods. It reports success or a 10 second
 * timeout to WifiApListener, and failure at once when the SDK has no such method.
 */
public class WifiApAdmin
{
    public static final String TAG = "WifiApAdmin";
	public interface WifiApListener
	{
		/**
		 * On failure the SSID and password are null; on success they are the values passed to
		 * startWifiAp.
		 */
		void onWifiApEnabled(boolean success, String ssid, String password);
	}

	private WifiApListener	mListener			= null;

	private WifiManager		mWifiManager		= null;

	private Context			mContext			= null;

	private String			mBuildSsid			= null;

	private String			mBuildPwd			= null;

	private Handler			mHandler			= null;

	/**
	 * Clearing the listener here, as the success path also does, means any later broadcast reports
	 * nothing; only the constructor sets it again.
	 */
	private Runnable		mBuildTimeout		= new Runnable()
												{
													@Override
													public void run()
													{
														QRomLog.v("WifiApAdmin", "mBuildTimeout");
														if (mReceiver != null)
														{
															mContext.unregisterReceiver(mReceiver);
															mReceiver = null;
														}
														if (mListener != null)
														{
															mListener.onWifiApEnabled(false, null, null);
															mListener = null;
														}
													}
												};

	private static final String	ACTION_TETHER_STATE_CHANGED	= "android.net.conn.TETHER_STATE_CHANGED";

	private ApBroadcastReceiver		mReceiver			= null;

	/**
	 * With no handler, a dedicated HandlerThread is started, so the timeout and the success
	 * callback run off the caller's thread.
	 */
	public WifiApAdmin(Context context, Handler handler, WifiApListener listener)
	{
		mListener = listener;
		mHandler = handler;
		if (mHandler == null)
		{
			HandlerThread connThread = new HandlerThread("test_wifi_connect");
			connThread.start();
			mHandler = new Handler(connThread.getLooper());
		}
		mContext = context;
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}

	class ApBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The state read here is only logged; the decision below rests on isWifiApEnabled, so
			// tethering broadcasts are checked the same way.
			if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED"))
			{
				try
				{
					Method method = mWifiManager.getClass().getMethod("getWifiApState");
					int apState = (Integer) method.invoke(mWifiManager);
					QRomLog.i(TAG, "onReceive : android.net.wifi.WIFI_AP_STATE_CHANGED, WifiApState = " + apState + "");
				}
				catch (NoSuchMethodException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
			QRomLog.d(TAG, "onReceiver isWifiApEnabled = " + isWifiApEnabled(mWifiManager));
			if (!isWifiApEnabled(mWifiManager))
			{
				return;
			}
			WifiConfiguration wifiConfig = getWifiApConfiguration(mWifiManager);
			// The SSID is compared unquoted, exactly as startWifiAp set it; a running hotspot with
			// any other name is ignored.
			if (wifiConfig != null && wifiConfig.SSID.equals(mBuildSsid))
			{
				if (mReceiver != null)
				{
					mContext.unregisterReceiver(mReceiver);
					mReceiver = null;
				}
				mHandler.removeCallbacks(mBuildTimeout);
				// The listener is called through a post so that it runs on the handler's thread,
				// the same thread the timeout uses.
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (mListener != null)
						{
							mListener.onWifiApEnabled(true, mBuildSsid, mBuildPwd);
							mListener = null;
						}
					}
				});
			}
		}
	}

	public String getSsid()
	{
		return mBuildSsid;
	}

	public String getPassword()
	{
		return mBuildPwd;
	}

	public void startWifiAp(String ssid, String password)
	{
		QRomLog.v(TAG, "startWifiAp ssid:" + ssid + " password:******");
		// A hotspot that never confirms is reported as failed 10 seconds after this call.
		mHandler.postDelayed(mBuildTimeout, 1000 * 10);
		int wifiState = mWifiManager.getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_ENABLED)
		{
			mWifiManager.setWifiEnabled(false);
		}

		mBuildSsid = ssid;
		mBuildPwd = password;
		WifiConfiguration wifiConfig = new WifiConfiguration();
		wifiConfig.SSID = ssid;
		wifiConfig.preSharedKey = password;
		wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        // Any running hotspot is stopped before the new configuration is applied; the result of
        // this call is not checked.
        setWifiApEnabled(mWifiManager, null, false);
		IntentFilter filter = new IntentFilter(ACTION_TETHER_STATE_CHANGED);
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		mReceiver = new ApBroadcastReceiver();
		// The receiver is registered before the enable call so the resulting state broadcast is
		// not missed.
		mContext.registerReceiver(mReceiver, filter);
		// Without the hidden method no hotspot can start: fail now rather than at the timeout.
		if (!setWifiApEnabled(mWifiManager, wifiConfig, true))
		{
			// The pending timeout is replaced by an immediate run, so failure goes out through the
			// same path that clears the receiver and listener.
			mHandler.removeCallbacks(mBuildTimeout);
			mHandler.post(mBuildTimeout);
		}
	}

	/**
	 * The timeout and receiver are removed first, so shutting the hotspot down produces no report.
	 */
	public void closeWifiAp(Context context)
	{
		QRomLog.v(TAG, "closeWifiAp mBuildSsid:" + mBuildSsid);
		mHandler.removeCallbacks(mBuildTimeout);
		if (mReceiver != null)
		{
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (isWifiApEnabled(wifiManager))
		{
			setWifiApEnabled(wifiManager, getWifiApConfiguration(wifiManager), false);
		}
	}

	/**
	 * Both overloads return false when the hidden method is missing or throws, so false also
	 * covers an unknown state.
	 */
	public boolean isWifiApEnabled(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try
		{
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);
			return (Boolean) method.invoke(wifiManager);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean isWifiApEnabled(WifiManager wifiManager)
	{
		try
		{
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);
			return (Boolean) method.invoke(wifiManager);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true only when the reflective call itself succeeds; the hidden method's own return
	 * value is not read.
	 */
	private boolean setWifiApEnabled(WifiManager wifiManager, WifiConfiguration config, boolean enabled)
	{
		try
		{
			Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			method.invoke(wifiManager, config, enabled);
			return true;
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null on any reflection failure; the receiver checks for null, while closeWifiAp
	 * passes the value on unchanged.
	 */
	private WifiConfiguration getWifiApConfiguration(WifiManager wifiManager)
	{
		try
		{
			Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
			method.setAccessible(true);
			return (WifiConfiguration) method.invoke(wifiManager);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
