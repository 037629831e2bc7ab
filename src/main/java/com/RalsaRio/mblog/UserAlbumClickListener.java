/*
 * Opens BlogAlbum on the viewed user's public stream album (item type SS, source 6). The signed-in
 * user's id and hash are added only when settings exist, and the result returns to MBlogUser under
 * request code 6.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.BlogAlbum;

class UserAlbumClickListener implements View.OnClickListener{

	final MBlogUser user ;
	UserAlbumClickListener(MBlogUser lt) {
		user = lt;
	}

	
    public void onClick(View v) {
        Intent z = new Intent(user.context, BlogAlbum.class);
        Bundle b = new Bundle();
        if (user.userSettings != null) {
        	b.putString("user_id", user.userSettings.userId);
	        b.putString("hash_code", user.userSettings.hashCode);
        }
        b.putString("uid", user.uid);
        b.putString("uname", user.userName);
        b.putString("item_type", "SS");
        b.putBoolean("detail", false);
        b.putBoolean("public", true);
		b.putBoolean("stream", true);
        b.putInt("source", 6);
        z.putExtras(b);
        user.startActivityForResult(z, 6);
    }
}
