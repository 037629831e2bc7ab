/*
 * Builds a share text from the URI that opens the activity, lets the user gather recipients from
 * the contact picker, and texts that message to up to 20 numbers. onCreate rewrites the URI and
 * picks a prefix from its trailing s value, finishing on bad input. Picked contacts are appended
 * to the parallel lists recipientNumbers and recipientNames. refreshRecipientText redraws the
 * editor as chip images made by createChipBitmap, while refreshRecipientList lays out inline
 * buttons with a collapsible grid for the rest. sendMessage sends from recipientNumbers, then
 * replaces the form with a result line and a banner ad.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.mms.RecipientsAdapter;
import com.RalsaRio.mms.RecipientsEditor;
import com.RalsaRio.object.ClickableIdSpan;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SMSSend extends Activity {
   
	/**
	 * Set as the very first step of onCreate; the two recipient refresh methods use it for their
	 * toasts.
	 */
	Context activityContext;
	
	String recipientList;
    RecipientsEditor shareRecipients;
    /**
     * The same list object is handed to the grid adapter in onCreate, so it has to be cleared and
     * refilled in place, never replaced.
     */
    ArrayList<String> overflowRecipients;

    private ImageView shareContactIcon;
    private String shareMessage;
    private String shareUri;
    
    final int initialValue = 1;
    final int contactRequestCode = 338;
    	
   	View recipientBlock, receiverToView, moreReceiverButton, rollupButton;
	UserGridAdapter gridAdapter;
	GridView recipientGrid;
	boolean showAllRecipients;
	
	
	LinearLayout receiverListLayout;
	
	/**
	 * Kept parallel with recipientNames: onActivityResult appends to both at the same index, and
	 * refreshRecipientText reads names at positions counted from this list.
	 */
	ArrayList<String> recipientNumbers = new ArrayList<String>();
	ArrayList<String> recipientNames = new ArrayList<String>();
    
    private View.OnClickListener sendClickListener = new SendMessageListener(this);
    
    boolean sendInProgress = false;
    
    View.OnClickListener shareClickListener = new RecipientClickListener(this);
	
	/**
	 * Returns true only when the length check passes. Send failures are not seen, because both
	 * intent arguments are null.
	 */
	private boolean sendSmsIfValid(String phone) {
		boolean ret = false;
    	final SmsManager smsManager = SmsManager.getDefault();
    	
		// only send to numbers with at least 7 digits
		if (phone.length() >= 7)  {
			// A text longer than one SMS (160 characters) is sent in parts.
			if (shareMessage.length() > 160)
				smsManager.sendMultipartTextMessage(phone,  null, smsManager.divideMessage(shareMessage), null, null);
			else
				smsManager.sendTextMessage(phone,  null, shareMessage, null, null);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Hides the recipient and button panels, shows the result in msg_text, and adds a new banner
	 * AdView to ffmAdLayout, loaded with a default request. Each call adds another ad view.
	 */
	private void showResultWithAd(String result) {
		LinearLayout receiverLinear = (LinearLayout) findViewById(R.id.share_recipients_linear);
	    LinearLayout buttonLinear = (LinearLayout) findViewById(R.id.button_panel);
	    TextView msgText = (TextView) findViewById(R.id.msg_text);
	    receiverLinear.setVisibility(View.GONE);
	    buttonLinear.setVisibility(View.GONE);
	    msgText.setVisibility(View.VISIBLE);
	    msgText.setText(result);


		String ad_id = getResources().getString(R.string.ffm_admob_300x250b);		
		AdView adView = new AdView(this);
		adView.setAdUnitId(ad_id);
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adView.setVisibility(View.VISIBLE);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		LinearLayout layout = (LinearLayout) findViewById(R.id.ffmAdLayout);
		layout.addView(adView);    
        adView.loadAd(adRequest);	
	}
	
    /**
     * The padding variable is reused three times: first as a 60-unit horizontal border, then as a
     * 20-unit text size, then as a 17-unit inset. With a density of 2 the borders are 120 and 60
     * pixels, the text is 40 pixels and the baseline sits 34 pixels in from the left and from the
     * bottom. A text measuring 100 by 30 pixels therefore yields a 220 by 90 bitmap.
     */
    public Bitmap createChipBitmap(int background, String displayInfo) {
    	int padding = 60;
    	Bitmap bm = null;
    	float scale = BitmapCache.density;

    	int horBorder = (int) (padding * scale + 0.5f);
    	int vertBorder = (int) (padding * 0.5f * scale + 0.5f);
    	
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
		padding = (int) (20 * scale + 0.5f);
		paint.setTextSize(padding);

		// get the rect for that text
		Rect rect = new Rect();
		// The bounds follow the actual glyphs, so a name without descenders gives a shorter chip
		// than one with them.
		paint.getTextBounds(displayInfo, 0, displayInfo.length(), rect);
		
		// create a bitmap based on the size
		bm = Bitmap.createBitmap(rect.width()+horBorder, rect.height()+vertBorder, Bitmap.Config.ARGB_8888);
		
		// get a canvas to paint over the bitmap
		Canvas canvas = new Canvas(bm);

		// get a background image to draw in canvas
		NinePatchDrawable drawable = (NinePatchDrawable)getResources().getDrawable(background);
		// The nine-patch from the cast above is stretched over the whole bitmap; a drawable of any
		// other type fails that cast with ClassCastException.
		drawable.setBounds(0, 0, rect.width()+horBorder, rect.height()+vertBorder);
		drawable.draw(canvas);

		// draw a text on the canvas
		padding = (int) (17 * scale + 0.5f);
		canvas.drawText(displayInfo, padding, canvas.getHeight()-padding, paint);
		
		// return bitmap
		return bm;    	
    }
    
    
    /**
     * Keeps only digit characters, so "(555) 123-4567" gives "5551234567"; a null phone throws
     * NullPointerException.
     */
    public String extractDigits(String phone) {
    	String digitsOnly = "";
    	
    	for (int i = 0; i < phone.length(); ++i) {
    	    char c = phone.charAt(i);
    	    if (Character.isDigit(c)) {
    	        digitsOnly += phone.charAt(i);
    	    }
    	}
    	return digitsOnly;
    }
    
    public void pickContacts() {
    	Intent i = new Intent(SMSSend.this, ContactTabActivity.class);
    	startActivityForResult(i, contactRequestCode);
    }
    
    /**
     * start and end are the offsets recorded when refreshRecipientText built the chip. Both spans
     * are detached before the text range is deleted. recipientNumbers and recipientNames are not
     * touched here.
     */
    public void removeRecipientSpan(ImageSpan imageSpan, ClickableIdSpan span, int start, int end) {
		Editable input = shareRecipients.getText();
		input.removeSpan(imageSpan);
		input.removeSpan(span);
		input.delete(start, end);    	
    }
    
    /**
     * Builds a two-item popup titled with the phone value. The first item only dismisses the menu,
     * and the second passes the chip's spans and offsets to SpanActionListener.
     */
    public void showRecipientMenu(final View anchor, final String phone, int index, final ImageSpan spanImg, final ClickableIdSpan clickSpan, final int spanStart, final int spanEnd) {
   	 
		final ChatOptionsPopup menu = new ChatOptionsPopup(anchor);

		menu.setItemLayout(R.layout.ffm_submenu_item);
		
		menu.setTitle(phone);

		// A negative index means the caller has no position, so it is read from the anchor's tag.
		// That tag has to be an Integer, such as the one refreshRecipientList sets on each button,
		// or the cast throws ClassCastException.
		if (index < 0) {
			index = ((Integer)anchor.getTag());
		}
		final int idx = Integer.valueOf(index);
		int drawableId[] = { 
				R.drawable.menu_no, 
				R.drawable.menu_yes 
				};
		String optionName[] = {"no", "yes"};
		
		View.OnClickListener listener[] = {new PopupDismissListener(SMSSend.this,
						menu), new SpanActionListener(SMSSend.this,
						menu, spanImg, clickSpan, spanStart, spanEnd) };
		// The icon, title and listener arrays are indexed together, so all three must keep the
		// same length and order.
		for (int i = 0; i < drawableId.length; i++) {
			QuickActionItem anAction = new QuickActionItem();
			anAction.setTitle(optionName[i]);
			anAction.setIcon(getResources().getDrawable(drawableId[i]));
			anAction.setOnClickListener(listener[i]);

			menu.addActionItem(anAction);
		}

		menu.setAnimationStyle(2);
		menu.show();
    
	}
   
    
    /**
     * Sends to the first 20 entries in recipientNumbers, not to the editor text, and skips short numbers
     * silently. The confirmation depends only on the editor text. It needs more than 2 characters
     * and drops the last two, the trailing ", " written by refreshRecipientText.
     */
    public void sendMessage() {
		String nums = shareRecipients.getText().toString();
		// subList caps the loop: with 25 numbers stored, only indices 0 to 19 are texted.
		for(String phone:recipientNumbers.subList(0, Math.min(recipientNumbers.size(), 20))) {
			if (!sendSmsIfValid(phone)) {
				continue;
			}
		}
		if (nums != null && nums.length() > 2) {
			showResultWithAd("The message has been sent to " + nums.substring(0, nums.length() - 2));
		} else {
			Toast.makeText(SMSSend.this, "Please enter at least one valid phone number.", Toast.LENGTH_LONG).show(); 
		}
    }
    
    /**
     * Redraws the editor from recipientNames, capped at 20 with a toast when more are stored. With
     * an empty list it returns at once and leaves the old text in place.
     */
    public void refreshRecipientText() {
    	int MAX_RECIPIENT_DISPLAY = 20;
   
    	if (recipientNumbers == null || recipientNumbers.size() <= 0) return;
    	
    	int size = recipientNumbers.size();
    	if (size > MAX_RECIPIENT_DISPLAY) {
    		String str = "Only " + String.valueOf(MAX_RECIPIENT_DISPLAY) + " can be added.";
    		Toast.makeText(activityContext, str, Toast.LENGTH_LONG).show();
    		size = MAX_RECIPIENT_DISPLAY;
    	}
    	
    	SpannableStringBuilder builder = new SpannableStringBuilder("");
    	String content = "";
    	int start = 0;
    	String phone = "";
		for (int i = 0; i < size; ++i) {
			phone = recipientNames.get(i);
			
			int len = phone.length();
			builder.append(phone + ", ");
			// Each span covers the name and its comma but not the trailing space. For "Ann" then
			// "Bo", the text is "Ann, Bo, ", the spans cover 0 to 4 and 5 to 8, and the cursor
			// ends at 9.
			int end = len + start + 1;
			content = content + phone + ", ";

			
			Bitmap bm = createChipBitmap(R.drawable.recipient_view_bg, phone);
			ImageSpan imageSpan = new ImageSpan(bm);
			// Exclusive at both ends, so text typed at either edge of a chip is not absorbed into
			// it.
			builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			ClickableIdSpan clickSpan = new RemovableSpan(SMSSend.this, phone, i, imageSpan, start, end);
			clickSpan.setPosition(i);
    		builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		start = content.length();
		}
	
		// LinkMovementMethod routes taps on the editor to the clickable spans.
		shareRecipients.setMovementMethod(LinkMovementMethod.getInstance());
		shareRecipients.setText(builder);
		shareRecipients.setSelection(start);
		
    	
    }
    
    /**
     * Unlike the text refresh, an empty list hides the whole recipient block. The first two
     * numbers get inline buttons, or every number does when there are at most three. When
     * expanded, a third inline button is added and the numbers from index 3 on fill the grid. With
     * five numbers, the collapsed view shows two buttons and the more button; the expanded view
     * shows three buttons and a grid of two.
     */
    public void refreshRecipientList() {
    	int MAX_RECIPIENT_DISPLAY = 20;
    	
    	if (recipientNumbers == null || recipientNumbers.size() <= 0) {
    		recipientBlock.setVisibility(View.GONE);
    		return;
    	}
    	
    	recipientBlock.setVisibility(View.VISIBLE);
    	// The "to" view is re-added right after clearing, so it always leads the row.
    	receiverListLayout.removeAllViews();
    	receiverListLayout.addView(receiverToView);
    	receiverListLayout.setVisibility(View.VISIBLE);

    	int size = recipientNumbers.size();
    	if (size > MAX_RECIPIENT_DISPLAY) {
    		String str = "Only " + String.valueOf(MAX_RECIPIENT_DISPLAY) + " can be added.";
    		Toast.makeText(activityContext, str, Toast.LENGTH_LONG).show();
    		size = MAX_RECIPIENT_DISPLAY;
    	}
    	
    	String content = "";
		for (int i = 0; i < size; ++i) {
			String phone = recipientNumbers.get(i);
			
			content = content + "," + phone;
			
			if (phone == null) continue;
			
			// show only the first few recipients inline
			if (i < 2 || size < 4 || (showAllRecipients && i <3)) {
				LayoutInflater inflater = getLayoutInflater();
				View recipient = inflater.inflate(R.layout.mblog_user_grid_item, null );
				Button realized = (Button)recipient.findViewById(R.id.usernameBT);
				realized.setText(phone);
				// The tag carries the position as an Integer, the form showRecipientMenu reads
				// from its anchor.
				realized.setTag(new Integer(i));
		    	realized.setOnClickListener(recipientClickListener);
		    	receiverListLayout.addView(recipient);
			}
			
		}
		// Refilled in place because the grid adapter holds this same list object.
		overflowRecipients.clear();
		
		if (size > 3) {
			if (!showAllRecipients) {
				recipientGrid.setVisibility(View.GONE);
				moreReceiverButton.setVisibility(View.VISIBLE);
				rollupButton.setVisibility(View.GONE);
				receiverListLayout.addView(moreReceiverButton);
			} else {
				for(int i=3; i<size; i++) {
					overflowRecipients.add(recipientNumbers.get(i));
				}
				rollupButton.setVisibility(View.VISIBLE);
				moreReceiverButton.setVisibility(View.GONE);
				recipientGrid.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
		} else {
			rollupButton.setVisibility(View.GONE);
			moreReceiverButton.setVisibility(View.GONE);
			recipientGrid.setVisibility(View.GONE);
		}
	
		// content starts with a comma, which substring(1) drops, so numbers a and b give "a,b".
		recipientList = content.substring(1);
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both extras are comma-separated and must line up: names needs at least as many entries
        // as numbers, or nameArray[i] throws. Each number is reduced to its digits before it is
        // stored, and entries are appended, so repeated picks accumulate.
        if (requestCode == contactRequestCode && resultCode == Activity.RESULT_OK) {
        	Bundle extras = data.getExtras();
            String id = extras.getString("numbers");
            String names = extras.getString("names");
            String[] idArray = id.split(",");
            String[] nameArray = names.split(",");
            String strId = "";
            if (idArray.length > 0) {
            	strId = extractDigits(idArray[0]);
            	String strName = nameArray[0];
            	recipientNumbers.add(strId);
            	recipientNames.add(strName);
            	for (int i = 1; i < idArray.length; ++i) {
            		strId = strId + " , " + extractDigits(idArray[i]);
            		recipientNumbers.add(extractDigits(idArray[i]));
            		recipientNames.add(nameArray[i]);
            	}
            }
            
            // strId only decides whether a refresh runs; a new pick collapses the recipient view
            // before the editor is redrawn.
            if (strId != "") {
            	showAllRecipients = false;
            	refreshRecipientText();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
    @Override
    public void onBackPressed() {
            
            // Shows the app's interstitial through FFMApp. super.onBackPressed is not called, so
            // finish is what closes the activity.
            FFMApp.getInstance().showInterstitial();


            finish();       

    }

	
	/* Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
    	activityContext = this;
        super.onCreate(icicle); 
    	Intent intent = getIntent();
    	
        Uri target = intent.getData();
        
        if (target != null) {
            shareUri = target.toString();
            shareUri = shareUri.replaceAll("ffmsms", "http");
            int idx = shareUri.lastIndexOf("&s=");
            try {
            	// Everything after the last "&s=" must parse as an integer. Any exception in this
            	// block, such as a non-numeric s, shows the toast and finishes.
            	int s = Integer.parseInt(shareUri.substring(idx + 3));
            	String top = "";
            	switch (s) {
            	case 1:
            		top = "Check out the joke: ";
            		break;
            	case 2:
            		top = "Check out the tone: ";
            		break;
            	case 3:
            		top = "Check out the pix: ";
            		break;
            	case 4:
            		top = "Check out the video: ";
            		break;
            	case 5:
            		top = "Download PlayHub App: ";
            		break;
            	default:
            		break;
            	}
            	
            	String url = shareUri.substring(0, idx);
            	// Only case 5 leaves off the closing suffix. An unknown s leaves the prefix empty
            	// but still adds the suffix.
            	if (s != 5) {
            		shareMessage = top + url + " at Play Hub";
            	} else {
            		shareMessage = top + url;
            	}
            } catch (Exception e) {
            	Toast.makeText(this, "Wrong data has been passed .", Toast.LENGTH_LONG).show(); 
            	finish();
            }
            
        } else {
        	Toast.makeText(this, "Wrong data has been passed .", Toast.LENGTH_LONG).show(); 
        	finish();
        }
    
        // The no-title feature has to be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share);
        
        RecipientsAdapter adapter = new RecipientsAdapter(this);
        shareRecipients = (RecipientsEditor) findViewById(R.id.shareto); 
        
        shareRecipients.setBackgroundResource(android.R.drawable.edit_text);
        shareRecipients.setAdapter(adapter);
        shareRecipients.addTextChangedListener(new RecipientTextWatcher(this));
        shareRecipients.setOnItemClickListener(new ContactItemClickListener(this, adapter));

        Button okBT = (Button)findViewById(R.id.share_button_cancel);
        okBT.setOnClickListener(new CancelSendListener(this));
        
       	Button sendBT = (Button)findViewById(R.id.share_button_send);
 	    sendBT.setOnClickListener(new SendMessageListener(this));

 	    shareContactIcon = (ImageView)findViewById(R.id.sharecontact);
 	    shareContactIcon.setOnClickListener(new ShowContactsListener(this));

 	    recipientBlock = findViewById(R.id.receiverBlock);
 	    receiverListLayout = (LinearLayout)findViewById(R.id.receiverListLL);

		// Created before the adapter that wraps it; refreshRecipientList fills it later.
		overflowRecipients = new ArrayList<String>();
		
		gridAdapter = new UserGridAdapter(this,
				SMSSend.this,
				R.layout.mblog_user_grid_item, overflowRecipients);
		
		recipientGrid = (GridView)findViewById(R.id.gridview);
		recipientGrid.setAdapter(gridAdapter);
		
 	    receiverToView = findViewById(R.id.receiverTo);
 	    
 	    moreReceiverButton = findViewById(R.id.moreReceiver);
 	    moreReceiverButton.setOnClickListener(new EnableFlagListener(this));

   	    rollupButton = findViewById(R.id.rollupReceiver);
   	    rollupButton.setOnClickListener(new DisableFlagListener(this));
    }
    
    /**
     * Field initializers run before onCreate, so this listener already exists when
     * refreshRecipientList attaches it, even though it is declared last.
     */
    View.OnClickListener recipientClickListener = new RecipientClickListener(this);

    
}
