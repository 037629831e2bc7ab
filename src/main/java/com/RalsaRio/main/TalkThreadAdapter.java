package com.RalsaRio.main;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.ImageDownloadUtils;

/**
 * Rows of TalkInboxback: title ("New Talk" when empty), talker or "Group talk (n)", time,
 * unread badge, online state and the talker's logo or the group's logos.
 */
class TalkThreadAdapter extends ArrayAdapter {
	final TalkInboxback inbox;

	TalkThreadAdapter(TalkInboxback inbox, Context context, int resource, ArrayList items) {
		super(context, resource, items);
		this.inbox = inbox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(inbox).inflate(R.layout.talk_threadnew, parent, false);
		if (position >= TalkInboxback.talkItems.size())
			return v;
		TalkThread thread = (TalkThread) TalkInboxback.talkItems.get(position);
		String title = thread.getDisplayTitle();
		if (title == null || title.length() == 0 || title.equalsIgnoreCase("null"))
			title = "New Talk";
		((TextView) v.findViewById(R.id.title)).setText(title);
		boolean isGroup = ImageDownloadUtils.isNumeric(thread.threadId);
		String name = thread.userName;
		if (isGroup && (name == null || name.length() == 0 || name.equals("null")))
			name = "Group talk (" + thread.groupCount + ")";
		((TextView) v.findViewById(R.id.friendName)).setText(name);
		((TextView) v.findViewById(R.id.updatedTime)).setText(thread.getUpdated());
		Button badge = (Button) v.findViewById(R.id.notif_button);
		if (thread.newCount > 0) {
			badge.setVisibility(View.VISIBLE);
			badge.setText(Integer.toString(thread.newCount));
		} else {
			badge.setVisibility(View.INVISIBLE);
		}
		// group status counts the talkers online besides the user; a talker is online at 2
		int status = Integer.parseInt(thread.status);
		boolean online = isGroup ? status - 1 > 0 : status == 2;
		v.findViewById(R.id.online).setVisibility(online ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.offline).setVisibility(online ? View.GONE : View.VISIBLE);
		ClickableImage userLogo = (ClickableImage) v.findViewById(R.id.userLogo);
		RelativeLayout groupLogo = (RelativeLayout) v.findViewById(R.id.groupLogo);
		if (isGroup) {
			userLogo.setVisibility(View.GONE);
			groupLogo.setVisibility(View.VISIBLE);
			inbox.showAvatars(thread.logos, groupLogo);
		} else {
			groupLogo.setVisibility(View.GONE);
			userLogo.setVisibility(View.VISIBLE);
			userLogo.setImageResource(R.drawable.userlogo);
			int size = (int) (60 * ImageLoader.density);
			inbox.imageLoader.loadImageIntoPending(userLogo, thread.userId, thread.getLogoUrl(), size, size);
		}
		v.setTag(thread.threadId);
		return v;
	}
}
