/*
 * Renders each comment row from the JSON object at the same position in the owning list's
 * commentBuffer. getView reuses or inflates the row and fills in name, time and avatar. It then
 * shows either a voice clip player for mediaType "VC" or a text note with an optional goodie image
 * and media link, and tags the action views with the row position for the list's shared click
 * listeners. Row positions come from the item list given to the superclass, while the data is read
 * from commentBuffer, so the two must keep the same order and length.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.RalsaRio.speex.VoiceTag;
import com.RalsaRio.util.AppLog;

public class CommentAdapter extends ArrayAdapter {
	final BlogCommentList list;

	public CommentAdapter(BlogCommentList listRef, Context context,int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		list = listRef;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLog.logDebug("FFM", "getView pos="+position);
	
		View v = convertView;
	    
        // Recycled rows keep their earlier content, so each optional view below is hidden or shown
        // again on every bind.
        if (v == null) {
            LayoutInflater vi = list.getLayoutInflater();
            v = vi.inflate(R.layout.blog_comment_item, parent, false);
        }

		try {
	
        	// Keeps the list's colour but ANDs its alpha byte with 0x50; for example, 0xFF336699
        	// becomes 0x50336699.
        	v.setBackgroundColor(list.bgColor & 0x50ffffff);
        	
	    	JSONObject chatType = (JSONObject) list.commentBuffer.get(position);
	    	String s = chatType.getString("uid");
	    	String logoUrl = "http://" + chatType.getString("px") + "/logo.php?s=1&i=" + s;
	    	
	    	// Comments without mediaType are handled as plain text.
	    	String mediaType = "text";
	    	if (chatType.has("mediaType"))
	    	    mediaType =chatType.getString("mediaType");
	    	
	    	String nid = chatType.getString("nid");
	    	
	    	if (chatType.has("mediaType"))
	            mediaType =chatType.getString("mediaType");
	    	
	    	String note;
	    	String cmtFor = "";
	    	String forItemId = "";
	    	// cmtFor and forItemID are read together; if cmtFor exists without forItemID,
	    	// getString throws and the rest of the row is not filled.
	    	if (chatType.has("cmtFor") ) {
	    		cmtFor = chatType.getString("cmtFor");
	    		forItemId = chatType.getString("forItemID");
	    	}
	    	
	    	// When parseUser returns null, no view in the row is updated.
	    	ChatterInfo chatter = list.parseUser(s, chatType);
	    	if (null != chatter) {
		    	
		    	TextView statusText = (TextView) v.findViewById(R.id.statusText);
		    	TextView userName = (TextView) v.findViewById(R.id.userName);
		
		    	note=null;
		    	if (chatType.has("note"))
		    	    note=chatType.getString("note");
		        
		        if(note!=null)
		            note=note.trim();
	        
		        // The nickname is parsed as HTML, and string concatenation then keeps only its
		        // text, followed by a colon.
		        if (chatter.nickname != null && chatter.nickname.length() != 0) { 
	            	userName.setText(Html.fromHtml(chatter.nickname) + ":");
		        } else {
		        	userName.setText("a user:");
		        }       
	        	
	        	TextView statusTime = (TextView) v.findViewById(R.id.statusTime);
	        	if (chatType.has("tm")) {
	        		statusTime.setText(chatType.getString("tm"));
	        	}
	                   		    	
		    	final ClickableImage userLogo = (ClickableImage)v.findViewById(R.id.userLogo);
		
		    	// An uncached avatar gets a placeholder plus a load request tagged with this
		    	// position; a cached one is drawn directly with the same click listener.
		    	if (list.imageLoader.isCached(s) == false) {
			    	list.imageLoader.showPlaceholder(userLogo, R.drawable.userlogo,
	                		s, list.userLogoClickListener, false);
			    	list.loadCommentImage(s, logoUrl, position);
		    	} else {
		    		list.imageLoader.displayImageWithClick(s, userLogo, 4, R.drawable.userlogo, s, 
		    				list.userLogoClickListener);
		    	}
		    	
		    	// Voice, goodie and media-link views start hidden on each bind; the branches below
		    	// turn on only the ones this comment needs.
		    	final LinearLayout chatVoice=(LinearLayout)v.findViewById(R.id.chatVoice);
		    	chatVoice.setVisibility(View.GONE);
		    	TextView voiceInfoView = (TextView)v.findViewById(R.id.voice_info);    	    
			    final ImageView chatIcon = (ImageView)v.findViewById(R.id.play_icon);
		    	
		    	ClickableImage goodieImage = (ClickableImage)v.findViewById(R.id.goodieImg);
		    	goodieImage.setVisibility(View.GONE);
		    	
		    	LinearLayout mediaLinkLayout = (LinearLayout)v.findViewById(R.id.mediaLinkLL);
		    	mediaLinkLayout.setVisibility(View.GONE);
		    	TextView mediaInfoText = (TextView)v.findViewById(R.id.mediaInfoTV);    
		    	
		    	TextView cmtForText = (TextView)v.findViewById(R.id.cmtForTV);
		    	// An absent cmtFor stays "", which hides the label; otherwise it is shown
		    	// underlined and opens the referenced item.
		    	if (TextUtils.isEmpty(cmtFor)) {
		    		cmtForText.setVisibility(View.GONE);
		    	} else {
		    		cmtForText.setVisibility(View.VISIBLE);
		    		String str = "<u>"+cmtFor+"</u>";
		            cmtForText.setMovementMethod(LinkMovementMethod.getInstance());
		            cmtForText.setText(Html.fromHtml(str));
		            cmtForText.setOnClickListener(new OpenForItemListener(this, cmtFor, forItemId));
		    	}
		    	
		    	LinearLayout commentActionLL = (LinearLayout)v.findViewById(R.id.commentActionLL);
		    	TextView cmtBackText = (TextView)v.findViewById(R.id.commentback);
		    	TextView delText = (TextView)v.findViewById(R.id.delete);
		    	TextView blockText = (TextView)v.findViewById(R.id.blockuser);
		    	
		    	// The action row shows only when the current user's id equals the list's userId
		    	// and the list is expanded; block is hidden on the user's own comments.
		    	if (list.currentUser != null && list.currentUser.userId.equals(list.userId) && list.expanded) {
		    		commentActionLL.setVisibility(View.VISIBLE);
		    		if (list.currentUser.userId.equals(s)) { //commenter
		    			blockText.setVisibility(View.GONE);
		    		} else {
		    			blockText.setVisibility(View.VISIBLE);
		    		}
		    	} else {
		    		commentActionLL.setVisibility(View.GONE);		    		
		    	}
		    	
		    	// Each action view carries the row position as its tag, so the shared listeners
		    	// can find the comment in commentBuffer.
		    	cmtBackText.setTag(position);
		    	delText.setTag(position);
		    	blockText.setTag(position);
		    	cmtBackText.setOnClickListener(list.actionClickListener);
		    	delText.setOnClickListener(list.cancelClickListener);
		    	blockText.setOnClickListener(list.greetingClickListener);
		    	
		    	AppLog.logVerbose("FFM", "note="+note);
		    	if (mediaType.equals("VC") ) {		    	
		    	    // Group 2 is the href, used as the clip URL, and group 3 is the link text,
		    	    // used as the label. For example, "x<a href=u1>5s</a>" yields "u1" and "5s".
		    	    Pattern r = Pattern.compile("(.*)" +"<a href=(.*)>(.*)</a>"+ "(.*)");
		            Matcher matcher = r.matcher(note);
		            if(matcher.find()){
		            	statusText.setVisibility(View.GONE);
		                chatVoice.setVisibility(View.VISIBLE);
		                
		                String mediaLink=matcher.group(2);
		                String infoText = matcher.group(3);
		                
		                // If this clip is the one now playing, the playing item is re-pointed at
		                // this row's views and the speaker animation is restarted, so a recycled
		                // row shows the live state.
		                if (null != list.speexUtil.currentItem && mediaLink.equals(list.speexUtil.currentItem.url) 
		                		&& list.speexUtil.isPlaying()) {
			                list.speexUtil.currentItem.statusText = voiceInfoView;
			                list.speexUtil.currentItem.statusIcon = chatIcon;
			                list.speexUtil.currentItem.idleText = infoText;		                
		                    	
	                		voiceInfoView.setText("playing..");
	                		chatIcon.setImageResource(R.drawable.speaker);
	                		AnimationDrawable frameAnimation = (AnimationDrawable) chatIcon.getDrawable();
		                	frameAnimation.start();
		                } else {
		    		    	chatIcon.setImageResource(R.drawable.speaker_2);
		    		    	voiceInfoView.setText(infoText);
		                }
		                
		                // The tag carries this row's views, clip URL and label for the play
		                // listener bound next.
		                chatVoice.setTag(new VoiceTag(voiceInfoView, chatIcon, mediaLink, infoText, null));		                
		                list.speexUtil.bindPlayListener(chatVoice);
		            }
		            
		    	} else {
		    		// Non-voice notes pass through replaceWithIcons into a spannable; an empty or
		    		// missing note hides the text view.
		    		if(!TextUtils.isEmpty(note)){
		    			statusText.setVisibility(View.VISIBLE);
		    			SpannableStringBuilder scs = new SpannableStringBuilder("");
		    			scs.append(list.appSettings.replaceWithIcons(note));
		    			statusText.setText(scs);
		    			
		    		} else {
		    			statusText.setVisibility(View.GONE);
		    		}
		    		
		    		// A cmt field adds a goodie image loaded by that id.
		    		if (chatType.has("cmt")) {
		    			goodieImage.setVisibility(View.VISIBLE);
		    			String image = "http://cmt.site.example/cmt/cmt_img.php?i="+chatType.getString("cmt");
		    			list.loadImage(image, goodieImage, 3);
		    		}
		    	
		    		// Any mediaType other than "text" shows an underlined link labelled with the
		    		// type, which calls openCommentWeb with this comment's nid.
		    		if(!TextUtils.isEmpty(mediaType)&&!mediaType.equals("text")) {
		    			mediaLinkLayout.setVisibility(View.VISIBLE);
		    			String str = "<u>"+mediaType+"</u>";
		                mediaInfoText.setMovementMethod(LinkMovementMethod.getInstance());
			            mediaInfoText.setText(Html.fromHtml(str));
			            mediaInfoText.setOnClickListener(new OpenMediaListener(this, nid));
		    		}
		    	}
	    	}
		} catch(Exception exp) {
			exp.printStackTrace();
		}
		
	    return v;
	}
}
