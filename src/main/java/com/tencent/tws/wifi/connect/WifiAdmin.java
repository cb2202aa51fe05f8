/*
 * Joins a WPA/WPA2 network from an SSID and password and reports the outcome through WifiListener.
 * connectAp arms a 15 second timeout on the caller's Handler. It then either connects at once or
 * stops any hotspot, enables wifi and waits in WifiEnabledReceiver before connecting.
 * connectNetwork adds or reuses a network configuration and enables it, and WifiConnectReceiver
 * reports success once that network id is connected. The timeout retries connectAp until it gives
 * up, and cancelConnect clears the timer, the receivers and the added network.
 */
package com.tencent.tws.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import qrom.component.log.QRomLog;

public class WifiAdmin
{

	private static final String TAG = "WifiAdmin";
	
	public interface WifiListener
	{
		/**
		 * Called with true once the added network is connected, and with false on an empty SSID or
		 * password, a failed addNetwork, or when the retries run out.
		 */
		public void onNotifyWifiConnected(boolean issucess);
	}

	/**
	 * Both receivers are non-null only while registered; every path that unregisters one also
	 * nulls it, so a second unregister never happens.
	 */
	private BroadcastReceiver		mWifiEnabledReceiver	= null;

	private BroadcastReceiver		mWifiConnectReceiver	= null;

	private WifiListener			mListener				= null;

	private WifiManager				mWifiManager			= null;

	private Context					mContext				= null;

	/**
	 * The last SSID and password given to connectAp; the timeout's retries and WifiEnabledReceiver
	 * reuse them.
	 */
	private String					mConnectSsid			= null;

	private String					mConnectPwd				= null;

	private Handler					mHandler				= null;

	private int						mCount					= 0;

	/**
	 * The id from addNetwork: -2 means nothing has been added for the current SSID and password,
	 * and -1 means addNetwork failed. Any other value is reused by connectNetwork instead of
	 * adding the network again.
	 */
	private int						mNetworkId				= -2;

	/**
	 * The handler must be non-null, because connectAp, cancelConnect and the connect receiver call
	 * it without a check.
	 */
	public WifiAdmin(Context context, Handler handler, WifiListener listener)
	{
		mListener = listener;
		mHandler = handler;
		mContext = context;
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}

	private static final int	WIFI_AP_STATE_ENABLING	= 12;

	private static final int	WIFI_AP_STATE_ENABLED	= 13;

