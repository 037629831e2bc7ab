/*
 * Turns incoming push payloads, which are Bundles with keys such as msg_type, name, text, uid, gid
 * and pid, into status-bar notifications and home-screen widget refreshes. The counters and
 * sender-name lists are static, so they persist across calls: each new message adds to a running
 * total until cancelNotification or resetCount clears it. showMessageNotification hands "daily"
 * payloads to showDailyNotification. For other types it bumps a counter, rebuilds the summary
 * text, reposts notification 10 and sends the counts to both widget providers.
 * showTalkNotification does the same for talks under id 33. Sound and vibration use per-sender
 * preference keys with the account settings as fallback, and they are skipped for repeat posts
 * within five minutes of the previous one.
 */
package com.RalsaRio.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.FFMWidgetProvider;
import com.RalsaRio.main.FFMWidgetProviderLarge;
import com.RalsaRio.main.GCMInbox;
import com.RalsaRio.main.GCMInboxDaily;
import com.RalsaRio.main.R;
import com.RalsaRio.main.TalkInbox;
import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.object.UserSettings;

import java.util.ArrayList;
import java.util.Date;

public class MessageNotifier {
	
	public static int notifyCount = 0;
	
	/**
	 * Per-type counts of messages received since the last clear; they are summed into totalCount
	 * for notification 10 and spelled out in its text.
	 */
	static int picChatCount = 0;
	static int talkCount = 0;
	static int pmCount = 0;
	static int pmmCount = 0;
	/**
	 * Overwritten by every show method: the four-way sum for id 10, talkCount for id 33, or the
	 * payload's cnt_daily for id 11, so it holds the figure of whichever notification was posted
	 * last.
	 */
	static int totalCount = 0;
	
	/* Time of the last notification, used to avoid ringing again too soon */
	static long lastNotifyTime = 0;
	
	/**
	 * Distinct sender names, newest first: a name is inserted at index 0 only if it is not already
	 * present, so a repeat sender keeps its old position. talkSenders keeps the same rule for
	 * notification 33.
	 */
	static ArrayList<String> senderNames = new ArrayList<String>();
	static ArrayList<String> talkSenders = new ArrayList<String>();
	
	/* Notification ids: 10 = messages, 11 = daily, 33 = talks */
	public static void cancelNotification(Context context, int notifyNum)
	{
		// Clearing id 10 zeroes every message counter, including talkCount, and the name list, so
		// the next message starts a fresh total. Id 33 resets only the talk state. Any other id,
		// such as 11, only removes the notification.
		if (notifyNum == 10)
		{
			talkCount = 0;
			pmCount = 0;
			pmmCount = 0;
			picChatCount = 0;
			totalCount = 0;
			senderNames.clear();
		}
		else if (notifyNum == 33)
		{
			talkCount = 0;
			talkSenders.clear();
		}
		
		NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
		notifyMgr.cancel(notifyNum);
		
		// The widgets are refreshed with no extras, so their providers receive only the widget
		// ids.
		updateLargeWidget(context, null);
		updateSmallWidget(context, null);
	}
	
