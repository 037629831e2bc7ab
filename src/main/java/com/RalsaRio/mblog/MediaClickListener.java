/*
 * Handles a tap on a media item whose tag is its JSON description. For type "SS" it builds a web
 * item page URL and opens FFMPhotoPlayer with that URL and a thumbnail path. Any other type shows
 * a BlogItemPopup instead. A missing key or a wrong tag type throws, and the exception is
 * swallowed, so the tap does nothing.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMPhotoPlayer;

import org.json.JSONObject;

class MediaClickListener implements View.OnClickListener {
  final MBlogRollList rollList;

  MediaClickListener(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  @Override
  public void onClick(final View v) {
    try {
      // The tag must be a JSONObject; a null tag fails on the next line.
      final JSONObject itemObj=(JSONObject)v.getTag();
      final String type=itemObj.getString("type");
      if(type.equals("SS")) {
        // The thumbnail path is the image directory and the thumbnail name joined with no
        // separator.
        final String thumb=itemObj.getString("imgdir") + itemObj.getString("thm");
        String httpurl=itemObj.getString("bghost") + "iui/wItem.php?pmm=1&item=" + itemObj.getString("itemid");
        httpurl += "&uid=" + itemObj.getString("uid");
        httpurl += "&file=" + itemObj.getString("file");
        // Only the user name is URI-encoded. The item id, uid and file values are appended exactly
        // as stored.
        httpurl += "&unm=" + Uri.encode(itemObj.getString("unm"));
        httpurl += "&type=" + "SS";
        final Intent intent=new Intent(rollList.context,FFMPhotoPlayer.class);
        final Bundle bundle=new Bundle();
        bundle.putString("thumb", thumb);
        bundle.putString("iuiurl", httpurl);
        // The item name is optional and is passed only when present.
        if(itemObj.has("itemnm")) bundle.putString("itnm", itemObj.getString("itemnm"));
        intent.putExtras(bundle);
        rollList.startActivity(intent);
      }
      else new BlogItemPopup(v).showPopup();
    } catch(Exception ee) {
      
    }
  }
 


}
