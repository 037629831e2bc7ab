/*
 * Handles taps on the member grid. The signed-in user's own tile does nothing. In edit mode the
 * member's id goes to SendRequestTask behind a progress dialog; otherwise the member's options are
 * shown.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final GroupTalkMembers members;

	MemberItemClickListener(GroupTalkMembers obj) {
		members = obj;
	}

	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		if (i < members.memberNames.size()) {
			String id = (String) members.memberIds.get(i);
			if (members.account.userId.equals(id))
				return;
			if (members.editMode) {
				SendRequestTask send = new SendRequestTask(members);
				// The request only starts when no dialog exists, so a second tap is ignored while
				// one is pending; SendRequestTask clears the field when it finishes.
				if (members.progressDialog == null) {
					members.progressDialog = new ProgressDialog(members);
					members.progressDialog.setMessage("Sending Request");
					members.progressDialog.setIndeterminate(true);
					members.progressDialog.setCancelable(true);
					members.progressDialog.show();
					send.execute(new String[]{id});
				}
			} else {
				String name = (String) members.memberNames.get(i);
				String url = (String) members.memberBlogs.get(i);
				members.showMemberOptions(id, name, url);
			}
		}
	}
}
