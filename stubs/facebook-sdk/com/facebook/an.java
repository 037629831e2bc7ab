package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's profile ("me") request callback, under the short name the app's
 * code uses: a(user, response) gets the profile object (null on error) and the reply.
 */
public interface an {

	void a(JSONObject user, GraphResponse response);
}
