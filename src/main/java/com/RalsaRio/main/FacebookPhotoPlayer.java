/*
 * Shows remote photos one at a time, full screen, from a JSON array of entries that the launching
 * intent passes in. Each entry's "source" URL is sent to the shared ImageLoader by loadImage, and
 * showFetchedImage swaps the decoded result into a ViewFlipper. Horizontal flings step through the
 * array, and reaching the last loaded entry starts an AlbumListTask for the next page while more
 * remain. A tap or long press toggles an action panel that hides itself after seven seconds. The
 * panel and dialogs lead to download, share, upload, wallpaper, rotate and delete flows; a login
 * round trip resumes the pending action through onActivityResult.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.library.ImageList;
import com.RalsaRio.library.ImageManager;
import com.RalsaRio.library.ScopeMode;
import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.mms.sendPMM;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Touch events reach gestureDetector, which calls back into the OnGestureListener methods here,
 * and the action panel buttons call onClick; both paths end in the navigation or action methods of
 * this class.
 */
public class FacebookPhotoPlayer extends Activity  implements GestureDetector.OnGestureListener, OnClickListener
{
	/**
	 * Static, so once showFetchedImage clears it, no later instance of this activity shows the tap
	 * hint again while the class stays loaded.
	 */
	public static boolean showTapHint = true;

	Context context = this;
	/**
	 * onCreate picks one of these four arrays into menuWithRotate2. Below API 5 there is no Share
	 * entry, and GIF images get no Rotate entry.
	 */
	final CharSequence[] menuWithRotate = {"Set Wallpaper", "Delete","Rotate", "Close"};
	final CharSequence[] menuFull = {"Set Wallpaper","Share", "Delete","Rotate", "Close"};
	final CharSequence[] menuMinimal = {"Set Wallpaper", "Delete", "Close"};
	final CharSequence[] menuWithShare = {"Set Wallpaper","Share", "Delete", "Close"};
	ViewFlipper flipper;
	LinearLayout fetchingLayout;
	ImageView fetchWheel;
	CharSequence[] menuWithRotate2;
	/**
	 * Number of entries in photoArray so far. It grows as pages arrive and is both the upper bound
	 * for navigation and the offset sent by fetchPictureList.
	 */
	Integer photoCount = 0;
	/**
	 * Page length sent as "lmt" when more photo entries are requested.
	 */
	final int pageSize = 50;
	private String albumId;
	String ownerId;
	/**
	 * Process-wide loader instance obtained in onCreate; its cache, keyed by source URL, is where
	 * download, share and GIF display read bytes.
	 */
	ImageLoader imageLoader;
	private JSONObject currentPhoto;
	/**
	 * Total number of photos in the album, read from the "picture_num" extra; paging stops once
	 * photoCount reaches it.
	 */
	Integer totalCount = 0;
	private GestureDetector gestureDetector;
	String albumJson;
	JSONArray photoArray;
	private ImageList imageList;
	/**
	 * Tri-state: null when the launching intent has no "public" extra. fetchPictureList treats
	 * only an explicit false as private.
	 */
	private Boolean isPublic = null;
	private TextView titleView;
	String volume;
	protected String bucketId;
	protected  String windowTitle;
	Toast toast = null;

	private LinearLayout actionPanel;
	private LinearLayout shareButton;
	private LinearLayout downloadButton;
	private LinearLayout moreButton;
	private LinearLayout streamButton;
	private LinearLayout deleteButton;
	private LinearLayout adLayout;

	/**
	 * Action to resume after the login activity returns: 333 reopens the upload screen, 888 shares
	 * to the blog.
	 */
	private int pendingAction;
	MediaHelper uploader = new MediaHelper(this);
	ProgressDialog progressDialog;
	Hashtable uploadParams;
	
	/**
	 * Carries the delayed hideRunnable that scheduleAutoHide posts, so the panel can disappear
	 * after a period without interaction.
	 */
	final AutoHideHandler hideHandler = new AutoHideHandler(this);
	
	/**
	 * Album number for uploads, sent as "u" plus the number, for example "u101" with the default.
	 * An "album" value returned by the upload screen replaces it.
	 */
	Integer albumNumber = Integer.valueOf(101);
	/**
	 * Set by uploadPhoto from the account fields; it is stored in a field instead of being passed
	 * to execute.
	 */
	String uploadQuery = null;
	
	/**
	 * Three-way rotation of flipper children: lastView is the view on screen, currentView is the
	 * one being added, and oldView is the one removed after the flip.
	 */
	ImageView oldView;
	ImageView currentView;
	ImageView lastView;
	long startTime = 0;
	
	public FacebookPhotoPlayer() {}
	
