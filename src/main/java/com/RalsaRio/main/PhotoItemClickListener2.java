/*
 * Opens FFMPhotoPlayer for the BlogItem stored as the clicked view's tag, copying its g, h and i
 * fields into the extras "thumb", "iuiurl" and "itnm".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

class PhotoItemClickListener2 implements View.OnClickListener {

    final FFMPictureMulList list;

    PhotoItemClickListener2(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        BlogItem item = (BlogItem) v.getTag();
        // A view without a BlogItem tag does nothing when clicked.
        if (item != null) {
            Intent intent = new Intent(list.context, FFMPhotoPlayer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle bundle = new Bundle();
            bundle.putString("thumb", item.g);
            bundle.putString("iuiurl", item.h);
            bundle.putString("itnm", item.i);
            intent.putExtras(bundle);
            list.startActivity(intent);
        }
    }
}
