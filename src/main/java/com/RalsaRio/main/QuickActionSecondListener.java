/*
 * Click handler that dismisses the ChatOptionsPopup first, then has the player delete its current
 * photo through deleteCurrentPhoto().
 */
package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionSecondListener implements View.OnClickListener{
final FacebookPhotoPlayer player;
final ChatOptionsPopup item;
QuickActionSecondListener(FacebookPhotoPlayer p, ChatOptionsPopup q)
{this.player = p; this.item = q;}
public void onClick(View v){item.dismiss(); player.deleteCurrentPhoto();}
}
