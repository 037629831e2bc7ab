/*
 * Settings screen: it opens sub-screens and popup pickers for font size, font colour and app
 * background, and carries the bottom tab bar. onCreate loads the current account and a "prefix"
 * extra that scopes the talk preference keys. A non-empty prefix hides the profile row and the
 * bottom bar. clickHandler, bound from the layout, dispatches each tapped row by its view id to a
 * dialog, an activity or a popup.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatGridPopup;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;

import java.util.HashMap;

public class Settings extends Activity {

    private LinearLayout profileLayout;
    private LinearLayout bottomBar;
    String prefix;
    Integer bgColor;
    LinearLayout bottomBarParent;
    UserSettings currentUser;
    
    /**
     * Font colour names and values are shared with ChatRoom, so both screens offer the same
     * choices.
     */
    static final String[] colorNames = ChatRoom.colorNames;
    static final HashMap colorValues = ChatRoom.colorValues;
    static final HashMap colorMap = ChatRoom.colorMap;
    /**
     * Static default of 16, replaced from preferences each time the font-size menu opens.
     */
    private static int fontSize = 16;
    /**
     * Static index of the selected app background, loaded from "bgclrkey" in onCreate and used to
     * mark that swatch.
     */
    static int bgColorIndex = 1;

	/**
	 * The dialog cannot be dismissed with Back; only OK or Cancel closes it.
	 */
	private AlertDialog buildConfirmDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
               .setCancelable(false)
               .setPositiveButton("OK", new SettingsDialogConfirmListener(this))
               .setNegativeButton("Cancel", new SettingsDialogCancelListener(this));
        return builder.create();
	}


	/**
	 * The account's title and thumbUrl are passed as user_id and hash_code. CLEAR_TOP brings back
	 * an existing TalkInbox and clears the activities above it.
	 */
	final void openTalkInbox() {
		Intent intent = new Intent(this, TalkInbox.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        
		Bundle bundle = new Bundle();
		bundle.putString("user_id", currentUser.title);
		bundle.putString("hash_code", currentUser.thumbUrl);
		bundle.putString("user_name", currentUser.name);
		intent.putExtras(bundle);
		startActivity(intent);	        
	}
	
	final void openGroupFriends() {
		Intent intent = new Intent(this, GFriendList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        
		Bundle bundle = new Bundle();
		bundle.putString("user_id", currentUser.title);
		bundle.putString("hash_code", currentUser.thumbUrl);
		intent.putExtras(bundle);
		startActivity(intent);	        
	}
	
    /**
     * The prefix is forwarded so the background screen uses the same key scope.
     */
    private void openTalkBackgrounds() {
		Intent intent = new Intent(this, TalkBackgrounds.class);
		Bundle bundle = new Bundle();
		bundle.putString("prefix", prefix);
		intent.putExtras(bundle);
		startActivity(intent);	        
    }
    
    private void openProfileSettings() {
		Intent intent = new Intent(this, ProfileSettings.class);
		startActivity(intent);	        
    }
    
    private void openNotificationSettings() {
		Intent intent = new Intent(this, NotificationSettings.class);
        Bundle bundle = new Bundle();
        bundle.putString("prefix", prefix);
        intent.putExtras(bundle);
		startActivity(intent);	        
    }
    
    final void openNearMe() {
		Intent intent = new Intent(this, NearMeList.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_id", currentUser.title);
		bundle.putString("hash_code", currentUser.thumbUrl);
		bundle.putString("user_name", currentUser.name);
		intent.putExtras(bundle);
		startActivity(intent);	        
    }    
    
	/**
	 * The entry whose value equals the stored size is marked, so a stored 14 selects "normal". A
	 * stored value other than 12, 14 or 16 leaves no entry marked.
	 */
	public void showFontSizeMenu(View anchor) {
		ChatOptionsPopup popup = new ChatOptionsPopup(anchor);
		int[] icons = {R.drawable.fontsmall, R.drawable.fontnormal, R.drawable.fontbig};
		String[] sizes = {"small", "normal", "big"};
		int[] sizeVals = {12, 14, 16};
		FontSizePickClickListener listener = new FontSizePickClickListener(this, sizes, sizeVals, popup);
		// With prefix "" the key is "pref_talk_font_size"; a non-empty prefix gives a separate
		// setting.
		fontSize = FFMApp.getInt(prefix + "pref_talk_font_size", fontSize);
		
		for(int i=0; i < icons.length; i++) {
			QuickActionItem size = new QuickActionItem();
			size.setTitle(sizes[i]);
			size.setIcon(getResources().getDrawable(icons[i]));
			size.setClickListener(listener);
			
			if(sizeVals[i] == fontSize)
				size.setSelected(true);					
			
			popup.addItem(size);
		}
		
		popup.showAtAnchor();
	}
	
	public void showFontColorMenu(View anchor) {
		ChatGridPopup popup = new ChatGridPopup(anchor, 0);
		FontColorPickClickListener colorChange = new FontColorPickClickListener(this, popup); 
		String color = FFMApp.getString(prefix + "pref_talk_font_color");
		
		// An empty stored value means no colour has been chosen, and colorNames[1] is then shown
		// as selected.
		if(color.equals(""))
			color = colorNames[1];
		
		for(int i=0; i < colorNames.length; i++) {
			QuickActionItem col = new QuickActionItem();
			col.setTitle(colorNames[i]);
			col.setClickListener(colorChange);
			// colorMap values are cast to Integer colour values here.
			col.setColor((Integer)colorMap.get(colorNames[i]));
			
			if(colorNames[i].equals(color))
				col.setSelected(true);
			
			popup.addItem(col);
		}

		popup.setAnimationStyle(3);
		popup.setFixedY(100);
		popup.show();
	}
	 
	/**
	 * The selected swatch is found by index against bgColorIndex rather than by name.
	 */
	public void showAppBackgroundMenu(View anchor) {
		ChatGridPopup popup = new ChatGridPopup(anchor, 0);
		popup.setTitle("App Background Color");
		BackgroundColorPickClickListener colorChange = new BackgroundColorPickClickListener(this, popup);
		
		for(int i=0; i < MediaHelper.colorNames.length; i++) {
			QuickActionItem col = new QuickActionItem();
			col.setTitle(MediaHelper.colorNames[i]);
			col.setClickListener(colorChange);
			col.setColor((Integer)MediaHelper.colorsByName.get(MediaHelper.colorNames[i]));

			if(i == bgColorIndex)
				col.setSelected(true);

			popup.addItem(col);
		}
		
		popup.setAnimationStyle(3);
		popup.show();
	}
	
    /**
     * The look-around row first asks for consent to location use; ids not listed are ignored.
     */
    public void clickHandler(View v) {
    	switch (v.getId()) {
    		case R.id.lookaround:
    			AlertDialog aDialog = buildConfirmDialog("Your location data will be stored and used to find people near you.");
    			aDialog.show();
    			break;    		    			    			
    		case R.id.profile:
    			openProfileSettings();
    			break;
    		case R.id.background:
    			openTalkBackgrounds();
    			break;
    		case R.id.notifications:
    			openNotificationSettings();
    			break;
    		case R.id.appbackground:
    			showAppBackgroundMenu(v);
    			break;
    		case R.id.fontsize:
    			showFontSizeMenu(v);
    			break;
    		case R.id.fontcolor:
    			showFontColorMenu(v);
    			break;
    		default:
    			break;
    	}
    }
	    
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = FFMApp.getAccount();

        if(currentUser == null) this.finish();
        
        Bundle extras = getIntent().getExtras();
		// A missing prefix becomes "", which keeps the unscoped keys and leaves the profile row
		// and bottom bar visible.
		prefix = extras.getString("prefix");
		if(prefix == null) prefix = "";        
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);         
        setContentView(R.layout.settings);

        profileLayout = (LinearLayout) findViewById(R.id.profile);
        bottomBar = (LinearLayout) findViewById(R.id.message_bottom_bar);        
            
        SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
        // With nothing stored, the index defaults to 0 and the colour to the sky background.
        bgColorIndex = prefs.getInt("bgclrkey", 0);
        bgColor = prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
        bottomBarParent = (LinearLayout) bottomBar.getParent();
        
        if (bottomBarParent != null && bgColor != null) {
			bottomBarParent.setBackgroundColor(bgColor);
		}
        
    	if(!prefix.equals("")) {
    		profileLayout.setVisibility(View.GONE);
    		bottomBar.setVisibility(View.GONE);
    	}
    	
    	ImageView bsettings = (ImageView)findViewById(R.id.button_settings);
    	bsettings.setImageResource(R.drawable.gear72);
		TextView stv = (TextView)findViewById(R.id.settings);
		// Highlights the settings tab label in the bottom bar.
		stv.setTextColor(0xffffe403);

		LinearLayout friendsTab = (LinearLayout)findViewById(R.id.btm_friends);
		friendsTab.setOnClickListener(new SettingsFirstClickListener(this));
		
        LinearLayout talksTab = (LinearLayout)findViewById(R.id.btm_talks);
        talksTab.setOnClickListener(new SettingsSecondClickListener(this));
        LinearLayout socialTab = (LinearLayout)findViewById(R.id.btm_social);
        socialTab.setOnClickListener(new SocialTabListener(this));
    }
    
    /**
     * On every resume the social tab button is shown pressed and made unclickable.
     */
    protected void onResume() {
    	super.onResume();
    	
    	ImageView socialView = (ImageView)findViewById(R.id.button_social);
		socialView.setPressed(true);
		socialView.setClickable(false);
    }    
}
