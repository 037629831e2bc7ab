/*
 * Runs a large home-screen widget that shows four counters and four pictures. onReceive keeps the
 * latest broadcast's extras in a field, and the base class sends update broadcasts on to onUpdate.
 * onUpdate reads the counts from those extras and builds one RemoteViews per widget id, each with
 * a click that opens the inbox. It keeps the last view it built, then starts WidgetBitmapTask with
 * this provider. updateProcess2 takes four bitmaps, clones that stored view, adds the images and a
 * click into a wallpaper list, and pushes the result. It relies on the context, manager, ids and
 * countViews that onUpdate stored.
 */
package com.RalsaRio.main;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

public class FFMWidgetProviderLarge extends AppWidgetProvider {
	/**
	 * Ids from the most recent onUpdate; updateProcess2 redraws exactly these.
	 */
	int[] widgetIds;
	Context context;
	AppWidgetManager appWidgetManager;
	/**
	 * Replaced on every onReceive, so onUpdate reads the extras of the broadcast that led to it;
	 * null when that broadcast had no extras.
	 */
	private Bundle widgetExtras;
	/**
	 * Last RemoteViews built in onUpdate's loop; every widget gets the same counts, so one copy
	 * serves as the base for all of them in updateProcess2.
	 */
	private RemoteViews countViews;
	
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d("FFM", "onDelete()");
        super.onDeleted(context, appWidgetIds);
    }
    
	@Override
    public void onEnabled(Context context) {
    	Log.i("FFM", "onEnabled()");
        super.onEnabled(context);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("FFM", "OnReceive:Action: " + action);
		widgetExtras = intent.getExtras();
		// A delete broadcast is handled here rather than in the base class and reports only the
		// single id from its extras; a missing id stays INVALID_APPWIDGET_ID and is ignored.
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
			super.onReceive(context, intent);
        } else {
			super.onReceive(context, intent);
		}
		
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d("FFM", "FFMWidgetProviderLarge, onUpdate(): ");
		this.context = context;
		this.appWidgetManager = appWidgetManager;
        this.widgetIds = appWidgetIds;
        try {
        	int mailCount = 0;
        	int chatCount = 0;
        	int picCount = 0;
        	int pmmCount = 0;
        	int picchatCount = 0;
        	// A missing key or missing bundle leaves that counter at 0, so a plain system update
        	// shows four zeros.
        	if (widgetExtras != null && widgetExtras.containsKey("cnt_total")) {
        		// cnt_total is not shown on the widget; it only decides at the click intent
        		// whether the extras go to the inbox.
        		mailCount = widgetExtras.getInt("cnt_total");
        	}
        	
        	if (widgetExtras != null && widgetExtras.containsKey("cnt_talk")) {
        		chatCount = widgetExtras.getInt("cnt_talk");
        	}
        	
        	if (widgetExtras != null && widgetExtras.containsKey("cnt_pm")) {
        		picCount = widgetExtras.getInt("cnt_pm");
        	}
        	
        	if (widgetExtras != null && widgetExtras.containsKey("cnt_pmm")) {
        		pmmCount = widgetExtras.getInt("cnt_pmm");
        	}
        	
        	if (widgetExtras != null && widgetExtras.containsKey("cnt_picChat")) {
        		picchatCount = widgetExtras.getInt("cnt_picChat");
        	}
        	for (int widgetId : widgetIds) {
	        	RemoteViews updateViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_large);
	        	updateViews.setTextViewText(R.id.talkNum, String.valueOf(chatCount));
	        	updateViews.setTextViewText(R.id.pmNum, String.valueOf(picCount));
	        	updateViews.setTextViewText(R.id.pmmNum, String.valueOf(pmmCount));
	        	updateViews.setTextViewText(R.id.pChatNum, String.valueOf(picchatCount));
	            Intent intent = new Intent(this.context, GCMInbox.class);
	            // The inbox gets the whole broadcast bundle only when cnt_total is positive; for
	            // example, cnt_total 3 forwards every key, while 0 opens the inbox with no extras.
	            if (mailCount > 0) {
	            	intent.putExtras(widgetExtras);
	            }
	            // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one
	            // PendingIntent whose extras are replaced by the latest ones.
	            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	            updateViews.setOnClickPendingIntent(R.id.notifNumLL, pendingIntent);
	            countViews = updateViews;
	            appWidgetManager.updateAppWidget(widgetId, updateViews);
	            Log.d("FFM", "FFMWidgetProviderLarge, onUpdate for id " + widgetId);
        	}
        	// Started after every widget already shows its counts, so the pictures are added on
        	// top of a view that is already showing.
        	WidgetBitmapTask task = new WidgetBitmapTask(this);
			task.execute(new String[] {""});
        } catch (Exception e) {
        	Log.v("Exception", "e=" + e.toString());
        }
        super.onUpdate(this.context, this.appWidgetManager, this.widgetIds);
	}
	
	/**
	 * Expects at least four bitmaps and uses indexes 0 to 3. A null array skips the update. If
	 * onUpdate has not stored countViews, the clone call throws, and the error is caught and
	 * logged.
	 */
	final void updateProcess2(Bitmap[] bmps) {
		Log.d("FFM", "FFMWidgetProviderLarge, updateProcess(): ");
        try {
	    	if (bmps != null) {
        	for (int widgetId : widgetIds) {
	            // A full update replaces the whole widget, so it starts from onUpdate's counts and inbox click.
	            RemoteViews updateViews = countViews.clone();
	            updateViews.setImageViewBitmap(R.id.widgetPicOne, bmps[0]);
	            updateViews.setImageViewBitmap(R.id.widgetPicTwo, bmps[1]);
	            updateViews.setImageViewBitmap(R.id.widgetPicThree, bmps[2]);
	            updateViews.setImageViewBitmap(R.id.widgetPicFour, bmps[3]);
	            Intent intent = new Intent(context, WallpaperList.class);
	            // REORDER_TO_FRONT brings an existing WallpaperList instance forward instead of
	            // stacking another one.
	            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            Bundle bundle = new Bundle();
	            bundle.putString("library_key", "PopSS");
				bundle.putString("library_name", "Popular");
				bundle.putString("type", "SS");
				bundle.putInt("manage", 4);
				bundle.putString("pos", "0");
				bundle.putString("from", "widget");
				intent.putExtras(bundle);
	            // Its target component differs from the inbox intent's, so request code 0 here
	            // gives a separate PendingIntent from the counter click.
	            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	            updateViews.setOnClickPendingIntent(R.id.widgetPicLL, pendingIntent);
	            appWidgetManager.updateAppWidget(widgetId, updateViews);
	            
	            Log.d("FFM", "FFMWidgetProviderLarge, onUpdate for id " + widgetId);
        	}
	        }
        } catch (Exception e) {
        	Log.v("Exception", "e=" + e.toString());
        }
	}

}
