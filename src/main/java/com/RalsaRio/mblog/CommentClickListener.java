/*
 * Opens the comment list for the tapped row. The row's position in statusList selects the post in
 * displayedItems, which must be a JSONObject. That post is passed as JSON text under the mblog
 * extra.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class CommentClickListener implements View.OnClickListener {
    final MBlogList list;

    CommentClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {
        int pos = list.statusList.getPositionForView(view);
        Intent intent = new Intent(list, MBlogCommentList.class);

        Bundle extras = new Bundle();
        extras.putString("mblog", ((JSONObject) list.displayedItems.get(pos)).toString());
        intent.putExtras(extras);

        list.startActivity(intent);
    }
 
}
