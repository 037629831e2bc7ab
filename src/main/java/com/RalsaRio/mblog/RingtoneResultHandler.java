/*
 * Receives the user's choice from the after-download dialog. showAfterDownloadDialog builds a
 * Message aimed at this handler, and arg1 is read as the id of the pressed button. Every branch
 * dismisses the popup.
 */
package com.RalsaRio.mblog;

import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.RalsaRio.main.R;

		class RingtoneResultHandler extends Handler
		{
		  final MBlogItemPopup owner;

		  RingtoneResultHandler(MBlogItemPopup owner)
		  {
		    this.owner = owner;
		  }

		  @Override
		  public void handleMessage(Message msg)
		  {
		    switch (msg.arg1) { // Handle item selection
		    // Makes the newly inserted media entry the system default ringtone and confirms with a
		    // short toast. mediaUri must already be set by RingtoneScanThread.
		    case R.id.button_make_default:
		      RingtoneManager.setActualDefaultRingtoneUri(owner.context, RingtoneManager.TYPE_RINGTONE, owner.mediaUri);
		      Toast toast = Toast.makeText(owner.context, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT);
		      toast.show();
		      owner.dismiss();
		      break;
		    // Hands the media URI to the contact chooser so the ringtone can be set for one
		    // contact.
		    case R.id.button_choose_contact:
		      owner.openContactChooser(owner.mediaUri);
		      owner.dismiss();
		      break;
		    default:
		      owner.dismiss();
		    }
		  }
		}
