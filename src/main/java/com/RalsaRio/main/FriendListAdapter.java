/*
 * Builds each friend list row from friendIds and the user cache, and reuses convertView when one
 * is given. A bound row shows the name and the checkbox and hides the fetching indicator and the
 * online status. It checks the box when the id is in selectedIds and requests the avatar unless a
 * fling is under way. The row's own click goes to the profile listener or to the toggle listener,
 * depending on showProfile.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

class FriendListAdapter extends ArrayAdapter {

	final GroupTalkFriendList friendList;

	/**
	 * ArrayAdapter takes its row count from friends, but getView reads ids from friendIds by
	 * position, so the two lists must line up index for index.
	 */
	public FriendListAdapter(GroupTalkFriendList fl, Context context, int Id,
			ArrayList friends) {
		super(context, Id, friends);
		friendList = fl;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// An id that is null returns convertView unchanged, which may itself be null. A user not
		// yet cached gets a row with an empty name.
		String userId = friendList.friendIds.get(position);
		if (userId == null)
			return convertView;
		CachedUser user = friendList.userCache.getUser(userId);
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = friendList.getLayoutInflater();
			// The row is inflated without attaching it to parent, because the list view adds the
			// returned row itself.
			view = vi.inflate(R.layout.friend_item, parent, false);
		}

		TextView fetchingLayout = (TextView) view.findViewById(R.id.fetchMore);
		ImageView fetchingWheel = (ImageView) view.findViewById(R.id.wheelAnim);
		LinearLayout friendView = (LinearLayout) view
				.findViewById(R.id.userEntry);
		ImageView statusImg = (ImageView) view.findViewById(R.id.online);
		ClickableImage userIcon = (ClickableImage) view
				.findViewById(R.id.userLogo);
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox);

		// Any exception while filling the row, for example a missing child view, is only logged;
		// the row is still returned and its click listener is still set.
		try {
			TextView nameView = (TextView) view.findViewById(R.id.friendName);
			nameView.setText(user != null ? user.nickname : "");

			friendView.setVisibility(View.VISIBLE);
			fetchingLayout.setVisibility(View.GONE);
			fetchingWheel.setVisibility(View.GONE);
			statusImg.setVisibility(View.GONE);

			cb.setVisibility(View.VISIBLE);
			cb.setOnClickListener(friendList.checkBoxListener);
			// The checked state is set on every bind because a reused row still carries the
			// previous friend's state.
			if (friendList.selectedIds != null
					&& friendList.selectedIds.contains(userId)) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

			// request profile pic for the visible username
			if (user != null && !friendList.intentHandled) {
				// The scroll listener sets intentHandled to true during a fling, so logos are
				// skipped while flinging and requested once scrolling goes idle.
				friendList.requestUserLogo(userId, user.avatarUrl, position,
						userIcon);
			}
		} catch (Exception ex) {
			AppLog.logDebug("AppTag", "getview1 exception " + position
					+ ", exception=" + ex.toString());
		}

		// this is for friend list clicked
		if (friendList.showProfile) {
			// In profile mode a row tap opens the friend's profile; otherwise it goes to
			// friendToggleListener.
			view.setOnClickListener(friendList.profileClickListener);
		} else {
			view.setOnClickListener(friendList.friendToggleListener);
		}
		return view;
	}
}
