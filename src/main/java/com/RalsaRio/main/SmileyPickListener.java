/*
 * Click listener for the mood picker popup. It maps the clicked view to an index in the Emoticons
 * tables and updates the compose screen's emoticon button. The chosen mood name becomes
 * pendingAttachment.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView.ScaleType;

import com.RalsaRio.quickaction.PokeOptionsPopup;

class SmileyPickListener implements OnClickListener {
	final PublicStatus status; 
	final PokeOptionsPopup quickAction;

	SmileyPickListener(PublicStatus activity, PokeOptionsPopup action) {
		status = activity;
		quickAction = action;
	}	

	@Override
    public void onClick(View view) {
		Integer i = quickAction.getPositionForView(view);
		// An unknown or out-of-range index returns without dismissing the popup.
		if (i == null || i < 0 || i >= Emoticons.moodNames.length) {
			return;
		}
		quickAction.dismiss();
		int rr = Emoticons.moodIcons[i];
		// A zero icon id means no mood: the button shows the default smiley and pendingAttachment
		// is cleared.
		if (rr == 0) {
    		status.emoticonsButton.setScaleType(ScaleType.FIT_XY);
    		status.emoticonsButton.setImageResource(R.drawable.smiley);
    		status.pendingAttachment = null;
		} else {
    		status.emoticonsButton.setScaleType(ScaleType.FIT_CENTER);
    		status.emoticonsButton.setImageDrawable(status.appContext.getResources().getDrawable(rr));
    		status.pendingAttachment = Emoticons.moodNames[i];
		}
    }
}
