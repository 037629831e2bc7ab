/*
 * Builds each friend row for FriendListGroupList; every row shows a checkbox tied to
 * searchListener and ticked from selectedIds. The logo is requested through
 * imageLoader.displayImageWithClick. It is also queued with queueLogo when no fling is running and
 * imageLoader holds no cached copy. When the last row is drawn while friends.size() is below
 * offset, that row becomes a spinner and a FriendListFetchTask6 starts for the static
 * FriendListGroupList.userName.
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

import com.RalsaRio.util.AppLog;

public class FriendListGroupAdapter extends ArrayAdapter {

	final FriendListGroupList friendListGroup;

	public FriendListGroupAdapter(FriendListGroupList friendlist,
			Context context, int resourceId, ArrayList fidList) {
		super(context, resourceId, fidList);

		friendListGroup = friendlist;
	}

	public View getView(int position, View contentView, ViewGroup parent) {

		AppLog.logVerbose(
				"FFM",
				"FriendListGroupList, getview, pos=" + position
						+ ", fidLst.size()=" + friendListGroup.friends.size());

		// Ids come from friendListGroup.friends by position, so that list must line up with the
		// one ArrayAdapter counts from.
		String uid = friendListGroup.friends.get(position);
		if (uid == null)
			return contentView;

		// cUser can be null. The row then shows an empty name but is still rebound below.
		CachedUser cUser = friendListGroup.userCache.getUser(uid);

		View convertView = contentView;
		if (convertView == null) {
			convertView = friendListGroup.getLayoutInflater().inflate(
					R.layout.friend_item, parent, false);

			// The background is set only when a row is first inflated; recycled rows keep the one
			// they already have.
			convertView.setBackgroundResource(friendListGroup.bgColorIndex);
		}
		TextView rowMore = (TextView) convertView.findViewById(R.id.fetchMore);
		ImageView imgview = (ImageView) convertView
				.findViewById(R.id.wheelAnim);
		LinearLayout userEntry = (LinearLayout) convertView
				.findViewById(R.id.userEntry);
		ImageView onlineView = (ImageView) convertView
				.findViewById(R.id.statusIcon);
		ClickableImage iconIV = (ClickableImage) convertView
				.findViewById(R.id.userLogo);
		CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.checkBox);

		try {

			TextView userName = (TextView) convertView
					.findViewById(R.id.friendName);

			userName.setText(cUser != null ? cUser.nickname : "");

			// Visibilities are reset on every bind because a recycled row may still be in the
			// spinner state.
			userEntry.setVisibility(View.VISIBLE);

			rowMore.setVisibility(View.GONE);
			imgview.setVisibility(View.GONE);
			onlineView.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnClickListener(friendListGroup.searchListener);

			// The tick comes from selectedIds by id, so a recycled checkbox does not keep another
			// row's state.
			if(friendListGroup.selectedIds!=null&&friendListGroup.selectedIds.contains(uid))
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);
			
			// Asynch image loading
			friendListGroup.imageLoader.displayImageWithClick(uid, iconIV, 4,
					R.drawable.userlogo, uid,
					null);

			// Beyond the displayImageWithClick request, a logo is queued only when no fling is in progress and
			// imageLoader has no cached copy.
			if (!friendListGroup.loadingFlag) {
				// check if logo is cached

				if (!friendListGroup.imageLoader.isCached(uid)) {
					friendListGroup.queueLogo(uid, cUser.avatarUrl, position);
				}
			}
		} catch (Exception e) {
			// Binding errors are only logged, and the row is still returned.
			AppLog.logVerbose("Exception", "pos=" + position + e.toString());
		}

		// Example: with offset 100 and 40 friends loaded, drawing position 39 hides its entry,
		// shows the spinner and starts a fetch. Once friends.size() reaches offset, no spinner
		// appears.
		if (position + 1 == friendListGroup.friends.size()) {
			// last item

			if (friendListGroup.friends.size() < friendListGroup.offset) {
				AppLog.logVerbose("FFM",
						"FriendListGroupList, friend_num="
								+ friendListGroup.offset + ", fidLst.size()="
								+ friendListGroup.friends.size());

				userEntry.setVisibility(View.GONE);
				rowMore.setVisibility(View.VISIBLE);
				imgview.setVisibility(View.VISIBLE);
				AnimationDrawable frame = (AnimationDrawable) imgview
						.getDrawable();

				// The cast above needs wheelAnim's drawable to be an AnimationDrawable.
				frame.start();

				try {
					// A task is started on every bind of the last row for as long as the condition
					// above holds.
					new FriendListFetchTask6(friendListGroup)
							.execute(new String[] { FriendListGroupList.userName });
				} catch (Exception e) {
					AppLog.logVerbose(
							"friendlist downloader exception",
							e.toString());
				}
			}

		}

		return convertView;
	}
}
