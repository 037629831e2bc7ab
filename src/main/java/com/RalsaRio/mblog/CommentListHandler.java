/*
 * Routes avatar-update messages to the comment list on the thread whose Looper was current when
 * the handler was built. Only messages with arg1 equal to 1 are acted on; others are ignored.
 */
package com.RalsaRio.mblog;

import android.os.Handler;
import android.os.Message;

class CommentListHandler extends Handler {

    final MBlogCommentList commentList;

    CommentListHandler(MBlogCommentList commentList){super();
        this.commentList = commentList;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.arg1==1){
            commentList.updateAvatar(message);
        }
    }
}
