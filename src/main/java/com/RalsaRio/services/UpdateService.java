/*
 * Downloads one file on the IntentService worker thread and then asks the system to install it.
 * The extras give the expected byte size, the file name and a page address. The file is fetched
 * from a fixed host into app-private storage under that name. A progress notification is updated
 * as bytes arrive. After the stream ends, the saved file is handed to a package-install view
 * intent through a FileProvider content URI.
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
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.RalsaRio.main.R;
import com.RalsaRio.main.ffmList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateService extends IntentService {

	public static String KEY_URI_LIST 				= "urilist";
	public static String KEY_SHARE_TYPE 			= "sharetype";
	public static String KEY_SHARE_CATEGORY 		= "sharecategory";
	public static String KEY_ALBUM 					= "album";
	public static String KEY_TYPE 					= "type";
	public static String KEY_USER_ID 				= "user_id";
	public static String KEY_HASH_CODE 				= "hash_code";
	
	/**
	 * UploadService posts under the same id, so the notifications of the two services replace each
	 * other.
	 */
	public static int NOTIFICATION_ID 				= 333;
	
	private String 		pageUrl;
	private Integer 	totalSize;
	private String 		fileName;
	
	public UpdateService() {
		super("Update Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle b 					= intent.getExtras();
		// size must parse as a positive int. A missing or malformed value throws
		// NumberFormatException, and zero makes the percentage division throw.
		this.totalSize 				= Integer.parseInt(b.getString("size"));
		this.fileName 				= b.getString("file");
		this.pageUrl 				= b.getString("pg");
        
        Context context = this.getBaseContext();
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ihome;
        CharSequence tickerText = "Downloading App";
        
        Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());
        
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
        contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        notification.contentView = contentView;

        Intent notificationIntent = new Intent(context, ffmList.class);
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);

        mNotificationManager.notify(NOTIFICATION_ID, notification);
        
        int lastPercComplete = 0;
        
        try {
        	FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			
        	String urlPath = "https://www.app-downloads.example/" + fileName;
        	URL url 		= new URL(urlPath);
        	URLConnection ucon = url.openConnection();
        	ucon.connect();
        	InputStream is = ucon.getInputStream();
        	byte[] buffer = new byte[1024];
        	int bufferLength = 0; //used to store a temporary size of the buffer
        	int totalBytesRead = 0;
        	// The loop ends when read returns -1 at end of stream, and also on a zero-length read.
        	while ( (bufferLength = is.read(buffer)) > 0 ) {
        		fos.write(buffer, 0, bufferLength);
        		totalBytesRead += bufferLength;
        		// This is integer arithmetic: with totalSize 2048 and 1024 bytes read, 102400 /
        		// 2048 gives 50. Math.round only widens an int that is already truncated.
        		int percComplete = Math.round(totalBytesRead * 100 / this.totalSize);
        		
        		// Clamping keeps the bar within its max of 100 when more bytes arrive than size
        		// announced.
        		if(percComplete > 100)
        			percComplete = 100;
        		
        		// The notification is reposted only when the percentage rises, so the loop sends
        		// at most 100 updates however many reads occur.
        		if(percComplete > lastPercComplete){
        			notification.contentView.setProgressBar(R.id.progressBar, 100, percComplete, false);
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
        		} else {
        			percComplete = lastPercComplete;
        		}
        		lastPercComplete = percComplete;
        	}
        	fos.flush();
        	is.close();
        	fos.close();
        	
        	File file = this.getFileStreamPath(fileName);
			// setDataAndType below replaces this data URI, so the launched intent carries the
			// provider URI.
			Uri i = Uri.parse(pageUrl.toString());
			Intent ii = new Intent(Intent.ACTION_VIEW, i);
			ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// the installer reads the private file through the app's file provider
			ii.setDataAndType(FileProvider.getUriForFile(this, "com.RalsaRio.main.mmsfiles", file), "application/vnd.android.package-archive");
			// Without this flag the activity that receives the intent could not open the content
			// URI.
			ii.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(ii);	

        } catch(FileNotFoundException e) {
        	// If the open, connect or read fails, the error is only printed. The installer is not
        	// launched and the notification stays at its last percentage.
        	e.printStackTrace();
        } catch (IOException e) {
			e.printStackTrace();
		}
	}
}
