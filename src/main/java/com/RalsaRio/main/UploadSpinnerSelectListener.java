/*
 * Responds to each spinner selection. Positions 0 and 1 show the share layout and any other
 * position hides it. It then merges the intent's URI list into the static selectedUris, skipping
 * duplicates, and refreshes the thumbnails. Finally it reloads the receiver and the doupload flag
 * from the intent.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.services.UploadService;

import java.util.ArrayList;

class UploadSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final UploadActivity activity;
	UploadSpinnerSelectListener(UploadActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, 
	                           View v, int position, long id) {
	    if ( position ==0 || position == 1 ) {
	    	// shareLayout may be null, in which case only the URI and intent steps below run.
	    	if ( activity.shareLayout != null) {
	    		activity.shareLayout.setVisibility(View.VISIBLE);
	    	}
	    }
	    else {
	    	if ( activity.shareLayout != null) {
	    		activity.shareLayout.setVisibility(View.GONE);
	    	}
	    }
        Intent inIntent = activity.getIntent();
        ArrayList<String> uriStrings = inIntent.getStringArrayListExtra(UploadService.KEY_URI_LIST);
        // Add the new selection to thumbnail view
        if (uriStrings != null) {
        	for (int i = 0; i < uriStrings.size(); i++) {
        		Uri uri = Uri.parse(uriStrings.get(i));
	        	if (!UploadActivity.selectedUris.contains(uri)) {
	        		UploadActivity.selectedUris.add(uri);
	        	}
	        }
        	UploadActivity.thumbnailAdapter.notifyDataSetChanged();	
	     }	  
        activity.receiver = (ResultReceiver)activity.getIntent().
        		getParcelableExtra("receiver");
        // A missing "doupload" extra gives false.
        activity.started = activity.getIntent().getBooleanExtra("doupload", false);
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}
}
