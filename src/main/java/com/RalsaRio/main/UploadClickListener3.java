/*
 * Builds an upload address from the signed-in user's fields and opens it with an ACTION_VIEW
 * intent that carries a result receiver.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UploadClickListener3 implements View.OnClickListener {
	final FFMPMMList list;
	
	UploadClickListener3(FFMPMMList list) {
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
        // Requires list.user to be set; there is no signed-out check here.
        String keyStr = list.user.getThumbUrl();
        String url = list.user.getSubject().replace("http", "upload") + "101/" + keyStr + "/" + list.user.getTitle2();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    intent.putExtra("receiver", new FFMPMMList.MyResultReceiver(list, null));
	    list.startActivity(intent);
	}
}
