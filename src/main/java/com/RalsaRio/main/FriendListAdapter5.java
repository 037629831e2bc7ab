/*
 * Builds each Facebook friend row from FBUserList's friendData: the name, a checkbox checked when
 * the id is in selectedFriends, and an avatar through the image loader. Rendering the last loaded
 * row while the server has more friends swaps that row for a spinner and starts
 * FriendListFetchTask4, so paging is driven by reaching the end.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class FriendListAdapter5 extends ArrayAdapter {	
	final FBUserList activity;
	public FriendListAdapter5(FBUserList a, Context ctx, int viewId, ArrayList list)
	{
		super(ctx, viewId, list);
		activity = a;
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{	
		JSONObject user;
		if(convertView==null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.friend_item, parent, false);
			// The background is set only when a row is first inflated; recycled rows keep the one
			// they already have.
			convertView.setBackgroundResource(activity.bgColorIndex);
		}
		String friend_img;
		try
		{
		 user =(JSONObject) activity.friendData.get(position);
         String uid = user.getString("id");
		 
		 TextView fetchmore = (TextView) convertView.findViewById(R.id.fetchMore);
		 ImageView spinwheel = (ImageView) convertView.findViewById(R.id.wheelAnim);
		 
		 LinearLayout llayout = (LinearLayout) convertView.findViewById(R.id.userEntry);
		 
		 ImageView statusicon = (ImageView) convertView.findViewById(R.id.statusIcon);
	     final ClickableImage friendImageView = (ClickableImage) convertView.findViewById(R.id.userLogo);
	     
	     //init checkbox
	     CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
	     checkBox.setVisibility(View.VISIBLE);
	     checkBox.setOnClickListener(activity.scrollClickListener);
	     // The check state is set on every call because a recycled row may still show the previous
	     // friend's state.
	     if((activity.selectedFriends!=null)&&activity.selectedFriends.contains(uid))
	     {
	    	 checkBox.setChecked(true);
	     }
	     else
	     {
	    	 checkBox.setChecked(false);
	     }
	     
		 TextView friendName = (TextView) convertView.findViewById(R.id.friendName);
		  
		friendName.setText(user.getString("name"));
	     
	    // The normal row layout is restored before the paging check, since a recycled row may have
	    // been the spinner row.
	    llayout.setVisibility(View.VISIBLE);	     
	    fetchmore.setVisibility(View.GONE);
		spinwheel.setVisibility(View.GONE);
		statusicon.setVisibility(View.VISIBLE);
		statusicon.setImageResource(R.drawable.bt_fb_small);
		friend_img = "http://graph.facebook.com/"+uid+"/picture";
			activity.imageLoader.displayImageWithClick(uid,friendImageView,4,R.drawable.userlogo,uid,null);
        
         // During a fling, fetching is true and uncached avatars are not requested here;
         // FriendListScrollListener3 requests them once scrolling stops.
         if(!activity.fetching)
         {
 					   if(!activity.imageLoader.isCached(uid))
		               {				    	     
     		               activity.requestImage(uid,friend_img,position);
		               }
	     }
				 		
  	   
		   // last loaded row: show the spinner and fetch the next page
		   if((position+1==activity.friendNames.size())
			&&activity.friendNames.size()<activity.friendCount)
	       {
			 AppLog.logVerbose("FFM","TalkFriendList more, fidLst.size()="+activity.friendNames.size()+", friend_num="+activity.friendCount); 
 		     llayout.setVisibility(View.GONE);	     
		     fetchmore.setVisibility(View.VISIBLE);
 		     spinwheel.setVisibility(View.VISIBLE);
 		     AnimationDrawable frameanim = (AnimationDrawable) spinwheel.getDrawable();
			 frameanim.start();
 	         // FriendListFetchTask4 returns early while loadingFlag is set, so repeated redraws of
 	         // this row do not stack requests.
 	         new FriendListFetchTask4(activity).execute(new String[]{activity.sessionDir});
   	    }	
		}
		catch(Exception e)
		{
			// A missing id or name in the JSON leaves the row partly filled, but the row is still
			// returned.
			AppLog.logVerbose("FFM","getview1 pos="+position+",exception ="+e.toString());
		}
		return convertView;
	}
}
