/*
 * Callbacks reporting either a parsed JSON object or a failure message.
 */
package com.valtedex.network;

import java.util.EventListener;

import org.json.JSONObject;

public interface JsonRequestListener extends EventListener {
	void successJsonRequest(JSONObject message);

	void failValidationJson(String message);
}
