/*
 * A broadcast receiver for wifi-state, wifi network-state and locale-change broadcasts. For every
 * action it first refreshes the shared static is3g and isWifi flags. It then turns the platform's
 * wifi or network state into this class's own codes and passes them to the single listener set
 * through setOnChangeNetworkStatusListener. A locale change instead posts
 * MSG_FINISH_ALL_ACTIVITIES to HuActivity's handler. getType gives a one-off connection type for
 * any Context without touching the shared flags.
 */
package com.welvavik.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;

public class HuSystemMonitor extends BroadcastReceiver {

	private WifiManager m_WifiManager = null;
	private ConnectivityManager m_ConnManager = null;
	private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;
	/**
	 * These static flags are written only by checkNetwork. When it returns early, they keep their
	 * last values.
	 */
	public static boolean is3g = false;
	public static boolean isWifi = false;
	
	// values differ from WifiManager's own WIFI_STATE_* constants
	public static final int WIFI_STATE_DISABLING = 1;
	public static final int WIFI_STATE_DISABLED = 0;
	public static final int WIFI_STATE_ENABLING = 3;
	public static final int WIFI_STATE_ENABLED = 2;
	public static final int WIFI_STATE_UNKNOWN = 4;
	
	/**
	 * Network codes run from 5 (CONNECTED) to 10 (UNKNOWN), after the wifi codes 0 to 4, so every
	 * code sent to OnChanged is distinct.
	 */
	public static final int NETWORK_STATE_CONNECTED = 5;
	public static final int NETWORK_STATE_CONNECTING = NETWORK_STATE_CONNECTED+1;
	public static final int NETWORK_STATE_DISCONNECTED = NETWORK_STATE_CONNECTED+2;
	public static final int NETWORK_STATE_DISCONNECTING = NETWORK_STATE_CONNECTED+3;
	public static final int NETWORK_STATE_SUSPENDED = NETWORK_STATE_CONNECTED+4;
	public static final int NETWORK_STATE_UNKNOWN = NETWORK_STATE_CONNECTED+5;

	/**
	 * getType returns exactly one of these three values.
	 */
	public static final int TYPE_3G_OR_LTE = 1;
	public static final int TYPE_WIFI = 2;
	public static final int TYPE_UNKNOWN = 4;

	/**
	 * OnChanged receives one code from either the WIFI_STATE_* group or the NETWORK_STATE_* group.
	 */
	public interface OnChangeNetworkStatusListener{

		void OnChanged(int status);
	}
	
	/**
	 * The system managers are looked up once here from the given context and reused for every
	 * broadcast.
	 */
	public HuSystemMonitor(Context context) {
		
		m_WifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		m_ConnManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener){

		m_OnChangeNetworkStatusListener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if(action == null) return;

		Log.d(null, "action = " + action);
		
		// This runs before the listener null checks, so the flags are refreshed even with no
		// listener and on locale changes.
		checkNetwork();

		if (action.equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)) {

			if(m_OnChangeNetworkStatusListener==null) return;
					
			// The state is read from WifiManager when the broadcast arrives, not from the intent's
			// extras. Each platform state is mapped to the constant of the same name in this
			// class.
			switch(m_WifiManager.getWifiState()){

				case WifiManager.WIFI_STATE_ENABLING:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLING);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLING);
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_UNKNOWN);
					break;
			}
		}
		else if(action.equals(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)){

			if(m_OnChangeNetworkStatusListener==null) return;
			
			// When the wifi NetworkInfo is null or not available, no callback is made, so state
			// changes are reported only while the wifi network is available.
			NetworkInfo network = m_ConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (network != null && network.isAvailable()) {

				// Each State value maps to the NETWORK_STATE_* constant of the same name; any
				// other state gives no callback.
				if(network.getState()==State.CONNECTED)
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
				else if(network.getState()==State.CONNECTING)
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTING);
				else if(network.getState()==State.DISCONNECTED)
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);
				else if(network.getState()==State.DISCONNECTING)
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
				else if(network.getState()==State.SUSPENDED)
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_SUSPENDED);
				else if(network.getState()==State.UNKNOWN)
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_UNKNOWN);

			}
		} else if(action.equals(Intent.ACTION_LOCALE_CHANGED)) {
			//Language change: finish all activities.
			HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
		} 
	}


	/**
	 * This refreshes the shared flags and returns ERR_OK in every case.
	 */
	public HuError init() {

		checkNetwork();
		return HuError.ERR_OK;
	}

	/**
	 * Both a current HuActivity and a UPnP control point must exist; otherwise the method returns
	 * and leaves the flags unchanged. A missing ConnectivityManager or NetworkInfo counts as not
	 * connected.
	 */
	private void checkNetwork() {

		if (HuActivity.getCurrentHuActivity() == null ) return;

		if(HuUPnPControlPoint.getHuUPnPControlPoint() == null) {
			Log.e(null, "App.common is null");
			return;
		}

		ConnectivityManager con_man = (ConnectivityManager) HuActivity.getCurrentHuActivity().getSystemService(
					Context.CONNECTIVITY_SERVICE);
		if (con_man == null) {
			is3g = false;
			isWifi = false;
		}
		else {
			if(con_man.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)
				is3g = false;
			else
				is3g = con_man.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

			if(con_man.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null)
				isWifi = false;
			else
				isWifi = con_man.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		}
	}

	/**
	 * Wifi takes precedence: mobile and wifi both connected or connecting give TYPE_WIFI, mobile
	 * alone gives TYPE_3G_OR_LTE, and a null context or manager gives TYPE_UNKNOWN. The local
	 * flags shadow the static ones, so those are left untouched.
	 */
	public static int getType(Context context) {

		if( context == null )
			return TYPE_UNKNOWN;

		boolean is3g = false;
		boolean isWifi = false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			is3g = false;
			isWifi = false;
		}
		else {
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)
				is3g = false;
			else
				is3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

			if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null)
				isWifi = false;
			else
				isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		}

		if( isWifi ) return TYPE_WIFI;
		if( is3g ) return TYPE_3G_OR_LTE;

		return TYPE_UNKNOWN;
	}
}
