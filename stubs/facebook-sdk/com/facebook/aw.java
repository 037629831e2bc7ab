package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph reply, under the short name the app's callbacks take.
 */
public class aw extends GraphResponse {

	aw(JSONObject json, String error) {
		super(json, error);
	}
}
