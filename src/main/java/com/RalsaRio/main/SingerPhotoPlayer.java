/*
 * Full-screen photo viewer that shows one picture from a media image list in a ViewFlipper and
 * lets the user swipe through the list, run a timed slideshow, and act on the current picture by
 * setting it as wallpaper, rotating, deleting, editing, sharing or uploading it. onCreate loads
 * the list, finds the index of the launching Uri and calls showCurrentImage. showCurrentImage
 * decodes a screen-sized copy (or builds a GIFView), adds it to the flipper, flips to it and
 * removes the previous view. Swipes and slideshow ticks both go through showImageAt, which moves
 * position and currentUri. Upload and blog actions may first pass through a login activity, with
 * pendingAction recording which action onActivityResult resumes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class SingerPhotoPlayer extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	/**
	 * The activity itself, used for toasts, intents and views, and cast back to Activity in
	 * readImageMeta.
	 */
	Context	context	=	this;
	ViewFlipper flipper;
	/**
	 * shownView is the view on screen. newView is built for the incoming picture. oldView holds
	 * the outgoing view until showCurrentImage removes it after the flip.
	 */
	ImageView shownView,newView,oldView;

	Uri currentUri;
	/**
	 * Full-resolution bounds written by loadImageBytes whenever a non-GIF picture is shown.
	 * rotateImage and setAsWallpaper read them to choose a sample size, so they describe the last
	 * decoded picture.
	 */
	int imageWidth,imageHeight;
	String fileName;
	String imageTitle,imageDescription;

	private SharedPreferences prefs; 
	protected String bucketName;
	private LinearLayout actionPanel,titleBar,optionsPanel,editButton,streamButton;		
	private TextView titleView;
	private ImageList imageList;
	
	/**
	 * Milliseconds between slideshow steps, computed only when setMode switches into slideshow
	 * mode.
	 */
	private int slideshowDelay;
		/**
		 * Index into imageList of the picture on screen. showImageAt and the edit result update
		 * it.
		 */
		protected int position;
		/**
		 * Starts in normal mode. Only setMode changes it, and the slideshow loop in
		 * showCurrentImage checks it before posting the next step.
		 */
		private int mode = MODE_NORMAL;
		private static final int MODE_NORMAL = 1;
		private static final int MODE_SLIDESHOW = 2;
		/**
		 * Static, so it lasts across instances of this activity: true means the usage tip has not
		 * been shown yet. showCurrentImage shows the tip once and then clears the flag.
		 */
		public static boolean tipShown=true;
		/**
		 * Recycled and cleared when a GIF is shown, on destroy and on back.
		 */
		private Bitmap previewBitmap=null;

		
		
	/**
	 * Options menu rows. onCreate picks one array by platform level and by whether the picture is
	 * a GIF. PlayerOptionsDialogListener dispatches by row index, so reordering an array changes
	 * which action a row triggers.
	 */
	final  CharSequence[] menuPrivateRotate = {"Set Wallpaper",  "Delete", "Rotate", "Close"};
	final CharSequence[] menuPrivateFull = {"Set Wallpaper", "Share",  "Delete", "Rotate", "Close"};
	final CharSequence[] menuSharedOld = {"Set Wallpaper", "Delete","Close"};
	final CharSequence[] menuShared = {"Set Wallpaper", "Share", "Delete", "Close"};
	CharSequence[] menuItems;
	/**
	 * Kept so that each new message cancels the one still showing instead of queueing behind it.
	 */
	Toast toast=null;
	MediaHelper mediaHelper=new MediaHelper(this);

	private GestureDetector gestureDetector;
	private ArrayList pendingList=new ArrayList();
	
	/**
	 * Progress dialog shown by uploadImage while the upload task runs.
	 */
	ProgressDialog uploadDialog;
	private String blogUrl;
	private Integer itemId;
	/**
	 * Album number sent with uploads as "u" plus this value, for example "u101". The album extra
	 * returned by the upload screen replaces it.
	 */
	Integer albumId=101;
	
	String uploadSettings=null;
	/**
	 * Built fresh by each uploadImage call.
	 */
	Hashtable uploadParams;
	ImageLoader appConfig;
	long lastUpdate=0;
	
	/**
	 * Used both as the request code for the upload screen and as a pendingAction value meaning
	 * that upload should resume after login.
	 */
	private final int gui2private = 333;
	/**
	 * pendingAction value meaning that shareToBlog should resume after login.
	 */
	private final int onlyBlog = 888;
	/**
	 * Request code for the external editor. editImage passes the same number as a literal.
	 */
	private final int gui2photoname = 8888;
	
	/**
	 * Action to resume once the login activity (request code 88) returns successfully.
	 */
	private int pendingAction;

	private final Runnable showControlsRunnable = new PlayerDelayedRunnable(this);
	/**
	 * Posted by showCurrentImage while in slideshow mode. setMode removes it on every mode change,
	 * which stops the loop.
	 */
	private final Runnable nextImageRunnable = new PlayerRefreshRunnable(this);
			
	
    /**
     * The preference is stored as a string. A missing key or non-numeric text returns def, so "5"
     * gives 5 while "abc" or no entry gives def.
     */
    private static int getIntPref(SharedPreferences pref, String key, int def) {
    	String value=pref.getString(key, null);
    	if (value!=null){
	        try {
	            return Integer.parseInt(value);
	        } catch (NumberFormatException ex) {
	        }
    	}
    	return def;
    }
	
    /**
     * Delegates to ImageManager with ScopeMode.ALL over the given bucket. reloadImages passes 1 as
     * mediaTypes.
     */
    private ImageList loadImageList(
            int mediaTypes, String bucketId, ContentResolver resolver) {

        return  ImageManager.makeImageList( resolver,
                ScopeMode.ALL, mediaTypes,
                2, bucketId);

        
    }	    
    
    /**
     * Does nothing when the mode is unchanged. A real change removes any pending next-image step,
     * so leaving slideshow stops it from advancing. Entering slideshow multiplies the interval
     * preference by 3000, so the default of 3 gives 9000 ms.
     */
    void setMode(int m) {
        if (mode != m) {
            mode = m;
            flipper.removeCallbacks(nextImageRunnable);
            if (mode == MODE_SLIDESHOW) {
                slideshowDelay = getIntPref(
                        prefs, "pref_gallery_slideshow_interval_key", 3) * 3000;
            }
        }
    }	    
    

    
    
    
    /**
     * Moves by delta (+1 next, -1 previous) within the list bounds and shows that picture. For
     * example, with 5 items at position 4, delta +1 gives 5, which fails the bound, so position is
     * unchanged and the toast appears. Position is updated before the item and Uri null checks, so
     * a null item still moves it.
     */
    void showImageAt(int delta) {
    	
        int pos = position + delta;

    	if (pos >= 0 && pos < imageList.getCount()){
	        position = pos;
	        ImageItem item = imageList.getImageAt(position);
	        if(item!=null){
		        // A negative delta slides the pictures rightwards, showing the previous one.
		        // Otherwise they slide left.
		        if(delta<0){
		            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		        	
		        }
		        else{
		            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		        }        	
		        
		        currentUri=item.getUri();
		       
				if(currentUri!=null){
					showCurrentImage();
					return;
				}
	        }
    	}

		// Reached when the move is out of range or the target has no item or Uri. Cancelling the
		// old toast keeps rapid swipes at an end from stacking messages.
		if(toast!=null)
			toast.cancel();
		
		toast=Toast.makeText(context, "No more picture to show", Toast.LENGTH_SHORT);
		toast.show();
	}

	//Event Listeners
	private class PlayerOptionsDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Below platform level 5 the menu arrays have no Share row, so Delete and Rotate sit
			// one index lower and need the second switch.
			if(Integer.parseInt(Build.VERSION.SDK) >= 5){

				switch(which){
				case 0:
					setAsWallpaper();
					break;
				case 1:
					if(which==1&&Integer.parseInt(Build.VERSION.SDK) >= 5){
						if(currentUri!=null)
							shareByMms();				  
					}
					break;
				case 2:
					deleteCurrent();
					break;
				case 3:
					rotateImage();
					break;
				}
			}
			else{
				switch(which){
				case 0:
					setAsWallpaper();
					break;
				case 1:
					deleteCurrent();
					break;
				case 2:
					rotateImage();
					break;
				}
			}
		}
	}	

	/**
	 * Enters slideshow, hides the panels and advances at once. That first step's showCurrentImage
	 * posts the next one.
	 */
	private class PlayerSlideShowMenuListener implements MenuItem.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			setMode(MODE_SLIDESHOW);
			hideControls();
			showImageAt(+1);
			return true;
		}
	}
	
	private class PlayerSettingsMenuListener implements MenuItem.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent intent = new Intent(context, Settings.class);
			startActivity(intent);
			return true;
		}
	}	
	


	
	/**
	 * The "yes" item of the delete confirmation popup. It deletes the current picture and closes
	 * the popup.
	 */
	private class PlayerQuickActionClickListener implements View.OnClickListener {
		private com.RalsaRio.quickaction.ChatOptionsPopup qa;
		public PlayerQuickActionClickListener(SingerPhotoPlayer singerPhotoPlayer, com.RalsaRio.quickaction.ChatOptionsPopup qa) {
			this.qa = qa;
		}
		@Override
		public void onClick(View v) {
			deleteCurrent();
			qa.dismiss();
		}
	}
	/**
	 * The "no" item of the delete confirmation popup. It only closes the popup.
	 */
	private class PlayerQuickActionDismissListener implements View.OnClickListener {
		private com.RalsaRio.quickaction.ChatOptionsPopup qa;
		public PlayerQuickActionDismissListener(SingerPhotoPlayer singerPhotoPlayer, com.RalsaRio.quickaction.ChatOptionsPopup qa) {
			this.qa = qa;
		}
		@Override
		public void onClick(View v) {
			
			qa.dismiss();
		} 
	}	

	private class PlayerNoOpDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}
	/**
	 * Runnable that shows the control panels on its parent activity.
	 */
	private class PlayerDelayedRunnable implements Runnable{
		SingerPhotoPlayer parent;
		PlayerDelayedRunnable(SingerPhotoPlayer parent){
			this.parent=parent;
		}
		public void run() {
			parent.showControls();
		}
	}
	/**
	 * Blog Album button of the upload success dialog.
	 */
	private class PlayerConfirmDialogListener implements DialogInterface.OnClickListener {
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			openBlogAlbum();
		}
	}
	/**
	 * Share button of the upload success dialog. It builds and opens the share link.
	 */
	private class PlayerHideDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			shareLink();
		}
	}
	/**
	 * "Get It Now" button of the missing-messaging-app dialog. It opens the store page.
	 */
	private class PlayerRetryDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog,
				int which) {
			openMmsMarket();
		}
	}
	/**
	 * "Get It Now" button of the missing-gallery dialog. It opens the store page.
	 */
	private class PlayerOkDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog,
				int which) {
			openGalleryMarket();
		}
	}
	private class PlayerIgnoreDialogListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog,
				int which) {
			 
		}

	}	   


	/**
	 * One slideshow step. showCurrentImage reposts it while the mode is slideshow, so the loop
	 * runs until the mode changes. It also stops at the last picture, because showImageAt then
	 * only shows a toast.
	 */
	private class PlayerRefreshRunnable implements Runnable{
		SingerPhotoPlayer parent;
		PlayerRefreshRunnable(SingerPhotoPlayer parent){
			this.parent=parent;
		}
		public void run() {
			parent.showImageAt(1);
		}
	}
	//End Listeners

	private void reloadImages(){
		// Rebuilds the list for bucketName with media type 1. This replaces the list object, so
		// position must be set again afterwards.
		imageList=loadImageList(1, bucketName, getContentResolver());
	}
	
	/**
	 * Sets title and description defaults first, then replaces each with the media store value
	 * when that value is non-empty. Both columns must exist for either to be used. rotateImage
	 * uses the result as metadata for the rotated copy it inserts.
	 */
	public void readImageMeta(Uri uri){
		imageTitle="Rotated Image";
		imageDescription="Image rotated by Acme Apps";
		
		String[] cols={MediaStore.Images.ImageColumns.TITLE,MediaStore.Images.ImageColumns.DESCRIPTION};
		Cursor currentUrl = ((Activity)context).managedQuery(uri, cols, null,null, null);
		if (currentUrl!=null&&currentUrl.moveToFirst()){
			int titleCol=currentUrl.getColumnIndex(MediaStore.Images.ImageColumns.TITLE);
			int descriptionCol=currentUrl.getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION);

			if(titleCol>=0&&descriptionCol>=0){
				String title=null;
				String description=null;
				title=currentUrl.getString(titleCol);
				description=currentUrl.getString(descriptionCol);
				if(title!=null&&title.length()>0){
					imageTitle=title;
				}
				if(description!=null&&description.length()>0){
					imageDescription=description;
				}
				AppLog.logVerbose("rotated image info="+imageTitle, imageDescription);
			}
		}		

		
	}
	
	/**
	 * Two-item confirmation popup anchored to the given view. The icon, title and listener arrays
	 * are parallel by index: item 0 "no" dismisses and item 1 "yes" deletes.
	 */
	public void showQuickMenu(View view){
		com.RalsaRio.quickaction.ChatOptionsPopup quickAction = new com.RalsaRio.quickaction.ChatOptionsPopup(view);
		quickAction.setItemLayout(R.layout.ffm_submenu_item);
			
		int[] icon = { R.drawable.menu_no, R.drawable.menu_yes};
		String[] title = {"no", "yes"};
		View.OnClickListener[] clicks = {new PlayerQuickActionDismissListener(this, quickAction),new PlayerQuickActionClickListener(this,quickAction)};

		for (int i = 0; i < icon.length; i++) {
			com.RalsaRio.quickaction.QuickActionItem action = new com.RalsaRio.quickaction.QuickActionItem();
			action.setTitle(title[i]);
			action.setIcon(getResources().getDrawable(icon[i]));
			action.setOnClickListener(clicks[i]);
			quickAction.addItem(action);
		}
		quickAction.setAnimationStyle(2);
		quickAction.showAtAnchor();	
	}
	
	
	
	/**
	 * Shows a cancelable indeterminate progress dialog and builds uploadParams. The category
	 * defaults when null, album is "u" plus albumId, and the modified time and Uri are added only
	 * when currentUri is set. type is fixed at "3", and setting is the album argument in upper
	 * case. The task then runs against the account's upload URL, with "1" for blog-only and "0"
	 * otherwise.
	 */
	public void uploadImage(CharSequence name,String album,String category,boolean onlyBlog){
		uploadDialog=new ProgressDialog(this);
		uploadDialog.setTitle("Uploading");
		uploadDialog.setMessage("Uploading, Please Wait"); 
		uploadDialog.setIndeterminate(true);
		uploadDialog.setCancelable(true);
		uploadDialog.show();
		
		uploadParams=new Hashtable();
		
		if(category==null)
			category="SS25";
		uploadParams.put("i_cat",category);
		
		uploadParams.put("album","u"+albumId.toString());
		
		if(currentUri!=null){
		    long fileTime=mediaHelper.getDateModified(currentUri);
			uploadParams.put("tm", String.valueOf(fileTime));	
			uploadParams.put("uri", currentUri.toString());				
		}
		
		uploadParams.put("type","3");
		uploadParams.put("itemname",name.toString());
		uploadParams.put("setting",album.toUpperCase());	
		
		
		// The account is used without a null check. The only caller reached in this code is the
		// upload screen result, which uploadCurrent opens only after confirming login.
		final UserSettings account=FFMApp.getAccount();
		String URL=account.subject+"/blog/uploadIphoneV.php";
		uploadSettings="sdir="+account.title+";h="+account.thumbUrl;
		PhotoUploadTask3 task2=new PhotoUploadTask3(this);
		
		
		if(onlyBlog){
			task2.execute(URL,"1");
			
		}
		else{
			task2.execute(URL,"0");
		}
		
		
	}
	
	   /**
	    * If the gallery package does not resolve, offers the download dialog. Otherwise it opens
	    * the editor on the current Uri and expects a result under gui2photoname, which reloads the
	    * list.
	    */
	   public void editImage(){
	       if(!isGalleryInstalled())
	        	showGalleryDownloadDialog();
	        else{
		    	Intent intent = new Intent(Intent.ACTION_MAIN);
		    	
		    	intent.setClassName("com.RalsaRio.gallery", "com.aviary.android.feather.FeatherActivity");    	
		    	intent.setData(currentUri);
		    	this.startActivityForResult(intent, 8888);		        	
	        }	    	
	    }  	
	
	   /**
	    * Needs a non-null currentUri. This activity finishes before the composer starts, so back
	    * does not return to the viewer.
	    */
	   public void shareToBlog(){
			Intent intent = new Intent(this, MBlogNew.class);
			Bundle extras = new Bundle();
			extras.putInt("type", 2);
			extras.putString("url",currentUri.toString());
			intent.putExtras(extras);
			finish();
			startActivity(intent);	
	   }
	   
	   /**
	    * Falls back to the download offer when the messaging component does not resolve. Otherwise
	    * it passes type 2 and the Uri, finishing this activity first.
	    */
	   public void shareByMms(){
	        if(!isMmsInstalled()){
	        	showMmsDownloadDialog();
	        }
	        else{
				Intent intent = new Intent();
				intent.setClassName("com.RalsaRio.mms","com.RalsaRio.mms.sendPMM");
				Bundle extras = new Bundle();
				extras.putInt("type", 2);
				extras.putString("url",currentUri.toString());
				intent.putExtras(extras);
				finish();
				startActivity(intent);	            	
	        }
	    
	   }
	   
	   /**
	    * Builds the link from blogUrl and itemId, both set by handleUploadResponse, so it only
	    * works after a successful upload. String.replace changes every "http" occurrence, so an
	    * "https" prefix becomes the custom scheme followed by "s". Request code 5 has no case in
	    * onActivityResult.
	    */
	   public void shareLink(){

				String url=blogUrl;
				url=url.replace("http", "ffmsms");
				url+="iui/wShare.php?i="+itemId+"&s=3";
				AppLog.logVerbose("SHARE", url);
		    	
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url) ) ,5);
					
	   }

		/**
		 * Asks the package manager for activities matching the explicit component. Any match
		 * counts as installed.
		 */
		private boolean isMmsInstalled(){
	   		Intent intent = new Intent();
	   		intent.setClassName("com.RalsaRio.mms","com.RalsaRio.mms.ConversationList");
	   	    PackageManager packages = getPackageManager();
	   	    List<ResolveInfo> lstResolved = packages.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	   	 	if(lstResolved.size()>0)
	   	 		return true;
	   	 	else
	   	 		return false;
	   	}	    
	   	
	   	/**
	   	 * Cancelable offer dialog. The positive button leads to the store and the negative one
	   	 * does nothing.
	   	 */
	   	private void showMmsDownloadDialog(){
	   		new AlertDialog.Builder(this)
	   		
	   		.setTitle("Download SMS Plus")
	   		
	   		.setMessage("Get Acme Apps SMS plus to enable this feature!")
	   		
	   		.setPositiveButton("Get It Now", new PlayerRetryDialogListener())
	   		.setNegativeButton("Later", new PlayerNoOpDialogListener())
	   		.setCancelable(true)
	   		.show();	
	   	}
	   	
		/**
		 * Same resolution check as isMmsInstalled, for the gallery component.
		 */
		private boolean isGalleryInstalled(){
	   		Intent intent = new Intent();
	   		intent.setClassName("com.RalsaRio.gallery","com.RalsaRio.gallery.GalleryPicker");
	   	    PackageManager packages = getPackageManager();
	   	    List<ResolveInfo> lstResolved = packages.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	   	 	if(lstResolved.size()>0)
	   	 		return true;
	   	 	else
	   	 		return false;
	   	}	    
	   	
	   	private void showGalleryDownloadDialog(){
	   		new AlertDialog.Builder(this)
	   		
	   		.setTitle("Download Picture Gallery")
	   		
	   		.setMessage("Get Acme Apps Picture Gallery  to enable Photo Editing!")
	   		
	   		.setPositiveButton("Get It Now", new PlayerOkDialogListener())
	   		.setNegativeButton("Later", new PlayerIgnoreDialogListener())
	   		.setCancelable(true)
	   		.show();	
	   	}
	   	/**
	   	 * Opens the store page and then finishes this viewer.
	   	 */
	   	final void openGalleryMarket(){
	   		Uri uri = Uri.parse("market://details?id=com.RalsaRio.gallery");
	   		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
	   		startActivity(marketIntent); 
	   		finish();
	   	}
	   	final void openMmsMarket(){
	   		Uri uri = Uri.parse("market://details?id=com.RalsaRio.mms");
	   		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
	   		startActivity(marketIntent); 
	   		finish();
	   	}
	   	
		/**
		 * Does nothing without a stored account. Otherwise it opens the private album list and
		 * finishes the viewer.
		 */
		public void openBlogAlbum(){
			Intent intent = new Intent(this, BlogAlbum.class);
			Bundle extras = new Bundle();
			UserSettings account=FFMApp.getAccount();
			if(account!=null){
				extras.putString("user_id", account.title);
				extras.putString("hash_code", account.thumbUrl);
				extras.putString("item_type", "SS");
				extras.putBoolean("detail", false);
				extras.putBoolean("public", false);
				extras.putInt("source", 6);
				intent.putExtras(extras);
				startActivity(intent);
				finish();
			}
			
		}
		
		/**
		 * A null response means the task failed and produces a toast. Only a trimmed status of
		 * "OK" acts: it stores the blog URL and item id, marks the item shared and offers sharing.
		 * Any other status or a JSON error is ignored without feedback.
		 */
		public void handleUploadResponse(String json){
			if(json==null){
				Toast.makeText(this, "Your photo failed to be uploaded", Toast.LENGTH_LONG).show();
				return;
			}
			try{
				JSONObject root=new JSONObject(json);
				String status=root.getString("status").trim();
				if(status.equals("OK")){
					blogUrl=root.getString("blog");
					itemId=root.getInt("item");

					ItemApi.shareItem(itemId);
					
					new AlertDialog.Builder(this)
					.setTitle("Upload Sucesss")
					.setMessage("Your photo has been successfully uploaded. Share it with friends now?")
					.setPositiveButton(R.string.share_ok_button, new com.RalsaRio.main.SingerPhotoPlayer.PlayerHideDialogListener())
					.setNegativeButton("Blog Album",new com.RalsaRio.main.SingerPhotoPlayer.PlayerConfirmDialogListener())
					.setCancelable(true)
					.show();
				}
				
			}catch(Exception e){
				
			}
			
			
		}

		/**
		 * Fades in, over 500 ms, only the bars not already visible, so repeated calls do not
		 * restart the animation. The options panel is not handled here, so callers show it
		 * directly.
		 */
		public void showControls() {
			
			if (actionPanel.getVisibility() != View.VISIBLE) {
				Animation a = new AlphaAnimation(0, 1);
				a.setDuration(500);
				actionPanel.startAnimation(a);
				actionPanel.setVisibility(View.VISIBLE);
			}
			if (titleBar.getVisibility() != View.VISIBLE) {
				Animation a = new AlphaAnimation(0, 1);
				a.setDuration(500);
				titleBar.startAnimation(a);
				titleBar.setVisibility(View.VISIBLE);
			}
		}			

		/**
		 * Fades out every visible panel. INVISIBLE keeps their layout space, so the picture does
		 * not jump.
		 */
		final void hideControls() {
			if (titleBar.getVisibility() == View.VISIBLE) {
				Animation a = new AlphaAnimation(1, 0);
				a.setDuration(500);
				titleBar.startAnimation(a);
				titleBar.setVisibility(View.INVISIBLE);
			}
			if (actionPanel.getVisibility() == View.VISIBLE) {
				Animation a = new AlphaAnimation(1, 0);
				a.setDuration(500);
				actionPanel.startAnimation(a);
				actionPanel.setVisibility(View.INVISIBLE);
			}
			if (optionsPanel.getVisibility() == View.VISIBLE) {
				Animation a = new AlphaAnimation(1, 0);
				a.setDuration(500);
				optionsPanel.startAnimation(a);
				optionsPanel.setVisibility(View.INVISIBLE);
			}			
		}

		/**
		 * Reads the item before removing it, because removal shifts later indices. From platform
		 * level 8 it also clears the thumbnails, then closes the viewer whether or not the item
		 * was found.
		 */
		final void deleteCurrent(){
			if(currentUri!=null){
				ImageItem item=imageList.getImageAt(position);
				imageList.removeImageAt(position);
				
				if(Integer.parseInt(Build.VERSION.SDK) >= 8){
					if(item!=null){
						Uri uri=item.getUri();
						if(uri!=null)
							deleteThumbnails(uri);
					}
				}							
				
				finish();
			}			
		}	
		
		/**
		 * Takes the text after the last slash as the image id, so ".../media/42" gives "42". It
		 * deletes the thumbnail rows with that image_id, then deletes the files of the mini and
		 * micro thumbnails. A non-numeric last segment makes Long.parseLong throw
		 * NumberFormatException.
		 */
		private void deleteThumbnails(Uri data){
			
			final ContentResolver cr = getContentResolver();
			String imageId = data.toString();
			String pathString;
			int cutFrontIndex = imageId.lastIndexOf("/");
			if (cutFrontIndex > 0)
				imageId = imageId.substring(cutFrontIndex + 1);
			Uri thumbUri  = MediaStore.Images.Thumbnails.getContentUri("external");
			String whereClauseT = "image_id=" +imageId;

			cr.delete(thumbUri , whereClauseT, null);

			// Each thumbnail kind is queried separately, and its cursor is closed before the next
			// query reuses the variable.
			Cursor miniThumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(getContentResolver(), 
					Long.parseLong(imageId), MediaStore.Images.Thumbnails.MINI_KIND, null);

			if ((miniThumb != null)&&(miniThumb.getCount()>0)){
				miniThumb.moveToFirst();
				pathString = miniThumb.getString(miniThumb.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
				try {
					File f = new File(pathString);
					if (f != null)
						f.delete();
				}catch (Exception e){
					
				}
			}		
			if (miniThumb != null)
				miniThumb.close();

			miniThumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(getContentResolver(), 
					Long.parseLong(imageId), MediaStore.Images.Thumbnails.MICRO_KIND, null);

			if ((miniThumb != null)&&(miniThumb.getCount()>0)){
				miniThumb.moveToFirst();
				pathString = miniThumb.getString(miniThumb.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
				try {
					File f = new File(pathString);
					if (f != null)
						f.delete();
				}catch (Exception e){
					
				}
			}			
			if (miniThumb != null)
				miniThumb.close();
		}
		
		
		
		/**
		 * Fills fileName with the last path segment of the DATA column and imageTitle from the
		 * first row. An empty result leaves both unchanged, and a missing column throws from
		 * getColumnIndexOrThrow.
		 */
		private void loadImageInfo(Uri uri){
			Cursor cursor=this.managedQuery(uri, null, null, null, null);
			if(cursor!=null&&cursor.moveToFirst()){
				int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				fileName=cursor.getString(dataColumn);
				int lastSlashIndex=fileName.lastIndexOf("/");
				if(lastSlashIndex>0)				
					fileName=fileName.substring(lastSlashIndex+1);
				int nameColumn=cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
				imageTitle=cursor.getString(nameColumn);

			}
		}
		/**
		 * Two passes. A bounds-only decode records imageWidth and imageHeight, and a power-of-two
		 * factor is then chosen so that both fit the screen. At factor 1 the original bytes are
		 * returned unchanged. Otherwise the picture is decoded sampled, scaled to the exact size
		 * and re-encoded as JPEG. It returns null when the file is missing, decoding fails or
		 * memory runs out, and showCurrentImage then keeps the old picture.
		 */
		private byte[] loadImageBytes(Uri uri){
			byte[] data=null;
			if(uri!=null){
				InputStream in=null;
				try{
					in=getContentResolver().openInputStream(uri);
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inJustDecodeBounds = true;					
					BitmapFactory.decodeStream(in, null, o);
					imageWidth=o.outWidth;
					imageHeight=o.outHeight;
				}catch(FileNotFoundException fe){
					AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", fe);
					return data;
				}finally{
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {
							AppLog.logErrorWithThrowable("IOException","IOException caught while closing stream",e);
						}					
				}
				int scaleFactor=1;
				
				// Doubles until both edges fit. For example, 4000x3000 on a 720x1280 screen goes
				// 1, 2, 4, then stops at 8, since 500 <= 720 and 375 <= 1280.
				while(imageWidth/scaleFactor>ImageLoader.screenWidth || imageHeight/scaleFactor>ImageLoader.screenHeight){
					scaleFactor*=2;
				}
				
				// No shrinking needed, so the raw stream is copied in 256-byte chunks and the
				// file's own format is kept.
				if(scaleFactor==1){
					ByteArrayOutputStream output=null;
					try{
						output=new ByteArrayOutputStream();
						in=getContentResolver().openInputStream(uri);
						
						
						byte[] buffer = new byte[256];
						int bytesRead = in.read(buffer);
						
						while (bytesRead >= 0) {
							output.write(buffer, 0, bytesRead);
							bytesRead = in.read(buffer);
						}
						data = output.toByteArray();		
					
					} catch(IOException e){
						
						
					}
					finally{
						if(in!=null){
							try {
								in.close();
							} catch (IOException e) {
								AppLog.logErrorWithThrowable("TAG","Failed to close stream", e);
							}
						}
					}
				}
				else{
				    InputStream innerIn = null;
				    ByteArrayOutputStream output = null;
				    try {
						    try {
						    	BitmapFactory.Options opts = new BitmapFactory.Options();
						        opts.inSampleSize =scaleFactor;
						        innerIn = getContentResolver().openInputStream(uri);
						        if(innerIn!=null){
							        Bitmap tmp = BitmapFactory.decodeStream(innerIn, null, opts);
							        if(tmp!=null){
							        	// Resizes to exactly the original size divided by the
							        	// factor (500x375 in the example above) and encodes it at
							        	// JPEG quality 100.
							        	Bitmap scaled=Bitmap.createScaledBitmap(tmp, imageWidth/scaleFactor, imageHeight/scaleFactor, false);
							        	if(scaled!=null){
							        		output = new ByteArrayOutputStream();
								        	scaled.compress(Bitmap.CompressFormat.JPEG, 100, output);
								        	scaled.recycle();
							        	}
							        }							        	
						        }

						    } catch (OutOfMemoryError ee) {
						    	AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try "+ 
						    	                     " with smaller scale factor, cur scale factor: " + scaleFactor);		    		
						    }
						    // output stays null if the stream could not open, decoding returned
						    // null or memory ran out. In that case data is null.
						    data = output==null?null:output.toByteArray();
				    } catch (FileNotFoundException e) {
				        AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
				    }finally{
						if(innerIn!=null){
							try {
								innerIn.close();
							} catch (IOException e) {
								AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
							}
						}				    	
				    }	

				}
			
			}			
			return data;
		}
		
		/**
		 * A GIF goes into a GIFView, which hides the edit button and forces normal mode, so a
		 * slideshow stops on a GIF. Any other picture goes through loadImageBytes, and a null
		 * result returns before anything is added, leaving the previous picture on screen. Both
		 * paths then flip, drop the old view, schedule the next slideshow step if the mode is
		 * slideshow, and stop the old GIF's thread.
		 */
		public void showCurrentImage(){
		
			String path=mediaHelper.getFileName(currentUri, true);
			
			AppLog.logVerbose("PATH", currentUri.toString()+" "+path+" ");
			
			if(currentUri.toString()!=null){
				
				if(mediaHelper.isGifImage(currentUri)){
					newView=new GIFView(context);
					ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
					newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					flipper.addView(newView, params);
					((GIFView)newView).loadFromUri(currentUri);
					oldView=shownView;
					editButton.setVisibility(View.GONE);
					if(previewBitmap!=null){
							previewBitmap.recycle();
							previewBitmap=null;
					}
					setMode(MODE_NORMAL);
	
				}
				else{
					newView=new ImageView(context);
					// This decode also refreshes imageWidth and imageHeight for the new picture.
					byte[] data=loadImageBytes(currentUri);
					if(data==null)
						return;
					
					oldView=shownView;
					ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
					flipper.addView(newView, params);
					Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);					
					newView.setScaleType(ImageView.ScaleType.FIT_CENTER);					
			        newView.setImageBitmap(bitmap);
			        if(previewBitmap!=null){
			        	previewBitmap.recycle();
			        	previewBitmap=bitmap;
			        }
			        
					// Editing is offered only from platform level 8.
					if(Integer.parseInt(Build.VERSION.SDK) >= 8)
						editButton.setVisibility(View.VISIBLE);
					else{
						editButton.setVisibility(View.GONE);
					}

				}

				titleView.setText("Photo Stream");

				// Flips from the old view to the new one, then removes the old view, so the
				// flipper holds only the shown picture between calls.
				flipper.showNext();
				flipper.removeView(oldView);

		        if(mode==MODE_SLIDESHOW){
		        	flipper.postDelayed(nextImageRunnable, slideshowDelay);
		        }				
			        
				
				// Outgoing GIF views run their own animation thread, which must be stopped once
				// they leave the screen.
				if(oldView instanceof GIFView){					
					((GIFView)oldView).stopThread();
					

				}
				System.gc();	
				shownView=newView;
				if(tipShown){
					Toast.makeText(context, "Tap the picture for options. Swipe to previous/next picture", Toast.LENGTH_SHORT).show();
					tipShown=false;
				}				
				
			}				
		}
		
		/**
		 * Works from the bounds stored by the last loadImageBytes call. Pictures with an edge
		 * above 1500 are sampled down until width fits twice the screen width and height fits the
		 * screen. The picture is then rotated 90 degrees and inserted as a new media entry with
		 * the metadata from readImageMeta. The original row is deleted, ManagePhotos is told the
		 * new Uri, and the new picture is shown. Any exception is ignored, so a failure before the
		 * delete leaves the original untouched.
		 */
		final void rotateImage() {
		    if(currentUri!=null){
			    try {
			    	System.gc();
		    		if(toast!=null)
		    			toast.cancel();				    	
			        readImageMeta(currentUri);

				    
				         float scaleFactor=1;
				         if(imageHeight>1500||imageWidth>1500){
				          while(imageWidth/scaleFactor>ImageLoader.screenWidth*2||imageHeight/scaleFactor>ImageLoader.screenHeight){
				        	  scaleFactor=scaleFactor*2;
				          }
				         }

						InputStream in = getContentResolver().openInputStream(currentUri);

				        BitmapFactory.Options opts = new BitmapFactory.Options();
				        opts.inSampleSize = (int)scaleFactor;
				        Bitmap tmp = BitmapFactory.decodeStream(in, null, opts);
				        in.close();
				        if(imageHeight>1500||imageWidth>1500){
				        	float reScale=1;
				        	if(imageHeight>imageWidth){
				        		// Integer division of the longer edge by 1500 gives the divisor,
				        		// so a 4000-pixel edge yields 2 and a target of 2000x1500 for a
				        		// 4000x3000 picture.
				        		reScale=imageHeight/1500;
				        	}
				        	else{
				        		reScale=imageWidth/1500;				        		
				        	}
				        	tmp=Bitmap.createScaledBitmap(tmp, (int)(imageWidth/reScale + 0.5f), (int)(imageHeight/reScale + 0.5f), false);
				        	
				        }
				        Matrix matrix = new Matrix();		        
				        
				        matrix.postRotate(90);
				        
				        Bitmap rotated = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true); 
				        
				        // Inserting returns the new entry's Uri string, or null on failure. On
				        // null the original is kept and nothing else changes.
				        String url=MediaStore.Images.Media.insertImage(getContentResolver(), rotated, imageTitle, imageDescription);
				        rotated.recycle();
				        if(url!=null){

				        	Uri uri=Uri.parse(url);
				        	if(uri!=null){
				        		getContentResolver().delete(currentUri, null, null);
				        		ManagePhotos.replacePath(currentUri.toString(), uri.toString());
				        		currentUri=uri;			        		
				        		showCurrentImage();
				        	}
				        }
			    	
			    } catch (Exception e) {
			    	
			    }						
							    	
		    }
		}	    
	    
	    
	    /**
	     * Chooses a power-of-two sample only when the picture exceeds twice the screen width or
	     * the screen height. It then stretches the result to exactly twice the screen width by the
	     * screen height, whatever its aspect ratio. Any failure is ignored without feedback, and
	     * only success shows a toast.
	     */
	    final void setAsWallpaper() {
			if(currentUri!=null)
		    try {
		    	System.gc();
			    int scaleFactor=1;
			    if(imageHeight>ImageLoader.screenHeight||imageWidth>ImageLoader.screenWidth*2)
			    {			        
				          while(imageWidth/scaleFactor>ImageLoader.screenWidth*2||imageHeight/scaleFactor>ImageLoader.screenHeight){
				        	  scaleFactor=scaleFactor*2;
				          }
			    }
		        InputStream in = getContentResolver().openInputStream(currentUri);
		        BitmapFactory.Options opts = new BitmapFactory.Options();
		        opts.inSampleSize = scaleFactor;
		        Bitmap tmp = BitmapFactory.decodeStream(in, null, opts);
		        in.close();
		        Bitmap scaled=Bitmap.createScaledBitmap(tmp, ImageLoader.screenWidth*2, ImageLoader.screenHeight, false);
		        
		        setWallpaper(scaled);
		        scaled.recycle();
		        if(toast!=null)
		        	toast.cancel();
		        
		        toast=Toast.makeText(this, "Your Wallpaper has been set.", Toast.LENGTH_LONG);
		        toast.show();

		    } catch (Exception e) {}
		}
	    
	    
		/**
		 * Without a login it records gui2private and opens the login screen. The result under code
		 * 88 then calls this method again. Once logged in it loads the title and size tag and
		 * opens the upload screen, whose result starts uploadImage.
		 */
		public void uploadCurrent(){
			if(!FFMApp.isLoggedIn()){
				pendingAction=gui2private;
				Intent intent=new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 88);
				return;
			}
			
			Intent intent = new Intent(context, UploadActivity.class);
			loadImageInfo(currentUri);
			String tag=getSizeTag(currentUri);
			Bundle extras = new Bundle();
			extras.putInt("type", 1);
			extras.putString("title", imageTitle);
			extras.putString("tag",tag);
			extras.putString("album", String.valueOf(albumId));			
			intent.putExtras(extras);
			
			startActivityForResult(intent, gui2private);
			
			
		}	   

        // returns "<scaled width>x<scaled height>,<width>x<height>" for large images, null otherwise
        protected String getSizeTag(Uri currentUri) {
            // null means the upload needs no size tag. Every early return below yields null.
            String tag=null;
            
            if (currentUri == null)
                return tag;
            
            // small files need no size tag
            try{
            	InputStream in = getContentResolver().openInputStream(currentUri);
            	// available() is taken as the file size. Anything between 1 and 299999 bytes
            	// returns no tag, while 0 or an exception falls through to the bounds check.
            	long size = in.available();
            	in.close();
            	if(size>0&&size<300000)
            		return tag;
            }catch (Exception e){}
            
            int origImageWidth;
            int origImageHeight;
            try {
                InputStream in = context.getContentResolver().openInputStream(currentUri);
                
                // only the bounds are decoded, no bitmap is returned
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, o);
                origImageWidth=o.outWidth;
                origImageHeight=o.outHeight;
                in.close();
                if (origImageWidth <= 960 && origImageHeight <= 960)
                	return tag;
            } catch (Exception e) {
                AppLog.logErrorWithThrowable("file io error",
                        "IOException caught while opening stream", e);
                return tag;
            }
            
            String origSize=origImageWidth+"x"+origImageHeight;
            // Divides by the larger of the two ratios so the longer edge becomes 960. For example,
            // 4000x3000 gives ratios 4.17 and 3.13, so scale is 4.17 and the tag is
            // "960x720,4000x3000".
            float scale=origImageWidth/960.0f;
            float heightScale=origImageHeight/960.0f;
            if(!(scale>heightScale))
            	scale=heightScale;
            tag=(int)(origImageWidth/scale+0.5f)+"x"+(int)(origImageHeight/scale+0.5f)+","+origSize;
            
            return tag;
            
        }
		/**
		 * A width of 0 means a 960x960 target. The sample factor doubles until both original edges
		 * divided by it are at most imageWidth. At factor 1 the raw bytes are returned unchanged.
		 * Otherwise the sampled bitmap is scaled by the larger edge ratio and encoded as JPEG
		 * quality 80. For example, 4000x3000 against 960x960 samples at 8 and outputs 960x720. The
		 * result is null on a missing file, decode failure or lack of memory.
		 */
		protected byte[] getResizedImageData(Uri currentUri, int imageWidth,
				int imageHeight) {
	        byte[] result = null;
        
        if (currentUri == null)
            return result;

        	if(imageWidth==0){
		        	imageHeight = 960;
		        	imageWidth = 960;                			
        	}
	        InputStream in = null;
	        int origImageWidth=0;
	        int origImageHeight=0;        
            try {
                in = context.getContentResolver().openInputStream(currentUri);
                
                // only the bounds are decoded, no bitmap is returned
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, o);
                origImageWidth=o.outWidth;
                origImageHeight=o.outHeight;
            } catch (FileNotFoundException e) {
                AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", e);
                return result;
            }  finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", e);
                    }
                }
            }
            
            int scaleFactor=1;
            
            // Terminates for any positive target. Zero original bounds from a failed decode pass
            // on the first check.
            while(true){
            	if(origImageWidth/scaleFactor<=imageWidth&&origImageHeight/scaleFactor<=imageWidth)
            		break;
            	scaleFactor*=2;
            }
            
            if(scaleFactor==1){
                ByteArrayOutputStream output;
                in = null;
	            try {
	                output = new ByteArrayOutputStream();
	                in = context.getContentResolver().openInputStream(currentUri);
	                byte[] buffer = new byte[256];
	                int bytesRead = in.read(buffer);
	                while (bytesRead >= 0) {
	                    output.write(buffer, 0, bytesRead);
	                    bytesRead = in.read(buffer);
	                }
	            } catch (IOException e) {
	                return result;
	            } finally {
	                if (in != null) {
	                    try {
	                        in.close();
	                    } catch (IOException e) {
	                        AppLog.logErrorWithThrowable("upload image", "Failed to close stream", e);
	                    }
	                }
	            }
	            return output.toByteArray();
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scaleFactor;
            ByteArrayOutputStream streamToCompress = null;
            in = null;
            try {
                in=context.getContentResolver().openInputStream(currentUri);
                if(in==null)
                	return result;
                try {
	                final Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
	                if (bmp == null)
	                    return result;
	                
	                float destScale=(float)origImageWidth/imageWidth;
	                float heightScale=(float)origImageHeight/imageHeight;
	                if(!(destScale>heightScale))
	                	destScale=heightScale;
	                //create a scaled bitmap
	                Bitmap bmp2=Bitmap.createScaledBitmap(bmp, (int)(origImageWidth/destScale+ 0.5f),
	                		(int)(origImageHeight/destScale + 0.5f) ,false);
	                if(bmp2==null)
	                	return result;
	                
	                streamToCompress = new ByteArrayOutputStream();
	                bmp2.compress(Bitmap.CompressFormat.JPEG, 80, streamToCompress);
	                bmp2.recycle();
                }catch (OutOfMemoryError oome) {
                	streamToCompress = null;
            		AppLog
                                .logWarn(
                                        "upload image",
                                        "getResizedImageData - image too big (OutOfMemoryError), will try "
                                                + " with smaller scale factor, cur scale factor: "
                                                + scaleFactor);
                }
                result = streamToCompress==null?null:streamToCompress.toByteArray();
        	} catch (FileNotFoundException e) {
                AppLog.logVerbose("upload image", e.toString());
            }  finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        AppLog.logVerbose("upload image", e.toString());
                    }
                }
            }
	        return result;
	    }	  

	/**
	 * Only forwards to the platform. The flipper and current picture are not rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
										

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader supplies the screenWidth and screenHeight used by every decode path, so it
		// must be initialised before any picture is shown.
		if(ImageLoader.getInstance()==null){
			ImageLoader.init(this);
		}
		appConfig=ImageLoader.getInstance();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		currentUri=this.getIntent().getData();
		// finish() only schedules closing, so the rest of onCreate still runs. For that reason the
		// showCurrentImage call below is guarded by its own null check.
		if(currentUri==null){
			finish();
		}
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		
		setContentView(R.layout.photostreamer); 
		flipper= (ViewFlipper)findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));	
		
		titleBar=(LinearLayout)findViewById(R.id.player_title_bar);
		titleView = (TextView) findViewById(R.id.flippertitle);
		actionPanel=(LinearLayout)findViewById(R.id.flipper_action_panel);
		editButton=(LinearLayout)findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		streamButton=(LinearLayout)findViewById(R.id.stream);
		streamButton.setOnClickListener(this);
		optionsPanel=(LinearLayout)findViewById(R.id.playslideshow);
		findViewById(R.id.start_slide_show).setOnClickListener(this);
		
		// If several entries match, the last one wins. If none matches, position keeps its default
		// of 0, so swipes move relative to the first entry.
		reloadImages();
		// The list is newest first; position starts at the picture the Uri names.
		for(int i=0;i<imageList.getCount();i++)
			if(imageList.getImageAt(i).getUri().equals(currentUri))
				position=i;
		
		if(currentUri!=null)
			showCurrentImage();
		
		showControls();
		
        // The activity is its own gesture listener, and onTouchEvent feeds it every touch.
        gestureDetector = new GestureDetector(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick an action");
		  // GIFs cannot be rotated, older platforms cannot share
		  boolean isGif=mediaHelper.isGifImage(currentUri);
		  // Build.VERSION.SDK is the platform level as text. The rows are chosen once, from the
		  // picture that launched the viewer.
		  if (Integer.parseInt(Build.VERSION.SDK) < 5) {

			  if(isGif)
				  menuItems = menuSharedOld;
			  else
				  menuItems = menuPrivateRotate; 

		  } else {
			  if(isGif)
				  menuItems = menuShared;
			  else
				  menuItems = menuPrivateFull;  
			  
		  }
		  
	
			builder.setItems(menuItems , new PlayerOptionsDialogListener());
		
		MediaHelper.showAdBanner(this);
	}
					
	/**
	 * Leaving slideshow mode removes any pending step so it cannot fire on a destroyed activity.
	 * The bitmap and GIF thread are then released.
	 */
	@Override
	protected void onDestroy() {
		setMode(MODE_NORMAL);
		if(previewBitmap!=null){
			previewBitmap.recycle();
			previewBitmap=null;
		}
		
		if(shownView instanceof GIFView){
			
			((GIFView)shownView).stopThread();
			
		}
		super.onDestroy();

	}	

	/**
	 * Only RESULT_OK results are handled. Cancelled login, upload or edit screens leave the viewer
	 * as it was.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (resultCode == RESULT_OK) {
                    switch (requestCode) {
    					
                    case gui2private: {
                    	Bundle extras=data.getExtras();
                    	final String type=extras.getString("type");
                    	final String tag=extras.getString("category");
                    	final String name=extras.getString("title");
                    	final String aid=extras.getString("album");
                    	
                    	
                    	if(aid!=null){
                    		// A non-numeric album extra makes parseInt throw.
                    		albumId=Integer.parseInt(aid);
                    	}
                    		
                    	Integer onlyBlog=null;
                    	boolean onlyblogbool=false;
                    	// A size extra of 0 selects blog-only upload, which runs the task with
                    	// "1". Any other value or a missing extra selects "0".
                    	if(extras.containsKey("size")){
                    		onlyBlog=extras.getInt("size");
                    	}
                    	if(onlyBlog!=null&&onlyBlog==0)
                    		onlyblogbool=true;
                    	
                		uploadImage(name, type,tag,onlyblogbool);
                    break;
                    }
                    // Stores the account from the returned JSON in private preferences, then
                    // resumes the recorded action. A parse or storage failure is ignored, so the
                    // action is not resumed.
                    case 88: {
                    	/*********************parse Login information***********************/
                    	String json=data.getExtras().getString("json");
						SharedPreferences preferences = getSharedPreferences("RalsaRio",MODE_PRIVATE);
						try{

							FFMApp.storeAccount(new JSONObject(json),preferences);
							if(pendingAction==gui2private){
								uploadCurrent();
							}
							else if(pendingAction==onlyBlog){
								shareToBlog();
							}
							
						}catch(Exception e){
							
						}
                    	
                    break;
                    }
                    // The editor returns the Uri of the edited picture. The list is rebuilt and
                    // position reset to 0 before showing it, and the file path is handed to
                    // MediaScanUpdater.
                    case gui2photoname: {
                    	Uri resultUri=data.getData();
                    	if(resultUri==null)
                    		break;
                    	
                    	//reload images
                    	currentUri=resultUri;
                    	
                    	reloadImages();
                    	position=0;
                    	String filePath=mediaHelper.getFileName(currentUri, true);
                    	showCurrentImage();
                    	showControls();
            			if(filePath!=null)
							new MediaScanUpdater(this,filePath);                    	
                    	
                    break;
                    }
    			}		
	    }  
	}
	/**
	 * Same release steps as onDestroy, done before the platform finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		setMode(MODE_NORMAL);
		if(previewBitmap!=null){
			previewBitmap.recycle();
			previewBitmap=null;
		}
		
		if(shownView instanceof GIFView){
			
			((GIFView)shownView).stopThread();
			
		}
		super.onBackPressed();		
	}
	

	/**
	 * Both items use id 0 and are told apart by their own click listeners. Orders 13 and 16 place
	 * Slideshow before Settings.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

			MenuItem item=menu.add(0, 0, 13, R.string.slide_show);
			item.setOnMenuItemClickListener(new PlayerSlideShowMenuListener());
			item.setIcon(android.R.drawable.ic_menu_slideshow);
		
	
		
		MenuItem item2=menu.add(0, 0, 16, R.string.camerasettings);
		item2.setOnMenuItemClickListener(new PlayerSettingsMenuListener());
		item2.setAlphabeticShortcut('p');
		item2.setIcon(android.R.drawable.ic_menu_preferences);	
	
    
		return true;
	}	
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

/**
 * Thresholds are in density-independent units scaled by densityDpi/160. At 240 dpi that gives a
 * minimum distance of 37, a maximum vertical drift of 375 and a minimum velocity of 75. A finger
 * moving right to left shows the next picture, and left to right the previous one. Too much
 * vertical drift, or a fling that is too short or too slow, does nothing. Returning true consumes
 * the event.
 */
