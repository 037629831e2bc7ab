/*
 * Fills rows of the friend list from its id list and user cache, and drives paging. Each row shows
 * the cached nickname, a small icon when fbStatus is 1, and an avatar from the shared image
 * loader. An avatar request is queued when the image is not cached and no login prompt is pending.
 * When the row drawn is the last loaded id and fewer ids are loaded than the pageOffset total, the
 * row becomes a loading indicator and a FriendPageLoadTask fetches the next page for the list's
 * user.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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

public class FriendListAdapter4 extends ArrayAdapter<String> {
	final TalkFriendList friendList;

	public FriendListAdapter4(TalkFriendList friendList, Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.friendList = friendList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads friendIds by position rather than the adapter's own items, so the two lists must
		// stay aligned; a null id returns convertView unchanged, which may itself be null.
		String friendId = friendList.friendIds.get(position);
		if (friendId == null) return convertView;

		// entry is null when the store has no record for this id; the row then shows an empty name
		// and no status icon.
		CachedUser entry = friendList.friendStore.getUser(friendId);
		if (convertView == null) {
			LayoutInflater mInflater = friendList.getLayoutInflater();
			convertView = mInflater.inflate(R.layout.friend_item, parent, false);
			// The background is set only when a row is first inflated; recycled rows keep it.
			convertView.setBackgroundResource(friendList.bgColorIndex);
		}

		TextView fetchMoreView = (TextView) convertView.findViewById(R.id.fetchMore);
		ImageView wheelAnim = (ImageView) convertView.findViewById(R.id.wheelAnim);
		LinearLayout userEntry = (LinearLayout) convertView.findViewById(R.id.userEntry);
		ImageView statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
		ClickableImage userLogo = (ClickableImage) convertView.findViewById(R.id.userLogo);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

		// Any exception while filling the row is logged and the
		// row is still returned.
		try {
			TextView friendNameTxt = (TextView) convertView.findViewById(R.id.friendName);
			friendNameTxt.setText(entry != null ? entry.nickname : "");
			// Visibility is reset on every call because a recycled row may last have been the
			// loading row.
			userEntry.setVisibility(View.VISIBLE);
			fetchMoreView.setVisibility(View.GONE);
			wheelAnim.setVisibility(View.GONE);

			Integer fbStatus = entry != null ? entry.fbStatus : null;
			if (fbStatus != null && fbStatus == 1) {
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.bt_fb_small);
			} else {
				statusIcon.setVisibility(View.GONE);
			}
			checkBox.setVisibility(View.GONE);

			// The friend id serves as both the image key and the click payload handed to the
			// list's share click listener.
			friendList.imageLoader.displayImageWithClick(friendId, userLogo, 4, R.drawable.userlogo, friendId, friendList.shareClickListener);
			// The position is passed along so the loaded image can be matched back to its row.
			if (entry != null && !friendList.loginPrompted && !friendList.imageLoader.isCached(friendId)) {
				String rsrc = entry.avatarUrl;
				friendList.requestFriendImage(friendId, rsrc, position);
			}
		} catch (Exception e) {
			AppLog.logVerbose("getview1 exception " + position, e.toString());
		}

		// last loaded row while more friends remain: show the loading row and fetch the next page
		if ((position + 1 == friendList.friendIds.size()) && (friendList.friendIds.size() < friendList.pageOffset.intValue())) {
			// Example: with 20 ids loaded and pageOffset 45, drawing position 19 passes both
			// tests, so this row turns into the loader; the task's own loading check decides
			// whether a request is actually made.
			AppLog.logVerbose("FFM", "TalkFriendList more, fidLst.size()=" + friendList.friendIds.size() + ", friend_num=" + String.valueOf(friendList.pageOffset));
			userEntry.setVisibility(View.GONE);
			fetchMoreView.setVisibility(View.VISIBLE);
			wheelAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) wheelAnim.getDrawable()).start();
			try {
				// Failures to create or start the task are only logged, and the loading row stays
				// visible.
				FriendPageLoadTask downloader = new FriendPageLoadTask(friendList);
				String userId = friendList.userId;
				downloader.execute(userId);
			} catch (Exception e) {
				AppLog.logVerbose("friendlist downloader exception", e.toString());
			}
		}
		return convertView;
	}
}
