/*
 * Click handler that dismisses the ChatOptionsPopup it was built with and takes no other action.
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionFirstListener implements View.OnClickListener{
final FacebookPhotoPlayer player;
final ChatOptionsPopup item;
QuickActionFirstListener(FacebookPhotoPlayer p, ChatOptionsPopup q)
{this.player = p; this.item = q;}
public void onClick(View v){item.dismiss();}
}
