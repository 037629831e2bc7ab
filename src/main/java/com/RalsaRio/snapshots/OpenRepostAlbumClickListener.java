/*
 * Popup option that dismisses the popup and opens BlogAlbum for the poster's user and hash code.
 * It passes item type RT with detail and public both true, and expects a result under request code
 * 9.
 */
package com.RalsaRio.snapshots;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.quickaction.ChatOptionsPopup;

class OpenRepostAlbumClickListener implements View.OnClickListener {

	final CommentPoster poster;
	final ChatOptionsPopup quickAction;
	
	OpenRepostAlbumClickListener(CommentPoster poster, ChatOptionsPopup quickAction) {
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
	    bundle.putString("item_type", "RT");
	    bundle.putBoolean("detail", true);
	    bundle.putBoolean("public", true);
	    intent.putExtras(bundle);
		// Request code 9 lets CommentPoster's result handling tell this album apart from the
		// shared album, which uses 3.
		poster.startActivityForResult(intent, 9);		
	}

}
