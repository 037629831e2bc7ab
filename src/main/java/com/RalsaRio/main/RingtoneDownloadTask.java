/*
 * Downloads a ringtone through AudioVideoAction off the UI thread. On the UI thread it then stores
 * the saved path and reports success or failure. A successful download also starts a
 * RingtoneScanThread.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

class RingtoneDownloadTask extends AsyncTask
{
	final AudioVideoAction action;
	String url;
	String title;
	String fileName;
	
	RingtoneDownloadTask(AudioVideoAction action)
	{
		super();
		this.action = action;
	}
	
	/**
	 * Expects url, title and fileName in that order. All three are kept in fields, though only url
	 * and fileName go to downloadTone.
	 */
	protected String downloadInBackground(String ... params)
	{
		url = params[0];
		title = params[1];
		fileName = params[2];
		return action.downloadTone(url, fileName);
	}
	
	protected void handleDownload(String result)
	{
		// A null result from downloadTone means failure. The path is stored on the action in both
		// cases.
		action.downloadedPath = result;
		if (action.downloadedPath == null)
		{
			Toast.makeText(action.context, "This ringtone failed to be downloaded.", Toast.LENGTH_LONG).show();
		}
		else
		{
			if (action.downloadDialog != null)
			{
				try
				{
					// A failed dismiss is logged, and downloadDialog keeps its reference.
					action.downloadDialog.dismiss();
					action.downloadDialog = null;
				}
				catch (Exception e)
				{
					AppLog.logVerbose("skipping dialog dismiss", e.toString());
				}
			}
			// a tone opened from a link has no item, so no download is recorded
			if (action.blogItem != null)
				ItemApi.recordDownloadAsync(action.blogItem.itemId, action.blogItem.itemType, "IUI");
			Toast.makeText(action.context, "Your Ringtone has been downloaded", Toast.LENGTH_LONG).show();
			// The scan thread is handed this task, whose url, title and fileName fields were
			// filled in during the download.
			RingtoneScanThread firstYield = new RingtoneScanThread(this);
			firstYield.start();
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// The task is a raw AsyncTask, so the Object[] from execute is copied into a String[].
		// Every argument must be a String, or copyOf throws ArrayStoreException.
		return downloadInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleDownload((String)result);
	}
}
