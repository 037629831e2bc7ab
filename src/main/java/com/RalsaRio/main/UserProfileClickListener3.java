/*
 * Opens FFMUserProfile for the followed user whose index into followItems is the clicked view's
 * Integer tag, passing that entry's "uid", "unm" and "blog".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class UserProfileClickListener3 implements View.OnClickListener {

    final FFMPictureMulList list;

    UserProfileClickListener3(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Integer iString = (Integer) v.getTag();
        if (iString != null) {
            JSONObject jobj = (JSONObject) list.followItems.get(iString.intValue());
            if (jobj != null) {
                try {
                    String uid = jobj.getString("uid");
                    String unm = jobj.getString("unm");
                    // All three keys are required; a missing one throws before the intent is
                    // built, and the click does nothing.
                    String blog = jobj.getString("blog");
                    Intent intent = new Intent(list.context, FFMUserProfile.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    bundle.putString("unm", unm);
                    bundle.putString("blog", blog);
                    intent.putExtras(bundle);
                    list.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }
}
