package com.RalsaRio.main;

import android.view.View;
import android.widget.ImageView;

class ProfileClickListener implements View.OnClickListener {
	final GroupTalkMembers members;

	ProfileClickListener(GroupTalkMembers members) {
		this.members = members;
	}

	public void onClick(View view) {
		ImageView btn = (ImageView) view;
		// The position is the Integer tag that MemberGridAdapter set on the logo view.
		Integer position = (Integer) btn.getTag();
		if (position < members.memberNames.size()) {
			if (members.editMode) {
				String id = (String) members.memberIds.get(position);
				if (members.session.userId.equals(id))
					return;
				// Unlike the grid item tap, this sends with no progress dialog and no in-flight
				// check.
				SendRequestTask send = new SendRequestTask(members);
				send.execute(new String[]{id});
			} else {
				String id = (String) members.memberIds.get(position);
				String name = (String) members.memberNames.get(position);
				String url = (String) members.memberProfiles.get(position);
				members.showMemberOptions(id, name, url);
			}
		}
	}
}
