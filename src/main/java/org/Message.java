/*
 * Builds org.json objects for call signaling: an envelope holding sender, recipient, type,
 * subtype, call id, time and content, where content is a nested object or a plain string; inner
 * content objects carry an SDP payload or ICE candidate fields; a helper also returns random UUID
 * strings.
 */
package org;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
	
	public static JSONObject setMessageObject(String from, String to,
			String type, String action, String callid, String time,
			JSONObject content) throws JSONException {
		JSONObject hashMap = new JSONObject();
		hashMap.put("from", from);
		hashMap.put("to", to);
		hashMap.put("type", type);
		// The action argument is stored under the key "subtype", not "action".
		hashMap.put("subtype", action);
		hashMap.put("callid", callid);
		hashMap.put("time", time);
		hashMap.put("content", content);
		return hashMap;
	}

	public static JSONObject setMessageObject(String from, String to,
			String type, String action, String callid, String time,
			String content) throws JSONException {
		JSONObject hashMap = new JSONObject();
		hashMap.put("from", from);
		hashMap.put("to", to);
		hashMap.put("type", type);
		hashMap.put("subtype", action);
		hashMap.put("callid", callid);
		hashMap.put("time", time);
		hashMap.put("content", content);
		return hashMap;
	}

	public static JSONObject setMessageContent(String action, String data) throws JSONException {
		JSONObject innerHashMap = new JSONObject();
		// Here the action goes under "type", and the data string under "sdp".
		innerHashMap.put("type", action);
		innerHashMap.put("sdp", data);
		return innerHashMap;
	}

	public static JSONObject setIceMessageContent(
			String candidate, String id, int label) throws JSONException {
		JSONObject innerHashMap = new JSONObject();
		innerHashMap.put("candidate", candidate);
		innerHashMap.put("id", id);
		innerHashMap.put("label", label);
		return innerHashMap;

	}
	
	/**
	 * Returns the 36-character hyphenated text form of a random UUID.
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
}
