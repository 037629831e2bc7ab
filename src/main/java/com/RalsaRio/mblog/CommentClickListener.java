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

    public void onClick(View paramView) {
        int pos = list.statusList.getPositionForView(paramView);
        Intent intent = new Intent(list, MBlogCommentList.class);

        Bundle localBundle = new Bundle();
        localBundle.putString("mblog", ((JSONObject) list.displayedItems.get(pos)).toString());
        intent.putExtras(localBundle);

        list.startActivity(intent);
    }
 
}
