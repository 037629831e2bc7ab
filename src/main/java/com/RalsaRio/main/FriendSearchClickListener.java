/*
 * Runs a friend search for FriendListGroupList from the text typed in searchEditText. Non-empty
 * text hides the soft keyboard and calls refreshView with action "search" and searchKey set. Empty
 * text only shows a toast.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.RalsaRio.util.DeviceHelper;

class FriendSearchClickListener implements View.OnClickListener {
    final FriendListGroupList friendListGroup;

    FriendSearchClickListener(FriendListGroupList friendListGroup) {
        this.friendListGroup = friendListGroup;
    }

    public void onClick(View view) {
    	// action and searchKey are set before the check, so they change even when the input is
    	// empty.
    	friendListGroup.action = "search";
		friendListGroup.searchKey = friendListGroup.searchEditText.getText().toString();

    	if(friendListGroup.searchKey!=null&&friendListGroup.searchKey.length()!=0)
    	{
    		InputMethodManager imm = (InputMethodManager)friendListGroup.getSystemService(
	        	      Context.INPUT_METHOD_SERVICE);
	        // The keyboard is hidden before refreshView, so it does not stay over the results.
	        imm.hideSoftInputFromWindow(friendListGroup.searchEditText.getWindowToken(), 0);
    		friendListGroup.refreshView();
    	}
    	else{
    		DeviceHelper.showLongToast(friendListGroup.context, "Please enter a name to search.");
    	}
    }

}
