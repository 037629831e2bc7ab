/*
 * Replaces the top list with the roll list in type 3. The profile's id and nickname are added only
 * when a profile is loaded, and the top list finishes afterwards.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TopListRollClickListener implements View.OnClickListener{

	final MBlogTopList topList ;
	TopListRollClickListener(MBlogTopList lt) {
		topList = lt;
	}

    public void onClick(View v) {
        Intent z = new Intent(topList.context, MBlogRollList.class);
        Bundle b = new Bundle();
		b.putInt("type", 3);
		if (topList.userProfile != null) {
	        b.putString("user_id", topList.userProfile.userId);
	        b.putString("name", topList.userProfile.nickname);
		}
        z.putExtras(b);
        topList.startActivity(z);
        topList.finish();
    }
}
