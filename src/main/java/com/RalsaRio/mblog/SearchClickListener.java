/*
 * Starts a friend search with the text typed in the search box, using the activity's session
 * directory.
 */
package com.RalsaRio.mblog;

import android.view.View;
import android.widget.Toast;

class SearchClickListener implements View.OnClickListener {

    final MBlogNew activity;

    SearchClickListener(MBlogNew activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        String key = activity.searchEditText.getText().toString();
        // An empty box only shows a toast and starts no search.
        if(key==null || key.length()==0){
            Toast.makeText(activity.context, "You enter a name to search.", Toast.LENGTH_LONG).show();
            return;
        }

        activity.openFriendList("search",activity.sessionDir,key);

    }

}
