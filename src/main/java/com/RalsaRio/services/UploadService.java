/*
 * Uploads media on the IntentService worker thread and reports progress in a notification. Extras
 * supply the album, category, share setting, item type code, title, user id, hash code and a list
 * of URI strings, and the intent's data is passed along as the file path. A video item uploads
 * only the first URI, through uploadWithProgress. Other types upload each URI through uploadMedia
 * and may then share the returned ids. Afterwards a completion notification replaces the progress
 * one, and an optional ResultReceiver gets result code 999.
 */
package com.RalsaRio.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.RemoteViews;

import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;

import java.util.ArrayList;
import java.util.Hashtable;

public class UploadService extends IntentService {

	public static String KEY_URI_LIST 				= "urilist";
	public static String KEY_SHARE_TYPE 			= "sharetype";
	public static String KEY_SHARE_WITH_FRIENDS 	= "sharewithfriends";
	public static String KEY_SHARE_CATEGORY 		= "sharecategory";
	public static String KEY_ALBUM 					= "album";
	public static String KEY_TYPE 					= "type";
	public static String KEY_USER_ID 				= "user_id";
	public static String KEY_HASH_CODE 				= "hash_code";
	public static String KEY_NEW_TITLE 				= "newtitle";
	
	private Integer 	albumId;
	private String 		category;
	private String 		shareSetting;
	private String 		itemTypeCode;
	private String 		itemType;
	private String 		cookieHeader;
	private String 		userId;
	private String 		hashCode;
	ResultReceiver 		receiver;
	
	MediaHelper uploader;
	
	public static int NOTIFICATION_ID = 333;
	private ArrayList uris;
	private boolean shareWithFriends;
	private String newTitle;
	
	public UploadService() {
		super("Upload Service");
		uploader = new MediaHelper(this);
	}
	
	/**
	 * Posts the comma-separated ids and the title to the share endpoint under the stored account's
	 * base URL, using the account's cookie rather than the one built from the intent. Returns the
	 * response string from requestPost.
	 */
	public String sendShareMessage(String newUris, String title){
		
		UserSettings usersObj = FFMApp.getAccount();
    	String sendMessageServiceURL = usersObj.baseUrl + "api/sendPMMMUltiple.php";
    	
		String requestString = null;
		Hashtable parameters = null;
		
		parameters = new Hashtable();
		parameters.put("vc", "1");

		String cookieHeader = usersObj.cookie;
		parameters.put("itemids", newUris);
		parameters.put("share", "all");
		parameters.put("message",  title);
		requestString = uploader.requestPost(sendMessageServiceURL, cookieHeader, parameters, true);
		return requestString;
	}
		
	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent must carry data; its string form is passed as filePath to both upload calls.
		String filePath = intent.getData().toString();
		
		Bundle b 			= intent.getExtras();
		albumId 			= Integer.parseInt(b.getString(KEY_ALBUM));
		category 			= b.getString(KEY_SHARE_CATEGORY);
		shareSetting 		= b.getString(KEY_SHARE_TYPE);
		itemTypeCode 		= b.getString(KEY_TYPE);
		shareWithFriends 	= b.getBoolean(KEY_SHARE_WITH_FRIENDS, false);
		newTitle 			= b.getString(KEY_NEW_TITLE);
		
		receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
		
		// The type code must parse as an int: 1 maps to RT, 2 to VD, and 3 or any other number to
		// SS.
		switch(Integer.parseInt(itemTypeCode)){
			case 1:
				itemType = "RT";
				break;
			case 2:
				itemType = "VD";
				break;
			case 3:
				itemType = "SS";
				break;
			default:
				itemType = "SS";
				break;
		}		
		
		userId 				= b.getString(KEY_USER_ID);
		hashCode 			= b.getString(KEY_HASH_CODE);
		// This is the cookie header sent with each upload call. For user id 42 and hash abc it is
		// sdir=42;h=abc.
		cookieHeader 		= "sdir=" + userId + ";h=" + hashCode;
		
