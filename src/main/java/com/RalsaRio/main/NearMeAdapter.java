/*
 * Builds each row of the nearby-users list from NearMeList's shared state. The row position
 * indexes activity.friendIds, and the id looks up a CachedUser in activity.friendCache whose
 * nickname and distance fill the row's text views. The avatar is requested through
 * activity.fetchImage only while the list is not flinging. NearMeScrollListener sets reloadFlag
 * during a fling and fetches the visible avatars itself once scrolling stops.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/**
 * The ArrayAdapter's backing list sets the row count, but getView reads row data from the owning
 * NearMeList rather than from the adapter's own items.
 */
class NearMeAdapter extends ArrayAdapter<String>
{	
    final NearMeList activity;
	  
    public NearMeAdapter(NearMeList c, Context context, int textViewResourceId, ArrayList<String> list)
    {
        super(context, textViewResourceId, list);
        activity = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row with no id returns convertView as given, which may be null. A row with no cached
        // info is returned unfilled.
        String k=activity.friendIds.get(position);
        if (k==null) return convertView;
        // A recycled view is reused as it is. A new row is inflated without attaching it to
        // parent, because the list attaches it itself.
        if (convertView==null) convertView=activity.getLayoutInflater().inflate(R.layout.nearme_item, parent, false);
        CachedUser info=activity.friendCache.getInfo(k);
        if (info==null) return convertView;

        TextView fetchMore=(TextView) convertView.findViewById(R.id.fetchMore);
        ImageView wheelAnim=(ImageView) convertView.findViewById(R.id.wheelAnim);
        LinearLayout userLayout1=(LinearLayout) convertView.findViewById(R.id.userEntry);
        ImageView statusIconView=(ImageView)convertView.findViewById(R.id.statusIcon);
        ClickableImage userLogo=(ClickableImage)convertView.findViewById(R.id.userLogo);
        CheckBox checkBoxView=(CheckBox) convertView.findViewById(R.id.checkBox);
        
        try
        {
	        TextView ftv=(TextView)convertView.findViewById(R.id.friendName);
	        ftv.setText(info.nickname);
	        ftv=(TextView)convertView.findViewById(R.id.distance);
	        ftv.setText(info.distance);
	        // Puts the row into its user-entry state whatever state a recycled view was left in.
	        userLayout1.setVisibility(View.VISIBLE);
	        fetchMore.setVisibility(View.GONE);
	        wheelAnim.setVisibility(View.GONE);
	        if (!activity.reloadFlag) activity.fetchImage(k, info.avatarUrl, position, userLogo);
        }catch(Exception e){AppLog.logDebug("FFM", "getview1 exception "+position+", exception="+e.toString());}

        // Each row tap goes to the activity's shared profile listener.
        convertView.setOnClickListener(activity.profileClickListener);
        return (convertView);
    }
}
