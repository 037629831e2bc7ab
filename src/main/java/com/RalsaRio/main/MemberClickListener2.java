/*
 * In edit mode, tapping a member row sends that member's id to a MemberFetchTask. Positions at or
 * beyond the number of member names are ignored.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

class MemberClickListener2 implements AdapterView.OnItemClickListener {

	final FriendListMembers members;
	
	MemberClickListener2(FriendListMembers members) {
		this.members = members;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
		if(members.isEditMode && position < members.memberNames.size()) {
			new MemberFetchTask(members).execute(members.memberIds.get(position));
		}
	}
}
