/*
 * Tracks network connectivity by listening for Android connectivity-change broadcasts, caching the
 * last state and forwarding each change to a `ReachabilityListener`. The constructor registers the
 * receiver immediately, so the owner must later call `unregisterReceiver` to balance it.
 * `thereIsInternet` returns false until the first broadcast arrives.
 */
package com.valtedex.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

public class Reachability {

	private Context ctx = null;
	private String TAG = "Reachability";
	private boolean _thereIsInternet = false;
	private ReachabilityListener reachabilityListener;

	public Reachability(Context context, ReachabilityListener reachabilityRef) {
		ctx = context;
		reachabilityListener = reachabilityRef;
		registerReceiver();
	}

	public void registerReceiver() {
		// With a null context neither registering nor unregistering does anything, and no
		// broadcasts are received.
		if(ctx != null)
			ctx.registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unregisterReceiver() {
		if(ctx != null)
			ctx.unregisterReceiver(mConnReceiver);
	}

	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to false, which counts as connected.
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

			if (noConnectivity) {
				Log.d(TAG, "No internet connection");
				_thereIsInternet = false;
				// The listener is called on every broadcast, even when the state has not changed.
				reachabilityListener.NoInternet();
			} else {
				Log.d(TAG, "Interet connection is UP");
				_thereIsInternet = true;
				reachabilityListener.thereIsInternet();
			}
		}
	};


	public boolean thereIsInternet() {
		return _thereIsInternet;
	}

}