	/**
	 * Counts one talk payload and reposts the ongoing notification 33 with the talk total and
	 * sender list. Payloads whose msg_type is not Talk are ignored. Any exception thrown inside,
	 * for example from a missing msg_type or account, is caught, and the call ends with nothing
	 * posted.
	 */
	public static void showTalkNotification(Context context, Bundle b)
	{
		if (b == null)
			return;
		
		try
		{		
			String type = "error";
			String message = "";
			String pid = "";
			
			type = b.getString("msg_type");
			if (type.equalsIgnoreCase("Talk") == true)
			{
				message = b.getString("text");
				String senderName = "";

				senderName = b.getString("name");
				if (TextUtils.isEmpty(senderName) == true)
					senderName = "";
				else if (talkSenders.contains(senderName) == false)
					talkSenders.add(0, senderName);
				
				// showMessageNotification also increments this counter for talk payloads, so both
				// notifications read and raise the same talk count.
				talkCount++;
				
				String title = "New Talk from " + senderName;
				
				AppLog.logDebug(FFMApp.logTag,
						"FFMNotification, type=" + type + ", message=" + message);

				NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
				notifyMgr.cancel(33);
				
				String contentText = "";
				if (talkCount == 1)
					contentText = talkCount + " talk";
				else if (talkCount > 1)
					contentText = talkCount + " talks";
				
				// The content text lists the talk senders; for example, talkSenders [Bob, Ann]
				// gives "from Bob , Ann". With no named senders it falls back to a tap prompt.
				if (talkSenders.size() > 0)
					contentText = "from " + TextFormatter.joinList(talkSenders, " , ");
				else
					contentText = "Tap to go to talks";
				
				// Talk notifications count only talks, so the total here is talkCount, which is at
				// least 1 after the increment above.
				totalCount = talkCount;			
				
				AppLog.logDebug(FFMApp.logTag,
						"FFMNotification, cnt_total=" + totalCount + ", contentText=" + contentText);
					
				if (totalCount > 0)
				{
					Intent intent = new Intent(context, TalkInbox.class);				
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// With request code 0 and FLAG_UPDATE_CURRENT, each post reuses the same
					// pending intent slot rather than creating a new one. REORDER_TO_FRONT brings
					// an existing TalkInbox forward instead of stacking another copy.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					        PendingIntent.FLAG_UPDATE_CURRENT);
					
					String totalMsg = "";
					if (totalCount > 1)
						totalMsg = totalCount + " New Talk Messages";
					else
						totalMsg = totalCount + " New Talk Message";
					
					long now = System.currentTimeMillis();
					now = new Date().getTime();
					boolean ringNow = false;
					long minSkip = 5 * 60 * 1000;	/* 5min */
					// Rings only if more than five minutes have passed since the last post of
					// either kind, or if this is the only pending item. For example, a second
					// message 2 minutes after the first (total 2) posts silently, while one 6
					// minutes later rings. lastNotifyTime is shared with showMessageNotification
					// and is updated even on silent posts.
					if (now - lastNotifyTime > minSkip || totalCount == 1)
					{
						ringNow = true;
					}
					lastNotifyTime = now;
						
					UserSettings us = FFMApp.getAccount();
					
					Notification.Builder builder = new Notification.Builder(context);
					
					builder.setAutoCancel(false);
			        /* Showing Ticker , ContentTitle , ContentText */      
			        builder.setTicker(title);         
			        builder.setContentTitle(totalMsg);
			        builder.setContentText(contentText);
			        
			        /* Position the notification in systray and add the pending intent */       
			        builder.setSmallIcon(R.drawable.ihome);       
			        builder.setContentIntent(pendingIntent);
			        // Ongoing and not auto-cancelled, the entry stays in place until
			        // cancelNotification(33) removes it; tapping it opens the inbox but does not
			        // clear it.
			        builder.setOngoing(true);
			        
			        builder.build();
			        Notification notification = builder.getNotification();
			        
			        /* Number of events this notification represents, overlaid on the icon */
			        notification.number = totalCount;
			        
			        String senderUid = b.getString("gid");
			        b.getString("tid");
			        pid = b.getString("pid");
			        String senderId = b.getString("uid");
			        // The prefix for the per-sender preference keys is a thread id built from pid
			        // and uid when uid is present. Otherwise it is the raw gid, or empty, which
			        // leaves the keys unprefixed.
			        if (TextUtils.isEmpty(senderId) == false)
			        	senderUid = TalkWebApi.makeThreadId(pid, senderId);
			        else if (TextUtils.isEmpty(senderUid) == false)
			        {
			        	//do nothing
			        }
			        else
			        	senderUid = "";
			        
			        // The account's settings are passed alongside each sender-specific key. us
			        // must be non-null here; otherwise the exception handler ends the call before
			        // notify.
			        boolean senderOverrideSoundNotif = FFMApp.getBoolean(senderUid + "isUserAllowSoundNotif", us.allowSoundNotif);
					boolean senderOverrideVibrateNotif = FFMApp.getBoolean(senderUid + "isUserAllowVibrateNotif", us.allowVibrateNotif);
					String senderOverrideTalkRing = FFMApp.getStringOr(senderUid + "pref_key_talk_ringtone", us.talkRingtone);
					
					if (senderOverrideSoundNotif == true && ringNow == true)
					{
						// An empty ringtone setting selects the sound resource packaged with the
						// app; any other value is parsed as a ringtone URI.
						if (senderOverrideTalkRing.equals("") == true)
							notification.sound = Uri.parse("android.resource://com.RalsaRio.main/2131099649");
						else
							notification.sound = Uri.parse(senderOverrideTalkRing);
					}
					
					if (senderOverrideVibrateNotif == true && ringNow == true)
						notification.defaults = Notification.DEFAULT_VIBRATE;
								
					notifyMgr.notify(33, notification);
				}
				else
				{
					notifyMgr.cancel(33);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Zeroes one counter, matched case-insensitively by type name, without touching totalCount,
	 * the sender lists, the posted notification or the widgets. Unknown or empty types do nothing.
	 * The next show call recomputes the total from the remaining counters.
	 */
	public static void resetCount(Context context, String msgType)
	{
		if (TextUtils.isEmpty(msgType) == true)
			return;
		
		if (msgType.equalsIgnoreCase("Talk") == true)
		{
			talkCount = 0;
		}
		else if (msgType.equalsIgnoreCase("PM") == true)
		{
			pmCount = 0;
		}	
		else if (msgType.equalsIgnoreCase("PMM") == true)
		{
			pmmCount = 0;
		}
		else if (msgType.equalsIgnoreCase("picChat") == true)
		{
			picChatCount = 0;
		}
	}
	
	/**
	 * Counts one payload into the shared counters and reposts the ongoing notification 10, which
	 * summarises all types, then sends the counts and summary to both widgets. A "daily" type is
	 * handed off before any counter changes. Unknown types add nothing but still repost the
	 * summary if other counts remain.
	 */
	public static void showMessageNotification(Context context, Bundle b)
	{
		if (b == null)
			return;
		
		try
		{		
			String type = "error";
			String message = "";
			String pid = "";
			
			type = b.getString("msg_type");
			message = b.getString("text");
			String senderName = "";

			senderName = b.getString("name");
			if (TextUtils.isEmpty(senderName) == true)
				senderName = "";
		
			if (type.equalsIgnoreCase("daily") == true)
			{
				showDailyNotification(context, b);
				return;
			}
			
			String title = "";
			
			// Type matching is case-insensitive. Each known type bumps its own counter and records
			// its sender; the titles differ only in the type label.
			if (type.equalsIgnoreCase("picChat"))
			{
				picChatCount++;
				title = "New Photo Chat from " + senderName;
				if (TextUtils.isEmpty(senderName) == false && senderNames.contains(senderName) == false)
					senderNames.add(0, senderName);
			}
			else if (type.equalsIgnoreCase("Talk") == true)
			{
				talkCount++;
				title = "New Talk from " + senderName;				
				if (TextUtils.isEmpty(senderName) == false && senderNames.contains(senderName) == false)
					senderNames.add(0, senderName);
			}
			else if (type.equalsIgnoreCase("PM") == true)
			{
				pmCount++;
				title = "New PM from " + senderName;				
				if (TextUtils.isEmpty(senderName) == false && senderNames.contains(senderName) == false)
					senderNames.add(0, senderName);
			}
			else if (type.equalsIgnoreCase("PMM") == true)
			{
				pmmCount++;
				title = "New PMM from " + senderName;	
				if (TextUtils.isEmpty(senderName) == false && senderNames.contains(senderName) == false)
					senderNames.add(0, senderName);
			}
			
			AppLog.logDebug(FFMApp.logTag,
					"FFMNotification, type=" + type + ", message=" + message);

			NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
			notifyMgr.cancel(10);

			String contentText = "";
			// For example, talkCount 2, pmCount 1, pmmCount 0 and picChatCount 3 give "2 talks, 1
			// PM, 3 photo chats". A comma goes before a part only when text already exists, so
			// zero counts leave no stray separators.
			if (talkCount == 1)
				contentText += talkCount + " talk";
			else if (talkCount > 1)
				contentText += talkCount + " talks";
			if (pmCount > 0)
			{
				if (TextUtils.isEmpty(contentText) == false)
					contentText += ", ";
				if (pmCount == 1)
					contentText += pmCount + " PM";
				else if (pmCount > 1)
					contentText += pmCount + " PMs";
			}
			if (pmmCount > 0)
			{
				if (TextUtils.isEmpty(contentText) == false)
					contentText += ", ";
				if (pmmCount == 1)
					contentText += pmmCount + " PMM";
				else if (pmmCount > 1)
					contentText += pmmCount + " PMMs";
			}
			if (picChatCount > 0)
			{
				if (TextUtils.isEmpty(contentText) == false)
					contentText += ", ";
				if (picChatCount == 1)
					contentText += picChatCount + " photo chat";
				else if (picChatCount > 1)
					contentText += picChatCount + " photo chats";
			}
			
			totalCount = talkCount + pmCount + pmmCount + picChatCount;			
			// Senders are appended only when some count text exists, giving for example "2 talks,
			// 1 PM from Bob , Ann".
			if (TextUtils.isEmpty(contentText) == false && senderNames.size() > 0)
			{
				contentText += " from " + TextFormatter.joinList(senderNames, " , ");
			}
			
			AppLog.logDebug(FFMApp.logTag,
					"FFMNotification, cnt_total=" + totalCount + ", contentText=" + contentText);
				
			// The else branch is reached when all four counters are zero, for example after
			// resetCount followed by a payload of an unknown type.
			if (totalCount > 0)
			{
				Intent intent = new Intent(context, GCMInbox.class);				
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// The current counts are written into the caller's Bundle, which then becomes the
				// inbox intent's extras. The same Bundle, with more keys added, is later sent to
				// the widgets.
				b.putInt("cnt_talk", talkCount);
				b.putInt("cnt_pm", pmCount);
				b.putInt("cnt_pmm", pmmCount);
				b.putInt("cnt_picChat", picChatCount);
				intent.putExtras(b);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				        PendingIntent.FLAG_UPDATE_CURRENT);
				
				String totalMsg = "";
				if (totalCount > 1)
					totalMsg = totalCount + " New Messages";
				else
					totalMsg = totalCount + " New Message";
				
				long now = System.currentTimeMillis();
				now = new Date().getTime();
				boolean ringNow = false;
				long minSkip = 5 * 60 * 1000;	/* 5min */
				// The same five-minute rule applies as for talks, with a shared timestamp, so a
				// talk post can silence a message post that follows it within five minutes.
				if (now - lastNotifyTime > minSkip || totalCount == 1)
				{
					ringNow = true;
				}
				lastNotifyTime = now;
					
				UserSettings us = FFMApp.getAccount();
				
				Notification.Builder builder = new Notification.Builder(context);
				
				builder.setAutoCancel(false);
		        /* Showing Ticker , ContentTitle , ContentText */      
		        builder.setTicker(title);         
		        builder.setContentTitle(totalMsg);
		        builder.setContentText(contentText);

		        builder.setSmallIcon(R.drawable.ihome);       
		        builder.setContentIntent(pendingIntent);
		        builder.setOngoing(true);
		        
		        builder.build();
		        Notification notification = builder.getNotification();
		        
		        /* Number of events this notification represents, overlaid on the icon */
		        notification.number = totalCount;
		        
		        String senderUid = b.getString("gid");
		        b.getString("tid");
		        pid = b.getString("pid");
		        String senderId = b.getString("uid");
		        if (TextUtils.isEmpty(senderId) == false)
		        	senderUid = TalkWebApi.makeThreadId(pid, senderId);
		        else if (TextUtils.isEmpty(senderUid) == false)
		        {
		        	//do nothing
		        }
		        else
		        	senderUid = "";
		        
		        boolean senderOverrideSoundNotif = FFMApp.getBoolean(senderUid + "isUserAllowSoundNotif", us.allowSoundNotif);
				boolean senderOverrideVibrateNotif = FFMApp.getBoolean(senderUid + "isUserAllowVibrateNotif", us.allowVibrateNotif);
				String senderOverrideTalkRing = FFMApp.getStringOr(senderUid + "pref_key_talk_ringtone", us.talkRingtone);
				
				if (senderOverrideSoundNotif == true && ringNow == true)
				{
					if (senderOverrideTalkRing.equals("") == true)
						notification.sound = Uri.parse("android.resource://com.RalsaRio.main/2131099649");
					else
						notification.sound = Uri.parse(senderOverrideTalkRing);
				}
				
				if (senderOverrideVibrateNotif == true && ringNow == true)
					notification.defaults = Notification.DEFAULT_VIBRATE;
							
				notifyMgr.notify(10, notification);
				
				// msg and cnt_total are added only after the notification is posted, so the
				// widgets receive the summary text and total along with the per-type counts and
				// the original payload keys.
				b.putString("msg", contentText);
				b.putInt("cnt_total", totalCount);
				updateLargeWidget(context, b);
				updateSmallWidget(context, b);
			}
			else
			{
				NotificationManager notifyMgrOne = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
				notifyMgrOne.cancel(10);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Broadcasts APPWIDGET_UPDATE to the small widget provider for all of its placed instances,
	 * copying b's keys as extras when b is given. Nothing is sent if no instance exists, and
	 * failures are swallowed.
	 */
	public static void updateSmallWidget(Context context, Bundle b)
	{
		try 
		{		
			ComponentName thisWidget = new ComponentName(context.getPackageName(), FFMWidgetProvider.class.getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] idsTmp = appWidgetManager.getAppWidgetIds(thisWidget);
			
			AppLog.logDebug(FFMApp.logTag,
					"FFMNotification, appWidget, idsTmp=" + idsTmp.length); 
			if (idsTmp.length > 0)
			{
				Intent intent = new Intent(context, FFMWidgetProvider.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsTmp);
				if (b != null)
					intent.putExtras(b);
				context.sendBroadcast(intent);
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Mirrors updateSmallWidget for the large widget provider, with its own instance lookup.
	 */
	public static void updateLargeWidget(Context context, Bundle b)
	{
		try 
		{		
			ComponentName thisWidgetLarge = new ComponentName(context.getPackageName(), FFMWidgetProviderLarge.class.getName());
			AppWidgetManager appWidgetManagerOne = AppWidgetManager.getInstance(context);
			int[] idsTmpLarge = appWidgetManagerOne.getAppWidgetIds(thisWidgetLarge);
			
			AppLog.logDebug(FFMApp.logTag,
					"FFMNotification, appWidget, idsTmpLarge=" + idsTmpLarge.length); 
			if (idsTmpLarge.length > 0)
			{
				Intent intentOne = new Intent(context, FFMWidgetProviderLarge.class);
				intentOne.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				intentOne.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsTmpLarge);
				if (b != null)
					intentOne.putExtras(b);
				context.sendBroadcast(intentOne);
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Posts notification 11 from a daily payload. The title and text come straight from the
	 * Bundle, the badge number comes from the string cnt_daily, and the whole payload is passed on
	 * to GCMInboxDaily. Unlike the other two methods, it keeps no running counts and has no
	 * five-minute rule. Sound and vibration follow the account's getNotify and getHidden flags,
	 * and both are skipped if there is no account. A missing or non-numeric cnt_daily throws, and
	 * nothing is posted.
	 */
	static void showDailyNotification(Context context, Bundle b)
	{
		if (b == null)
			return;
		
		try
		{		
			String message = "";
			String title = "";
			
			b.getString("msg_type");
			title = b.getString("title");
			message = b.getString("text");
			
			totalCount = Integer.valueOf(b.getString("cnt_daily"));

			NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 

			Intent intent = new Intent(context, GCMInboxDaily.class);				
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			UserSettings us = FFMApp.getAccount();
			
			intent.putExtras(b);
					
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
			        PendingIntent.FLAG_UPDATE_CURRENT);
			
			String totalMsg = title + ": " + message;
			
			System.currentTimeMillis();
			Notification.Builder builder = new Notification.Builder(context);
			
			builder.setAutoCancel(false);
	        /* Showing Ticker , ContentTitle , ContentText */      
	        builder.setTicker(totalMsg);         
	        builder.setContentTitle(title);
	        builder.setContentText(message);
	        
	        /* Position the notification in systray and add the pending intent */       
	        builder.setSmallIcon(R.drawable.ihome);       
	        builder.setContentIntent(pendingIntent);
	        builder.setOngoing(true);
	        
	        builder.build();
	        Notification notification = builder.getNotification();
	        
	        /* Number of events this notification represents, overlaid on the icon */
	        notification.number = totalCount;
			
			if (us != null && us.getNotify() == true)
				notification.sound = Uri.parse("android.resource://com.RalsaRio.main/2131099649");

			if (us != null && us.getHidden() == true)
				notification.defaults = Notification.DEFAULT_VIBRATE;
			
			notifyMgr.notify(11, notification);
		}
		catch (Exception e)
		{
		}
	}

}