	/**
	 * Thin wrapper that asks ImageManager for every image in the given bucket with the given sort
	 * order.
	 */
	private ImageList queryImages(int sort, String bucketId, ContentResolver resolver){
        ImageList images = ImageManager.queryImageList(resolver, ScopeMode.ALL, sort, 2, bucketId);
        return images;
    }

	
	 /**
	  * Moves by step entries, +1 for next and -1 for previous, and loads that photo. For example,
	  * with photoCount 50, currentIndex 49 and step 1, the position is 50, so only the "No more
	  * picture" toast appears. Reaching index 49 from 48 instead, with totalCount 120, starts the
	  * next page fetch.
	  */
	 private void showAdjacentPhoto(int step) {
        
		 try
		 {
			int position = currentIndex + step;
			
			if (position < 0 || position >= photoCount) {
				
				// Cancelling the previous toast stops repeated swipes at the edge from queuing a
				// line of identical messages.
				if(toast != null)
				{
					toast.cancel();
				}
	
				toast = Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			
			// State is updated before the load so that showFetchedImage's title counter and later
			// actions refer to the new entry.
			currentIndex = position;
			currentPhoto = photoArray.getJSONObject(currentIndex);
			String source = currentPhoto.getString("source");
			currentSource = source;
	
			if (currentPhoto != null) {
				
				// Backward steps slide from the right and forward steps from the left, so the
				// animation matches the swipe direction.
				if (step < 0){
					flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		        	flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));      
					
				} else {
					
					flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		        	flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
					
				}
				this.loadImage(source);
				
		      }
	
			// last loaded photo reached, fetch the next page if there is more
			if((currentIndex + 1) == photoCount)
			{
				// Without this check, every visit to the final entry of the last page would
				// request a page that does not exist.
				if(photoCount < totalCount)
				{
					try{
						
						AlbumListTask task = new AlbumListTask(FacebookPhotoPlayer.this);
						task.execute("SS");
						
					}catch(Exception e)
					{
						
					}
					
				}
			}
		  }catch(Exception e)
		  {
				Log.v("Exception", e.toString());
		  }
		
	}

	
	/**
	 * Takes an image content URI whose last path segment is the numeric image id, for example
	 * ".../media/42" giving "42". It deletes thumbnail rows with that IMAGE_ID, then looks up the
	 * mini and micro thumbnails for the id and deletes their files.
	 */
	private void deleteThumbnails(Uri cancelUri) {
		String image_id = cancelUri.toString();
		Uri uri = Thumbnails.getContentUri("external");
		int index = image_id.lastIndexOf("/");
		// With no slash after position 0, the whole URI string is used as the id; Long.parseLong
		// then throws unless that string is numeric.
		if(index > 0)
		{
			image_id = image_id.substring(index+1);
		}
		String where = Thumbnails.IMAGE_ID + "="+image_id;
		getContentResolver().delete(uri, where, null);
		
		//delete thumbnails
		Cursor cursor = Thumbnails.queryMiniThumbnail(getContentResolver(), Long.parseLong(image_id), Thumbnails.MINI_KIND, null);
		// The mini thumbnail file path comes from the first row's DATA column; an error while
		// deleting the file is swallowed so the micro pass still runs.
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndex(Thumbnails.DATA));
			try
			{
				File thumbFile = new File(path);
				if(thumbFile != null)
				{
					thumbFile.delete();
				}
			}catch(Exception e)
			{}
		}
		
		// Each cursor is closed before the variable is reused for the micro-kind query.
		if(cursor != null)
		{
			cursor.close();
		}
		cursor = Thumbnails.queryMiniThumbnail(getContentResolver(), Long.parseLong(image_id), Thumbnails.MICRO_KIND, null);
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndex(Thumbnails.DATA));
			try
			{
				File thumbFile = new File(path);
				if(thumbFile != null)
				{
					thumbFile.delete();
				}
			}catch(Exception e)
			{}
		}
		if(cursor != null)
		{
			cursor.close();
		}
	}
	

	 /**
	  * Fills fileName and title from the media row behind savedUri. fileName keeps only the part
	  * after the last slash of the DATA path, so "/sdcard/DCIM/a.jpg" becomes "a.jpg".
	  * managedQuery ties the cursor to this activity's lifecycle. Both fields keep their old
	  * values when no row is found.
	  */
	 private void loadFileInfo(Uri savedUri)
	 {
		 Cursor cursor = managedQuery(savedUri, null, null, null, null);
		 if(cursor != null)
		 {
			if(cursor.moveToFirst())
			{
				fileName = cursor.getString(cursor
						.getColumnIndexOrThrow(Media.DATA));
				int index = fileName.lastIndexOf("/");
				if(index > 0)
				{
					fileName = fileName.substring(index +1 );
				}
				title = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
			}
		 }
	 }
	 

	    /**
	     * Removing any pending hide first means each call restarts the 7000 ms countdown instead
	     * of stacking several hides.
	     */
	    private void scheduleAutoHide() {
	   	  
	   	  	hideHandler.removeCallbacks(hideRunnable);
	   		hideHandler.postDelayed(hideRunnable, 7000);
	   	
	     }
	    
	    private final Runnable hideRunnable = new PhotoPlayerUpdater(this);
	   	
	   	/**
	   	 * Fades the panel out over 500 ms, but only if it is showing, so repeated calls do not
	   	 * replay the animation.
	   	 */
	   	final void hideActionPanel() {
	   		if(actionPanel.getVisibility() == View.VISIBLE)
			{
	   			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
	   			anim.setDuration(500);
	   			actionPanel.startAnimation(anim);
	   	        actionPanel.setVisibility(View.INVISIBLE);		
			}
		}
	 
	   	String fileName;
	   	String title;
	   	String description;
	   	Uri imageUri;
	   	int imageWidth;
	   	int imageHeight;
	   	
	   	/**
	   	 * Rotates the stored image 90 degrees clockwise and saves it as a new media entry. It then
	   	 * deletes the original, tells ManagePhotos to map the old URI to the new one, points
	   	 * imageUri at the new entry and reloads the current source. Nothing changes when imageUri
	   	 * is null, and any exception ends the method silently.
	   	 */
	   	final void saveRotatedImage()
	   	{
	   		if(imageUri != null)
	   		{
	   			try
	   			{
	   				System.gc();
	   				if(toast != null)
	   				{
	   					toast.cancel();
	   				}
	   				// Both calls need imageUri: the metadata supplies the title and description
	   				// for the new entry, and the bounds drive the sampling below.
	   				loadImageMetadata(imageUri);
	   				loadImageBounds();
	   				
	   				float scaleFactor = 1.0f;
		   		    
	   		    	// Only images larger than 1500 on either side are sampled down. For example,
	   		    	// 4000x3000 on a 480x800 screen doubles the factor from 1 to 8, where 500x375
	   		    	// fits within 960x800.
	   		    	if(imageHeight > 1500 || imageWidth > 1500)
	   		     	{
	   		    		 
	   		    		 while(imageWidth / scaleFactor  > 2*ImageLoader.screenWidth || 
	   		    	     	    		imageHeight / scaleFactor  > ImageLoader.screenHeight )
	   		    	    {
	   		    	    	scaleFactor *= 2;
	   		    	    }
	    
	   		     	}
	   		    	
	   		    	InputStream in = getContentResolver().openInputStream(imageUri);
	   		    	
	   		    	BitmapFactory.Options options = new BitmapFactory.Options();
	    			
	   		    	options.inSampleSize = (int)scaleFactor;
	    			
	   		    	Bitmap image = BitmapFactory.decodeStream(in, null, options);
	   		    	in.close();
	    			
	   		    	if(imageHeight > 1500 || imageWidth > 1500)
	   		     	{
	   		    		float ratio = imageHeight > imageWidth ? imageHeight/1500 :imageWidth/1500;							
	   		    	  
	   		    		image = Bitmap.createScaledBitmap(image, (int)(imageWidth / ratio + 0.5f), (int)(imageHeight/ratio + 0.5f), false);
	   		    	}
			    	
	   		    	Matrix m = new Matrix();
	   		    	
	   		    	m.postRotate(90);
			    	
	   		    	Bitmap rotated = Bitmap.createBitmap(image, 0, 0, image .getWidth(), image.getHeight(),
	   		    			                  m, true);
	   		    	
	   		    	// insertImage returns the new entry's URI string, or null on failure; in that
	   		    	// case the original image is left untouched.
	   		    	String url = Media.insertImage(getContentResolver(), rotated, title, description);
	   		    	
	   		    	rotated.recycle();
	   		    	
	   		    	if (url != null) {
	   		    		
	   		    		Uri savedUri = Uri.parse(url);
			    		
	   		    		if(savedUri != null) { 
	   		    				    		
	   		    			// The original is deleted only after the rotated copy has been stored,
	   		    			// so a failed insert cannot lose the photo.
	   		    			getContentResolver().delete(imageUri, null, null);
			    			
	   		    			ManagePhotos.replacePath(imageUri.toString(), savedUri.toString());
			    			
	   		    			imageUri = savedUri;
			    			
	   		    			loadImage(currentSource);
	   		    		}
	   		    	}
	   			}catch(Exception e)
	   			{
	   			}
	   		}
	   	}
	   	
		/**
		 * Decodes imageUri at a power-of-two sample size, stretches the result to exactly twice
		 * the screen width by the screen height, and installs it as wallpaper. For example,
		 * 1200x1600 on a 480x800 screen samples by 2 to 600x800 and is then scaled to 960x800.
		 * Errors are swallowed without a message.
		 */
		final void setAsWallpaper()
		{
	   			
	   		if(imageUri != null)
	   		{
	   			try
	   			{
		   			System.gc();
					
		     		loadImageBounds();
		     		int scaleFactor = 1;
			    	if(imageHeight > ImageLoader.screenHeight || imageWidth > 2 * ImageLoader.screenWidth)
			     	{
			    		 
			    	    while(imageWidth / scaleFactor   > 2*ImageLoader.screenWidth || 
			    	     		imageHeight  / scaleFactor  > ImageLoader.screenHeight )
			    	    {
			    	    	scaleFactor *= 2;
			    	    }
		 
			     	}
			
			    	InputStream in = getContentResolver().openInputStream(imageUri);
			    	
			    	BitmapFactory.Options options = new BitmapFactory.Options();
					
			    	options.inSampleSize = scaleFactor;
					
			    	Bitmap image = BitmapFactory.decodeStream(in, null, options);
			    	in.close();
					
			    	// The fixed target size ignores the aspect ratio; the double width matches the
			    	// loop bound above.
			    	image = Bitmap.createScaledBitmap(image, 2*ImageLoader.screenWidth , ImageLoader.screenHeight, false);
			  
			    	// Context.setWallpaper applies the bitmap directly, so the bitmap can be
			    	// recycled right after the call.
			    	setWallpaper(image);
			    	
			    	image.recycle();
			    	
			    	if(toast != null)
		   			{
		   				toast.cancel();
		   			}
			    	
		   			toast = Toast.makeText(this, "Your Wallpaper has been set.", Toast.LENGTH_LONG);
		   			toast.show();
			    	
	   			}catch(Exception e)
	   		{
	  		}
	   	  }
   }
	   	

		/**
		 * Removes the current index from imageList, deletes the image's thumbnail rows and files
		 * on API 8 and later, and then closes the player. It does nothing when imageUri is null.
		 */
		final void deleteCurrentPhoto()
		{
			if(imageUri != null)
			{
				ImageItem item = imageList.getImageAt(this.currentIndex);
				imageList.removeImageAt(this.currentIndex);
				
				// Build.VERSION.SDK is the API level as a string, so it is parsed before the
				// comparison.
				if(Integer.parseInt(Build.VERSION.SDK) >= 8 )
				{
					
					if(item != null)
					{
						Uri deleteUri = item.getUri();
						if(deleteUri != null)
						{
							deleteThumbnails(deleteUri);
						}
					}
				}
				finish();
			}
		}
		
		/**
		 * Sets inJustDecodeBounds so that only the header is read and no pixel memory is used; the
		 * size lands in imageWidth and imageHeight. imageUri must be set, and open or close
		 * failures propagate to the caller.
		 */
		private void loadImageBounds() throws IOException
		{
			InputStream is = getContentResolver().openInputStream(imageUri);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			imageWidth = opts.outWidth;
			imageHeight = opts.outHeight;
			is.close();
		}
		
		/**
		 * Requeries the image list of bucketId with sort order 1; deleteCurrentPhoto relies on
		 * this list for its index lookup.
		 */
		private void reloadImageList()
		{
			ContentResolver resolver = getContentResolver();
			imageList = queryImages(1, bucketId, resolver);
		}


		String userId;
		String userHash;
		
		/**
		 * Saves the cached bytes of the current source to a new file, registers it in the external
		 * image store and asks for a media scan. It returns without a message if the bytes are not
		 * cached. If any step throws, it falls back to decoding the bytes and inserting the bitmap
		 * through Media.insertImage.
		 */
		public void downloadPhoto() {
			if(currentPhoto == null)
	    	{
	    		return;
	    	}
	    	
	    	String id = null;
	    	String title = null;
	    	Bitmap image = null;
	    	byte [] data = null;
	    	
	    	try
	    	{
	    		data = imageLoader.getCachedBytes(currentSource);
	    			    		
	    	    	id = currentPhoto.getString("id");
	
	    	    	if(data != null)
	    	    	{
	    	    		
	    	    		title = "download image";
	    	    		
	    	    		// The photo's id becomes the title when it is non-empty; otherwise
	    	    		// "download image" is used.
	    	    		if(id.length() > 0)
		    			{
		 	    			title = id;
		    			}
	    	    		
	    	    		// The extension is taken from the last dot in the source URL, for example
	    	    		// ".../abc.png" gives ".png". With no dot past position 0, ".jpg" is used.
	    	    		int index = this.currentSource.lastIndexOf(".");
						
	    	    		String fileExt = ".jpg";
	    		    	
	    	    		if(index > 0)
	    		    	{
	    		    		fileExt = this.currentSource.substring(index);
	    		    	}
						
						String timeStamp = BlogAlbum.buildUniquePath(id,fileExt);
	    	    		  		    	    	
	    		    	MediaHelper.writeFile(this, data, timeStamp);
	    		    	
	    		    	String mimeType = MediaHelper.getMimeType(timeStamp);
	    			
	    		    	
	    		    	ContentValues values = new ContentValues();
	    		    
	    		    	if(values != null)
	    		    	{
	    		    		long dateTaken = new Date().getTime();

			    			values.put(Media.MIME_TYPE, mimeType);
			    			values.put(Media.SIZE, data.length);
			    			values.put(Media.TITLE, title);
			    			values.put(Media.DATA, timeStamp);
			    			values.put(Media.DESCRIPTION, "Image downloaded by acme");
			    			// Date.getTime is in milliseconds, and dividing by 1000 gives the
			    			// seconds that this column stores.
			    			values.put(Media.DATE_MODIFIED,(dateTaken/1000)); 
			    			
							getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
							
							if(timeStamp != null)
							{
								// The scan makes the new file visible to gallery apps that read
								// the media store.
								new MediaScanUpdater(this, timeStamp);
								Toast.makeText(context, title + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
							}else
						    {
						    	Toast.makeText(context, title + " failed to be downloaded.", Toast.LENGTH_LONG).show();
						    }
							
	    		    	}
	    	    	}
	    	    	// Reached both on success and when nothing was cached, so the fallback below
	    	    	// runs only after an exception.
	    	    	return;
	    	}catch(Exception e)
	    	{}
	    	
	    	// saving the file failed, insert the decoded image instead
	    	try
	    	{
	    		System.gc();
	    		
	    		// Decoding a full bitmap is the memory-heavy path, which is why a collection is
	    		// requested first.
	    		image = BitmapFactory.decodeByteArray(data, 0, data.length);
	    		
				if(image != null)
				{
					Media.insertImage(getContentResolver(), image, id, null);
					
					image.recycle();
					
					Toast.makeText(context, title + " has been downloaded to your phone.", Toast.LENGTH_LONG).show();
				}
	    	 	}catch(Exception e)
		    {
		    	Toast.makeText(context, title + " failed to be downloaded.", Toast.LENGTH_LONG).show();
		    }
			
		}
		
		/**
		 * Fills title and description with the image's stored values, keeping the fixed defaults
		 * when a column is missing or a value is empty. saveRotatedImage passes both to
		 * Media.insertImage.
		 */
		public void loadImageMetadata(Uri uri)
	    {
	   			
	    	String[] proj={MediaStore.Images.Media.TITLE,MediaStore.Images.Media.DESCRIPTION};
	    	
	    	Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null,null);

	    	title = "Rotated Image";
	    	
	    	description = "Image rotated by ACME";
	    	
	    	if(cursor != null && cursor.moveToFirst())
	    	 {
	    		int titleIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
	    		int descIndex = cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION);
	    		
	    		if(titleIndex >=0 && descIndex >=0)
	    		{
	    			
	    			String imageTitle = cursor.getString(titleIndex);
	    			String imageDesc = cursor.getString(descIndex);
	    			
	    			if(imageTitle !=null && imageTitle.length() > 0)
	    			{
	    				title = imageTitle;
	    			}
	    			
	    			if(imageDesc != null && imageDesc.length() > 0)
	    			{
	    				description = imageDesc;
	    			}
	    		}
	    	 }
	   	}
		
		/**
		 * URL of the photo being shown, used as the cache key for imageLoader lookups.
		 */
		protected String currentSource;
		protected String currentId;
		
		 /**
		  * Target of the Message that loadImage passes to imageLoader; showFetchedImage reads the
		  * source string from message.obj.
		  */
		 final Handler messageHandler = new PhotoPlayerHandler2(this);
		 
		 /**
		  * Hides the spinner and builds a view for the fetched source: a GIFView filled from
		  * cached bytes for GIFs, otherwise an ImageView with the cached bitmap. It returns early
		  * when no bitmap is cached. The new view is added, the flipper advances to it, and the
		  * view it replaced is removed, with any GIF thread on that view stopped.
		  */
		 void showFetchedImage(Message message)
		 {
		    	fetchingLayout.setVisibility(View.GONE);
		    	String source = (String) message.obj;
		    	
		    	if(source != null)
		    	{
		    		if(uploader.isGif(source))
		    		{

		    			currentView = new GIFView(context);

		    			LayoutParams pa = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		    			
		    			currentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    			flipper.addView(currentView, pa);
		    			byte[] gifData = imageLoader.getCachedBytes(source);
		    			
		    			((GIFView)currentView).loadFromBytes(gifData);
		    			oldView = lastView;
		    			
		    			if(currentBitmap != null)
		    			{
		    				currentBitmap.recycle();
		    				currentBitmap = null;
		    			}
		    			
		    		}else
		    		{
		    			currentView = new ImageView(context);
		    			 
		    			// The 0,0 arguments are passed through to the loader unchanged; a null
		    			// result leaves the spinner hidden and the previous view on screen.
		    			Bitmap image = imageLoader.getCachedBitmap(source,0,0);
		    			if(image == null)
		    			{
		    				return;
		    			}
		    			oldView = lastView;
		    			LayoutParams pa = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		    			
		    			flipper.addView(currentView, pa);
		    			
		    			currentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    			currentView.setImageBitmap(image);
		    			
		    			if(currentBitmap != null)
		    			{
		    				currentBitmap.recycle();
		    				currentBitmap = image;
		    			}
		    			
		    		}
		    		// For example, currentIndex 2 with totalCount 120 gives the title "(3 / 120)"
		    		// after the window title.
		    		titleView.setText(windowTitle + " (" + (currentIndex+1) + " / " + totalCount + ")");
		    		flipper.showNext();
		    		
		    		// Removing the outgoing view after showNext keeps at most the displayed view
		    		// in the flipper, so memory does not grow while browsing.
		    		flipper.removeView(oldView);
		    		 
		    		if(oldView instanceof GIFView)
			    	 {
			    		((GIFView) oldView).stopThread();
			    	 }
		    		
		    		System.gc();
		    		
		    		// Remembered so that the next load removes this view, and so that onDestroy
		    		// and onBackPressed can stop its GIF thread.
		    		lastView = currentView;
		    		
		    		if(showTapHint)
		            {
		    	         Toast.makeText(context, "Tap the picture for options. Swipe to previous/next picture",Toast.LENGTH_SHORT).show();
		    	         showTapHint = false;
		            }
		    	}
		 }
		  
		 /**
		  * Builds a two-item popup anchored at v, pairing "no" and "yes" with their icons and
		  * listeners by index. All three arrays must therefore have the same length.
		  */
		 public void showShareMenu(View v)
		 {
			ChatOptionsPopup quickAction = new ChatOptionsPopup(v);
		
			quickAction.setItemLayout(R.layout.ffm_submenu_item);
			
			//array of images
			final int[] images = new int[] { R.drawable.menu_no,R.drawable.menu_yes };
			final String[] titles = new String[] { "no", "yes" };
			final OnClickListener [] clickListeners = new OnClickListener[]
			                                                              { new QuickActionFirstListener(this, quickAction),
					                                                         new QuickActionSecondListener(this, quickAction)
			                                                              };
			
			   for(int i = 0; i< images.length;i++)
			   {
					QuickActionItem action = new QuickActionItem();
					action.setTitle(titles[i]);
					Resources res = getResources();
					action.setIcon(res.getDrawable(images[i]));
					action.setOnClickListener(clickListeners[i]);
					quickAction.addItem(action);
			 	}
			
			quickAction.setAnimationStyle(2);
			quickAction.showAtAnchor();
			 
		 }
		 
		 
		/**
		 * Shows a cancelable progress dialog, collects the upload fields in uploadParams and
		 * starts UploadTask4 with the account's upload path. The second argument is "1" when
		 * shared and "0" otherwise. A null category becomes "SS25", and the setting is
		 * upper-cased. setting must be non-null, and an account must be stored.
		 */
		public void uploadPhoto(CharSequence itemName, String setting, String categoryCode, boolean shared)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Uploading");
			progressDialog.setMessage("Uploading, Please Wait");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			uploadParams = new Hashtable();
			if(categoryCode == null)
			{
				categoryCode = "SS25";
			}
			uploadParams.put("i_cat", categoryCode);
			uploadParams.put("album", "u"+ albumNumber.toString());
			if(imageUri != null)
			{
				uploadParams.put("uri", imageUri.toString());
			}
			uploadParams.put("type","3");
			
			uploadParams.put("itemname", itemName.toString());
			uploadParams.put("setting", setting.toUpperCase());
			
				UserSettings user = FFMApp.getAccount();
				String queryPath = user.subject + "/blog/uploadIphoneV.php";
				uploadQuery = "sdir=" + user.title + ";h=" + user.thumbUrl;
			
				UploadTask4 uploadTask = new UploadTask4(this);
		   if(shared)
		   {
			   uploadTask.execute(queryPath, "1");
		   }else
		   {
			   uploadTask.execute(queryPath, "0");
		   }
		}
		
		/**
		 * Shows and animates the spinner, then asks imageLoader to download source. The reply
		 * arrives through messageHandler as this Message, with source in obj. The source serves as
		 * both the request key and the URL.
		 */
		public void loadImage(String source)
		{
			Message message = Message.obtain(messageHandler);
			
			message.obj = source;
			
			fetchingLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable)fetchWheel.getDrawable()).start();
			
			imageLoader.requestDownload(source, source, message);
		}
		
		/**
		 * Resize an image.
		 *
		 * @param contentUri Uri to get the content from
		 * @param width Desired width.
		 * @param height Desired height.
		 * @return a byte array of the resized data.
		 */
		protected byte[] getResizedImageData(Uri contentUri, int width, int height){
			byte[] data = null;
			if (null != contentUri){
				if(width == 0)
				{
					width = 960;
					height = 960;
				}
				InputStream is = null;
				int sourceWidth;
				int sourceHeight;
				try{
					is = context.getContentResolver().openInputStream(contentUri);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, opts);
					sourceWidth = opts.outWidth;
					sourceHeight = opts.outHeight;
				}catch(FileNotFoundException e){
					Log.e("FileNotFoundException", "IOException caught while opening stream", e);
					return data;
				} finally{
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							Log.e("IOException", "IOException caught while closing stream", e);
						}
					}
				}
				int sampleSize = 1;
				while(sourceWidth/sampleSize > width ||sourceHeight/sampleSize > width){
					sampleSize *= 2;
				}
				
				// A factor of 1 means the source already fits, so the original bytes are returned
				// unchanged, without any re-encoding.
				if(sampleSize == 1){
					// small enough, copy the original bytes
					try{
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						is = context.getContentResolver().openInputStream(contentUri);
						byte[] buff = new byte[256];
						int length;
						while((length = is.read(buff)) >= 0){
							out.write(buff,0,length);
						}
						data = out.toByteArray();
					}catch (IOException e) {
						data = null;
						return data;
					}finally{
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								Log.e("upload image","Failed to close stream", e);
							}
						}
					}
					return data;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = sampleSize;
				try{
					is = context.getContentResolver().openInputStream(contentUri);
					if(is == null){
						data = null;
						return data;
					}
					ByteArrayOutputStream os = null;
					try{
						Bitmap b = BitmapFactory.decodeStream(is, null, opts);
						if(b == null){
							data = null;
							return data;
						}
						// The scale comes from the original size, not the sampled bitmap, so the
						// output fits the requested box.
						float scale = Math.max((float)sourceWidth/width , (float)sourceHeight/height  );
						b = Bitmap.createScaledBitmap(b, (int)(sourceWidth/scale+0.5f) ,(int)(sourceHeight/scale + 0.5f), false);
						if(b == null){
							data = null;
							return data;
						}
						
						os = new ByteArrayOutputStream();
						b.compress(Bitmap.CompressFormat.JPEG, 80, os);
						b.recycle();
					}catch(OutOfMemoryError oom){
						Log.w("upload image","getResizedImageData - image too big (OutOfMemoryError), will try "+
							" with smaller scale factor, cur scale factor: " + sampleSize);
					}
					if (os == null) {
						data = null;
					} else {
						data = os.toByteArray();
					}
				} catch (FileNotFoundException e) {
					data = null;
					return data;
				}finally{
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							//if we failed here, probably nothing much to do about it now anyway
						}
					}
				}
			}
				
			return(data);
		}
		
		// Returns "resized,original" dimensions for large images, null when no resize is needed
		protected String getImageSizeTag(Uri contentUri){
			String sizeTag = null;
			// Above 300,000 bytes or 960 pixels on a side, an image counts as large.
			int MAX_BYTES_ORG = 300*1000;
			int MAX_IMAGE_SIZE_ORG = 960;
			
			if(contentUri != null){
				try{
					//small files are uploaded as they are
					InputStream is = getContentResolver().openInputStream(contentUri);
					// available() serves as the size estimate; a zero or failed estimate falls
					// through to the dimension check.
					long imageLength = is.available();
					is.close();
					if(imageLength > 0 && imageLength < MAX_BYTES_ORG){
						return sizeTag;
					}
				}catch(Exception e){
				}
				
				int sourceWidth;
				int sourceHeight;
				try{
					InputStream is = context.getContentResolver().openInputStream(contentUri);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, opts);
					sourceWidth = opts.outWidth;
					sourceHeight = opts.outHeight;
					is.close();
					if(sourceWidth <= MAX_IMAGE_SIZE_ORG && sourceHeight <= MAX_IMAGE_SIZE_ORG){
						return sizeTag;
					}
				}catch(Exception e){
					Log.e("file io error", "IOException caught while opening stream", e);
					return sizeTag;
				}
				
				final String org = sourceWidth + "x" + sourceHeight;
				// For example, 3000x2000 gives scale 3.125 and the tag "960x640,3000x2000".
				float scale = Math.max((float)sourceWidth/MAX_IMAGE_SIZE_ORG , (float)sourceHeight/MAX_IMAGE_SIZE_ORG  );
				final String resized = "" + (int)(sourceWidth/scale+0.5f) + "x" + (int)(sourceHeight/scale + 0.5f);
				sizeTag = resized+","+org;
			}
			return sizeTag;
		}
		
	    /**
	     * Index into photoArray of the photo on screen; deleteCurrentPhoto also uses it as an
	     * index into imageList.
	     */
	    protected int currentIndex =0;
	    
		/**
		 * POSTs a request for the next page of photo entries and returns the raw response. It
		 * returns null while an upload is running or when type is null; type is only checked, and
		 * "SS" is always sent. For example, with photoCount 50 it sends stt 50 and lmt 50, asking
		 * for entries 50 to 99.
		 */
		public String fetchPictureList(String type)
		{
			
			String result = null;
			
			if(!uploader.uploading && type != null)
			{
				int index = photoCount;
				
			
				int count = pageSize;
				
			
				Hashtable params = new Hashtable();
				
				// A missing "public" extra leaves isPublic null, which counts as public here.
				if(isPublic != null && isPublic == false)
				{
				  params.put("public","pri");
				}else
				{
					params.put("public","pub");
				}
				
				   params.put("type", "SS");
					String descOri = "1";
					
					params.put("stt", String.valueOf(index) );
					
					params.put("lmt", String.valueOf(count));
					
					params.put("detail" , String.valueOf(descOri));
					
					if(albumId != null) {
						params.put("aid", albumId);
					}
					
					if(ownerId != null) {
						params.put("uid", ownerId);
					}
					
					String queryPath = "http://acme.example/api/fetchPictureList.php";
					
				    String queryString = "sdir=" + userId +";h="+userHash;

					result = uploader.requestPost(queryPath, queryString, params, false);
				
			}
			
			return result;
		}
		
		/**
		 * Opens BlogAlbum on the logged-in account's private "SS" album and closes this player.
		 * Nothing happens when no account is stored.
		 */
		public void openAlbum()
		{
			Intent i = new Intent(this,
		              BlogAlbum.class);
	
			Bundle b = new Bundle();
			
			UserSettings user = FFMApp.getAccount();
			
	    	if(user != null)
	    	{ 
	    		b.putString("user_id", user.title);
		
	    		b.putString("hash_code", user.thumbUrl);	
		   	
				b.putString("item_type", "SS");
				
		    	b.putBoolean("detail", false);
		    	
		    	b.putBoolean("public", false);
		    	
		    	b.putInt("source", 6);
		    	
		    	i.putExtras(b);
			
		    	startActivity(i);
			
		    	finish();
	    	}
		}
		
		/**
		 * Hands the current photo's source URL to whatever app handles ACTION_VIEW; failures are
		 * only logged.
		 */
		public void openInBrowser()
		{
			try
			{
    			if(currentPhoto != null)
    			{
    				String source = currentPhoto.getString("source");
    				Uri uri = Uri.parse(source);
    				Intent i = new Intent(Intent.ACTION_VIEW, uri);
    				startActivity(i);
    			}
			}catch(Exception e)
			{
 			    Log.v("ACME","Exception:" + e.toString());
			}
		}
		
		/**
		 * A null result means the upload failed. A trimmed status of "OK" opens a dialog offering
		 * to share or to go to the blog album. Any other status or a parse error shows nothing.
		 */
		public void onUploadResult(String result) {
			
			if(result == null)
			{
				Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
			}else
		    {
		    	try
		    	{
		    		JSONObject json = new JSONObject(result);
		
		    		String status = json.getString("status");
					
					status = status.trim();
		    		
					if(status.equals("OK")) {
						
						AlertDialog.Builder build = new AlertDialog.Builder(this);
						
						build.setTitle("Upload Sucesss")
						     .setMessage("Your photo has been successfully uploaded. Share it with friends now?")
						     .setPositiveButton(R.string.share_ok_button, new PhotoShareClickListener(this))
						     .setNegativeButton("Blog Album", new PhotoPlayerActionListener(this))
						     .setCancelable(true).show();
						
					}
		    		
		    	}catch(Exception e)
		    	{
    			
		    	}
		    	
		    }
	  }
		
		/**
		 * Shares to the blog only when the temporary copy was written; on success it opens
		 * MBlogNew with type "SS" and the file path, then finishes.
		 */
		public void shareToBlog()
	    {
	    	
	    	String url = saveTempFile();
	    	if(!TextUtils.isEmpty(url))
	    	{
	    		 Intent i = new Intent(this,
	    			    	      MBlogNew.class);
	    	
	    		Bundle b = new Bundle();
	    	
	    		b.putString("type", "SS");
	    	
	    		b.putString("url", url);
	    	
	    		i.putExtras(b);
	    	
	    		startActivity(i);
	    	
	    		finish();
	    	}
	    }
		
		/**
		 * Passes the temporary file path, which may be null, to sendPMM with type 2, and closes
		 * this player.
		 */
		public void shareToMessage() {
				
			String url = saveTempFile();

			Intent i = new Intent(FacebookPhotoPlayer.this, sendPMM.class);
					
			Bundle bundle = new Bundle();
					
			bundle.putInt("type",0x02);
					
			bundle.putString("url", url);
					
			i.putExtras(bundle);
					
			finish();
					
			FacebookPhotoPlayer.this.startActivity(i);
				
		}
	    
	    /**
	     * Writes the cached bytes of the current photo to the pictures folder through MediaHelper
	     * and returns the path. The same file name is used for every photo with a given extension.
	     * It returns null when there is no current photo or the bytes are not cached.
	     */
	    public String saveTempFile()
	    {
	    	
	    	if(currentPhoto == null)
	    	{
	    		return null;
	    	}
	    	
	    	byte [] data = imageLoader.getCachedBytes(currentSource);
	    	
	    	String id = currentId;
	    	
	    	String title = null;
	    	
	    	String path = null;
	    	
	    	if(data != null)
	    	{
	    		if(id.length() > 0)
	    		{
	    			title = id;
	    		}
	    		
	    		int index = currentSource.lastIndexOf(".");
	    		
	    		String fileExt = ".jpg";
		    	
	    		if(index > 0)
		    	{
		    		fileExt = currentSource.substring(index);
		    	}
	    		
	    		String timeStamp = "fbPhotoTmp"+fileExt;
	    		
	    		path = MediaHelper.saveToPictures(this, data, timeStamp);
	    		
	    	}
	    	
	    	return path;
	    }  
	    
	    /**
	     * Fades the panel in only if it is hidden, but always restarts the auto-hide timer, so
	     * each interaction keeps it up another seven seconds.
	     */
	    public void showActionPanel() {
	   		if(actionPanel.getVisibility() != View.VISIBLE)
			{
	   			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
	   			anim.setDuration(500);
	   			actionPanel.startAnimation(anim);
	   	        actionPanel.setVisibility(View.VISIBLE);		
			}
	   		
	   		scheduleAutoHide();
	   		
	   	}
	    
	    /**
	     * If nobody is logged in, records 333 and starts the login screen with request 88, whose
	     * result calls this method again. Otherwise it opens the upload screen with the file's
	     * title, the size tag from getImageSizeTag and the album number, and expects the upload
	     * choices back under request 333.
	     */
	    public void openUploadActivity() {
	    	
	    	if(!FFMApp.isLoggedIn())
	    	{
	    		pendingAction = 333;
	    		Intent i = new Intent(context, LoginActivity.class);
	    		startActivityForResult(i, 88);
	    	}else
	    	{
	    		Intent i = new Intent(context, UploadActivity.class);
	    		 
	    		loadFileInfo(imageUri);
	    		
	    		String tag = getImageSizeTag(imageUri);
	    		
	    		Bundle bundle = new Bundle();
	    		
	    		bundle.putInt("type",1);
	    		
	    		bundle.putString("title", title);
	    		
	    		bundle.putString("tag", tag);
	    			    		
	    		bundle.putString("album", String.valueOf(albumNumber));
	    		
	    		i.putExtras(bundle);
	    		
				startActivityForResult(i, 333);
				
	    	}
		}
	    
	   /**
	    * Results other than RESULT_OK are ignored. Request 8888 brings a chosen image, 88 a login,
	    * and 333 the upload choices that are passed on to uploadPhoto.
	    */
	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			 if (resultCode == Activity.RESULT_OK) {
		    	  
				 switch(requestCode)
				 {
				   case 8888:
				   {
				   
					 // The new image becomes imageUri, and the list restarts at entry 0 of
					 // photoArray; the returned file path is rescanned so it shows up in the media
					 // store.
					 Uri uri = data.getData();
		    		
					 if(uri != null)
					 {
							imageUri = uri;
							reloadImageList();
							currentIndex = 0;
							//fetch file name
							String filePath = uploader.getFileName(imageUri, true);
							//get source and id
							try{
								currentPhoto = photoArray.getJSONObject(currentIndex);
								loadImage(currentPhoto.getString("source"));
							}catch(Exception e){
								 Log.v("Exception", "Exception:" + e.getMessage());
							}
							showActionPanel();
							if(filePath != null)
							{
								new MediaScanUpdater(this,  filePath);
							}
					  }					 
					 break;
				   }
				   case 88://login
				   {
					   // The login screen returns the account as JSON. It is stored in the
					   // "RalsaRio" preferences before the pending action is resumed, because both
					   // resumed paths check the login state.
					   String json = data.getExtras().getString("json");
					   
				    	SharedPreferences preferences = getSharedPreferences("RalsaRio", MODE_PRIVATE); 
				    			
				    	try 
				    	{
				    			JSONObject jObject = new JSONObject(json);
				    			
				    			FFMApp.storeAccount(jObject, preferences);
				    			
				    			if(pendingAction==333)
				    			{
				    			   openUploadActivity();
			    			    }
				    			else if(pendingAction == 888)
				    			{
				    				shareToBlog();
				    			}
				    	  
				    	}catch(Exception e)
				    	{
				    			
					    }
				    break;
				   }
				   case 333: //uploadactivity
					{
						Bundle bundle = data.getExtras();
						String type = bundle.getString("type");
						String category = bundle.getString("category");
						String description = bundle.getString("title");
						boolean shared = false; 
						String albumNumberString = bundle.getString("album");
						
						if(albumNumberString != null) {
							albumNumber = Integer.parseInt(albumNumberString);
						}						
						// A returned size of 0 marks the upload as shared, which uploadPhoto turns
						// into the "1" task argument.
						if(bundle.containsKey("size"))
						{
							Integer size = bundle.getInt("size");
							
							if(size !=null && size == 0)
							{
							   shared = true;							   
						    }							
						}
						
						uploadPhoto(description, type, category, shared);
						
						break;
					}
				 }
		     }
		}

	
	/**
	 * Hides the ad area in landscape and shows it in portrait; other orientation values leave it
	 * unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		
		super.onConfigurationChanged(newConfig);
			
		if(adLayout != null)
		{	
				if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					adLayout.setVisibility(View.GONE);
				}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					adLayout.setVisibility(View.VISIBLE);
		
				}
		}
		
	}
	
	/**
	 * Order matters here. ImageLoader is created once per process, the extras are read, and
	 * requestWindowFeature runs before setContentView as Android requires. The JSON array must be
	 * parsed before the starting photo can be loaded. Any exception is logged and leaves the
	 * activity partly set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			if(ImageLoader.getInstance() == null)
			{
				ImageLoader.init(this);
			}
			
			imageLoader = ImageLoader.getInstance();
			
			Bundle bundle = getIntent().getExtras();
			
			if (bundle != null) {
				
				volume = bundle.getString("volume");
				bucketId = bundle.getString("bucketId");
				windowTitle = bundle.getString("windowTitle");
				albumId = bundle.getString("aid");
				Boolean tempPublic = null;
				
				if(bundle.containsKey("public")) 
				{
					tempPublic = bundle.getBoolean("public");
				}
				
				if(isPublic == null || isPublic != tempPublic)
				{
					isPublic = tempPublic;					
				}
				
				currentIndex = bundle.getInt("pos");
				userId = bundle.getString("user_id");
				userHash = bundle.getString("hash_code");
				ownerId = bundle.getString("uid");
				totalCount = bundle.getInt("picture_num");
				
			}else
			{
				this.finish();
			}
			
			
			if(windowTitle == null) {
				windowTitle = getResources().getString(R.string.all_images);
			}
			
			// Any volume other than null or "phoneStorage" is normalised to "external".
			if(volume != null && !volume.equals("phoneStorage"))
			{
				volume = "external";
			}
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			
			Display display = windowManager.getDefaultDisplay();
			
			int orientation = 0;
			
			if(display != null)
			{
				orientation = getResources().getConfiguration().orientation;
			}
			
			setContentView(R.layout.facebookphotoflipper);
			
			flipper = (ViewFlipper) findViewById(R.id.flipper);
			
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        	flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));      
			
			 titleView = (TextView) findViewById(R.id.flippertitle);
						
			actionPanel = (LinearLayout) findViewById(R.id.flipper_action_panel);
			
			LinearLayout viewComment = (LinearLayout) findViewById(R.id.comment);
			viewComment.setVisibility(View.GONE);
			
			LinearLayout like = (LinearLayout) findViewById(R.id.like);
			like.setVisibility(View.GONE);
			shareButton = (LinearLayout) findViewById(R.id.share);
			shareButton.setOnClickListener(this);
			
			downloadButton = (LinearLayout) findViewById(R.id.download);
			downloadButton.setOnClickListener(this);
			
			moreButton = (LinearLayout) findViewById(R.id.more);
			moreButton.setVisibility(View.GONE);
			
			streamButton = (LinearLayout) findViewById(R.id.stream);
			streamButton.setOnClickListener(this);
			
			deleteButton = (LinearLayout) findViewById(R.id.delete);
			deleteButton.setVisibility(View.GONE);
			
			fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
			fetchWheel = (ImageView)findViewById(R.id.fetchWheel);
			
			// The extras must carry the photo entries; "pos" selects the first one shown, and an
			// index past the array's end throws.
			albumJson = bundle.getString("albumPhotoJson");		
			photoArray = new JSONArray(albumJson);
			photoCount = photoArray.length();
			currentPhoto = photoArray.getJSONObject(currentIndex);
			
			currentSource = currentPhoto.getString("source");
			currentId = currentPhoto.getString("id");
			
			loadImage(currentSource);
			
			adLayout = (LinearLayout)findViewById(R.id.ffmAdLayout);
			
			// This constructor registers the activity itself as the listener, so onTouchEvent's
			// events arrive at onFling and the other callbacks below.
			gestureDetector = new GestureDetector(this);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Pick an action");
			
			boolean isGif = this.uploader.isGifImage(imageUri);
			
			if(Integer.parseInt(Build.VERSION.SDK) < 5)
			{
				if(isGif)
				{
					menuWithRotate2 = menuMinimal;
				}else
				{
					menuWithRotate2 = menuWithRotate;
				}
				
			}else
			{
				if(isGif)
			    {
				   menuWithRotate2 = menuWithShare;
			    }else
			    {
				   menuWithRotate2 = menuFull;
			    }
			}
			builder.setItems(menuWithRotate2, new PhotoMenuListener(this));
			
			MediaHelper.showAdBanner(this);
			// Configuration.ORIENTATION_LANDSCAPE equals 2, so the ad area starts hidden in
			// landscape, as onConfigurationChanged also does.
			if(orientation == 2)
			{
				adLayout.setVisibility(View.GONE);
			}
			
			showActionPanel();
		
		}catch(Exception e)
		{
			Log.v("Exception", "Exception:" + e.getMessage());
		}
		
	}
	
	@Override
	protected void onDestroy()
    {
		// Releases the held bitmap and stops any GIF thread on the displayed view, as
		// onBackPressed does.
		if(currentBitmap != null)
		{
			currentBitmap.recycle();
			currentBitmap = null;
		}
		
		if(lastView instanceof GIFView)
		{
			((GIFView) lastView).stopThread();
		}
		
    	super.onDestroy();
    }
	
	 public boolean onTouchEvent(android.view.MotionEvent event) {
		 return gestureDetector.onTouchEvent(event); 
	 }
	 
	/**
	 * Bitmap that showFetchedImage, onDestroy and onBackPressed recycle when it is non-null.
	 */
	private Bitmap currentBitmap = null;
	
	/**
	 * Thresholds scale with screen density relative to 160 dpi. At 240 dpi, the minimum distance
	 * is 37, the maximum vertical drift is 375 and the minimum speed is 75. A leftward fling shows
	 * the next photo and a rightward one the previous; too much vertical drift returns false.
	 */
	public boolean onFling(MotionEvent e1,
			MotionEvent e2,
			float velocityX,
			float velocityY) {
			
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int SWIPE_MIN_DISTANCE =  dm.densityDpi  * 25 / 160;
		
		int SWIPE_MAX_OFF_PATH =  dm.densityDpi  * 250 / 160;
		
		float SWIPE_THRESHOLD_VELOCITY1 =  dm.densityDpi  * 50 / 160;
		
		int SWIPE_THRESHOLD_VELOCITY = (int) SWIPE_THRESHOLD_VELOCITY1;
		try {

			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)

				return false;

			// right to left swipe

			if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			
				showAdjacentPhoto(1);
				
			}else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			
					showAdjacentPhoto(-1);
			
			}

		} catch (Exception e) {

			// nothing

		}
		return true;
		
	}
	
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * A long press toggles the action panel the same way a single tap does.
	 */
	public void onLongPress(MotionEvent arg0) {
	
	   if(actionPanel.getVisibility()!= View.VISIBLE)
	   {
		 showActionPanel();
	   }else
	   {
		 hideActionPanel();
	   }
	         
	
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
 	}

	public void onShowPress(MotionEvent arg0) {

	}

	/**
	 * Toggles the panel; showing it also restarts the auto-hide timer.
	 */
	public boolean onSingleTapUp(MotionEvent arg0) {
		
		if(actionPanel.getVisibility()!= View.VISIBLE)
		   {
			 showActionPanel();
		   }else
		   {
			 hideActionPanel();
		   }
		return false;
	}

	/**
	 * Recycles the held bitmap and stops any GIF thread before the default back handling closes
	 * the activity.
	 */
	public void onBackPressed()
    {
		if(currentBitmap != null)
		{
			currentBitmap.recycle();
			currentBitmap = null;
		}
		
		if(lastView instanceof GIFView)
		{
			((GIFView) lastView).stopThread();
		}
		
    	super.onBackPressed();
    }
	
	/**
	 * Dispatches panel buttons by view id. The stream button needs a login first, stores 888 and
	 * resumes through onActivityResult. Delete only cancels the pending auto-hide.
	 */
	public void onClick(View view) 
	{
		int id = view.getId();
		
		switch(id) {
		
		case R.id.delete:
			
			hideHandler.removeCallbacks(hideRunnable);
		break;
		case R.id.download:
		    //save to your phone
			downloadPhoto();
		break;
		case R.id.stream:
		
			if(FFMApp.isLoggedIn())
			{
				shareToBlog();
			}else
			{
				   pendingAction = 888;
				   Intent i = new Intent(context, LoginActivity.class);
				   startActivityForResult(i, 88);			   
			}
		break;
		case R.id.share:
			shareToMessage();
		break;
		case R.id.more:
			openInBrowser();
			break;
		case R.id.setas:
			setAsWallpaper();
		break;
		}
	}
	
	
}
