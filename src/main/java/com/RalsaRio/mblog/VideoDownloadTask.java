package com.RalsaRio.mblog;

import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.RalsaRio.util.MediaScanUpdater;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.json.JSONObject;

		/**
		 * AsyncTask that saves a video for BlogItemPopup. It creates an empty MediaStore video
		 * entry and estimates the size from the duration text. It may ask the server for the real
		 * size, then streams the URL into that entry while updating the host's progress dialog.
		 * Back on the UI thread it toasts the result. When the host's downloading flag is set, it
		 * calls openDownloaded.
		 */
		public class VideoDownloadTask extends AsyncTask {
		  final BlogItemPopup host;
		  String url;
		  String title;
		  String durationText;
		  /**
		   * A per-instance running total; an AsyncTask instance can be executed only once, so it
		   * starts at 0 for each download.
		   */
		  private long downloadedBytes;

		  public VideoDownloadTask(BlogItemPopup hostPopup) {
		    host = hostPopup;
		  }

		  public long fetchFileSize(String baseUrl, long estimatedSize) {
		    Integer sizeValue;
		    long resultSize = estimatedSize;
		    if (baseUrl != null) {
		      Hashtable requestData = new Hashtable();
		      String sizeUrl = baseUrl;
		      int dirIndex = sizeUrl.indexOf("/d/");
		      if (dirIndex >= 0)
		        sizeUrl = new StringBuilder().append(sizeUrl.substring(0, dirIndex)).append("/api/mp4size.php?file=").append(sizeUrl.substring(dirIndex))
		          .toString();
		      String sizeText = host.helper.requestGet(sizeUrl, "", requestData, Boolean.valueOf(false));
		      if ((sizeText != null) && (sizeText.length() > 0))
		        try {
		          JSONObject sizeJson = new JSONObject(sizeText);
		          String sizeStr = sizeJson.getString("mp4");
		          if ((sizeStr != null) && (sizeStr.length() > 0)) {
		            sizeValue = Integer.valueOf(sizeStr);
		            if (sizeValue.intValue() > 0)
		              resultSize = sizeValue.intValue();
		          }
		        } catch (Exception ie) {
		        }
		    }
		    return resultSize;
		  }

		  /**
		   * Returns the new entry's content URI as text, or null on any failure. Both the download
		   * and the MediaStore insert happen inside one try. Any exception deletes the
		   * half-written entry and nulls mediaUri, so a partial file is never reported as
		   * downloaded.
		   */
		  public String downloadVideo(String videoUrl, String videoTitle) {

		    host.progressDialog.setProgress(0);
		    ContentValues contentValues = new ContentValues(2);
		    // The title is only set when non-empty; the MediaStore entry is created with just the
		    // remaining fields in that case.
		    if ((videoTitle != null) && (videoTitle.length() > 0)) {
		      contentValues.put("title", videoTitle);
		    }
		    contentValues.put("description", "Ralsario Video Download");
		    contentValues.put("mime_type", "video/mp4");


		    Uri mediaUri = null;
		    InputStream inputStream = null;
		    OutputStream fileOutputStream = null;
		    try {

		      mediaUri = host.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
		      // durationText comes from the third execute argument. Its first word is taken as a
		      // number, e.g. "30 sec" → 30 → 66000 bytes estimated. Text with no space uses 1,
		      // giving 2200. A non-numeric first word throws into the catch.
		      String durationStr = durationText;
		      int separatorIndex = durationStr.indexOf(' ');
		      String durValue = "1";
		      if (separatorIndex >= 0)
		        durValue = durationStr.substring(0, separatorIndex);
		      long estimatedTotalBytes = Integer.valueOf(durValue).intValue() * 2200;

		      byte[] readBuffer = new byte[1024];


		      long remoteFileSize = fetchFileSize(url, estimatedTotalBytes);


		      URL fileUrl = new URL(url);

		      URLConnection urlConnection = fileUrl.openConnection();
		      urlConnection.connect();
		      inputStream = urlConnection.getInputStream();
		      // Bytes go straight into the storage behind the MediaStore entry rather than to a
		      // chosen path.
		      fileOutputStream = host.context.getContentResolver().openOutputStream(mediaUri);

		      int bytesRead = 0;
		      while ((bytesRead = inputStream.read(readBuffer)) > 0) {
		        fileOutputStream.write(readBuffer, 0, bytesRead);
		        downloadedBytes += bytesRead;

		        // Example: 33000 of 66000 bytes gives 50. The cap below keeps the bar at 100 when
		        // the estimate is smaller than the real file.
		        int percentComplete = remoteFileSize > 0 ? Math.round((downloadedBytes * 100L) / remoteFileSize) : 0;
		        if (percentComplete > 100)
		          percentComplete = 100;
		        host.progressDialog.setProgress(percentComplete);
		      }
		      // Forces a full bar even when the estimate was too large.
		      host.progressDialog.setProgress(100);
		      fileOutputStream.flush();
		      inputStream.close();
		      fileOutputStream.close();
		    } catch (Exception e) {
		      try { if (mediaUri != null) host.context.getContentResolver().delete(mediaUri, null, null); } catch (Exception deleteError) { }
		      mediaUri = null;
		      try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception closeError) { }
		      try { if (inputStream != null) inputStream.close(); } catch (Exception closeError) { }
		    }


		    String result = null;
		    // After a successful write, the stored file's name is looked up through the host's
		    // helper. MediaScanUpdater is given the title to set on the entry; without a file name
		    // that step is skipped, but the URI is still returned.
		    if (mediaUri != null) {
		      String savedFileName = host.helper.getFileName(mediaUri, true);
		      if (savedFileName != null) {
		        MediaScanUpdater scanUpdater = new MediaScanUpdater(host.context, savedFileName);
		        scanUpdater.setUpdateTarget(videoTitle, mediaUri, "title");
		      }
		      result = mediaUri.toString();
		    }
		    return result;
		  }

		  /**
		   * Runs on the worker thread. The three arguments are URL, title and duration text.
		   * durationText must be set before downloadVideo reads it.
		   */
		  protected String downloadInBackground(String... params) {
		    String downloadUrl = params[0];
		    String downloadTitle = params[1];
		    durationText = params[2];
		    url = downloadUrl;
		    title = downloadTitle;
		    String result = downloadVideo(url, title);
		    return result;
		  }

		  /**
		   * Runs on the UI thread. The progress dialog is closed and cleared first, so a later
		   * download can make a new one. A null result means downloadVideo failed or deleted its
		   * entry.
		   */
		  protected void onDownloadFinished(String result) {
		    if (host.progressDialog != null)
		      try {
		        host.progressDialog.dismiss();
		        host.progressDialog = null;
		      } catch (Exception e) {
		      }
		    if (result == null) {
		      Toast.makeText(host.context, "This Video failed to be downloaded", Toast.LENGTH_LONG).show();
		    } else {
		      Toast.makeText(host.context, "This Video has been downloaded", Toast.LENGTH_LONG).show();

		      if (host.downloading)
		        host.openDownloaded();
		    }
		  }

		  @Override
		  protected Object doInBackground(Object[] params) {
		    // The cast needs execute to have been called with a String[] array.
		    return downloadInBackground((String[]) params);
		  }

		  @Override
		  protected void onPostExecute(Object result) {
		    onDownloadFinished((String) result);
		  }
		}
