/*
 * Lets the user switch four notification flags and pick a ringtone, either globally or for the key
 * prefix given in the intent. onCreate reads the prefix, loads the saved values and finishes at
 * once if no account is signed in. Each click flips one flag, refreshes the checkbox images
 * through updateViews and saves the new value. With an empty prefix, values go through FFMApp's
 * account setters; otherwise they go to prefixed keys whose defaults come from the account fields.
 * The ringtone is picked in ManageTones under request code 888888, then stored and played back.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

public class NotificationSettings extends Activity
{
	/**
	 * Current state of each switch. The defaults here are replaced in onCreate.
	 */
	public boolean talkNotif = true;
	public boolean soundNotif = true;
	public boolean talkPopup = true;
	public boolean vibrateNotif = false;

	private ImageLoader imageLoader;
	private UserSettings user;
	private ImageView notificationChecked;
	private ImageView notificationUnchecked;
	private ImageView soundChecked;
	private ImageView soundUnchecked;
	private ImageView vibrateChecked;
	private ImageView vibrateUnchecked;
	private ImageView popupChecked;
	private ImageView popupUnchecked;
	private TextView soundDetails;
	private LinearLayout soundOptions;
	private LinearLayout soundUpdateLayout;
	private String ringtoneUri;
	/**
	 * Empty means the global account settings; any other value is prepended to each preference
	 * key.
	 */
	private String prefix;

	/**
	 * Plays the ringtone and shows its title. If the URI cannot be resolved, nothing plays and the
	 * label keeps its previous text.
	 */
	private void playRingtone()
	{
		Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(ringtoneUri));
		if (ringtone != null)
		{
			ringtone.play();
			String title = ringtone.getTitle(this);
			if (title != null)
				soundDetails.setText(title);
		}
	}
	
	/**
	 * Each setting has a checked and an unchecked image, and exactly one of them is visible.
	 * Turning talk off hides the sound options, and turning sound off hides the ringtone row.
	 */
	private void updateViews()
	{
		if (talkNotif) {
			notificationChecked.setVisibility(View.VISIBLE);
			notificationUnchecked.setVisibility(View.GONE);
			soundOptions.setVisibility(View.VISIBLE);
		} else {
			notificationChecked.setVisibility(View.GONE);
			notificationUnchecked.setVisibility(View.VISIBLE);
			soundOptions.setVisibility(View.GONE);
		}
		
		if (soundNotif) {
			soundChecked.setVisibility(View.VISIBLE);
			soundUnchecked.setVisibility(View.GONE);
			soundUpdateLayout.setVisibility(View.VISIBLE);
		} else {
			soundChecked.setVisibility(View.GONE);
			soundUnchecked.setVisibility(View.VISIBLE);
			soundUpdateLayout.setVisibility(View.GONE);
		}

		if (vibrateNotif) {
			vibrateChecked.setVisibility(View.VISIBLE);
			vibrateUnchecked.setVisibility(View.GONE);
		} else {
			vibrateChecked.setVisibility(View.GONE);
			vibrateUnchecked.setVisibility(View.VISIBLE);
		}
		
		if (talkPopup) {
			popupChecked.setVisibility(View.VISIBLE);
			popupUnchecked.setVisibility(View.GONE);
		} else {
			popupChecked.setVisibility(View.GONE);
			popupUnchecked.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Passes the current URI as "duri" only when one is set. Request code 888888 must match the
	 * one checked in onActivityResult.
	 */
	private void pickRingtone()
	{
		Intent intent = new Intent(this, ManageTones.class);
		Bundle bundle = new Bundle();
		bundle.putInt("manage", 2);
		bundle.putInt("type", 2);
		if (!ringtoneUri.equals(""))
			bundle.putString("duri", ringtoneUri);
		intent.putExtras(bundle);
		startActivityForResult(intent, 888888);
	}

	/**
	 * updateViews is called before saving, so the screen changes even if persisting fails.
	 */
	private void toggleTalkNotif()
	{
		talkNotif = !talkNotif;
		updateViews();
		if (prefix.equals(""))
		{
			FFMApp.getApp().setTalkNotif(talkNotif);
		}
		else
		{
			FFMApp.putBoolean(prefix + "isUserAllowTalkNotif", talkNotif);
		}
	}

	private void toggleSoundNotif()
	{
		soundNotif = !soundNotif;
		updateViews();
		if (prefix.equals(""))
		{
			FFMApp.getApp().setSoundNotif(soundNotif);
		}
		else
		{
			FFMApp.putBoolean(prefix + "isUserAllowSoundNotif", soundNotif);
		}
	}

	private void toggleTalkPopup()
	{
		talkPopup = !talkPopup;
		updateViews();
		if (prefix.equals(""))
		{
			FFMApp.getApp().setTalkPopup(talkPopup);
		}
		else
		{
			FFMApp.putBoolean(prefix + "isUserAllowTalkPopup", talkPopup);
		}
	}

	private void toggleVibrateNotif()
	{
		vibrateNotif = !vibrateNotif;
		updateViews();
		if (prefix.equals(""))
		{
			FFMApp.getApp().setVibrateNotif(vibrateNotif);
		}
		else
		{
			FFMApp.putBoolean(prefix + "isUserAllowVibrateNotif", vibrateNotif);
		}
	}

	/**
	 * Routes a click by view id. updateSound opens the picker instead of toggling a flag.
	 */
	public void clickHandler(View view)
	{
		switch(view.getId())
		{
		case R.id.enablenotifications:
			toggleTalkNotif();
			break;
		case R.id.allowSound:
			toggleSoundNotif();
			break;
		case R.id.updateSound:
			pickRingtone();
			break;
		case R.id.updateVibrate:
			toggleVibrateNotif();
			break;
		case R.id.enablepopups:
			toggleTalkPopup();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try {
			if (resultCode == Activity.RESULT_OK)
			{
				// A missing "url" extra or missing data throws, and the catch below only logs it.
				if (requestCode == 888888)
				{
					String value = data.getExtras().getString("url");
					if (prefix.equals(""))
					{
						FFMApp.getApp().setTalkRingtone(value);
						// Reloads the account so that user reflects the ringtone just saved.
						user = FFMApp.getAccount();
					}
					else
					{
						FFMApp.putString(prefix + "pref_key_talk_ringtone", value);
					}
					ringtoneUri = value;
					playRingtone();
				}
				
			}
		} catch(Exception e) { AppLog.logVerbose("Exception", e.toString()); }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras. When "prefix" is absent, the screen works in
		// global mode.
		prefix = getIntent().getExtras().getString("prefix");
		if (prefix == null)
			prefix = "";
		
		user = FFMApp.getAccount();
		// Returns right away so that no view setup runs after finish.
		if (user == null)
		{
			finish();
			return;
		}
		if (prefix.equals(""))
		{
			// Global mode reads the flags directly from the account's fields, mapped as written.
			talkNotif = user.allowComments;
			soundNotif = user.notify;
			vibrateNotif = user.hidden;
			talkPopup = user.ready;
			ringtoneUri = user.description;
		}
		else
		{
			// Prefixed mode falls back to the same account fields when a key has not been saved
			// yet.
			talkNotif = FFMApp.getBoolean(prefix + "isUserAllowTalkNotif", user.allowComments);
			soundNotif = FFMApp.getBoolean(prefix + "isUserAllowSoundNotif", user.notify);
			vibrateNotif = FFMApp.getBoolean(prefix + "isUserAllowVibrateNotif", user.hidden);
			talkPopup = FFMApp.getBoolean(prefix + "isUserAllowTalkPopup", user.ready);
			ringtoneUri = FFMApp.getStringOr(prefix + "pref_key_talk_ringtone", user.description);
		}
		
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		
		imageLoader = ImageLoader.getInstance();
		
		// FEATURE_NO_TITLE has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notificationsettings);

		notificationChecked = (ImageView)findViewById(R.id.notificationcheckd);
		notificationUnchecked = (ImageView)findViewById(R.id.notificationuncheckd);
		soundChecked = (ImageView)findViewById(R.id.soundcheckd);
		soundUnchecked = (ImageView)findViewById(R.id.sounduncheckd);
		vibrateChecked = (ImageView)findViewById(R.id.vibratecheckd);
		vibrateUnchecked = (ImageView)findViewById(R.id.vibrateuncheckd);
		popupChecked = (ImageView)findViewById(R.id.popupcheckd);
		popupUnchecked = (ImageView)findViewById(R.id.popupuncheckd);
		soundDetails = (TextView)findViewById(R.id.soundDetails);
		// Checks the ringtone in use for this mode. A non-empty value plays ringtoneUri
		// audibly when the screen opens.
		if (ringtoneUri.equals(""))
			soundDetails.setText("Default sound");
		else
			playRingtone();
		soundOptions = (LinearLayout)findViewById(R.id.soundoptions);
		soundUpdateLayout = (LinearLayout)findViewById(R.id.updateSound);

		// Must run after every view above is found, since it touches all of them.
		updateViews();
	}
}
