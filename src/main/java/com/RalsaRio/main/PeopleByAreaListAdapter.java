package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/**
 * One row per user id of the area list: logo, nickname and "sex age , n friends". The last row
 * turns into a loading row and fetches the next page while the server has more.
 */
class PeopleByAreaListAdapter extends ArrayAdapter {
	final PeopleByAreaList list;

	PeopleByAreaListAdapter(PeopleByAreaList list, Context context, int resource, ArrayList values) {
		super(context, resource, values);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		String userId = list.userIds.get(position);
		// The row is inflated first, so a user with no cache entry gets it back unfilled, never null.
		if (rowView == null)
			rowView = list.getLayoutInflater().inflate(R.layout.people_item, parent, false);
		CachedUser user = list.userCache.getUser(userId);
		if (user == null)
			return rowView;
		TextView fetchMore = (TextView) rowView.findViewById(R.id.fetchMore);
		ImageView wheelAnim = (ImageView) rowView.findViewById(R.id.wheelAnim);
		LinearLayout entry = (LinearLayout) rowView.findViewById(R.id.userEntry);
		ClickableImage logoView = (ClickableImage) rowView.findViewById(R.id.userLogo);
		logoView.setPayload(userId);

		// As in PeopleListAdapter, a row whose cached user lacks a field (a record first cached by
		// another list) is logged and left partly filled instead of failing the list.
		try {
			String info = null;
			if (user.sex != null)
				info = user.sex;
			if (user.age != null)
				info = info == null ? user.age : info + " " + user.age;
			if (user.friendCount != 0) {
				String friends = user.friendCount + " " + list.getString(R.string.friends);
				info = info == null ? friends : info + " , " + friends;
			}
			((TextView) rowView.findViewById(R.id.friendCount)).setText(info);
			((TextView) rowView.findViewById(R.id.friendName)).setText(user.nickname);
			rowView.findViewById(R.id.interest).setVisibility(View.GONE);

			entry.setVisibility(View.VISIBLE);
			fetchMore.setVisibility(View.GONE);
			wheelAnim.setVisibility(View.GONE);
			if (!list.loadPending)
				list.fetchUserLogo(userId, user.avatarUrl, position, logoView);
		} catch (Exception ex) {
			AppLog.logDebug("FFM", "getview1 exception " + position + ", exception=" + ex.toString());
		}

		// The last row fetches the next page while the server reports more users.
		if (position + 1 == list.userIds.size() && list.userIds.size() < list.totalFetchedCount) {
			entry.setVisibility(View.GONE);
			fetchMore.setVisibility(View.VISIBLE);
			wheelAnim.setVisibility(View.VISIBLE);
			((AnimationDrawable) wheelAnim.getDrawable()).start();
			try {
				new PeopleByAreaListFriendsTask(list).execute(new String[] { "" });
			} catch (Exception ex) {
				AppLog.logVerbose("friendlist downloader exception", ex.toString());
			}
		}
		rowView.setOnClickListener(list.logoListener);
		return rowView;
	}
}
