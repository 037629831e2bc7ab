/*
 * Registers a downloaded audio file with the media store as a ringtone, off the UI thread, using
 * state held on the owning RingtoneDownloadTask's action. It opens the file with AudioInfo to get
 * its length in whole seconds. From API 8 on it hands the file to MediaScannerConnection, and
 * ScanCompletedListener finishes the record; on older versions it inserts the row itself and posts
 * AudioVideoPlayRunnable to the action's handler. downloadedPath must be set before the thread
 * starts.
 */
package com.RalsaRio.main;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.RalsaRio.audio.AudioInfo;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.File;

class RingtoneScanThread extends Thread
{
    public void run()
    {
        try
        {
            try
            {
                owner.action.downloadFile = new File(owner.action.downloadedPath);
                if(owner.action.downloadFile==null)
                    return;
        
                owner.action.audioInfo = AudioInfo.open(owner.action.downloadFile.getAbsolutePath(),null);
            }catch(Exception e){
                e.printStackTrace();
            }
        
            long audioDuration;
            if(owner.action.audioInfo != null)
            {
                // duration in seconds: frames / sample rate * samples per frame
                double sampleRate=owner.action.audioInfo.getSampleRate();
                // Example: 1000 frames at 44100 Hz with 1152 samples per frame give
                // 1000/44100*1152 ≈ 26.1, truncated to 26 seconds; a zero sample rate gives 0.
                audioDuration = (long)((sampleRate>0 ? owner.action.audioInfo.getFrameCount()*1.0/sampleRate : 0.0) * owner.action.audioInfo.getSamplesPerFrame());
            } else
            {
                // Without audio info the ringtone is recorded as 15 seconds long.
                audioDuration = 15;
            }
            
            // MediaScannerConnection.scanFile is available from API level 8
        	if(Integer.valueOf(Integer.parseInt(Build.VERSION.SDK)) >= 8)
        	{
                String[] filePathsList = new String[] { owner.action.downloadedPath };
                String[] mimeList = new String[] { "audio/*" };
                
                // The listener receives the duration in seconds and writes it to the scanned row
                // itself.
                MediaScannerConnection.scanFile(owner.action,filePathsList,mimeList,new ScanCompletedListener(this, audioDuration));
            } else
            {
                // Older path: a MediaStore row is inserted by hand with path, sanitized title,
                // size, MIME type, duration and the ringtone flag.
                String mimeType = MediaUploadHelper.getMimeType(owner.action.downloadedPath);
                ContentValues values = new ContentValues(6);
                if(values != null)
                {
                    values.put(MediaStore.MediaColumns.DATA, owner.action.downloadedPath);
                    values.put(MediaStore.MediaColumns.TITLE, WallpaperList.sanitizeName(owner.title));
                    values.put(MediaStore.MediaColumns.SIZE, Long.valueOf(owner.action.downloadFile.length()));
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    // Stored in milliseconds, so 26 seconds become 26000.
                    values.put(MediaStore.Audio.Media.DURATION, Long.valueOf(1000L*audioDuration));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.valueOf(true));
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    owner.action.toneUri = owner.action.getContentResolver().insert(uri, values);

                    // The player runnable is posted only when the insert returned a row URI.
                    if(owner.action.toneUri!=null)
                    {
    	                MediaScanUpdater mediaScanUpdater = new MediaScanUpdater(owner.action.context, owner.action.downloadedPath);
    	        		   
    	                mediaScanUpdater.setUpdateTarget(owner.title,owner.action.toneUri,MediaStore.Audio.Media.TITLE);
    
    	                AudioVideoPlayRunnable runnable = new AudioVideoPlayRunnable(this, audioDuration);
    	                owner.action.handler.post(runnable);
                    }
                }
            }
        }catch(Exception e) {
        }
  }
    
    RingtoneScanThread(RingtoneDownloadTask ringtoneDownloadTask)
    {
       super();
       owner = ringtoneDownloadTask;
    }

    final RingtoneDownloadTask owner;
}
