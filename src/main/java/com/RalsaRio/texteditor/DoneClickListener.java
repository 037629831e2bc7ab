/*
 * Finishes the editor with RESULT_OK, passing the result image URI as "url" and a "delete" flag in
 * the extras.
 */
package com.RalsaRio.texteditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	DoneClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// With no edits and no saved path, the original imageUri is returned and delete stays
		// true.
		Uri resultUri = editor.imageUri;
		boolean delete = true;
		if( editor.edited ) {
			if( editor.launchType==1 ) {
				editor.deleteImage(editor.imageUri);
			}
			// delete ends false only when nothing has been saved yet and launchType is 1; the URI
			// returned by saveImage becomes the result.
			delete = !(editor.savedPath==null&&editor.launchType==1);
			resultUri = editor.saveImage(false);
		}
		else if( editor.savedPath!=null ) {
			resultUri = editor.session.uri;
			if( editor.launchType==1 ) {
				delete = false;
				editor.deleteImage(editor.imageUri);
			}
			else
				delete = false;
		}
		
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("url", resultUri.toString());
		extras.putBoolean("delete", delete);
		intent.putExtras(extras);
		editor.setResult(Activity.RESULT_OK, intent);
		editor.finish();
	}
}
