/*
 * Handles a tap on a font-colour entry in a ChatGridPopup. The entry's title text itself is stored
 * as the talk font colour preference, under a key prefixed with settings.prefix, and then the
 * popup closes.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatGridPopup;

class FontColorPickClickListener implements View.OnClickListener {
	
	final Settings settings;
	final ChatGridPopup popup;
	
	FontColorPickClickListener(Settings settings, ChatGridPopup popup) {
		this.settings = settings;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		String s = (String)((TextView) v.findViewById(R.id.title)).getText();				
		FFMApp.putString(settings.prefix + "pref_talk_font_color", s);
		popup.dismiss();
	}

}
