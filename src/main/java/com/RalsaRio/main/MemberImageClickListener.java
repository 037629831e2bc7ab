/*
 * In edit mode, tapping a member's picture sends that member's id to a MemberFetchTask. The
 * position comes from the image's tag, which the member adapter sets when it binds the row.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.ImageView;

class MemberImageClickListener implements View.OnClickListener {

	final FriendListMembers members;
	
	MemberImageClickListener(FriendListMembers members) {
		this.members = members;
	}
	
	@Override
    public void onClick(View v) {
		if(members.isEditMode) {
			ImageView iv = (ImageView)v;
			Integer position = (Integer)iv.getTag();
			if(position < members.memberNames.size()) {
				new MemberFetchTask(members).execute(members.memberIds.get(position));
			}
		}
	}
}
