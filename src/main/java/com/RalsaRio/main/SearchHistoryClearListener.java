/*
 * Clears the app's stored recent search suggestions, confirms with a Toast and dismisses the
 * settings popup.
 */
package com.RalsaRio.main;

import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class SearchHistoryClearListener implements OnClickListener {
	final ImageCacheSettingsView owner;

	SearchHistoryClearListener(ImageCacheSettingsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The authority must match the one the suggestions were saved under.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(owner.context,
				"com.RalsaRio.ffmSearchSuggestion", 1);
		suggestions.clearHistory();
		Toast.makeText(owner.context, "Search history has been cleared.", Toast.LENGTH_LONG).show();
		owner.dismiss();
	}
	
}
