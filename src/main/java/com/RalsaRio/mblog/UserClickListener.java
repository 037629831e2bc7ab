/*
 * Opens the MBlogUser screen for the user whose JSON is the clicked row's or logo's tag.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

class UserClickListener implements OnClickListener {
	final MBlogUserList userList;
	UserClickListener(MBlogUserList userList) {
		this.userList = userList;
	}
    public void onClick(View v) {
        try {
            JSONObject jsonData = (JSONObject) v.getTag();
            Intent intent = new Intent(userList.context, MBlogUser.class);
            Bundle bundle = new Bundle();
            // uid is required: a missing uid or non-JSON tag throws and is only logged, so nothing
            // opens. A missing unm passes an empty string.
            bundle.putString("uid", jsonData.getString("uid"));
            bundle.putString("unm", (jsonData.has("unm") ? jsonData.getString("unm") : ""));
            intent.putExtras(bundle);

            userList.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
