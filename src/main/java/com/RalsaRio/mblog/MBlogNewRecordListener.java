/*
 * Dismisses the options popup and starts an audio recorder whose result returns under request code
 * 7.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.soundrecorder.SoundRecorder;

//record audio
class MBlogNewRecordListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	final ChatOptionsPopup menu;
	
	MBlogNewRecordListener(MBlogNew act, ChatOptionsPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View v)
	{
		menu.dismiss();

		try{
			Intent intent = new Intent(activity, SoundRecorder.class);
			intent.setType("audio/wave");	        	    	
			activity.startActivityForResult(intent, 7);
		}catch(Exception ex){
			Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);     	    	
			activity.startActivityForResult(intent, 7);
		}
	}
}
