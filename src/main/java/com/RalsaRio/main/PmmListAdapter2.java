/*
 * Adapter that renders the list's JSON items. The first and last positions are header and footer
 * rows, and every other position is a post row. Header text depends on the list type and on the
 * counters filled in by the load tasks; the footer shows a load-more button until startIndex
 * reaches lastCount. Post rows show media by item type, a message, a title and a user logo. Their
 * share, like, comment and hide controls are tagged with the position so the list's shared click
 * listeners know which item was touched.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PmmListAdapter2 extends ArrayAdapter<JSONObject> {
	final FFMPMMList list;

	public PmmListAdapter2(FFMPMMList list, Context context, int layoutId, ArrayList<JSONObject> items) {
		super(context, layoutId, items);
		this.list = list;
	}

	/**
	 * False for every position makes whole rows non-clickable; only the tagged child views react.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		View row = convertView;
		// Out-of-range positions or a null items list return null instead of a view.
		if (list.items == null || position < 0 || position >= list.items.size()) {
			return null;
		}

		LayoutInflater mLayoutInflater = list.getLayoutInflater();

		ClickableImage albumImage = null;
        TextView followView = null;

        // The recycled row's layout is recognised by its contents: header and footer rows hold
        // followInfo, post rows hold albumImage.
        if (convertView != null) {
	        albumImage = (ClickableImage) convertView.findViewById(R.id.albumImage);
	        followView = (TextView)convertView.findViewById(R.id.followInfo);
        }

        // A layout is inflated only when no recycled view of the right kind is offered; e.g. a
        // post row offered for position 0 lacks followInfo, so the header layout is inflated.
        if ((position == 0 || position == list.items.size()- 1)
        	&& followView == null) {
        	row = mLayoutInflater.inflate(R.layout.follow_info_inc,parent,false);
        } else if (position > 0 && position < list.items.size() - 1
        		&& albumImage == null) {
        	row = mLayoutInflater.inflate(R.layout.pmm_list_item,parent,false);
        }

        // The alpha byte is ANDed with 0x50 and RGB kept; e.g. 0xFF336699 becomes 0x50336699.
        row.setBackgroundColor(list.bgColor & 0x50FFFFFF);
        list.highlightView(row);

        // first row is the header, last row the footer
        if (position == 0 || position == list.items.size()- 1) {
        	followView = (TextView) row.findViewById(R.id.followInfo);
		    Button followButton = (Button) row.findViewById(R.id.followFetch);
		    LinearLayout pview = (LinearLayout) followView.getParent();
        	if (position == 0) {
        		AppLog.logDebug("FFM", "showing msg=" + list.lastQuery);
    		    // List types 3 and 4 show only the server message, and only when no posts loaded
    		    // (just the two markers).
    		    if (list.items.size()  <= 2
    		    		&& (list.listType == 4
    		    		|| list.listType == 3)
    		    		&& list.lastQuery != null && list.lastQuery.length() > 0) {
        			followView.setVisibility(View.VISIBLE);
        			followView.setText(list.lastQuery);
        		} else if (list.listType == 1
	    				|| list.listType == 9) {
        			// Types 1 and 9 always show header text and hide the button; type 9 reports
        			// message totals, type 1 the follow count.
        			followView.setVisibility(View.VISIBLE);
        			followButton.setVisibility(View.GONE);
        			if (list.listType == 9) {
        				// e.g. lastCount 12 and pendingCount 3 read "You have 12 (3 new) picture
        				// messages".
        				followView.setText("You have "+list.lastCount +" (" +list.pendingCount+" new) picture messages");
        			} else {
        				SpannableString press = null;
        				String msg = "You aren't following anyone";
        				// Above 1 gives the count, exactly 1 the singular wording, and 0 or less a
        				// not-following or not-signed-in note.
        				if (list.pendingCount > 1) {
        					msg = "You are following "+list.pendingCount+" people.";
            				press = new SpannableString(msg);
        				} else if (list.pendingCount > 0) {
        					msg = "You are following 1 person";
            				press = new SpannableString(msg);
            			} else {
            				if (list.user == null) {
    	    					press = new SpannableString("You aren't signed in");

    	            		} else {
    	            			press = new SpannableString(msg);

    	            		}
            			}
            			// Only a positive count underlines the text and, below, makes the header
            			// clickable.
            			if (list.pendingCount > 0) {
            				press.setSpan(new UnderlineSpan(), 0, press.length(), 0);
            			}
            			AppLog.logDebug("FFM", "followmsg=" + list.lastQuery);
            			if (list.lastQuery != null && list.lastQuery.length() > 0) {
            				SpannableStringBuilder spn = new SpannableStringBuilder(press);
            				// A server message is appended after a blank line.
            				spn.append("\n\n"+list.lastQuery);
            				followView.setText(spn);
            			} else {
            				followView.setText(press);
            			}
            			if (list.pendingCount > 0) {
            				pview.setOnClickListener(list.videoClickListener);
            			}
        			}
        			pview.setGravity(Gravity.LEFT);
        		} else {
        			// Other list types leave the header row empty.
        			followView.setVisibility(View.GONE);
        			followButton.setVisibility(View.GONE);
        		}
        	} else {
			    followView.setVisibility(View.GONE);
			    // The button hides once every counted item is loaded; e.g. startIndex 20 with
			    // lastCount 20 hides it, 20 of 35 shows it.
			    if (position == list.items.size() - 1  && list.startIndex == list.lastCount) {
			    	followButton.setVisibility(View.GONE);
	    		} else {
				    followButton.setVisibility(View.VISIBLE);
			        followButton.setOnClickListener(list.albumClickListener);
			        pview.setGravity(Gravity.CENTER);
		    	}
        	}
        	// Header and footer rows end here; the binding below expects the post-row layout.
        	return row;
        }

        JSONObject prof = list.items.get(position);
        if (prof == null) {
        	return row;
        }

        String type = null;
        try {
        	// An item without type is returned unbound, so the row keeps whatever the recycled
        	// view showed.
        	type = prof.getString("type");
    	} catch (JSONException e) {
    		e.printStackTrace();
    		return row;
    	}

	    FrameLayout photoLayout= (FrameLayout) row.findViewById(R.id.photoFrame);
	    FrameLayout videoLayout= (FrameLayout) row.findViewById(R.id.videoFrame);
	    ImageView tone = (ImageView) row.findViewById(R.id.pmmToneImage);
	    // All three media views are hidden first so a recycled row does not keep the previous
	    // item's media.
	    photoLayout.setVisibility(View.GONE);
	    videoLayout.setVisibility(View.GONE);
	    tone.setVisibility(View.GONE);

		// SS, VD and RT select photo, video thumbnail or tone; any other type shows none of them.
		if (type.equals("SS")) {
		    photoLayout.setVisibility(View.VISIBLE);
			ClickableImage profileImage = (ClickableImage) row.findViewById(R.id.albumImage);
			list.loadImageFor(position, profileImage, 2);

		} else if (type.equals("VD")) {
		    videoLayout.setVisibility(View.VISIBLE);
		    ClickableImage videoImage = (ClickableImage) row.findViewById(R.id.videothumbImage);
			list.loadImageFor(position, videoImage, 3);
		} else if (type.equals("RT")) {
            tone.setVisibility(View.VISIBLE);
            // The position tag tells the shared click listener which item's tone was pressed.
            tone.setTag(Integer.valueOf(position));
            tone.setOnClickListener(list.imageClickListener);
		}

		String msg = "";
		String title = "";

		TextView tview = (TextView) row.findViewById(R.id.pmmDescription);
		if(prof.has("msg")) {
			try {
				msg = prof.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Empty or missing msg hides the view rather than showing a blank line; nm below is
		// handled the same way.
		if (msg != null && msg.length() != 0) {
	        tview.setVisibility(View.VISIBLE);
	        tview.setText(msg);
		} else {
	        tview.setVisibility(View.GONE);
		}

	    tview = (TextView) row.findViewById(R.id.pmmTitle);

		if(prof.has("nm")) {
			try {
				title = prof.getString("nm");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (title != null && title.length() != 0) {
			tview.setVisibility(View.VISIBLE);
			tview.setText(title);
		} else {
			tview.setVisibility(View.GONE);
		}

		ClickableImage userImage = (ClickableImage) row.findViewById(R.id.userLogo);
		list.loadImageFor(position, userImage, 1);

		// Boxed once and reused as the tag on the share, like, comment and hide controls.
		Integer pos = position;
		LinearLayout ll = (LinearLayout) row.findViewById(R.id.share);
		ll.setTag(pos);
		ll.setOnClickListener(list.reshareClickListener);
		// Share is shown only when the item has a share key.
		if (prof != null && prof.has("share")) {
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
		}

		ll = (LinearLayout) row.findViewById(R.id.like);
		ll.setTag(pos);
		ll.setOnClickListener(list.photoClickListener);

		ll = (LinearLayout) row.findViewById(R.id.comment);
		ll.setTag(pos);
		ll.setOnClickListener(list.followClickListener);

		ImageView im = (ImageView) row.findViewById(R.id.hide);
		im.setTag(pos);
		im.setOnClickListener(list.commentClickListener);
		// The hide icon is set visible only for type 9; otherwise it keeps its layout or recycled
		// visibility.
		if (list.listType == 9) {
        	im.setVisibility(View.VISIBLE);
        }
	    // displayItem runs last, on the fully bound row.
	    list.displayItem(position, row);
		return row;
	}
}