@Override
public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
	
	setMode(MODE_NORMAL);
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int SWIPE_MIN_DISTANCE = (int) (25 * metrics.densityDpi / 160.0f);
		int SWIPE_MAX_OFF_PATH = (int) (250 * metrics.densityDpi / 160.0f);
		int SWIPE_THRESHOLD_VELOCITY = (int) (50 * metrics.densityDpi / 160.0f);			

        try {
        	if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // right to left swipe
            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				showImageAt(+1);
            }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				showImageAt(-1);
            }
        } catch (Exception e) {
        	AppLog.logVerbose("GifFrame", e.toString());
        }
		
	return true;
}

/**
 * Leaves slideshow and shows the options panel along with the title and action bars.
 */
@Override
public void onLongPress(MotionEvent e) {
	setMode(MODE_NORMAL);	
	optionsPanel.setVisibility(View.VISIBLE);
	
	showControls();
	
	
}

@Override
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
	return false;
}

@Override
public void onShowPress(MotionEvent e) {
	
	
	
}

/**
 * Routes all touches to the gesture detector and returns its result.
 */
@Override
public boolean onTouchEvent(MotionEvent event) {
	return gestureDetector.onTouchEvent(event);
	
}
/**
 * Same as a long press, but returns false so the tap is not reported as consumed.
 */
