/*
 * Receives connectivity changes from `Reachability`, one method per state.
 */
package com.valtedex.network;

import java.util.EventListener;

public interface ReachabilityListener extends EventListener{
	void thereIsInternet();
	void NoInternet();
}
