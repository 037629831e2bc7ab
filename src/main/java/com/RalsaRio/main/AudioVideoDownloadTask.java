package com.RalsaRio.main;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a video into the phone's Movies folder, showing the progress in the action's
 * downloadDialog; params are URL, title and size in KB (or the file name, when the size is
 * unknown). The saved video is handed to the media scanner.
 */
class AudioVideoDownloadTask extends AsyncTask {
	final AudioVideoAction action;
	String url;
	String title;

	AudioVideoDownloadTask(AudioVideoAction action) {
		super();
		this.action = action;
	}

	/** Returns the local path of the video, or null when the download failed. */
	protected String downloadInBackground(String... params) {
		url = params[0];
		title = params[1];
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		String extension = dot > 0 ? name.substring(dot) : ".mp4";
		String base = dot > 0 ? name.substring(0, dot) : name;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			dir.mkdirs();
			File out = new File(dir, base + extension);
			for (int i = 1; out.exists(); i++) {
				out = new File(dir, base + i + extension);
			}
			URLConnection conn = new URL(url).openConnection();
			conn.connect();
			long total = params.length > 2 && !TextUtils.isEmpty(params[2]) && TextUtils.isDigitsOnly(params[2])
					? Long.parseLong(params[2]) * 1000L : conn.getContentLength();
			in = conn.getInputStream();
			fos = new FileOutputStream(out);
			byte[] buffer = new byte[4096];
			long done = 0;
			int len;
			while ((len = in.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
				done += len;
				if (total > 0 && action.downloadDialog != null) {
					action.downloadDialog.setProgress((int) Math.min(100L, 100L * done / total));
				}
			}
			fos.close();
			in.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			AppLog.logVerbose("video download", e.toString());
			try { if (fos != null) fos.close(); } catch (Exception closeError) { }
			try { if (in != null) in.close(); } catch (Exception closeError) { }
			return null;
		}
	}

	protected void handleDownload(String path) {
		action.downloadedPath = path;
		if (action.downloadDialog != null) {
			try {
				action.downloadDialog.dismiss();
			} catch (Exception e) {
				AppLog.logVerbose("skipping dialog dismiss", e.toString());
			}
		}
		if (path == null) {
			Toast.makeText(action.context, "This video failed to be downloaded.", Toast.LENGTH_LONG).show();
			return;
		}
		action.downloadFile = new File(path);
		MediaScannerConnection.scanFile(action.context, new String[] { path }, new String[] { "video/*" }, null);
		if (action.blogItem != null) {
			ItemApi.recordDownloadAsync(action.blogItem.itemId, action.blogItem.itemType, "IUI");
		}
		Toast.makeText(action.context, "Your video has been downloaded", Toast.LENGTH_LONG).show();
		if (action.autoStart) {
			action.finish();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleDownload((String) result);
	}
}
