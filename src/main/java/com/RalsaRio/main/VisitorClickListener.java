/*
 * Opens GTUserProfile for a visitor tapped in MyVistorList. The uid comes from the image payload
 * when the avatar is tapped, otherwise from userIds at the row's list position. Nothing happens
 * when the uid has no entry in the owner's userCache.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VisitorClickListener
   implements View.OnClickListener
{

    public void onClick(View view)
    {
       String s;
       if(view.getId() == R.id.userLogo)
       {
          s = (String)((ClickableImage)view).getPayload();
       } else
       {
          Integer integer = Integer.valueOf(owner.listView.getPositionForView(view));
          s = owner.userIds.get(integer.intValue());
       }
       CachedUser cacheduser = owner.userCache.getCachedUser(s);
       if(cacheduser != null)
       {
          com.RalsaRio.util.AppLog.logDebug("FFM", (new StringBuilder()).append("friend selected=").append(s).toString());
          Intent intent = new Intent(owner.context, com.RalsaRio.main.GTUserProfile.class);
          // REORDER_TO_FRONT brings a running profile activity forward instead of stacking a new
          // one.
          intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          Bundle bundle = new Bundle();
          bundle.putString("uid", s);
          bundle.putString("unm", cacheduser.nickname);
          // The blog address uses the cached user's background field as its host name part.
          bundle.putString("blog", (new StringBuilder()).append("http://").append(cacheduser.background).append(".mediahub.example/").toString());
          intent.putExtras(bundle);
          owner.startActivity(intent);
       }
    }

    VisitorClickListener(MyVistorList myvistorlist)
    {
       super();
       owner = myvistorlist;
    }

    final MyVistorList owner;
}