@Override
public boolean onSingleTapUp(MotionEvent e) {
	setMode(MODE_NORMAL);	
	optionsPanel.setVisibility(View.VISIBLE);
	
	showControls();
	return false;
}

/**
 * Buttons that act on the picture first leave slideshow mode so the pending step does not replace
 * it. Delete shows a confirmation popup anchored to the shown view rather than deleting at once.
 * Stream, like upload, goes through login first when no account is logged in.
 */
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.start_slide_show:
        setMode(MODE_SLIDESHOW);
        hideControls();
		showImageAt(+1);
		break;	
	case R.id.edit:
		editImage();
		break;
	case R.id.delete:
		setMode(MODE_NORMAL);
		showQuickMenu(shownView);
		break;
	case R.id.share:
		shareByMms();
		break;		
	case R.id.upload:
		setMode(MODE_NORMAL);
		uploadCurrent();
		break;
	case R.id.stream:
		setMode(MODE_NORMAL);
		if(!FFMApp.isLoggedIn()){
			pendingAction=onlyBlog;
			Intent intent=new Intent(context, LoginActivity.class);
			startActivityForResult(intent, 88);			
		}
		else
			shareToBlog();
		break;		
	case R.id.setas:
		setMode(MODE_NORMAL);
		setAsWallpaper();
		break;	

	}
	
}

}
