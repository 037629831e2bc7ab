/*
 * Closes the quick action popup, then opens FFMUserProfile for the inbox's selected user when
 * userManager has that user with a blog name. The extras carry uid, the selected name and a blog
 * URL built from the blog name. REORDER_TO_FRONT brings an existing profile activity forward
 * instead of starting another.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.quickaction.QuickActionMenu;

class UserProfileClickListener implements View.OnClickListener
{
    final TalkInboxback    inbox;
    final QuickActionMenu    popup;
    UserProfileClickListener(TalkInboxback inbox,QuickActionMenu popup)
    {
        this.inbox=inbox;
        this.popup=popup;
    }

    @Override
    public void onClick(View arg0)
    {
        popup.dismiss();
        CachedUser cUser = inbox.userManager.getUser(inbox.selectedUid);

        // Without a cached user or blog name, the popup just closes and nothing opens.
        if (cUser != null && cUser.blog != null)
        {

            String blogUrl = "http://" + cUser.blog + ".chatapp.example/";
            Intent myUserProfileIntent = new Intent(inbox, FFMUserProfile.class);
            myUserProfileIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle b = new Bundle();
            b.putString("uid", inbox.selectedUid);
            b.putString("unm", inbox.selectedName);
            b.putString("blog", blogUrl);
            myUserProfileIntent.putExtras(b);

            inbox.startActivity(myUserProfileIntent);
        }
        
    }
}
