/*
 * Lets the user pick friends and send them a voice message recorded through the shared
 * FFMSpeexUtil. initLayout makes sure the util exists, initialises it and starts a recording
 * session with no receivers. Once the friend list has loaded, the session is started again with
 * the selected ids. Completion messages come back through voiceHandler.
 */
package com.RalsaRio.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.speex.FFMSpeexUtil;
import com.RalsaRio.util.TextFormatter;

public class SendVoice extends FriendListGroupListBase {
	
	/**
	 * Each startRecording call gets its own Message from this handler, so results are delivered to
	 * this activity.
	 */
	final Handler voiceHandler = new VoiceSendHandler(this);
	private FFMSpeexUtil speexUtil;	
	private Button recordButton;
	private ImageView statusIcon;
		
	@Override
	protected void initLayout() {
		msgType = "voice";
		
		setContentView(R.layout.sendfriendlist);
		title = (TextView)findViewById(R.id.flistTitle); 
		title.setText("Select Friend, Send Voice");
		
		// FFMSpeexUtil is a lazily created singleton; it must exist before getInstance is used and
		// initSpeex is called.
		if(FFMSpeexUtil.getInstance() == null)
			FFMSpeexUtil.create(this);		
		speexUtil = FFMSpeexUtil.getInstance();
		speexUtil.initSpeex();
	
		MediaHelper.showAdBanner(this);
		
		recordButton = (Button) findViewById(R.id.record_button);		
		statusIcon = (ImageView) findViewById(R.id.statusIcon);
		Message msg = Message.obtain(voiceHandler);
		speexUtil.startRecording(sessionDir, hashCode, "talk", "", recordButton, statusIcon, msg);
		recordButton.setOnTouchListener(null);
		
		sentFooter = (LinearLayout) findViewById(R.id.voiceLayout);
		sentFooter.setVisibility(View.GONE);			
	}
	
	
	@Override
	protected void onFriendsLoaded() {
		super.onFriendsLoaded();
		
		String ids = TextFormatter.joinWithSeparator(selectedIds, ",");
		if(!TextUtils.isEmpty(ids)) {
			Message msg = Message.obtain(voiceHandler);
			speexUtil.startRecording(sessionDir, hashCode, "talk", ids, recordButton, statusIcon, msg);
		}
	}
}
