/*
 * Opens a commenter's profile when their avatar is tapped. The user id travels as the
 * ClickableImage payload and goes, with the tapped view, to the comment list.
 */
package com.RalsaRio.mblog;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

class CommentImageClickListener implements View.OnClickListener {

    final MBlogCommentList commentList;

    CommentImageClickListener(MBlogCommentList commentList){
        this.commentList = commentList;
    }

    @Override
    public void onClick(View v) {
        ClickableImage commentUser = (ClickableImage)v;
        String userId = (String)commentUser.getPayload();
        commentList.openUserProfile(v, userId);
    }
}
