package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph reply: the reply's JSON object, or an error message.
 */
public class GraphResponse {
	private final JSONObject json;
	private final String error;

	GraphResponse(JSONObject json, String error) {
		this.json = json;
		this.error = error;
	}

	/** The reply's JSON object; null on error. */
	public JSONObject getJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return "{Response: " + (error == null ? "responseCode: 200, graphObject: " + json : "error: " + error) + "}";
	}
}
