/*
 * Full-screen viewer for an animated image named by a playgif view link. onCreate turns the link
 * into an http address plus title, info and share id, shows a spinning placeholder, and loads the
 * bytes on a background task. The bytes come from BitmapCache or, failing that, from the network.
 * They are kept in gifBytes, which onPostExecute hands to the GIFView and saveImage later writes
 * to storage and registers with MediaStore. The share button opens an app-scheme link built from
 * the share id, and cancel closes the screen.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

public class GifPlayer extends Activity
{
	ProgressDialog progressDialog;
	GIFView gifView;
	TextView infoView;
	TextView nameView;
	MediaHelper httpHelper = new MediaHelper(this);
	private BitmapCache sessionManager;
	private String gifUrl;
	Button shareButton;
	private String savedPath = null;
	Button downloadButton;
	Button cancelButton;
	private String shareId;
	private String gifTitle;
	private String gifInfo;
	/**
	 * Written by the background task and read afterwards on the UI thread; while it is null,
	 * saveImage returns at once.
	 */
	byte[] gifBytes;
	
	final void displayGif(byte[] gif)
	{
		this.gifView.loadFromBytes(gif);
	}
	
	/**
	 * Picks a file path for a new download, naming the file from the letters and digits of str
	 * plus the extension. It probes name, then name1 up to name99, by trying to open each for
	 * reading, and returns the first that cannot be opened, or null if all 100 open. For example,
	 * "a-b c" with ".gif" tries "abc.gif", then "abc1.gif". The media folder is created if needed,
	 * and /sdcard is used when it still is not a directory.
	 */
	public static String createSavePath(CharSequence str, String extension)
	{
		String path = "/mnt/sdcard/media/images";
		File dir = new File(path);
		dir.mkdirs();
		if (! dir.isDirectory())
			path = "/sdcard";
		String name = "";
		for (int i = 0; i < str.length(); ++i)
		{
			if (Character.isLetterOrDigit(str.charAt(i)))
				name = name + str.charAt(i);
		}
			
		for (int suffix = 0; suffix < 100; ++suffix)
		{
			String filePath;
			if (suffix > 0)
				filePath = path + "/" + name + suffix + extension;
			else
				filePath = path + "/" + name + extension;
			try
			{
				File file = new File(filePath);
				RandomAccessFile ioFile = new RandomAccessFile(file, "r");
				try { ioFile.close(); } catch (Exception closeEx) { }
			}
			catch (Exception ex)
			{
				return filePath;
			}	    			
		}

		return null;
	}
	
	protected void saveImage()
	{
		savedPath = null;
		
		if (gifBytes == null)
			return;

		String title = "download image";
		if (this.gifTitle != null && this.gifTitle.length() > 0)
			title = this.gifTitle;

		try
		{
			String ext = ".jpg";
			CharSequence path = this.gifTitle;
			int pos = gifUrl.lastIndexOf('.');
			if (pos > 0)
			{
				path = gifUrl.subSequence(0, pos);
				ext = gifUrl.substring(pos);
			}
			savedPath = createSavePath(path, ext);
			httpHelper.writeFile(this, gifBytes, savedPath);
			String mimeType = httpHelper.getMimeType(savedPath);
	    	ContentValues values = new ContentValues();
	        if (values != null)
	        {
	            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
	            values.put(MediaStore.Images.Media.SIZE,	gifBytes.length);
	            values.put(MediaStore.Images.Media.TITLE, title);
	            values.put(MediaStore.Images.Media.DATA, savedPath);
	            values.put(MediaStore.Images.Media.DESCRIPTION, "Image downloaded by ffm");
	            values.put(MediaStore.Images.Media.DATE_MODIFIED, new Date().getTime() / 1000);
	            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	            if (savedPath != null)
	    			Toast.makeText(this, title + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
	    		else
	    			Toast.makeText(this, title + " failed to be downloaded.", Toast.LENGTH_LONG).show();
	        }
		}
		catch(Exception ex)
		{
			AppLog.logVerbose("insert image exception","" + ex.toString());
			Toast.makeText(this, title + " failed to be downloaded.", Toast.LENGTH_LONG).show();
		}
	}
		
	View.OnClickListener shareClickListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			shareGif();
		}
	};
	
	View.OnClickListener downloadClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			saveImage();
		}
	};
	
	View.OnClickListener cancelClickListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};
	
	public void shareGif()
	{
		String str = "ffmsms://www.social-app.example/iui/wShare.php?i=" + this.shareId + "&s=3";
		Uri uri = Uri.parse(str);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    	// BitmapCache is a shared instance, initialised here only if no other screen has already
    	// done so.
    	if (BitmapCache.getInstance() == null)
    		BitmapCache.init(this);
    	sessionManager = BitmapCache.getInstance();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gif_player);        

        progressDialog = new ProgressDialog(this);

		if (progressDialog != null)
		{
            try
            {
	            progressDialog.setTitle("Loading Animation");
	            progressDialog.setMessage("Loading Animation ..., Please Wait");
	            progressDialog.setIndeterminate(true);    
	            progressDialog.setCancelable(true);
	            progressDialog.show();    			
            }
            catch (Exception ex)
            {
        		AppLog.logVerbose("audio player dialog exception","" + ex.toString());
            }
		}
		
        gifView = (GIFView)findViewById(R.id.gifDisplay);
       		
        Intent intent = getIntent();
		Uri url = intent.getData();
		String scheme = intent.getScheme();
		// Only a playgif ACTION_VIEW link with at least three path segments sets gifUrl and the
		// labels; otherwise they remain null.
		if (scheme != null && scheme.equals("playgif"))
		{
			String action = getIntent().getAction();
			if (Intent.ACTION_VIEW.equals(action) && url != null && url.getPathSegments().size() >= 3)
			{
				// the last three path segments carry title, info and share id
				List<String> segment = url.getPathSegments();
				String host = url.getHost();
				int count = segment.size();
				String path = "";
				for (int i = 0; i < count - 3; ++i)
				{
					path = path + "/" + segment.get(i);
				}
				gifUrl = "http://" + host + path;
				Uri imageURL = Uri.parse(gifUrl);
				this.gifTitle = segment.get(count - 3);
				this.gifInfo = segment.get(count - 2);
				this.shareId = segment.get(count - 1);
			}
		}
				
		infoView = (TextView) findViewById(R.id.itemInfo);
		nameView = (TextView) findViewById(R.id.itemName);
		nameView.setText(gifTitle);
		infoView.setText(gifInfo);

		new AsyncTask<String, Integer, String>()
		{	
			@Override
	        protected String doInBackground(String... urls)
			{
				String url = urls[0];
				byte[] bytes = null;
				
				// A cache entry that returns no bytes is evicted and the image is fetched again. A
				// failed download leaves bytes null, which onPostExecute reports with a toast.
				if (sessionManager.isCached(url))
				{
					bytes = sessionManager.getCachedBytes(url);
					if (bytes == null)
						sessionManager.evict(url);
				}
				
				if (bytes == null)
				{	
					try
					{		
						bytes = (byte[]) httpHelper.getURLContent(url);	
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}		
				}
				// Stored in the field, not only returned, because onPostExecute and saveImage both
				// read it from there.
				gifBytes = bytes;
				return url;
		    }
			    
		    @Override
		    protected void onPostExecute(String result)
			{
		    	try
		    	{
		    		byte[] bytes = gifBytes;
		    		if (bytes != null)
		    			displayGif(bytes);
		    		else
				    	Toast.makeText(GifPlayer.this, "Failed to load \"" + nameView.getText() + "\""
						, Toast.LENGTH_SHORT).show();
		    		
			    	progressDialog.dismiss();
				}
				catch(Exception ex)
				{	
		    		AppLog.logVerbose("Exception", ex.toString());
				}
		    }

		}.execute(gifUrl);						

		gifView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// A spinning wheel animation shows while the image loads. It is started from a runnable
		// posted 50 ms later rather than directly in onCreate.
		gifView.setImageResource(R.drawable.wheel_anim48);
		gifView.postDelayed(new Runnable()
        {
        	@Override 
        	public void run()
        	{
        		((AnimationDrawable)gifView.getDrawable()).start();
        	}
        }, 50);

		httpHelper.showAdBanner(this);		

		shareButton = (Button) findViewById(R.id.shareButton);
		this.downloadButton = (Button) findViewById(R.id.downloadButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		shareButton.setOnClickListener(this.shareClickListener);
		this.downloadButton.setOnClickListener(this.downloadClickListener);
		cancelButton.setOnClickListener(this.cancelClickListener);
    }
}
