/*
 * Binds one row of the talk inbox list for each position, reading its data from the static
 * TalkInboxnew.threads list rather than from the adapter's own items. It inflates a row only when
 * none is recycled and strips bracketed color and size markup from the title. It then shows either
 * a group logo set or a single user picture, depending on whether the thread id is numeric. As a
 * side effect, getView slides the inbox's startPage/endPage window as rows are requested. Any
 * exception while binding is logged and the row is returned with whatever it was showing before.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds one talk_threadnew row per entry of the shared TalkInboxnew.threads list, looked up by
 * position.
 */
public class TalkThreadAdapter2 extends ArrayAdapter {
	final TalkInboxnew inbox;
	
	public TalkThreadAdapter2(TalkInboxnew inbox, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.inbox=inbox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
            // Track the range of rows on screen, at most ten rows apart.
            if (position+1>inbox.endPage) {
        		// Scrolling down: for example, startPage 1, endPage 10 and position 10 give
        		// position+1 = 11, so endPage becomes 11; 11-1 = 10 > 9, so startPage moves to 2.
        		inbox.endPage++;
        		if (inbox.endPage-inbox.startPage>9) inbox.startPage++;
        	}
        	// Scrolling up is the mirror case: startPage drops by one and endPage is pulled back
        	// if the window grows past ten.
        	if (position+1<inbox.startPage) {
        		inbox.startPage--;
        		if (inbox.endPage-inbox.startPage>9) inbox.endPage--;
        	}            
		
		View rowView = convertView;
		// A recycled row is reused as is, so every view below must be set explicitly or it keeps
		// the previous thread's state.
		if (rowView==null) {
			LayoutInflater inflater=inbox.getLayoutInflater();
			rowView = inflater.inflate(R.layout.talk_threadnew, parent, false);
			
		}
		try {
			final TextView title=(TextView) rowView.findViewById(R.id.title);
	    	final TextView friendName=(TextView) rowView.findViewById(R.id.friendName);
	    	final TextView updatedTime=(TextView) rowView.findViewById(R.id.updatedTime);
	    	final Button newCount=(Button) rowView.findViewById(R.id.notif_button);
	    	final ClickableImage userLogo=(ClickableImage) rowView.findViewById(R.id.userLogo);
	    	final RelativeLayout groupLogo=(RelativeLayout) rowView.findViewById(R.id.groupLogo);
	    		    	
	    	// Hidden by default; the numeric-id branch below turns it back on for group threads.
	    	groupLogo.setVisibility(View.GONE);
		    int pos = TalkInboxnew.threads.size();
		    if (pos!=0) {
	    		// Rows are bound only when the shared list is non-empty.
	    		if (pos>=position) {
	    	    	TalkThread talkThread=(TalkThread) TalkInboxnew.threads.get(position);
	    	    	
	    	    	String uid = talkThread.getThreadId();
	    	    	userLogo.setTag(uid);
	    	    	
	    	    	String msg=talkThread.getDisplayTitle();
	    	    	Integer fontSize=17;
	    	    	String color="";
					// For "[color=red]Hi[/color]", group 1 is "red" and group 2 is "Hi"; because
					// .* is greedy, the last [/color] closes the match.
					String fontRegex="\\[color=(\\w+)\\](.*)\\[/color\\]";
					Pattern p = Pattern.compile(fontRegex);
	    	    	Matcher m = p.matcher(msg);
					if( m.find()) {
				      	msg = m.group(2);
					  	color = m.group(1);
				    }
					// Runs on the text left after the color tag is stripped. A non-numeric size
					// such as "big" keeps the default size.
					String sizeRegex="\\[size=(\\w+)\\](.*)\\[/size\\]";
					p = Pattern.compile(sizeRegex);
	    	    	m = p.matcher(msg);
					if( m.find()) {
				      	msg = m.group(2);
					  	try { fontSize = Integer.valueOf(m.group(1)); } catch (NumberFormatException nfe) { }
				    }
	    	    	Emoticons emos=Emoticons.getInstance();
	    	    	// Accepts "null" in any letter case as a missing title and shows "New Talk"
	    	    	// instead.
	    	    	String content=msg==null||msg.length()==0||msg.equalsIgnoreCase("null") ? "New Talk" : msg;
	    	    	SpannableStringBuilder ssb = new SpannableStringBuilder("");
					ssb.append(emos.replaceWithIcons(content));
	                title.setText(ssb);
	    	    	
	                String name=talkThread.userName;
	                // Here "null" must match exactly. A missing name labels the row as a group,
	                // e.g. groupCount "5" gives "Group talk (5)".
	                name=name==null||name.length()==0||name.equals("null")?"Group talk ("+talkThread.groupCount+")":name;
	                friendName.setText(name);
	    	    	
					 // On a freshly inflated row, the text color differs from 0xFF101010, so the
					 // gray background and dark text are applied. When the row is recycled, it
					 // already has the dark color and the block is skipped.
					 int titleColor=friendName.getTextColors().getDefaultColor();
					 if (titleColor!=0xFF101010){
						 		friendName.setBackgroundColor(0xFFE0E0E0);					    
						 		friendName.setTextColor(0xFF101010);
						 		userLogo.setVisibility(View.VISIBLE);
					 } 

					 updatedTime.setText(talkThread.getUpdatedTime());

					String status=talkThread.status;
					ImageView online = (ImageView) rowView.findViewById(R.id.online);
					ImageView offline = (ImageView) rowView.findViewById(R.id.offline);
					// Numeric thread ids are groups, where status minus one must exceed zero: "3"
					// shows online, "1" shows offline. Other threads are online only at exactly 2.
					// A non-numeric status throws here, and the catch at the end leaves the rest
					// of the row unbound.
					if (ImageDownloadUtils.isNumeric(talkThread.threadId)) {
		    			Integer msgStatus=Integer.parseInt(status)-1;
		    			if (msgStatus>0) {online.setVisibility(View.VISIBLE);offline.setVisibility(View.GONE);}
		    			else {offline.setVisibility(View.VISIBLE);online.setVisibility(View.GONE);}
					}
					else {
		    			Integer msgStatus=Integer.parseInt(status);
		    			if (msgStatus==2) {
			    			online.setVisibility(View.VISIBLE);offline.setVisibility(View.GONE);}
		    			else {offline.setVisibility(View.VISIBLE);online.setVisibility(View.GONE);}
					}
	    	    	
	    			
	    	    	final String uID=talkThread.userId;
	    			String wpic=talkThread.getPictureUrl();
	    	    	int newCountNo=talkThread.newCount;
	    	    	// Zero or negative counts use INVISIBLE rather than GONE, so the badge's space
	    	    	// in the layout is kept.
	    	    	if (newCountNo>0) {
	    	    		newCount.setVisibility(View.VISIBLE);
	    	    		newCount.setText(Integer.toString(newCountNo));
	    	    	}
	    	    	else newCount.setVisibility(View.INVISIBLE);
					// Both the row and the userLogo carry the thread id as their tag.
					rowView.setTag(uid);
					
		        	// Group threads hand their logo array to inbox.showGroupLogo. Other threads
		        	// first get the placeholder drawable, so a recycled row does not show the
		        	// previous picture while the loader fetches the new one.
		        	if (ImageDownloadUtils.isNumeric(((TalkThread) TalkInboxnew.threads.get(position)).threadId)) {
		        		userLogo.setVisibility(View.GONE);
			            groupLogo.setVisibility(View.VISIBLE);
						inbox.showGroupLogo(talkThread.logos, groupLogo);
		        	}
		        	else {
		        		userLogo.setVisibility(View.VISIBLE);
			            groupLogo.setVisibility(View.GONE);
		        		userLogo.setImageResource(R.drawable.userlogo);
						// Converts 60 density-independent units to pixels, e.g. density 2.0 gives
						// a 120 by 120 request; wpic is passed as both of the first two loader
						// arguments.
						int ImageSize=(int)(60.0F*ImageLoader.density);
						int H=(int)(60.0F*ImageLoader.density);
        		   		inbox.imageLoader.loadImageIntoPending(userLogo, wpic, wpic, ImageSize,H);
		        	}
	    		}
	    		
	    	}

		}catch (Exception e) { AppLog.logVerbose("img downloader exception",  e.toString()); }
		return rowView;
	}
}
