/*
 * Starts preparing the player's MediaPlayer for the given Uri without blocking, with the
 * AudioPlayer as error listener, and does nothing when either is null. Any exception dismisses the
 * loading dialog and shows a toast, and errors during that recovery are ignored.
 */
package com.RalsaRio.main;

import android.net.Uri;
import android.widget.Toast;

class AudioPreviewRunnable implements Runnable
{final AudioPlayer player;final Uri uri;
AudioPreviewRunnable(AudioPlayer p, Uri u)
{this.player = p; this.uri = u;}
public void run()
{try{ if (player.mediaPlayer != null && uri != null)
	{player.mediaPlayer.setDataSource(player.context, uri);
	player.mediaPlayer.setOnErrorListener(player);
	player.mediaPlayer.prepareAsync();
	}} catch (Exception e) {try{ if (player.loadingDialog != null) player.loadingDialog.dismiss();
	Toast.makeText(player.context, "Sorry, this ringtone cannot be previewed on your phone.", 
	Toast.LENGTH_LONG).show();}catch(Exception r){}}}
}
