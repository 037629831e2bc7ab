package com.RalsaRio.snapshots;

import android.view.View;
import android.widget.Toast;

/**
 * Posts the typed comment through PostCommentTask. An empty comment is not sent.
 */
class SendButtonListener implements View.OnClickListener {
	final CommentPoster poster;

	SendButtonListener(CommentPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View v) {
		String text = poster.pText.getText().toString();
		if (text.trim().length() == 0) {
			Toast.makeText(poster, "Please enter a comment.", Toast.LENGTH_LONG).show();
			return;
		}
		new PostCommentTask(poster).execute(new String[] { text });
	}
}