		shareSetting.equalsIgnoreCase("PRIVATE");
		// The list extra must be present, because size() on a missing list throws
		// NullPointerException.
		uris = b.getStringArrayList(KEY_URI_LIST);
		
		int total = uris.size();
		int progressPercent = 0;
		// The == comparison holds because itemType is only ever assigned string literals, which
		// are interned. The bar max is 20 for a video and 10 per URI otherwise, so three URIs give
		// 30.
		if(itemType == "VD")
			progressPercent = 2 * 10;
		else
			progressPercent = total * 10;		
		
        Context context = this.getBaseContext();
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ihome;
        CharSequence tickerText = "Uploading";
        
        Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
        
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
        contentView.setProgressBar(R.id.progressBar, progressPercent, 0, false);
        notification.contentView = contentView;
        
        notification.contentView.setProgressBar(R.id.progressBar, progressPercent, 0, false);

        Intent notificationIntent = new Intent(context, BlogAlbum.class);
        notificationIntent.putExtra("aid", String.valueOf(albumId));
        notificationIntent.putExtra(KEY_USER_ID, userId);
        notificationIntent.putExtra(KEY_HASH_CODE, hashCode);
        notificationIntent.putExtra("item_type", itemType);
        notificationIntent.putExtra("public", false);
        notificationIntent.putExtra("source", 6);
        
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = mContentIntent;

        // The first post shows an empty bar. Its PendingIntent opens the album screen with the
        // album id, item type and credentials as extras.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
        
        if(itemType == "VD"){
        	String uri = (String) uris.get(0);
        	Uri inUri = Uri.parse(uri);        	
        	Hashtable params = new Hashtable();
        	// A missing category is defaulted only on the video path; the per-item branch passes
        	// null through.
        	if(category == null)
        		category = "SS25";
        	params.put("i_cat", category);
        	params.put("album", "u" + albumId.toString());
    		params.put("type", "2");  // video
    		// newTitle and shareSetting must be non-null here, since both are dereferenced.
    		params.put("itemname", newTitle.toString());
    		params.put("setting", shareSetting.toUpperCase());
    		if(uri != null)
    			params.put("uri", uri.toString());        	
    		uploader.uploadWithProgress(filePath, params, inUri, cookieHeader, notification, mNotificationManager, NOTIFICATION_ID);
        }else{       
	        String uploadedItems = "";
	        for(int i = 0; i < total; ++i){
	        	Uri inUri = Uri.parse((String) uris.get(i));
	        	int uploadedId = uploader.uploadMedia(category, albumId, itemTypeCode, filePath, inUri, cookieHeader, shareSetting.toUpperCase(), newTitle);
	        	
	        	// Builds the id list without a trailing comma: ids 5 and 7 give "5,7".
	        	if(i == total - 1)
	        		uploadedItems += String.valueOf(uploadedId);
	        	else
	        		uploadedItems += String.valueOf(uploadedId) + ",";
	        	
	        	// Each finished item moves the bar up by 10, so after the last item it reaches
	        	// total * 10, the max set above.
	        	notification.contentView.setProgressBar(R.id.progressBar, progressPercent, (i+1) * 10, false);
	            mNotificationManager.notify(NOTIFICATION_ID, notification);
	        }     
	        // The share request's response is discarded.
	        if(shareWithFriends){
	        	sendShareMessage(uploadedItems, newTitle);
	        }
        }
        
        new Notification(icon, "Uploading Complete", System.currentTimeMillis()); 
        final Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        builder.setTicker("Uploading Complete");
        builder.setContentTitle("Upload Successful.");
        builder.setContentText("Click to go to the album.");
        builder.setSmallIcon(R.drawable.ihome);
        builder.setContentIntent(mContentIntent);
        builder.setOngoing(false);
        builder.build();
        Notification completed = builder.getNotification();
			
        // This uses the same id as the progress notification, so it replaces it. Auto-cancel
        // clears it when tapped.
        mNotificationManager.notify(NOTIFICATION_ID, completed);	
        
        // The receiver is optional; when present it gets code 999 with no data bundle.
        if(receiver != null)
        	receiver.send(999, null);
	}
}
