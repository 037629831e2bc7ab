/*
 * Click handler that starts HideList for a result with request code 333, passing commentArray as a
 * JSON string; it relies on commentArray being set whenever the button is visible.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.view.View;

class HideListLauncher implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View v) {
	    
		Intent intent = new Intent(followList, HideList.class);
            intent.putExtra("jsonArray", followList.commentArray.toString());
            followList.startActivityForResult(intent, 333);
            followList.overridePendingTransition(R.anim.flyin,0);

	}

    HideListLauncher(FFMFollowList list) {
        super();
        followList = list;
    }
}
