/*
 * Opens a URL stored as the tapped view's tag. Unlike the image listeners, which read a
 * ClickableImage payload, it works on any view type.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.util.AppLog;

class TagUrlClickListener implements View.OnClickListener {


    final MBlogNew activity;

    TagUrlClickListener(MBlogNew activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try{
            String  photoUrl = (String)v.getTag();
            // An untagged view is ignored. A non-String tag or a URL no app can open ends in the
            // log below.
            if(photoUrl!=null){
                Uri uri=Uri.parse(photoUrl);
                Intent newIntent=new Intent(Intent.ACTION_VIEW,uri);
                activity.startActivity(newIntent);
            }
        }catch (Exception ex){
            AppLog.logVerbose("image clicked without url",ex.getMessage());
        }
    }

}
