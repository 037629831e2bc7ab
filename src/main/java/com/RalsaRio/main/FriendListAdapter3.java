/*
 * Builds friend_list_item rows from the owner's friendLists, labelled with each record's url and
 * sort order. Each getView call also shifts the owner's rangeStart/rangeEnd window toward the
 * requested position and rewrites the range label.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.RalsaRio.snapshots.PhotoRecord;
import com.RalsaRio.util.AppLog;

public class FriendListAdapter3  extends ArrayAdapter 
{
	final ManageFriendLists owner;
	public FriendListAdapter3(ManageFriendLists owner, Context context, int textViewResourceId, ArrayList items) 
	{
		super(context, textViewResourceId, items);		
		this.owner = owner;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		// When scrolling down, position 11 with rangeEnd 11 raises rangeEnd to 12. If the window
		// then spans more than 9 (for example with start 2), rangeStart follows to 3.
		if(position+1 > owner.rangeEnd)
		{
			owner.rangeEnd++;
			if(((owner.rangeEnd)-owner.rangeStart) > 9) owner.rangeStart++;
		}
		
		// Scrolling up mirrors this: rangeStart is lowered, and rangeEnd is lowered too once the
		// span passes 9.
		if((position +1)< owner.rangeStart)
		{
			owner.rangeStart--;
			if(((owner.rangeEnd)-owner.rangeStart) > 9) owner.rangeEnd--;
		}
		owner.rangeLabel.setText("Friend Lists: "+ owner.rangeStart.toString() +" - "+ owner.rangeEnd.toString()+" ("+owner.totalCount.toString()+")");
		
		View v = convertView;
		   if (v == null) 
		   {
			   LayoutInflater vi = owner.getLayoutInflater();
		       v = vi.inflate(R.layout.friend_list_item, parent, false);
		       // The background is set only when a row is inflated; recycled views keep the one
		       // they already have.
		       v.setBackgroundResource(owner.itemBackground);
		   }
		   try
		   {
			   TextView label = (TextView)v.findViewById(R.id.frienlisttitle);
			   PhotoRecord pr;
			   int n = owner.friendLists.size();		
			   if(n !=0 && n >= position)
			   {
				   pr = (PhotoRecord) owner.friendLists.get(position);
				   label.setText(pr.getUrl() + " ( "+ pr.getSortOrder()+" ) ");									   
			   }
		   }
		   catch(Exception e)
		   {
			   AppLog.logVerbose("img downloader exception",e.toString());
		   }		
		   return v;
   }
}
