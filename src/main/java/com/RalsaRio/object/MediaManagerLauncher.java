/*
 * Opens the photo, video and tone management screens and shows a two-item quick-action menu for
 * picking a photo source. Each opener packs account values from FFMApp.getAccount() into a Bundle
 * of extras. The photo opener also runs when logged out and then sends only its mode flags. The
 * video and tone openers do nothing unless a user is logged in. The menu's listeners either call
 * back into this launcher or start the photo screen themselves, and each one dismisses the popup
 * first.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ManagePhotos;
import com.RalsaRio.main.ManageTones;
import com.RalsaRio.main.ManageVideos;
import com.RalsaRio.main.R;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;

public class MediaManagerLauncher {
	private Context context;
	
	public MediaManagerLauncher(Context context) {
		this.context = context;
	}
	
	public void openPhotoManager() {
		Intent intent = new Intent(context, ManagePhotos.class);
		// REORDER_TO_FRONT brings an existing photo screen forward instead of stacking a new
		// instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
     	if (FFMApp.isLoggedIn()) {
 		   UserSettings userSettings = FFMApp.getAccount();
 		   bundle.putString("user_id", userSettings.userId);
 		   bundle.putString("hash_code", userSettings.hash);
 		   bundle.putString("pixUrl", userSettings.pixUrl);
     	}
        // camera=1 is what separates this path from the gallery path in PhotoMenuClickListener,
        // which sends only manage=4.
        bundle.putInt("camera", 1);
        bundle.putInt("manage", 4);     
        intent.putExtras(bundle);
        context.startActivity(intent);
	}


    /**
     * Builds and starts the intent with the Context argument, not the stored context field.
     */
    public void openVideoManager(Context context)
     {
     	if (FFMApp.isLoggedIn()) {
     	   UserSettings userSettings = FFMApp.getAccount();
     	   Intent intent = new Intent(context, ManageVideos.class);
     	   // CLEAR_TOP finishes any activities above an existing instance of the target before
     	   // delivering the intent.
     	   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           Bundle bundle = new Bundle();
           bundle.putString("requireCookies", userSettings.getCookie());
           bundle.putString("vidUrl", userSettings.getDate());
           bundle.putString("user_id", userSettings.getTitle2());
           bundle.putString("hash_code", userSettings.getThumbUrl());
           bundle.putInt("manage", 4);     
           intent.putExtras(bundle);
           context.startActivity(intent);
     	}
     }

     public void showPhotoMenu(View view)
     {
     	Context currentContext = context;
    	ChatOptionsPopup quickAction = new ChatOptionsPopup(view);

     	// drawables, array and listeners are parallel arrays: index 0 is gallery and index 1 is
     	// camera. They must keep the same length, because the loop runs over drawables.length and
     	// indexes the other two.
     	int[] drawables = new int[] { R.drawable.phonealbum, R.drawable.camera };
     	String[] array = { "gallery", "camera" };
     	View.OnClickListener[] listeners = new View.OnClickListener[] { new PhotoMenuClickListener(this, quickAction, currentContext), new CameraMenuClickListener(this, quickAction) };
     	
     	for (int i = 0; i < drawables.length; i++) {
 			QuickActionItem item = new QuickActionItem();
 			item.setTitle(array[i]);
 			item.setIcon(currentContext.getResources().getDrawable(drawables[i]));
 	        item.setOnClickListener(listeners[i]);
 	        quickAction.addItem(item);
     	}

    	quickAction.setAnimationStyle(2);
    	quickAction.showAtAnchor();
     }
     
     public void openToneManager(Context context)
     {
     	if (FFMApp.isLoggedIn()) {
     	UserSettings userSettings = FFMApp.getAccount();
         Intent intent = new Intent(context, ManageTones.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              
         Bundle bundle = new Bundle();
         bundle.putString("requireCookies", userSettings.getCookie());
         bundle.putString("toneUrl", userSettings.getTag());
         bundle.putString("user_id", userSettings.getTitle2());
         bundle.putString("hash_code", userSettings.getThumbUrl());
         // manage is 5 here, while the photo and video openers send 4.
         bundle.putInt("manage", 5); 
         intent.putExtras(bundle);
         context.startActivity(intent);
     	}
     }     
}
