/*
 * Shows the attachment area with the GIF preview, hides the emoji panel, stores the picked sticker
 * file name in the shared pendingStickerKey and previews that file.
 */
package com.RalsaRio.main;

import android.view.View;

import java.io.FileInputStream;

class TalkSavedFileClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkSavedFileClickListener(Talk talk) { this.talk=talk; }
	
	@Override public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
    	try {
    		// show the saved file viewer and load the selected file
    		talk.attachmentLayout.setVisibility(View.VISIBLE);
    		talk.gifPreview.setVisibility(View.VISIBLE);
    		talk.emojiLayout.setVisibility(View.GONE);
    		Talk.pendingStickerKey = (String) talk.stickerFiles.get(position);
    		// Opening and closing the stream checks that the file exists in app storage; a missing
    		// file throws before the preview loads, but pendingStickerKey already holds the name.
    		FileInputStream voicedata = talk.openFileInput(Talk.pendingStickerKey);
    		voicedata.close();
    		talk.gifPreview.loadGif(android.net.Uri.fromFile(talk.getFileStreamPath(Talk.pendingStickerKey)));
    	}
    	catch (Exception error) {}	
	}
}
