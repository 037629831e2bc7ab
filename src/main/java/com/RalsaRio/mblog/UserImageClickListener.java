/*
 * Opens the image whose URL is the payload of the tapped ClickableImage. A view of any other type
 * fails the cast here, which is not caught.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class UserImageClickListener implements View.OnClickListener{
	final MBlogUser user ;
	UserImageClickListener(MBlogUser lt) {
		user = lt;
	}

    public void onClick(View v) {
        String url = (String) (((ClickableImage) v).getPayload());
        user.openImage(url);

    }


}
