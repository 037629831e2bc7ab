/*
 * Maps a tapped font-size label to its numeric size, saves it as the talk font size preference and
 * then closes the options popup.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class FontSizePickClickListener implements View.OnClickListener {
	
	final Settings settings;
	final ChatOptionsPopup popup;
	/**
	 * labels and values are parallel arrays: labels[i] is shown and values[i] is saved, so values
	 * must be at least as long as labels.
	 */
	final String[] labels;
	final int[] values;
	
	FontSizePickClickListener(Settings settings, String[] labels, int[] values, ChatOptionsPopup popup) {
		this.settings = settings;
		this.labels = labels;
		this.values = values;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		String s = (String)((TextView) v.findViewById(R.id.title)).getText();
		// If no label matches, nothing is saved, but the popup still closes.
		for (int i = 0; i < labels.length; ++i) {
			if (labels[i].equals(s)) {
				FFMApp.putInt(settings.prefix + "pref_talk_font_size", values[i]);
				break;
			}
		}
		popup.dismiss();
	}

}
