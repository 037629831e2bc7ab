/*
 * Reports the status string carried in msg.obj after a voice comment attempt. Whatever the
 * outcome, it then switches the BlogCommentList back to text input.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles the result of posting a voice comment.
 */
class BlogCommentHandler extends Handler {
    final BlogCommentList commentList;

    BlogCommentHandler(BlogCommentList commentList) {
        this.commentList = commentList;
    }

    @Override
    public void handleMessage(Message msg) {
        String action = (String) msg.obj;
        // "send" shows a success toast and refetches the comments, and "cancel" shows nothing. Any
        // other string is shown as the toast text itself.
        if (action.equals("send")) {
            Toast.makeText(commentList.context, "Voice comment has been posted.", Toast.LENGTH_SHORT).show();
            commentList.fetchComments();
        } else if (!action.equals("cancel"))
            Toast.makeText(commentList.context, action, Toast.LENGTH_SHORT).show();
        commentList.setInputMode("text");
    }
}
