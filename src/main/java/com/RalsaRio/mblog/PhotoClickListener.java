/*
 * Handles a click on an image whose tag is a JSON description. Type SS opens FFMPhotoPlayer; any
 * other type opens a BlogItemPopup.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMPhotoPlayer;

import org.json.JSONObject;

class PhotoClickListener implements View.OnClickListener {
    final MBlogList list;

    PhotoClickListener(MBlogList list) {
        this.list = list;
    }

    public void onClick(View v)
    {
        // A missing key, or a tag that is not a JSONObject, ends the click silently.
        try {
            JSONObject jsonImage = (JSONObject)v.getTag();
            String type = jsonImage.getString("type");
            if (type.equals("SS"))
            {
                // The thumbnail address is the image directory plus the thumbnail name.
                String thumbUrl = jsonImage.getString("imgdir") + jsonImage.getString("thm");

                // The second address is a wItem.php page on bghost carrying item id, uid, file,
                // the URI-encoded user name and the type.
                String iuiUrl = jsonImage.getString("bghost") + "iui/wItem.php?pmm=1&item="
                        + jsonImage.getString("itemid") + "&uid=" + jsonImage.getString("uid")
                        + "&file=" + jsonImage.getString("file")
                        + "&unm=" + Uri.encode(jsonImage.getString("unm")) + "&type=SS";

                Intent intent = new Intent(list.context, FFMPhotoPlayer.class);
                Bundle bundle = new Bundle();
                bundle.putString("thumb", thumbUrl);
                bundle.putString("iuiurl", iuiUrl);
                // The item name is passed as itnm only when present.
                if (jsonImage.has("itemnm"))
                    bundle.putString("itnm", jsonImage.getString("itemnm"));
                intent.putExtras(bundle);
                list.startActivity(intent);
            }
            else
            {
                new BlogItemPopup(v).showPopup();
            }
        } catch (Exception e) {

        }
    }
};
