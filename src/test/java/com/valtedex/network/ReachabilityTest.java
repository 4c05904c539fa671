/*
 * Checks that Reachability reports each connectivity broadcast to its listener and tracks the
 * latest state until the receiver is unregistered. Each broadcast is delivered by idling the main
 * looper, so the listener has run before the next assertion.
 */
package com.valtedex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<String>();

	private void broadcast(boolean noConnectivity) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The no-connectivity extra is set only for a down broadcast; its absence means up.
		if (noConnectivity)
			intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void followsEachBroadcastUntilUnregistered() {
		Reachability reachability = new Reachability(context, new ReachabilityListener() {
			public void thereIsInternet() {
				calls.add("up");
			}
			public void NoInternet() {
				calls.add("down");
			}
		});
		// With no broadcast received yet, the state starts at no internet.
		assertFalse(reachability.thereIsInternet());

		broadcast(true);
		assertEquals(List.of("down"), calls);
		assertFalse(reachability.thereIsInternet());

		broadcast(false);
		assertEquals(List.of("down", "up"), calls);
		assertTrue(reachability.thereIsInternet());

		reachability.unregisterReceiver();
		broadcast(true);
		// After unregistering, a further broadcast adds nothing to calls.
		assertEquals(List.of("down", "up"), calls);
	}
}
