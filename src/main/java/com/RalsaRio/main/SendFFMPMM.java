/*
 * Lets the user send a PMM, a private message that carries a shared item, to friends picked in the
 * list that the base activity provides. initLayout reads the item from the intent, shows its icon
 * or thumbnail and wires the send button. sendPmm posts the selected ids, the item and the message
 * text through PmmSendTask. onSendResult then reports the outcome and either closes the screen or
 * shows the sent tab.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.DeviceHelper;
import com.RalsaRio.util.TextFormatter;

public class SendFFMPMM extends FriendListGroupListBase {

	private String fallbackThumbUrl;
	private String thumbUrl;
	private String itemId;
	private String itemHash;
	private String itemName;
	private String itemType;
	private ImageView itemImage;
	private Button sendButton;
	private EditText messageField;
	private BlogItem blogItem;
	
	@Override
	protected void initLayout() {
		msgType = "pmm";			
		setContentView(R.layout.sendfriendlist);			
		
		MediaHelper.showAdBanner(this);
		
		title = (TextView)findViewById(R.id.flistTitle); 
		title.setText("Send PMM");
        
        Bundle extras = getIntent().getExtras();       
        
		// Without extras or a parcelled item, the activity finishes and returns before any view
		// lookup, so the code below can rely on blogItem and its fields being loaded.
		if (extras != null) {
			blogItem = extras.getParcelable("item");
			if(blogItem != null) {
				thumbUrl = blogItem.thumbUrl;
				fallbackThumbUrl = blogItem.fallbackThumbUrl;
				itemId = blogItem.itemId;
				// No caller sets the hash; sent as "" then, as ItemApi's other sender does.
				itemHash = blogItem.itemHash != null ? blogItem.itemHash : "";
				itemName = blogItem.itemName;
				itemType = blogItem.itemType;
			} else {
				finish();
				return;
			}

			AppLog.logDebug("FFM", "thumb=" + thumbUrl + ", item_id=" + itemId + ", item_nm=" +itemName);
		} else {
			finish();
			return;
		}
		
		itemImage = (ImageView)findViewById(R.id.itemImage);
		itemImage.setVisibility(View.VISIBLE);
		
		// Ringtone items ("RT") always get the fixed ringtone icon. Other items try the cached
		// 50x50 thumbnail first and then the fallback URL; if both miss, the ImageView keeps
		// whatever its layout sets.
		if(itemType.equals("RT")) {
			itemImage.setImageResource(R.drawable.ic_menu_ringtone);
		} else {
			String thumb = blogItem.thumbUrl;
			Bitmap b = dataHelper.getCachedBitmap(thumb, 50, 50);
			
			if(b == null) {
				thumb = blogItem.fallbackThumbUrl;
				b = dataHelper.getCachedBitmap(thumb, 50, 50);
			}

			if(b != null)
				itemImage.setImageBitmap(b);
		}
		
		sendButton = (Button)findViewById(R.id.send);				
		sendButton.setOnClickListener(new SendFFMPMMClickListener(this));
		
		messageField = (EditText)findViewById(R.id.message);
		
		sentFooter = findViewById(R.id.friendlistFooter);
		sentFooter.setVisibility(View.GONE);	
	}
	
	
	/**
	 * A reply starting with "OK" is replaced by a friendly text, and any other reply is shown as
	 * the server sent it. Exceptions here, such as a null result, are only logged.
	 */
	public void onSendResult(String result) {
		try {
			fetchingLayout.setVisibility(View.GONE);
			result = result.trim();
			
			if(result.startsWith("OK"))
				result = "PMM has been sent.";
			
			DeviceHelper.showLongToast(context, result);
			
			if(tabType.equals("group")) {
				finish();
			} else {					
				tabType = "sent";			
				refreshList();
			}
		} catch(Exception e) {
			AppLog.logVerbose("Exception", "PMMList, processSendPMMTask:e=" + e.toString());
		}
	}
	
	
	/**
	 * Nothing happens unless at least one friend is selected; ids ["7","9"] become receivers
	 * "7,9". The task arguments must stay in the order receivers, itemId, itemHash, message. The
	 * fetching view stays visible until onSendResult hides it.
	 */
	void sendPmm() {
		if((selectedIds != null) && (selectedIds.size() > 0)) {
			receivers = TextFormatter.joinWithSeparator(selectedIds, ",");
			new PmmSendTask(this).execute(receivers, itemId, itemHash, this.messageField.getText().toString());
			sentFooter.setVisibility(View.GONE);		
			fetchingLayout.setVisibility(View.VISIBLE);
		}		
	}
}
