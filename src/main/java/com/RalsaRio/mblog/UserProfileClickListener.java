/*
 * Opens another MBlogListPull screen of type 0 for the user in pull.VALS, passing its title as
 * user_id and its name as name. Without VALS the new screen gets only the type.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserProfileClickListener implements View.OnClickListener {
    final MBlogListPull pull;

    UserProfileClickListener(MBlogListPull pull) {
        this.pull = pull;
    }

    public void onClick(View v) {
        Intent intent = new Intent(pull.context, MBlogListPull.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        if (pull.VALS != null) {
            bundle.putString("user_id", pull.VALS.title);
            bundle.putString("name", pull.VALS.name);
        }
        intent.putExtras(bundle);
        pull.startActivity(intent);
    }
}
