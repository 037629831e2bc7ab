/*
 * Like-button handler that serves either a PublicStatus feed or an FFMFollowList, depending on
 * which constructor was used. Feed clicks locate the status row and call PublicStatus.sendRequest
 * with like or unlike. Follow-list clicks read the row's lbm value and start a LikeTask. Each
 * constructor sets exactly one of the two fields and leaves the other null.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LikeClickListener
    implements android.view.View.OnClickListener
{

    LikeClickListener(PublicStatus status)
    {
        super();
        publicstatus = status;
        followList = null;
    }

    LikeClickListener(FFMFollowList owner)
    {
        publicstatus = null;
        followList = owner;
    }

    public void onClick(View view)
    {
        // A non-null followList means the follow-list constructor was used; feed handling is
        // skipped.
        if(followList != null)
        {
            toggleFollowLike(view);
            return;
        }
        try
        {
            if(publicstatus.currentUser == null)
            {
                Toast.makeText(publicstatus.appContext, "You are not signed in.", Toast.LENGTH_SHORT).show(); 
            } else
            if(view != null)
            {
                // The status row is five levels above the clicked button
                View v = (View)view.getParent().getParent().getParent().getParent().getParent();
                if(v != null)
                {
                    int position = publicstatus.statusList.getPositionForView(v);
                    String time = (String)PublicStatus.statusIds.get(position);
                    StatusItem statusItem = PublicStatus.statusItems.get(position);
                    // A negative likeCount sends unlike, otherwise like. For example, -1 sends
                    // unlike and 0 sends like.
                    String like = statusItem.likeCount < 0 ? "unlike" : "like";
                    publicstatus.sendRequest(statusItem.userId, time, null, like, position, v);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Toggles the like of the follow-list row whose position is the button's tag. */
    private void toggleFollowLike(View view) {
		if(followList.user == null){
			Toast toast = Toast.makeText(followList.context,"You aren't signed in.",Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		try {
			// The button's tag must hold its row position as an Integer.
			Integer position = (Integer)view.getTag();
			AppLog.logDebug("FFM","like button clicked="+position);
			JSONObject obj = (JSONObject)followList.items.get(position);
			// getInt throws when lbm is missing, and the empty catch then drops the click.
			Integer likeState = obj.getInt("lbm");
			LikeTask lt = new LikeTask(followList);		
			// LikeTask receives {0, position} when lbm is 1 and {1, position} for any other value.
			if (likeState != null && likeState == 1) {
				lt.execute(new Integer[]{Integer.valueOf(0),position});
			}
			else
				lt.execute(new Integer[]{Integer.valueOf(1),position});
		} catch (Exception e) {}
    }

    /**
     * Null when built for a follow list.
     */
    final PublicStatus publicstatus;
    /**
     * Null when built for the feed.
     */
    final FFMFollowList followList;
}
