/*
 * Popup option that dismisses the popup and opens BlogAlbum for the poster's user and hash code.
 * It passes item type SS with detail false and public true, and expects a result under request
 * code 3.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class OpenSharedAlbumClickListener implements View.OnClickListener {

	final CommentPoster poster;
	final ChatOptionsPopup quickAction;
	
	OpenSharedAlbumClickListener(CommentPoster poster, ChatOptionsPopup quickAction) {
		this.poster = poster;
		this.quickAction = quickAction;
	}

	@Override
	public void onClick(View v) {
		this.quickAction.dismiss();
	    Intent intent = new Intent(poster, BlogAlbum.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("user_id", poster.userId);
	    bundle.putString("hash_code", poster.hashCode);
	    bundle.putString("item_type", "SS");
	    bundle.putBoolean("detail", false);
	    bundle.putBoolean("public", true);
	    intent.putExtras(bundle);
		// Request code 3 keeps this result apart from the repost album's code 9 when CommentPoster
		// handles returned results.
		poster.startActivityForResult(intent, 3);
	}

}
