/*
 * Opens the URL carried as a ClickableImage payload in any app that handles ACTION_VIEW, launched
 * from the roll list activity.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.util.AppLog;

class RollImageClickListener implements View.OnClickListener {

    final MBlogRollList rollList;

    RollImageClickListener(MBlogRollList rollList){this.rollList = rollList;}

    @Override
    public void onClick(View v) {
        try{
            ClickableImage imageView = (ClickableImage)v;
            String  photoUrl = (String)imageView.getPayload();
            // No payload means no link, so the tap is ignored.
            if(photoUrl!=null){
                Uri uri=Uri.parse(photoUrl);
                Intent newIntent=new Intent(Intent.ACTION_VIEW,uri);
                rollList.startActivity(newIntent);
            }
        }catch (Exception ex){
            // A wrong view type, or a URL no installed app can open, is logged rather than shown
            // to the user.
            AppLog.logVerbose("image clicked without url",ex.getMessage());
        }

    }
}
