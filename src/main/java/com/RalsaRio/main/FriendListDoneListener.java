/*
 * Ends the FriendList screen with RESULT_OK. The ticked user ids are returned under the extra
 * "lst" when at least one is checked; with none checked, the result intent carries an empty
 * bundle.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendListDoneListener implements View.OnClickListener {
    final FriendList friendList;

    FriendListDoneListener(FriendList  friendList) {
    	this.friendList = friendList;
    }

    public void onClick(View view) {
			Bundle mbundle = new Bundle();          	 
   	 		if(this.friendList.checkedUsers.size()>0)
   	 			mbundle.putStringArrayList("lst", this.friendList.checkedUsers);
   	 
            Intent mIntent = new Intent();
            mIntent.putExtras(mbundle);
            // setResult is called before finish so that the caller receives this intent.
            this.friendList.setResult(Activity.RESULT_OK, mIntent);
         	
        this.friendList.finish();
    }

}
