/*
 * Binds friend rows from the shared cached id list and the friend cache, and also triggers paging.
 * Each row shows a name, then either a selection checkbox in online mode or a presence icon
 * otherwise. Its avatar is requested only while the list is not flinging. When the last cached row
 * is bound and the server-reported total is larger, that row turns into a loading spinner and a
 * FriendPageLoader fetches the next page.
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

import java.util.ArrayList;

public class FriendListAdapter8 extends ArrayAdapter {
	
	final FriendListMBlog blog;
	
	public FriendListAdapter8(FriendListMBlog blog, Context context, int rowLayoutResource, ArrayList rows) {
		super(context, rowLayoutResource, rows);
		this.blog = blog;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ChatterInfo data;
		// The position indexes the static cachedIds list rather than the adapter's own rows.
		String userId = FriendListMBlog.cachedIds.get(position);
		
		if(userId == null) {
			return convertView;
		}
		
		data =  blog.friendCache.cacheGet(userId);
		View itemRowLayout;
		if(convertView == null) {
			itemRowLayout = blog.getLayoutInflater().inflate(R.layout.friend_item, parent, false);
			// The background is applied only when a row is inflated, so recycled rows keep the one
			// they were given then.
			itemRowLayout.setBackgroundResource(blog.colorIndex);
		} else {
			itemRowLayout = convertView;
		}
		
		TextView fetchMore = (TextView)itemRowLayout.findViewById(R.id.fetchMore);
		ImageView fetchAnim = (ImageView)itemRowLayout.findViewById(R.id.wheelAnim);
		LinearLayout entry = (LinearLayout)itemRowLayout.findViewById(R.id.userEntry);
		ImageView ivOnline = (ImageView)itemRowLayout.findViewById(R.id.statusIcon);
		ClickableImage logo = (ClickableImage)itemRowLayout.findViewById(R.id.userLogo);

		CheckBox checkbox = (CheckBox)itemRowLayout.findViewById(R.id.checkBox);
		// Any exception here leaves the row as far as it was bound and still returns it.
		try {
			TextView nameLabel = (TextView)itemRowLayout.findViewById(R.id.friendName);

			nameLabel.setText(data != null ? data.nickname : "");
			entry.setVisibility(ViewGroup.VISIBLE);
			fetchMore.setVisibility(TextView.GONE);
			fetchAnim.setVisibility(ImageView.GONE);

			if (FriendListMBlog.onlineMode) {
				ivOnline.setVisibility(ViewGroup.GONE);
				checkbox.setVisibility(CheckBox.VISIBLE);
				checkbox.setOnClickListener(blog.tabListener);
				// The checkbox state is set on every bind, because a recycled row would otherwise
				// keep the previous user's tick.
				if (blog.selectedIds != null && blog.selectedIds.contains(userId)) {
					checkbox.setChecked(true);
				} else {
					checkbox.setChecked(false);
				}
			} else {
				checkbox.setVisibility(ViewGroup.GONE);
				if (data != null && Boolean.TRUE.equals(data.loggedIn)) {
					ivOnline.setVisibility(ViewGroup.VISIBLE);
				} else {
					ivOnline.setVisibility(ViewGroup.INVISIBLE);
				}
			}

			blog.imageManager.displayImageWithClick(userId, logo, 4, R.drawable.userlogo, userId, null);

			// loadingFlag is true during a fling. Images are then skipped, and the scroll listener
			// requests them once scrolling stops.
			if(!blog.loadingFlag) {
				if(data != null && !blog.imageManager.isCached(userId)) {
					blog.requestImage(userId, data.avatarUrl, position);
				}
			}

		} catch(Exception e) {
		}

		// Example: with 50 ids cached and a total of 120 reported, binding position 49 shows the
		// spinner and starts a page fetch. The loader itself refuses to run while another fetch is
		// in progress.
		if ((position+1) == FriendListMBlog.cachedIds.size() && 
			FriendListMBlog.cachedIds.size() < FriendListMBlog.pageOffset) {
			entry.setVisibility(ViewGroup.GONE);
			fetchMore.setVisibility(TextView.VISIBLE);
			fetchAnim.setVisibility(ImageView.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable)fetchAnim.getDrawable();
			anim.start();
			try {
				new FriendPageLoader(blog).execute(FriendListMBlog.userId);
			} catch(Exception e) {
				
			}
		}
		
		return itemRowLayout;
	}
}
