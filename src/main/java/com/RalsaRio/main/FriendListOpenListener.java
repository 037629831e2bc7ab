/*
 * Opens GroupTalkFriendList for a result with request code 9. It passes the owner's user id and
 * session hash, plus refresh, online and uidlst flags all set to true.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FriendListOpenListener implements View.OnClickListener
{
	final ManageFriendLists owner;
	
	FriendListOpenListener(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	
   public void onClick(View v)
   {
	   Intent intent = new Intent(owner, GroupTalkFriendList.class);
	   Bundle b = new Bundle();
	   b.putString("user_id", owner.userId);
	   b.putString("hash_code", owner.sessionHash);	       
	   b.putBoolean("refresh",true);
	   b.putBoolean("online",true);
	   b.putBoolean("uidlst", true);
	   intent.putExtras(b); 
	   owner.startActivityForResult(intent,9);		       	   
   }
}
