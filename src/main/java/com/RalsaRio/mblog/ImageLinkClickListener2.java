/*
 * Opens a tapped image's link in whatever app handles ACTION_VIEW for it, taking the URL from the
 * ClickableImage payload.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.util.AppLog;

class ImageLinkClickListener2 implements View.OnClickListener {

    final MBlogNew activity;

    ImageLinkClickListener2(MBlogNew activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try{
            ClickableImage clickableView = (ClickableImage)v;
            String  photoUrl = (String)clickableView.getPayload();
            // A null payload means no link, so the tap does nothing.
            if(photoUrl!=null){
                Uri uri=Uri.parse(photoUrl);
                Intent newIntent=new Intent(Intent.ACTION_VIEW,uri);
                activity.startActivity(newIntent);
            }
        }catch (Exception ex){
            // A view of the wrong type, or a URL no app can open, lands here and is only logged.
            AppLog.logVerbose("image clicked without url",ex.getMessage());
        }
    }

}
