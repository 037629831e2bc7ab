/*
 * Opens StreamPhotoList for the viewed user's id and name. The signed-in user's id and hash are
 * added only when settings exist. The result comes back under request code 6, the same code
 * UserAlbumClickListener uses.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.StreamPhotoList;

class UserPhotosClickListener implements View.OnClickListener{
	
	final MBlogUser user ;
	UserPhotosClickListener(MBlogUser lt) {
		user = lt;
	}

	public void onClick(View v) {
        Intent z = new Intent(user.context, StreamPhotoList.class);
        Bundle b = new Bundle();
        if (user.userSettings != null) {
        	b.putString("user_id", user.userSettings.userId);
	        b.putString("hash_code", user.userSettings.hash);
        }
        b.putString("uid", user.uid);
        b.putString("uname", user.userName);
        z.putExtras(b);
        user.startActivityForResult(z, 6);
	}
}
