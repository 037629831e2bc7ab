package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph API request (sign-in service, not rebuilt; no network).
 * executeAsync() answers on the main thread with the JSON object that a test set for the request's path,
 * else with an error reply; a request without a valid token also gets an error reply.
 */
public class GraphRequest {
	private static final Map<String, JSONObject> answers = new HashMap<String, JSONObject>();

	private final AccessToken accessToken;
	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;
	private final GraphJSONObjectCallback meCallback;

	/** Reply callback of a request: onCompleted(response) gets the reply. */
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	/**
	 * Callback of a profile ("me") request: onCompleted(user, response) gets the profile object
	 * (null on error) and the reply.
	 */
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject user, GraphResponse response);
	}

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this(accessToken, graphPath, parameters, callback, null);
	}

	private GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Callback callback, GraphJSONObjectCallback meCallback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
		this.meCallback = meCallback;
	}

	/** A request for the signed-in user's profile ("me"). */
	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, null, callback);
	}

	/** Sets the request's parameters. */
	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** Sends the request; the callback gets the reply on the main thread. */
	public void executeAsync() {
		final GraphResponse response = answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(response);
				}
				if (meCallback != null) {
					meCallback.onCompleted(response.getJSONObject(), response);
				}
			}
		});
	}

	private GraphResponse answer() {
		if (accessToken == null || accessToken.isExpired()) {
			return new GraphResponse(null, "no valid access token");
		}
		JSONObject json;
		synchronized (answers) {
			json = answers.get(key(graphPath));
		}
		if (json == null) {
			return new GraphResponse(null, "no answer for " + graphPath);
		}
		return new GraphResponse(json, null);
	}

	private static String key(String graphPath) {
		return graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
	}

	/** The reply set for a path, or null: what Facebook holds there (the backend stand-in reads the friend list). */
	public static JSONObject answerFor(String graphPath) {
		synchronized (answers) {
			return answers.get(key(graphPath));
		}
	}

	/** For tests: sets the reply to requests for a path ("me", "/me/albums" ...); null removes it. */
	public static void setTestAnswer(String graphPath, JSONObject answer) {
		synchronized (answers) {
			if (answer == null) {
				answers.remove(key(graphPath));
			} else {
				answers.put(key(graphPath), answer);
			}
		}
	}
}
