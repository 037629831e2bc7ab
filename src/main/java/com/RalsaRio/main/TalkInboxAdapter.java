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

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

//////////////////////talk threads///////////////////
	public class TalkInboxAdapter extends ArrayAdapter {
	    
	    final TalkInbox inbox;
	    
	    public TalkInboxAdapter(TalkInbox inbox, Context context, int textViewResourceId, ArrayList objects) {
	        super(context, textViewResourceId, objects);
	        this.inbox = inbox;
	    }
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// keep the tracked range of shown rows at most ten wide
			if (position + 1 > inbox.pageLimit) {
				inbox.pageLimit = inbox.pageLimit + 1;
				
				if (inbox.pageLimit - inbox.pageNumber > 9) {
					inbox.pageNumber = inbox.pageNumber + 1;
				}
			}
			if (position + 1 < inbox.pageNumber) {
				inbox.pageNumber = inbox.pageNumber - 1;
				
				if (inbox.pageLimit - inbox.pageNumber > 9) {
					inbox.pageLimit = inbox.pageLimit - 1;
				}
			}
	        View v = convertView;
	        if (v == null) {
	            LayoutInflater vi = inbox.getLayoutInflater();
	            v = vi.inflate(R.layout.talk_threadnew, parent, false);
	        } 

	        try {
	            TextView title = (TextView) v.findViewById(R.id.title);
	            TextView friendNameView = (TextView)v.findViewById(R.id.friendName);
	            TextView updatedTime = (TextView)v.findViewById(R.id.updatedTime);
	            Button nofifButton = (Button)v.findViewById(R.id.notif_button);
	            ClickableImage userLogo = (ClickableImage)v.findViewById(R.id.userLogo);
	            RelativeLayout groupLogo = (RelativeLayout)v.findViewById(R.id.groupLogo);
	            groupLogo.setVisibility(View.GONE);
	            int itemCt = TalkInbox.talkItems.size();
	            if (itemCt != 0 && itemCt >= position) {
	                TalkThread thread = (TalkThread) TalkInbox.talkItems.get(position);

	                String threadId = thread.getThreadId();
	                userLogo.setTag(threadId);
	                String threadTitle = thread.getDisplayTitle();
	
	                Integer flg = 0+16|1;
	                String color = null;
	                Integer size = null;
	                Pattern p = Pattern.compile("\\[color=(\\w+)\\](.*)\\[/color\\]", Pattern.DOTALL);
	                Matcher m = p.matcher(threadTitle);
	                if (m.find()){
	                    threadTitle = m.group(2);
	                    color = m.group(1);	                    
	                }
	                
	                p = Pattern.compile("\\[size=(\\w+)\\](.*)\\[/size\\]", Pattern.DOTALL);
	                m = p.matcher(threadTitle);	                
	                if (m.find()) {
	                    threadTitle = m.group(2);
	                    try { size = Integer.valueOf(m.group(1)); } catch (NumberFormatException nfe) { }
	                }
	                Emoticons emoticons = Emoticons.getInstance();
	                if(threadTitle == null || threadTitle.length() == 0 || threadTitle.equalsIgnoreCase("null")){
	                	threadTitle = "New Talk";
	                }
	                SpannableStringBuilder text = new SpannableStringBuilder("");
                    text.append(emoticons.replaceWithIcons(threadTitle));  
	                
	                title.setText(text);
	                String friendName = thread.userName;
	                if (ImageDownloadUtils.isNumeric(threadId) ) { //means it is a group
	                	if(friendName == null || friendName.length() == 0 || friendName.equals("null")) {
		                	if (thread.groupCount != null) {
		                		friendName = "Group talk (" + thread.groupCount + ")";
		                	}
	                	}
	                }
	                
	                friendNameView.setText(friendName);
	                int chr = friendNameView.getTextColors().getDefaultColor();
	                
	                
	                if (chr != -15724528) {
	                	friendNameView.setBackgroundColor(-2039584);
	                	friendNameView.setTextColor( -15724528);
	                	userLogo.setVisibility(View.VISIBLE);
	                }
	                
	                updatedTime.setText(thread.getUpdated());         
	                String strStatus = thread.status;
	                
	                
	                ImageView imgOnline = (ImageView)v.findViewById(R.id.online);
	                ImageView imgOffline = (ImageView)v.findViewById(R.id.offline);
	                
	                int status = 0;
	                boolean isGroup = ImageDownloadUtils.isNumeric(thread.threadId);
	                if (isGroup) {
	                	status = Integer.parseInt(strStatus) - 1;
	                	if (status > 0) {
	                		imgOnline.setVisibility(View.VISIBLE);
		                	imgOffline.setVisibility(View.GONE);
	                	} else {
		                	imgOffline.setVisibility(View.VISIBLE);
		                	imgOnline.setVisibility(View.GONE); 
	                	}
	                } else {
	                	status = Integer.parseInt(strStatus);
	                	
	                	if (status == 2) {
	                		imgOnline.setVisibility(View.VISIBLE);
		                	imgOffline.setVisibility(View.GONE);
	                	} else {
		                	imgOffline.setVisibility(View.VISIBLE);
		                	imgOnline.setVisibility(View.GONE);
	                	}
	                }
	                
	                String userId = thread.userId;
	                String logoKey = thread.getLogoKey();
	    
	                int cnt = thread.newCount;
	
	                if (cnt > 0) {
	                	nofifButton.setVisibility(View.VISIBLE);
	                    nofifButton.setText(Integer.toString(cnt));
	                } else {
	                	nofifButton.setVisibility(View.INVISIBLE);
	                }
	                
	                v.setTag(threadId);
	                
	                if (ImageDownloadUtils.isNumeric(((TalkThread) TalkInbox.talkItems.get(position)).threadId)) {
	                	userLogo.setVisibility(View.GONE);
		                groupLogo.setVisibility(View.VISIBLE);
		                inbox.showAvatars(thread.logos, groupLogo);
	                } else {
	                	userLogo.setVisibility(View.VISIBLE);
	                	groupLogo.setVisibility(View.GONE);
		                userLogo.setImageResource(R.drawable.userlogo);
		                userLogo.setPayload(userId);
		                userLogo.setOnClickListener(inbox.clickListener);
		                int width = (int)(60 * ImageLoader.density);
		                int height = (int)(60 * ImageLoader.density);
		                inbox.imageLoader.loadImageIntoPending(userLogo, userId, logoKey, width, height);
	                }
	            }
	
	        } catch (Exception e) {
	        	AppLog.logVerbose("img downloader exception", e.toString());
	        }
	
	        return v;
	    }
	}
