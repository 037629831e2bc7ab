package com.RalsaRio.mblog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentAdapter extends ArrayAdapter {
  final MBlogCommentList rollList;

	public CommentAdapter(MBlogCommentList rollList, Context context,int resource, ArrayList objects) {
		super(context, resource, objects);
		this.rollList=rollList;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View convertView=contentView;
		if(convertView == null) {
			// Get layout we'll use for each item in the ListView
			final LayoutInflater mInflater=rollList.getLayoutInflater();
			convertView=mInflater.inflate(R.layout.mblog_comment, parent,
					false);
		}
		// Find out what row we're on at the moment in the ListView's
		// adapter.getView()
		final Integer viewStartOffset=rollList.listView.getFirstVisiblePosition();
		// Get the view in our ListView that matches the adapter row
		// we're on right now
		final View rowView=rollList.listView.getChildAt(position - viewStartOffset);
		// Did we get a valid object?
		if(rowView != null)
			// Swap convertView with rowView if it is not null
			convertView=rowView;
		try {
			// Now we do the things we would do anyway in getView()
			convertView
					.setBackgroundColor(rollList.backgroundColor.intValue() & 0x50ffffff);
			// clear what a recycled row may still show
			((TextView) convertView.findViewById(R.id.userName)).setText("");
			convertView.findViewById(R.id.statusText).setVisibility(View.GONE);
			((TextView) convertView.findViewById(R.id.statusTime)).setText("");
			convertView.findViewById(R.id.userLogo).setVisibility(View.INVISIBLE);
			final JSONObject obj=(JSONObject) rollList.loadedComments.get(position);
			final String me=obj.getString("uid");
			final String ids=obj.getString("nid");
			final ChatterInfo user=rollList.loadUser(me, obj);
			if(user != null) {
				final TextView tx1=(TextView) convertView
						.findViewById(R.id.statusText);
				final TextView userName=(TextView) convertView
						.findViewById(R.id.userName);
				String text=null;
				if(obj.has("note")) text=obj.getString("note");
				if(text != null) text=text.trim();
				if(user.nickname != null && user.nickname.length() != 0) {
					userName.setText(user.nickname + ":");
				} else {
					userName.setText("a user" + ":");
				}
				if(text != null && text.length() > 0) {
					tx1.setVisibility(View.VISIBLE);
					SpannableStringBuilder ssb=new SpannableStringBuilder("");
					ssb.append(rollList.settingsHelper.replaceWithIcons(text));
					tx1.setText(ssb);
				} else {
					tx1.setVisibility(View.GONE);
				}
				final TextView statusTime=(TextView) convertView
						.findViewById(R.id.statusTime);
				if(obj.has("tm"))
										statusTime.setText(obj.getString("tm"));
									if(rollList.commentType.equals("repost")) {
					convertView.setTag(ids);
					convertView
							.setOnClickListener(new MenuTagClickListener(this));
				}
									final ClickableImage img=(ClickableImage) convertView
											.findViewById(R.id.userLogo);
									final String logoSrc=obj.getString("logo_src");
									img.setVisibility(View.VISIBLE);
									if(!rollList.imageLoader.isCached(me))
									{
										rollList.imageLoader.showPlaceholder(img,R.drawable.userlogo, me, rollList.avatarClickListener,false);
										rollList.requestAvatar(me, logoSrc, position);
									}
									else rollList.imageLoader.displayImageWithClick(me, img, 4, R.drawable.userlogo, me, rollList.avatarClickListener);
			}
		} catch(final Exception e) {
		  //ignore
		}
		return convertView;
	}
}
