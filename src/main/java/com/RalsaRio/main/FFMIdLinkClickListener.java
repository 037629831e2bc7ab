/*
 * On click, opens the account's base URL plus the FFM id change page in whatever app handles
 * viewing it; a failure to start that app is only logged.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class FFMIdLinkClickListener implements View.OnClickListener {
	final FFMAccountEdit activity;
	
	FFMIdLinkClickListener(FFMAccountEdit account) {
		activity = account;
	}
	
	public void onClick(View view){
		try{
			String blogUrl = activity.account.baseUrl + "iui/wChangeFFMID.php";
			Uri uri = Uri.parse(blogUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	if(intent!=null) activity.startActivity(intent);
		}catch(Exception e){
			Log.v("gotopage",e.toString());
		}
	}
}
