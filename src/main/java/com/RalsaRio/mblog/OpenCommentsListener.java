/*
 * Opens the comment list for the clicked status by passing its JSON text under the "mblog" extra.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class OpenCommentsListener
    implements View.OnClickListener
{
	final MBlogLiveList list;

	OpenCommentsListener(MBlogLiveList liveList)
    {
		list = liveList;
    }

    @Override
    public void onClick(View view)
    {
        // The position comes from the clicked view itself, which must lie inside listView;
        // statusJsonList is indexed by the same position.
        int i = list.listView.getPositionForView(view);
        Intent intent = new Intent(list, MBlogCommentList.class);
        Bundle extras = new Bundle();
        extras.putString("mblog", ((JSONObject)list.statusJsonList.get(i)).toString());
        intent.putExtras(extras);
        list.startActivity(intent);
    }
}
