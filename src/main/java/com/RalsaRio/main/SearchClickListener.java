package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.RalsaRio.quickaction.MoreOptionsPopup;

class SearchClickListener implements View.OnClickListener {
	
	final ItemActionBaseActivity activity;
	final MoreOptionsPopup quickAction;
	final PeopleByInterestList list;
	PeopleByAreaForm form;
	
 	SearchClickListener(ItemActionBaseActivity activity, MoreOptionsPopup quickAction) {
		this.activity = activity;
		this.quickAction = quickAction;
		this.list = null;
	}

	/** The area form's search button: sends the form back to the list. */
	SearchClickListener(PeopleByAreaForm form) {
		this(null, null);
		this.form = form;
	}

	/**
	 * Forwards any click to startSearch; the view that was clicked is ignored.
	 */
	SearchClickListener(PeopleByInterestList pl) {
		activity = null;
		quickAction = null;
		list = pl;
	}
 	
    /**
     * Shows the tag input and forces the soft keyboard open.
     */
    @Override
    public void onClick(View v) {
    	if (form != null) {
		form.submitSearch();
		return;
    	}
    	if (list != null) {
		list.startSearch();
		return;
    	}
    
    	quickAction.dismiss();
		
		activity.toggleTagInput(false);
    	
    	activity.addTagLayout.setVisibility(View.VISIBLE);
	    	
	    // Focus goes to addTagEdit before the keyboard is shown, so typing lands there.
	    activity.addTagEdit.requestFocus();
	    	
	    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	    	
    }
}
