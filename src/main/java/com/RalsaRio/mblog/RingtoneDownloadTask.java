/*
 * AsyncTask that downloads a ringtone for MBlogItemPopup. It takes the URL, title and expected
 * byte count from DownloadClickListener2. The download runs on a worker thread through
 * owner.downloadRingtone. On the UI thread, the task then closes the progress dialog, toasts the
 * outcome and, on success, starts RingtoneScanThread.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.widget.Toast;

		class RingtoneDownloadTask extends AsyncTask
		{
		  final MBlogItemPopup owner;
		  String url;
		  String title;
		  /**
		   * Kept as text; downloadRingtone parses it, with an empty value meaning 1000000.
		   */
		  String maxBytes;

		  RingtoneDownloadTask(MBlogItemPopup owner)
		  {
		    this.owner = owner;
		  }

		  protected String downloadInBackground(String[] params)
		  {
		    String inUrl = params[0];

		    String inTitle = params[1];
		    String inMaxBytes = params[2];
		    url = inUrl;
		    title = inTitle;
		    maxBytes = inMaxBytes;
		    return owner.downloadRingtone(url, maxBytes);
		  }

		  /**
		   * Runs on the UI thread via onPostExecute. A null path means downloadRingtone failed.
		   * ringtonePath is stored on the popup first, because RingtoneScanThread reads it from
		   * there.
		   */
		  protected void onRingtoneDownloaded(String path)
		  {
		    owner.ringtonePath = path;
		    if (owner.progressDialog != null) {
		      try {
		        owner.progressDialog.dismiss();
		        // Clearing the field lets the next download create a fresh dialog.
		        owner.progressDialog = null;
		      }
		      catch (Exception ex)
		      {
		      }
		    }
		    if (owner.ringtonePath == null)
		    {
		      Toast.makeText(owner.context, "This ringtone failed to be downloaded.", Toast.LENGTH_LONG).show();
		    }
		    else {
		      Toast.makeText(owner.context, "Your Ringtone has been downloaded", Toast.LENGTH_LONG).show();
		      new RingtoneScanThread(this).start();
		    }
		  }

		  @Override
		  protected Object doInBackground(Object[] params)
		  {
		    return downloadInBackground((String[])params);
		  }

		  @Override
		  protected void onPostExecute(Object result)
		  {
		    onRingtoneDownloaded((String)result);
		  }
		}
