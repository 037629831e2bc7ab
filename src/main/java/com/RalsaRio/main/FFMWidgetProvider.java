/*
 * Keeps a home-screen widget showing notification counts. onReceive saves the broadcast's extras
 * in lastExtras, turns a deleted broadcast into an onDeleted call for its one widget ID, and hands
 * every other action to AppWidgetProvider, which calls onUpdate for update broadcasts. onUpdate
 * reads the counts from lastExtras while the user is logged in and pushes them into each widget's
 * RemoteViews. It adds a tap target that opens GCMInbox only when the total is positive.
 */
package com.RalsaRio.main;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class FFMWidgetProvider extends AppWidgetProvider {

    /**
     * Extras of the broadcast being handled; onUpdate relies on onReceive setting this before
     * super.onReceive dispatches.
     */
    private Bundle lastExtras;
    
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
        final String action = intent.getAction();
        Log.d("FFM", "OnReceive:Action: " + action);
        lastExtras = intent.getExtras();
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // A missing ID yields INVALID_APPWIDGET_ID, and then nothing is deleted.
            final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
              this.onDeleted(context, new int[] { appWidgetId });
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            super.onReceive(context, intent);
        } else {
          super.onReceive(context, intent);
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("FFM", "FFMWidgetProvider, onUpdate(): ");
        
        // Each count stays 0 when the user is logged out or its key is absent from the extras.
        int cnt_total = 0;
        int cnt_talk = 0;
        int cnt_pm = 0;
        int cnt_pmm = 0;
        int cnt_picChat = 0;
        
        if (FFMApp.isLoggedIn()) {
            if (lastExtras != null && lastExtras.containsKey("cnt_total")) {
                cnt_total = lastExtras.getInt("cnt_total");
            }
            if (lastExtras.containsKey("cnt_talk")) {
                cnt_talk = lastExtras.getInt("cnt_talk");
            }
            if (lastExtras.containsKey("cnt_pm")) {
                cnt_pm = lastExtras.getInt("cnt_pm");
            }
            if (lastExtras.containsKey("cnt_pmm")) {
                cnt_pmm = lastExtras.getInt("cnt_pmm");
            }
            if (lastExtras.containsKey("cnt_picChat")) {
                cnt_picChat = lastExtras.getInt("cnt_picChat");
            }
        }
        
        for(int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_small);
            //show this no matter what
            views.setViewVisibility(R.id.notifNumLL, View.VISIBLE);
            //set the numbers
            views.setTextViewText(R.id.talkNum, String.valueOf(cnt_talk));
            views.setTextViewText(R.id.pmNum, String.valueOf(cnt_pm));
            views.setTextViewText(R.id.pmmNum, String.valueOf(cnt_pmm));
            views.setTextViewText(R.id.pChatNum, String.valueOf(cnt_picChat));
            // cnt_total only decides whether the widget can be tapped and is never displayed. At
            // 0, no click intent is attached.
            if (cnt_total > 0) {
                Intent nIntent = new Intent(context, GCMInbox.class);
                nIntent.putExtras(lastExtras);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras with the latest counts.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.notifNumLL, pendingIntent);
            }
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
            Log.d("FFM", "FFMWidgetProvider, onUpdate for id "+appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
