/*
 * Opens MBlogList in type 7 for either a free-text search or a fixed top-list entry picked from
 * topGrid. The choice goes in "top" and the search word in "key".
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

class TopListPostMenuClickListener implements View.OnClickListener{
	final MBlogTopList topList ;
	TopListPostMenuClickListener(MBlogTopList lt) {
		topList = lt;
	}
	

    public void onClick(View v) {
        try {
            String message = null, key = null;
            if (topList.topGrid != null) {
                // The grid position is resolved for every click, but only grid cells use it. A
                // view the grid does not contain gives INVALID_POSITION (-1), and indexing topKeys
                // with it throws, which the catch below logs.
                int j = topList.topGrid.getPositionForView(v);

                if (v.getId() == R.id.searchButton) {
                    message = "search";
                    key = topList.searchField.getText().toString();
                    // A null or empty search word stops here with a toast, and no activity is
                    // started.
                    if (TextUtils.isEmpty(key)) {
                        Toast.makeText(topList.context, "Enter a word to search.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    message = topList.topKeys[j];
                }

                Intent z = new Intent(topList, MBlogList.class);
                Bundle b = new Bundle();
                b.putString("user_id", topList.sessionName);
                b.putString("name", topList.sessionUid);
                b.putInt("type", 7);
                b.putString("top", message);
                // key stays null for grid entries, so only searches carry a word.
                b.putString("key", key);
                z.putExtras(b);
                topList.startActivity(z);
            }
        } catch (Exception e) {
            AppLog.logVerbose("FFM", "MblogTopList:OnClickListener topPostMenuListener:" + "Exception" + e.toString());
        }
    }
}
