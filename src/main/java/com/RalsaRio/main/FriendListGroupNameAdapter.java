/*
 * Builds group-name rows for FriendListGroupList from the same friend_item layout used for friend
 * rows, hiding the status icon, logo and spinner parts. Each row's text is the "list_name" of the
 * JSON object at the same position in cachedItems. cachedItems must therefore line up with the
 * list passed to the constructor.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.RalsaRio.util.AppLog;

public class FriendListGroupNameAdapter extends ArrayAdapter {

	final FriendListGroupList friendListGroup;

	public FriendListGroupNameAdapter(FriendListGroupList friendlist,
			Context context, int resourceId, ArrayList fidList) {
		super(context, resourceId, fidList);

		friendListGroup = friendlist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			if (convertView == null) {
				convertView = friendListGroup.getLayoutInflater().inflate(
						R.layout.friend_item, parent, false);

				// The background is set only on first inflation; recycled rows keep it.
				convertView.setBackgroundResource(friendListGroup.bgColorIndex);
			}
			TextView rowMore = (TextView) convertView
					.findViewById(R.id.fetchMore);
			ImageView imgview = (ImageView) convertView
					.findViewById(R.id.wheelAnim);
			LinearLayout userEntry = (LinearLayout) convertView
					.findViewById(R.id.userEntry);
			ImageView onlineView = (ImageView) convertView
					.findViewById(R.id.statusIcon);
			onlineView.setVisibility(View.GONE);
			ClickableImage iconIV = (ClickableImage) convertView
					.findViewById(R.id.userLogo);
			iconIV.setVisibility(View.GONE);

			TextView userName = (TextView) convertView
					.findViewById(R.id.friendName);
			// Example: position 2 reads cachedItems.getJSONObject(2). A missing entry or key
			// throws, is logged below, and the row keeps whatever name it showed before.
			userName.setText(friendListGroup.cachedItems
					.getJSONObject(position).getString("list_name"));

			userEntry.setVisibility(View.VISIBLE);

			rowMore.setVisibility(View.GONE);
			imgview.setVisibility(View.GONE);

		} catch (Exception e) {
			// Errors are only logged. If inflation itself fails, the returned view is still null.
			AppLog.logVerbose("getview1 exception " + position, e.toString());
		}

		return convertView;
	}
}
