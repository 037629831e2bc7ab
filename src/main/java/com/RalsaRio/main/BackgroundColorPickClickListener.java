/*
 * Handles a tap on one background-colour entry in a ChatGridPopup. It finds the tapped label in
 * MediaHelper.colorNames and stores its position in the static Settings.bgColorIndex. It then
 * repaints the bottom bar, saves the choice and closes the popup.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatGridPopup;

class BackgroundColorPickClickListener implements View.OnClickListener {
	
	final Settings settings;
	final ChatGridPopup popup;
	
	BackgroundColorPickClickListener(Settings settings, ChatGridPopup popup) {
		this.settings = settings;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		String s = (String)((TextView) v.findViewById(R.id.title)).getText();
		// The search compares the exact label text; if no name matches, bgColorIndex keeps its
		// previous value, and that colour is reapplied and saved.
		for (int i = 0; i < MediaHelper.colorNames.length; ++i) {
			if (MediaHelper.colorNames[i].equals(s)) {
				Settings.bgColorIndex = i;
				break;
			}
		}
		if (settings.bottomBarParent != null){
			settings.bottomBarParent.setBackgroundColor((Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[Settings.bgColorIndex]));
		}
		SharedPreferences pref = settings.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("bgclrkey", Settings.bgColorIndex);
		editor.putInt("bgclrval", (Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[Settings.bgColorIndex]));
		// commit() writes synchronously, so both keys are stored before the popup is dismissed.
		editor.commit();
		popup.dismiss();
	}

}
