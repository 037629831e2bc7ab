/*
 * Builds rows for the visitor list from MyVistorList's shared state and drives its paging. Each
 * row's id keys userCache for the nickname and avatar. onlineOnly switches the row to a selection
 * checkbox, wired to footerClickListener and checked from selectedIds, or otherwise to an
 * online-status icon. When the last loaded row is drawn while fewer ids are loaded than itemCount,
 * that row becomes a loading row and a VistorFetchTask requests the next page.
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

class VistorAdapter extends ArrayAdapter<String>
{
    final MyVistorList activity;
    	  
    public VistorAdapter(MyVistorList c, Context context, int i, ArrayList<String> list)
    {
        super(context, i, list);
        activity = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row with no id or no cached info returns its view, new or recycled, unfilled; never null.
        if (convertView==null) convertView=activity.getLayoutInflater().inflate(R.layout.friend_item, parent, false);	
        String k=activity.userIds.get(position);
        if (k==null) return convertView;
        ChatterInfo info=activity.userCache.getInfo(k);
        if (info==null) return convertView;
             	
        TextView fetchMore=(TextView) convertView.findViewById(R.id.fetchMore);
        ImageView wheelAnim=(ImageView) convertView.findViewById(R.id.wheelAnim);
        LinearLayout userLayout1=(LinearLayout) convertView.findViewById(R.id.userEntry);
        ImageView onlineView=(ImageView)convertView.findViewById(R.id.online);
        ClickableImage userLogo=(ClickableImage)convertView.findViewById(R.id.userLogo);
        CheckBox checkBoxView=(CheckBox) convertView.findViewById(R.id.checkBox);

        try
        {
            TextView ftv=(TextView)convertView.findViewById(R.id.friendName);
            ftv.setText(info.nickname);
        	// A recycled view may have been a loading row, so the user block is shown again and
        	// the loading views are hidden.
        	userLayout1.setVisibility(View.VISIBLE);
            fetchMore.setVisibility(View.GONE);
            wheelAnim.setVisibility(View.GONE);
    		if (activity.onlineOnly)
    		{
    			onlineView.setVisibility(View.GONE);
    			checkBoxView.setVisibility(View.VISIBLE);
    			checkBoxView.setOnClickListener(activity.footerClickListener);
                // The checked state is set both ways because a recycled view keeps the previous
                // row's box state.
                if ((activity.selectedIds!=null) && (activity.selectedIds.contains(k))) checkBoxView.setChecked(true);
                else checkBoxView.setChecked(false);
    		}
    		else
    		{
    			checkBoxView.setVisibility(View.GONE);
        		// status 1 shows the icon. Any other value hides it with INVISIBLE, so its
        		// space is kept.
        		if (info.status.intValue()==1) onlineView.setVisibility(View.VISIBLE);
        		else onlineView.setVisibility(View.INVISIBLE);
    		}
    		// Avatar loads wait while the list flings. VistorScrollListener loads the visible ones
    		// when it settles.
    		if (!activity.reloading) activity.loadImageAsync(k, info.avatarUrl, position, userLogo);
        }catch(Exception e){AppLog.logDebug("FFM", "getview1 exception "+position+", exception="+e.toString());}
        	  
        // last loaded row: show the loading wheel and fetch the next page
        if ((position+1==activity.userIds.size()) && (activity.userIds.size()<activity.itemCount.intValue()))
        {
            // With 50 ids loaded and itemCount 120, row 49 hides its user block and shows the
            // "fetch more" text and the spinning wheel instead.
            userLayout1.setVisibility(View.GONE);
            fetchMore.setVisibility(View.VISIBLE);
            wheelAnim.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) wheelAnim.getDrawable();
            frameAnimation.start();
            // VistorFetchTask returns early while isLoading is set, so a redraw of this row during
            // a load starts no second request.
            try {VistorFetchTask downloader=new VistorFetchTask(activity);downloader.execute(activity.userId);}
            catch(Exception e){AppLog.logVerbose("friendlist downloader exception", e.toString());}
        }
        // Row taps open profiles only when isProfile is set.
        if (activity.isProfile) convertView.setOnClickListener(activity.profileClickListener);
        return (convertView);
    }
}
