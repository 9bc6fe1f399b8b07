/*
 * Reads connectivity from the system ConnectivityManager through the application context:
 * isConnected and isConnectionTypeWifi inspect the active network, while getConnectState inspects
 * the Wi-Fi and mobile networks separately and records their states in the shared static fields.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import net.selderix.mcxd.App;

public class NetUtil {
	/**
	 * Overwritten on each getConnectState call; null when the device reports no network of that
	 * type.
	 */
	public static State wifiState;
	public static State mobileState;

	public static boolean isConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();

	}

	public enum NetWorkState {
		WIFI, MOBILE, NONE
	}

	public static NetWorkState getConnectState() {
		ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		cm.getActiveNetworkInfo();
		// a device may lack one of the network types, in which case no info is returned
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo != null ? mobileInfo.getState() : null;

		// MOBILE needs both network types present, Wi-Fi not connected and mobile connected; a
		// missing Wi-Fi type with connected mobile falls through to NONE.
		if ((wifiState != null && mobileState != null)
				&& State.CONNECTED != wifiState
				&& State.CONNECTED == mobileState) {
			return NetWorkState.MOBILE;

		} else if ((wifiState != null && mobileState != null)
				&& State.CONNECTED != wifiState
				&& State.CONNECTED != mobileState) {
			return NetWorkState.NONE;

		} else if (wifiState != null && State.CONNECTED == wifiState) {
			return NetWorkState.WIFI;
		}
		return NetWorkState.NONE;
	}

	public static boolean isConnectionTypeWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		// Only the type of the active network is checked, not whether it is connected.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
