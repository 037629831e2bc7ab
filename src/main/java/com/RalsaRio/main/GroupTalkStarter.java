/*
 * Opens the group-talk friend picker in add mode for this list. It passes the current member ids,
 * the list id and the user's id and hash code, and waits for the result with request code 0.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GroupTalkStarter implements View.OnClickListener {
	final FriendListMembers members;
	
	GroupTalkStarter(FriendListMembers members) {
		this.members = members;
	}
	
	@Override
    public void onClick(View v) {
    	Intent addIntent = new Intent(members, GroupTalkFriendList.class);
        final Bundle extras = new Bundle();
        extras.putInt("type",GroupTalkFriendList.TYPE_ADD);
        final StringBuffer userids = new StringBuffer();
        // Builds a comma-separated id list, so ids a, b, c become "a,b,c". The loop counts
        // memberNames but reads memberIds, so memberIds must be at least as long.
        for(int i = 0;i < members.memberNames.size();i++) {
        	if(i == 0) {
        		userids.append(members.memberIds.get(i));
        	} else {
        		userids.append(",");
        		userids.append(members.memberIds.get(i));
        	}
        }
        extras.putString("members",userids.toString());
        extras.putString("list_id", members.listId);
        extras.putString("user_id", FriendListMembers.currentUser.userId);
        extras.putString("hash_code", FriendListMembers.currentUser.hashCode);
        extras.putBoolean("refresh", true);
        extras.putBoolean("online", true);
        extras.putBoolean("uidlst", true);
        addIntent.putExtras(extras);
        members.startActivityForResult(addIntent, 0);

    }
}
