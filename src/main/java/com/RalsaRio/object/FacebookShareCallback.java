/*
 * Graph request callback for FacebookShare posts; it writes the response to the verbose log and
 * does nothing else.
 */
package com.RalsaRio.object;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.RalsaRio.util.AppLog;

class FacebookShareCallback implements GraphRequest.Callback {
	final FacebookShare owner;
	
	FacebookShareCallback(FacebookShare d1) {
		owner=d1;
	}

	@Override
	public void onCompleted(GraphResponse response) {
		AppLog.logVerbose("FacebookShare", "post completed: " + response);
	}

}
