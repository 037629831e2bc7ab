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
        if (pull.currentUser != null) {
            bundle.putString("user_id", pull.currentUser.userId);
            bundle.putString("name", pull.currentUser.name);
        }
        intent.putExtras(bundle);
        pull.startActivity(intent);
    }
}
