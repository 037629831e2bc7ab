/*
 * Opens the BlogItem stored as the clicked view's tag: videos stream in VideoPlayer from
 * streamUrl, everything else opens itemUrl through ACTION_VIEW. A view without a tag does nothing.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.RalsaRio.main.VideoPlayer;
import com.RalsaRio.object.BlogItem;

class OpenItemClickListener2 implements OnClickListener {
	final BlogItemPopup popup;
	OpenItemClickListener2(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View v) {
        BlogItem tag = (BlogItem) v.getTag();
        if (tag != null) {
            if (tag.type.equals("VD")) {
                // buildItem sets streamUrl only for VD items, matching this branch.
                Uri uri = Uri.parse(tag.streamUrl);
                Intent intent = new Intent(popup.context, VideoPlayer.class);
                intent.setData(uri);
                popup.context.startActivity(intent);
            } else {
                Uri uri = Uri.parse(tag.itemUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                popup.context.startActivity(intent);
            }
        }

    }

}
