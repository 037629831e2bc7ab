package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileClickListener implements View.OnClickListener
{
	final NotifLikeCommentList activity;
	
    ProfileClickListener(NotifLikeCommentList c) {activity=c;}

    @Override
    public void onClick(View v)
    {
		// The view's tag must be an ActionParams. blogName is placed into the host part of the
		// blog URL.
		ActionParams params=(ActionParams)v.getTag();
		String url="http://"+params.blogName+".blog.example/";
		Intent intent = new Intent(activity.context, FFMUserProfile.class);
		// REORDER_TO_FRONT brings an existing profile activity forward instead of starting another
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b=new Bundle();
		b.putString("uid", params.userId);
		b.putString("unm", params.userName);
		b.putString("blog", url);
		intent.putExtras(b);
		activity.startActivity(intent);
    }
}
