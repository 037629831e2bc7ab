/*
 * Finishes a ringtone registration once the media scanner has indexed the file. It stores the
 * scanned URI on the download action, updates that row's title, modification time and duration,
 * posts AudioVideoRunnable to the action's handler and records the download through ItemApi. The
 * duration arrives in seconds from RingtoneScanThread.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.RalsaRio.object.ItemApi;

import java.util.Date;

class ScanCompletedListener
   implements MediaScannerConnection.OnScanCompletedListener
{

    public void onScanCompleted(String s, Uri uri)
    {
       owner.owner.action.toneUri = uri;
       ContentValues contentvalues = new ContentValues();
       // A null title is left out, so the scanner's own title stays.
       if(owner.owner.title!= null)
          contentvalues.put("title", owner.owner.title);
       // date_modified is in seconds since the epoch, so milliseconds are divided by 1000.
       contentvalues.put("date_modified", Long.valueOf((new Date()).getTime()/1000L));
       // Seconds become milliseconds, so 26 becomes 26000.
       contentvalues.put("duration", Long.valueOf(duration * 1000L));
       owner.owner.action.getContentResolver().update(uri, contentvalues, null, null);
       
        AudioVideoRunnable runnable = new AudioVideoRunnable(this);
        owner.owner.action.handler.post(runnable);
      
        // Records the download with the source "APP" for the item held in the action's blogItem.
        ItemApi.recordDownloadInBackground(owner.owner.action.blogItem.ownerId,
                owner.owner.action.blogItem.itemId, owner.owner.action.blogItem.itemType, owner.owner.action.blogItem.itemName,
                "APP");
       com.RalsaRio.util.AppLog.logInfo("ExternalStorage", (new StringBuilder()).append("Scanned ").append(s).append(":").toString());
       com.RalsaRio.util.AppLog.logInfo("ExternalStorage", (new StringBuilder()).append("-> uri=").append(uri).toString());
    }

    final RingtoneScanThread owner;
    final long duration;

    ScanCompletedListener(RingtoneScanThread ringtonescanthread, long duration)
    {
       super();
       owner = ringtonescanthread;
       this.duration = duration;
    }
}
