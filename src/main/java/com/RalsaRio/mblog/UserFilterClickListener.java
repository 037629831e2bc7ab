/*
 * Opens a new MBlogListPull with type 3. It passes VALS.title as user_id and VALS.userName as
 * name, and when VALS is null only the type is sent.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserFilterClickListener implements View.OnClickListener { 
	final MBlogListPull pull;
	UserFilterClickListener(MBlogListPull p) {
		pull = p;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pull.context, MBlogListPull.class);
		Bundle data = new Bundle();
		data.putInt("type", 3);
		if (pull.VALS != null) {
			data.putString("user_id", pull.VALS.title);
			data.putString("name", pull.VALS.userName);
		}
		intent.putExtras(data);
		pull.startActivity(intent);
	}
}
