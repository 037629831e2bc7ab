/*
 * Builds each row of the talk picker list from TalkInboxPicker's static talkThreads list. Each
 * getView call first moves the picker's firstVisibleItem and lastVisibleItem counters to follow
 * the positions being drawn. It then inflates or reuses a talk_picker row and fills the name, the
 * text colors and either the group logo layout or a single user logo. Threads with numeric ids are
 * shown as groups; the others load the user's image through the picker's imageLoader and queue a
 * download when it is not cached. Exceptions while binding are logged and the row is still
 * returned.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;

import java.util.ArrayList;

public class TalkPickerAdapter extends ArrayAdapter
{
	
		final TalkInboxPicker	picker;
		public TalkPickerAdapter(TalkInboxPicker talkInboxPicker,Context context,int resource, ArrayList list)
		{
			super(context,resource,list);
			this.picker=talkInboxPicker;
		}
		@Override
		public View getView(int position,View theView, ViewGroup parent)
		{
			
			
			// keep a window of at most 9 positions between the first and last visible item
			if ((position + 1) > this.picker.lastVisibleItem)
	        {
	            // Example: with first 0 and last 9, drawing position 9 makes last 10; the gap of
	            // 10 exceeds 9, so first becomes 1.
	            this.picker.lastVisibleItem++;
	            if ((this.picker.lastVisibleItem - this.picker.firstVisibleItem) > 9)
	            {
	                this.picker.firstVisibleItem++;
	            }
	        }

	        if (position + 1 < this.picker.firstVisibleItem)
	        {
	            // Scrolling back: a position whose value plus one is below firstVisibleItem lowers
	            // first by one, and last follows down when the gap grows past 9.
	            this.picker.firstVisibleItem--;
	            if ((this.picker.lastVisibleItem - this.picker.firstVisibleItem) > 9)
	            {
	                this.picker.lastVisibleItem--;
	            }
	        }
	        View v = theView;
			if (v == null)
			{
				v = this.picker.getLayoutInflater().inflate(R.layout.talk_picker, parent, false);
			}
			try
			{
				TextView titleView = (TextView) v.findViewById(R.id.title);
				TextView friendName=(TextView) v.findViewById(R.id.friendName);
				ClickableImage direction_img = (ClickableImage) v.findViewById(R.id.userLogo);
				RelativeLayout groupLayout=(RelativeLayout) v.findViewById(R.id.groupLogo);
				// Hidden on every bind because rows are recycled; only the group branch below
				// shows it again.
				groupLayout.setVisibility(View.GONE);
				
				int arraySize = TalkInboxPicker.talkThreads.size();
				if (arraySize != 0 && arraySize >= (position))
				{
					TalkThread talkThread = (TalkThread) TalkInboxPicker.talkThreads.get(position);
					String  id = talkThread.getThreadId();
					direction_img.setTag(id);
					
					String name=talkThread.getDisplayName();
					// An empty name or the text "null" becomes "Group talk" only for numeric ids;
					// other threads keep the name as it came.
					if(name==null || name.length()==0 || name.equals("null"))
					{
						if(ImageDownloadUtils.isNumeric(((TalkThread) TalkInboxPicker.talkThreads.get(position)).threadId))
						{
							name="Group talk";
						}
					}
					if(ImageDownloadUtils.isNumeric(talkThread.threadId))
					{
						String gCount="("+talkThread.groupCount+")";
						
						// The member count is appended once: "Group talk" with groupCount 3
						// becomes "Group talk (3)", and a name already containing "(3)" is left as
						// is.
						if(name.indexOf(gCount)==-1)
						{
							name=name+" "+gCount;
						}
					}
						
						
					friendName.setText(name);
					
					ColorStateList cSList=friendName.getTextColors();
					// When the name's default text color differs from this constant, the
					// background and text colors are set to fixed values and the user logo is made
					// visible.
					if(cSList.getDefaultColor()!=-15724528)
					{
					   friendName.setBackgroundColor(-2039584);
					   friendName.setTextColor(-15724528);
					   direction_img.setVisibility(View.VISIBLE);
					}
					
					String logo = talkThread.userId;
					String url = talkThread.getLogoUrl();
					// The thread id is stored both on the row and on the logo view.
					v.setTag(id);
					
					if (ImageDownloadUtils.isNumeric(((TalkThread) TalkInboxPicker.talkThreads.get(position)).threadId))
						{
							// Group rows hide the single logo and let the picker draw the thread's
							// logos array into groupLayout.
							direction_img.setVisibility(View.GONE);
							groupLayout.setVisibility(View.VISIBLE);
							picker.setBigProfileImages(talkThread.logos,groupLayout);
							
					}
					else
					{
						direction_img.setVisibility(View.VISIBLE);
						// The image is requested with the user id as both key and payload, with
						// userlogo as the placeholder and the picker's click listener attached.
						this.picker.imageLoader.displayImageWithClick(logo, direction_img, 4, R.drawable.userlogo, logo,this.picker.userImageClickListener);
						
						if (!TextUtils.isEmpty(logo))
						{
							if (!TextUtils.isEmpty(url))
							{
								// A download starts only when the user id and logo URL are both
								// non-empty and the loader has no cached copy; the row position is
								// passed along.
								if (!this.picker.imageLoader.isCached(logo))
								{
									picker.downloadImage(logo, url, null, 4,R.id.userLogo, position, null);
								}
							}
						}
							
						}
						
					

				}
			} catch (Exception e)
			{
				AppLog.logVerbose("img downloader exception", e.toString());
			}
			return v;
		}
}
