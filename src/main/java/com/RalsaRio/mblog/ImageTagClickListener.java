/*
 * On click, reads the author id from a ClickableImage's payload and opens that author's profile
 * from the list screen.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class ImageTagClickListener implements View.OnClickListener {
    final MBlogList list;

    ImageTagClickListener(MBlogList list) {
        super();
        this.list = list;
    }
    
    public void onClick(View view) {
        String authorId = (String) ((ClickableImage) view).getPayload();
        list.openUserProfile(view, authorId);
    }
}
