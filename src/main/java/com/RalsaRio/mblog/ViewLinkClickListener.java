/*
 * Dismisses the popup and opens its item page URL, built from host, item id and uid, in whatever
 * activity handles ACTION_VIEW.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class ViewLinkClickListener implements OnClickListener {
	final BlogItemPopup popup;
	ViewLinkClickListener(BlogItemPopup popup) {
		this.popup = popup;
	}
    @Override
    public void onClick(View mView) {
        popup.dismiss();
        Uri uri = Uri.parse(popup.itemUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        popup.context.startActivity(intent);
    }
}
