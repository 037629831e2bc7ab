/*
 * Removes a selected friend in MatchContactList when that friend's image is tapped. The image
 * payload is the uid: it is dropped from pendingItems, and its cached user's nickname is dropped
 * from pendingIds. The image then leaves pendingMatches and the layout.
 */
package com.RalsaRio.main;

import android.view.View;

class SelectedImageClickListener implements View.OnClickListener
{

    public void onClick(View view)
    {
       ClickableImage clickableimage = (ClickableImage)view;
       String s = (String)clickableimage.getPayload();
       if(owner.pendingItems.contains(s))
       {
          owner.pendingItems.remove(s);
          CachedUser cacheduser = owner.accountManager.getCachedUser(s);
          owner.pendingIds.remove(cacheduser.nickname);
       }
       owner.pendingMatches.remove(clickableimage);
       owner.selectedFriendsLayout.removeView(clickableimage);
       // Example: with two selections left the button reads "OK ( 2 )"; at zero it is also
       // disabled.
       owner.actionButton.setText("OK ( " + owner.pendingItems.size() + " )");
       if(owner.pendingItems.size() == 0)
          owner.actionButton.setEnabled(false);
    }

    SelectedImageClickListener(MatchContactList matchcontactlist)
    {
       super();
       owner = matchcontactlist;
    }

    final MatchContactList owner;
}
