/*
 * Acts on a pressed button for the tone at toneUri in AudioVideoAction. It first queries the media
 * store row to learn whether the tone is marked as a ringtone or a notification. The make-default
 * button sets the system default for each marked type and shows a toast for each. The
 * choose-contact button opens the contact chooser for a ringtone and shows a notice for a
 * notification. With autoStart set, the activity finishes after any message.
 */
package com.RalsaRio.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

class RingtoneHandler extends Handler {

	final AudioVideoAction audioVideoAction;

	RingtoneHandler(AudioVideoAction ava) {
		super();
		audioVideoAction = ava;
	}

	@Override
	public void handleMessage(Message msg) {

			int isRing;
			int isNot = 0;

            // arg1 carries the id of the pressed button and is matched against R.id values below.
            int msgId = msg.arg1;

            try
            {
                Cursor cursor = audioVideoAction.queryMediaTypes(audioVideoAction.toneUri);
                int isRingtoneIndex = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
                int isNotificationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);

                // An empty cursor clears both flags, so neither default is changed and no chooser
                // opens.
                if (cursor.moveToFirst()) {
                    isRing = cursor.getInt(isRingtoneIndex) == 1 ? 1 : 0;
                    isNot = cursor.getInt(isNotificationIndex) == 1 ? 1 : 0;
                } else {
                    isNot = 0;
                    isRing = 0;
                }
                cursor.close();
            }
            catch(SQLiteException e){
            	// A failed query treats the tone as a ringtone only; isNot keeps its initial 0.
            	isRing = 1;
            }

            final int iR = isRing;
            final int iN = isNot;

			switch (msgId) {
			case R.id.button_make_default:
				if (iR != 0) {
					RingtoneManager.setActualDefaultRingtoneUri(
							audioVideoAction.context, RingtoneManager.TYPE_RINGTONE,
							audioVideoAction.toneUri);
					Toast.makeText(audioVideoAction.context, R.string.default_ringtone_success_message ,
						Toast.LENGTH_SHORT).show();
				}
				if (iN != 0) {
					RingtoneManager.setActualDefaultRingtoneUri(
							audioVideoAction.context,
							RingtoneManager.TYPE_NOTIFICATION,
							audioVideoAction.toneUri);
					Toast.makeText(audioVideoAction.context, "Reset default notification" ,
							Toast.LENGTH_SHORT).show();
				}
				if (audioVideoAction.autoStart)
					audioVideoAction.finish();
				break;
			case R.id.button_choose_contact:
				if (iR != 0) {
					audioVideoAction.openContactChooser(audioVideoAction.toneUri);
				}
				if (iN != 0) {
						Toast.makeText(audioVideoAction.context, "Sorry, Set notification sound for individual contact is not supported. Please goto contacts assign notification for contact there" ,
								Toast.LENGTH_SHORT).show();
				}
				if (audioVideoAction.autoStart)
					audioVideoAction.finish();
				break;
			default:
				if (audioVideoAction.autoStart)
					audioVideoAction.finish();
				break;
			}
		}
	}
