/*
 * Click handler for the popup's play button. It starts AudioPlayer with the item's file URL as the
 * intent data and its name under "name". Unlike the other popup buttons, it leaves the popup open.
 * showPopup hides this button for MID, WAV and OGG files.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.AudioPlayer;

		class PlayClickListener
		  implements View.OnClickListener
		{
			  final MBlogItemPopup popup;

		  PlayClickListener(MBlogItemPopup popup){
			  this.popup = popup;
		  }


		  @Override
		  public void onClick(View view) {
				  Intent intent = new Intent(popup.context, AudioPlayer.class);
				  Bundle bundle = new Bundle();
				  bundle.putString("name", popup.item.name);
				  intent.putExtras(bundle);
				  intent.setData(Uri.parse(popup.item.fileUrl));
				  popup.context.startActivity(intent);
		  }


		}
