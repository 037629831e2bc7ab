/*
 * Plays the action's blog item by starting AudioPlayer with the item's name in the "name" extra
 * and its url parsed into the intent's data.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

	class SlideShowListener implements View.OnClickListener {

		final AudioVideoAction audioVideoAction;
		SlideShowListener(AudioVideoAction audioVideoAction) {
			this.audioVideoAction = audioVideoAction;
		}

		public void onClick(View clickedView) {
			Intent intent = new Intent(audioVideoAction.context, AudioPlayer.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", audioVideoAction.blogItem.name);
			intent.putExtras(bundle);
		    intent.setData(Uri.parse(audioVideoAction.blogItem.url));	
		    audioVideoAction.startActivity(intent);	
		}
	}
