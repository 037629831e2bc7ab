/*
 * Opens another roll list of type 3 for the roll list's current user, passing its id and nickname.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserRollClickListener implements View.OnClickListener {


    final MBlogRollList rollList;

    UserRollClickListener(MBlogRollList rollList){this.rollList = rollList;}

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(rollList.context, MBlogRollList.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",3);
        // Without a current user only the type is sent, so the new screen gets no user id or name.
        if(rollList.currentUser!=null){
            bundle.putString("user_id",rollList.currentUser.userId);
            bundle.putString("name", rollList.currentUser.nickname);
        }
        myIntent.putExtras(bundle);
        rollList.startActivity(myIntent);
    }
}
