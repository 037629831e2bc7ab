/*
 * Popup option that dismisses the popup, stores choice 2 in CommentPoster.lastSelection and opens
 * the media picker for that choice.
 */
package com.RalsaRio.snapshots;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class ThirdOptionClickListener implements View.OnClickListener {

	final CommentPoster poster;
	final ChatOptionsPopup quickAction;
	
	ThirdOptionClickListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
		CommentPoster.lastSelection = 2;
        // The picker opens only if a post already exists or checkSignedIn passes; otherwise the
        // stored selection stays set but nothing opens.
        if (poster.alreadyPosted || poster.checkSignedIn()) {
            poster.startMediaPicker(CommentPoster.lastSelection);
        }
		
	}

}
