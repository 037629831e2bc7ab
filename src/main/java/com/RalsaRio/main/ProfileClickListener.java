/*
 * Serves two screens. Built with a NotifLikeCommentList, it opens the tapped row's user profile.
 * Built with GroupTalkMembers, it reads the avatar's Integer tag as the grid position. In edit
 * mode it then sends a SendRequestTask for that member, unless it is the user's own tile;
 * otherwise it shows the member's options.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

class ProfileClickListener implements View.OnClickListener {
	final GroupTalkMembers members;
	final NotifLikeCommentList activity;

	ProfileClickListener(GroupTalkMembers members) {
		this.members = members;
		this.activity = null;
	}

	ProfileClickListener(NotifLikeCommentList c) {
		members = null;
		activity = c;
	}

	public void onClick(View view) {
		if (activity != null) {
			openProfile(view);
			return;
		}
		ImageView btn = (ImageView) view;
		Integer position = (Integer) btn.getTag();
		// Positions at or beyond the names list are ignored.
		if (position < members.memberNames.size()) {
			if (members.editMode) {
				String id = (String) members.memberIds.get(position);
				if (members.account.userId.equals(id))
					return;
				SendRequestTask send = new SendRequestTask(members);
				send.execute(new String[]{id});
			} else {
				String id = (String) members.memberIds.get(position);
				String name = (String) members.memberNames.get(position);
				String url = (String) members.memberBlogs.get(position);
				members.showMemberOptions(id, name, url);
			}
		}
	}

	/** Opens the profile of the liker or commenter in the tapped row. */
	private void openProfile(View v) {
		// The row's tag must be an ActionParams. Its blog name is built into the profile url that
		// is passed as "blog".
		ActionParams params=(ActionParams)v.getTag();
		String url="http://"+params.blogName+".blog.example/";
		Intent intent = new Intent(activity.context, FFMUserProfile.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b=new Bundle();
		b.putString("uid", params.userId);
		b.putString("unm", params.userName);
		b.putString("blog", url);
		intent.putExtras(b);
		activity.startActivity(intent);
	}
}
