/*
 * Returns the chosen font name and the typed text to the caller as the "font" and "txt" extras
 * with RESULT_OK, then closes TextWriterActivity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TextWriterDoneListener implements View.OnClickListener {
	 final TextWriterActivity activity;
		TextWriterDoneListener(TextWriterActivity activity){
			this.activity = activity;
        }

		@Override
		public void onClick(View v) {
			  // Reads the current editText contents at click time, so the latest edits are what
			  // gets returned.
			  Bundle bundle=new Bundle();
			  bundle.putString("font", activity.fontName);
			  bundle.putString("txt", activity.editText.getText().toString());
			  //Add the bundle to the intent.
			  Intent intent = new Intent();
			  intent.putExtras(bundle);
			  //Set the result and return.
			  activity.setResult(Activity.RESULT_OK,intent);
		      activity.finish();
		    }
};