	/**
	 * Acts on the first broadcast that reports wifi enabled and then unregisters itself; all other
	 * states are ignored.
	 */
	private class WifiEnabledReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			if (WifiManager.WIFI_STATE_ENABLED == wifiState)
			{
				registerConnectReceiver();
				connectNetwork(mConnectSsid, mConnectPwd);
				if (mWifiEnabledReceiver != null)
				{
					mContext.unregisterReceiver(mWifiEnabledReceiver);
					mWifiEnabledReceiver = null;
				}
			}
		}
	}

	private class WifiConnectReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		    QRomLog.d(TAG,"WifiConnectReceiver action = " + intent.getAction());
			WifiInfo info = mWifiManager.getConnectionInfo();
			QRomLog.d(TAG,"info.networkid = " + (info == null?-1:info.getNetworkId()));
			// Each filtered broadcast only triggers a recheck. Success needs the current
			// connection to be the network this class added and wifi to be fully CONNECTED, not
			// just connecting.
			if(info != null && info.getNetworkId() == mNetworkId
			        && isConnected(context))
			{
				// The timeout is removed first so it cannot retry or report failure after success
				// has been reported.
				mHandler.removeCallbacks(mConnectTimeout);
				mCount = 0;

				if (mWifiEnabledReceiver != null)
				{
					mContext.unregisterReceiver(mWifiEnabledReceiver);
					mWifiEnabledReceiver = null;
				}

				if (mWifiConnectReceiver != null)
				{
					mContext.unregisterReceiver(mWifiConnectReceiver);
					mWifiConnectReceiver = null;
				}

				if (mListener != null)
				{
					mListener.onNotifyWifiConnected(true);
				}
			}
		}
	}
	
    /**
     * A null NetworkInfo counts as not connected; only the CONNECTED detailed state returns true.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        QRomLog.d(TAG,"isConnectedOrConnecting = " + (info == null?"":info.isConnectedOrConnecting()));
        QRomLog.d(TAG,"getDetailedState() = " + (info == null?"":info.getDetailedState()));
        if (info == null)
            return false;
        return info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }
	
	/**
	 * Fires 15 seconds after each connectAp call. The first four firings raise mCount from 0 to 4
	 * and call connectAp again, and each retry posts a new timeout. The fifth firing sees 4, which
	 * is above 3, and reports failure about 75 seconds after the first attempt.
	 */
	private Runnable	mConnectTimeout	= new Runnable()
										{
											@Override
											public void run()
											{
												if (mWifiEnabledReceiver != null)
												{
													mContext.unregisterReceiver(mWifiEnabledReceiver);
													mWifiEnabledReceiver = null;
												}

												if (mWifiConnectReceiver != null)
												{
													mContext.unregisterReceiver(mWifiConnectReceiver);
													mWifiConnectReceiver = null;
												}

												if (mCount > 3)
												{
													mCount = 0;
													if (mListener != null)
													{
														mListener.onNotifyWifiConnected(false);
													}
												}
												else
												{
													mCount++;
													QRomLog.d(TAG, "retry connect :" + mCount);
													connectAp(mConnectSsid, mConnectPwd);
												}
											}
										};

	/**
	 * Only an id from a successful addNetwork is removed. Resetting the id to -2 makes the next
	 * connect add a fresh configuration.
	 */
	public void cancelConnect()
	{
		mHandler.removeCallbacks(mConnectTimeout);
		mCount = 0;
		if (mNetworkId != -1 && mNetworkId != -2)
		{
			mWifiManager.removeNetwork(mNetworkId);
			mWifiManager.saveConfiguration();
			mNetworkId = -2;
		}
		if (mWifiEnabledReceiver != null)
		{
			mContext.unregisterReceiver(mWifiEnabledReceiver);
			mWifiEnabledReceiver = null;
		}
		if (mWifiConnectReceiver != null)
		{
			mContext.unregisterReceiver(mWifiConnectReceiver);
			mWifiConnectReceiver = null;
		}
	}

	public void connectAp(String ssid, String password)
	{
		QRomLog.v(TAG, "SSID = " + ssid + "## Password = ******");
		// An empty SSID or password fails at once, before any timeout is armed.
		if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password))
		{
			if (mListener != null)
			{
				mListener.onNotifyWifiConnected(false);
			}
			return;
		}
		// The timeout is armed first, so a connect that stalls, even while waiting for wifi to
		// turn on, still ends in a retry.
		mHandler.postDelayed(mConnectTimeout, 1000 * 15);

		// A changed SSID or password drops the cached id so that a new configuration is built; the
		// same pair reuses the old one.
		if (!ssid.equals(mConnectSsid) || !password.equals(mConnectPwd))
		{
			mNetworkId = -2;
		}
		mConnectSsid = ssid;
		mConnectPwd = password;
		if (mWifiManager.isWifiEnabled())
		{
			registerConnectReceiver();
			connectNetwork(ssid, password);
		}
		else
		{
			// A running hotspot keeps wifi from being enabled, so turn it off first
			int apState = getWifiApState();
			if (apState == WIFI_AP_STATE_ENABLING || apState == WIFI_AP_STATE_ENABLED)
			{
				setWifiApEnabled(null, false);
			}
			mWifiEnabledReceiver = new WifiEnabledReceiver();
			mContext.registerReceiver(mWifiEnabledReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			mWifiManager.setWifiEnabled(true);
		}

	}

	private void registerConnectReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction("android.net.wifi.RSSI_CHANGED");
		mWifiConnectReceiver = new WifiConnectReceiver();
		mContext.registerReceiver(mWifiConnectReceiver, filter);
	}

	private void connectNetwork(String ssid, String password)
	{
		QRomLog.v(TAG, "before mNetworkId  = " + mNetworkId);
		if (mNetworkId == -1 || mNetworkId == -2)
		{
			removeNetworkIfExist(ssid);
			WifiConfiguration wcg = new WifiConfiguration();
			wcg.allowedAuthAlgorithms.clear();
			wcg.allowedGroupCiphers.clear();
			wcg.allowedKeyManagement.clear();
			wcg.allowedPairwiseCiphers.clear();
			wcg.allowedProtocols.clear();
			// Both values are wrapped in double quotes, the form WifiConfiguration uses for
			// plain-text names and passphrases: SSID abc becomes "abc".
			wcg.SSID = "\"" + ssid + "\"";
			wcg.preSharedKey = "\"" + password + "\"";
			wcg.hiddenSSID = true;
			wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wcg.status = WifiConfiguration.Status.ENABLED;
			// addNetwork returns -1 on failure, which leads to the cancel-and-report-false branch
			// below.
			mNetworkId = mWifiManager.addNetwork(wcg);
		}
		QRomLog.v(TAG, "after mNetworkId = " + mNetworkId);
		if (mNetworkId != -1)
		{
			mWifiManager.enableNetwork(mNetworkId, true);
		}
		else
		{
			// cancelConnect runs before the callback so the pending timeout cannot start a retry
			// after failure has been reported.
			cancelConnect();
			if (mListener != null)
			{
				mListener.onNotifyWifiConnected(false);
			}
		}
	}

	private void removeNetworkIfExist(String ssid)
	{
		List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
		if (existingConfigs == null)
		{
			QRomLog.d(TAG, "existingConfigs == NULL");
			return;
		}
		for (WifiConfiguration existingConfig : existingConfigs)
		{
			// Stored SSIDs carry quotes, so the plain name is quoted before comparing; only the
			// first match is removed.
			if (existingConfig.SSID.equals("\"" + ssid + "\""))
			{
				boolean ret = mWifiManager.removeNetwork(existingConfig.networkId);
				mWifiManager.saveConfiguration();
				QRomLog.d(TAG, "existingConfigs.ssid: " + existingConfig.SSID +" remove ret = " + ret );
				break;
			}
		}
	}

	/**
	 * Reads the hotspot state through a hidden WifiManager method. Any reflection failure leaves
	 * 0, which matches neither hotspot constant, so connectAp then leaves the hotspot alone.
	 */
	private int getWifiApState()
	{
		int apState = 0;
		try
		{
			Method method = mWifiManager.getClass().getMethod("getWifiApState");
			method.setAccessible(true);
			apState = (Integer) method.invoke(mWifiManager);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return apState;
	}

	/**
	 * Used here only to stop the hotspot; any failure is printed and otherwise ignored.
	 */
	private void setWifiApEnabled(WifiConfiguration config, boolean enabled)
	{
		try
		{
			Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			method.invoke(mWifiManager, config, enabled);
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
	}
}
