/*
 * Click handler that shows a short not-signed-in toast when the list has no user. Otherwise it
 * opens the comments of the row in the view's tag with the input action.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

class ItemActionListener implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View arg0) {
		
		if (followList.user == null)
  		{
  			Toast
			.makeText(followList.context,
					 "You aren't signed in.",
					Toast.LENGTH_SHORT).show();
  		}
  		else
  		{
  			
  			Integer position = (Integer) arg0.getTag();
			followList.openComments("input",position);
  						    	 
  		}
		
	}

    ItemActionListener(FFMFollowList list) {
        super();
        followList = list;
    }
}
