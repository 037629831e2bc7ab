/*
 * Opens the album of a followed user from FFMPictureMulList. The clicked view's Integer tag
 * indexes followItems, and that entry's "uid" and "unm" go to WallpaperList when tabType is 1, or
 * to BlogAlbum otherwise.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class UserAlbumClickListener implements View.OnClickListener {

    final FFMPictureMulList list;

    UserAlbumClickListener(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Integer iString = (Integer) v.getTag();
        if (iString != null) {
            // The tag must be a valid index into followItems. Index 0 holds the empty placeholder
            // object, whose missing "uid" throws inside the try, so clicking it opens nothing.
            JSONObject jobj = (JSONObject) list.followItems.get(iString.intValue());
            if (jobj != null) {
                try {
                    String uid = jobj.getString("uid");
                    String unm = jobj.getString("unm");
                    if (list.tabType == 1) {
                        Intent intent = new Intent(list.context, WallpaperList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("uname", unm);
                        bundle.putString("type", "SS");
                        bundle.putInt("manage", 4);
                        intent.putExtras(bundle);
                        list.startActivity(intent);
                    } else {
                        Intent intent = new Intent(list.context, BlogAlbum.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("uname", unm);
                        bundle.putString("item_type", "SS");
                        // "public" is false only when the signed-in user opens their own album;
                        // with nobody signed in it is true.
                        if (list.user == null || !uid.equals(list.user.userId)) {
                            bundle.putBoolean("public", true);
                        } else {
                            bundle.putBoolean("public", false);
                        }
                        bundle.putInt("source", 6);
                        intent.putExtras(bundle);
                        list.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
