/*
 * Click listener that shows the members screen's options menu, passing it the tapped view.
 */
package com.RalsaRio.main;

import android.view.View;

class TopicClickListener implements View.OnClickListener {
	final GroupTalkMembers members;

	TopicClickListener(GroupTalkMembers members) {
		this.members = members;
	}
	public void onClick(View view) {
		members.showOptionsMenu(view);
	}
}
