package com.RalsaRio.mblog;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.File;

		/**
		 * Worker thread started after a successful ringtone download. It reads the file's audio
		 * info to work out a duration, then inserts the file into MediaStore as a ringtone. On
		 * success, it posts ScanCompleteRunnable to the popup's handler so the follow-up dialog
		 * runs on that handler's thread. Any exception in the outer block ends the thread
		 * silently.
		 */
		class RingtoneScanThread extends Thread
		{
		  final RingtoneDownloadTask task;

		  RingtoneScanThread(RingtoneDownloadTask task)
		  {
		    this.task = task;
		  }

		  @Override
		  public void run()
		  {
		    try {
		      try {
		        task.owner.ringtoneFile = new File(task.owner.ringtonePath);
		        if (task.owner.ringtoneFile == null) {
		          return;
		        }
		        // A null result from AudioInfo.load stops the thread here, so no MediaStore entry
		        // is made.
		        task.owner.audioInfo = com.RalsaRio.audio.AudioInfo.load(task.owner.ringtoneFile.getAbsolutePath(), null);
		        if (task.owner.audioInfo == null) {
		          return;
		        }
		      }
		      catch (Exception e) {
		    	  e.printStackTrace();
		      }
		      // The 15 fallback is reached only when loading threw and no AudioInfo is left on the
		      // popup.
		      long duration;
		      if (task.owner.audioInfo != null) {
		        double sampleRate = task.owner.audioInfo.getSampleRate();
		        double ratio = 0.0;
		        if (sampleRate > 0)
		        {
		          double x = task.owner.audioInfo.getSampleCount();
                  // Length in seconds as samples over rate, e.g. 441000 samples at 44100 Hz give
                  // 10.0. That is then multiplied by getScale(). A rate of 0 or less leaves the
                  // ratio at 0, so the duration is 0.
                  ratio = 1.0 * x / sampleRate;
		        }
		        duration = (long)(ratio * task.owner.audioInfo.getScale());
		      }
		      else {
		        duration = 15L;
		      }
		      // The MIME type is looked up from the saved file's path.
		      String mimeType = MediaUploadHelper.getMimeType(task.owner.ringtonePath);
		      ContentValues values = new ContentValues(6);
		      if (values != null) {
		        values.put("_data", task.owner.ringtonePath);
		        // The title is the item name with non-alphanumerics turned into spaces. The raw
		        // title is used again below for MediaScanUpdater.
		        values.put("title", task.owner.stripNonAlphanumeric(task.title));
		        // downloadedBytes is the count written by downloadRingtone.
		        values.put("_size", Long.valueOf(task.owner.downloadedBytes));
		        values.put("mime_type", mimeType);
		        values.put("duration", Long.valueOf(duration));
		        values.put("is_ringtone", Boolean.valueOf(true));
		        // The content URI is picked from the file's path, so internal and external storage
		        // map to different tables.
		        Uri mUri = MediaStore.Audio.Media.getContentUriForPath(task.owner.ringtonePath);
		        task.owner.mediaUri = task.owner.context.getContentResolver().insert(mUri, values);
		        // A failed insert returns null; then no dialog is posted and the user sees only
		        // the earlier download toast.
		        if (task.owner.mediaUri != null) {
		          MediaScanUpdater scanUpdater = new MediaScanUpdater(task.owner.context, task.owner.ringtonePath);
		          scanUpdater.setUpdateTarget(task.title, task.owner.mediaUri, "title");
		          ScanCompleteRunnable scanCompleteRunnable = new ScanCompleteRunnable(this, duration);
		          task.owner.handler.post(scanCompleteRunnable);
		        }
		      }
		    }
		    catch (Exception e) {
		    }
		  }
		}
