/*
 * Opens FFMPhotoPlayer for the blog item stored in the tapped view's tag, passing its thumbnail
 * URL, page URL and title as "thumb", "iuiurl" and "itnm".
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

// Referenced classes of package com.RalsaRio.main:
//			FFMUserProfileMe, FFMPhotoPlayer

class PhotoPlayerClick implements android.view.View.OnClickListener {

    public void onClick(View v) {
        Intent intent = new Intent(profile.context, FFMPhotoPlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        // The tag must be a BlogItem; any other type throws ClassCastException, and a null tag
        // fails on the first field read.
        BlogItem item = (BlogItem) v.getTag();
        bundle.putString("thumb", item.thumbUrl);
        bundle.putString("iuiurl", item.pageUrl);
        bundle.putString("itnm", item.title);
        intent.putExtras(bundle);
        profile.startActivity(intent);
    }

    final FFMUserProfileMe profile;

    PhotoPlayerClick(FFMUserProfileMe fFMUserProfileMe) {
        profile = fFMUserProfileMe;
    }
}
