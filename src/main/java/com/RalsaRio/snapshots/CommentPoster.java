/*
 * An Android activity that lets a signed-in user write a text comment on a snapshot and post it,
 * optionally with a photo, video or audio item chosen through popup menus and picker activities.
 * onCreate loads the account, sets up shared singletons through initServices and reads the
 * required "snapshotid" extra. It then either opens the login screen or builds the screen with
 * populateUi. Each picker is started with a numeric request code, and onActivityResult routes the
 * result by that code into static fields such as photoUri, videoUri and thumbKey and into blogItem
 * and postParams, then draws a thumbnail. postComment sends the snapshot id and the text as a POST
 * request carrying the session cookie.
 */
package com.RalsaRio.snapshots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ChatRoom;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.ConfirmPhone;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.LoginActivity;
import com.RalsaRio.main.ManagePhotos;
import com.RalsaRio.main.ManageVideos;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.Photoshot;
import com.RalsaRio.main.ProfileResources;
import com.RalsaRio.main.R;
import com.RalsaRio.main.SignupActivity;
import com.RalsaRio.main.AppStateManager;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.PostParams;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.popup.QuickMessageDatabase;
import com.RalsaRio.quickaction.ChatGridPopup;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FFMThumbUtil;
import com.RalsaRio.util.PhoneUtils;
import com.RalsaRio.util.TextFormatter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles taps on the media buttons, the
 * thumbnail and the text field; most other listeners are separate helper classes built with this
 * activity.
 */
public class CommentPoster extends Activity implements View.OnClickListener{

	/**
	 * Static, so it is shared by every instance in the process; updateImageView scrolls the
	 * comment list to the row one above this position after it loads a thumbnail.
	 */
	static Integer scrollPosition = 0;
	
	/**
	 * Filled from the session cookie by loadUserSession.
	 */
	static String userKey = null;
	public static String attachmentType = "";
		
	static String defaultDraftPath = null;
	/**
	 * Set by onActivityResult for every result, including cancelled ones; onClick reads it to
	 * decide whether a thumbnail tap opens PhotoPopup (photo or video) or confirmDelete (audio
	 * codes 7, 8 and 9).
	 */
	private static int lastRequestCode = -1;
					
	// media picker related
	
	public static Bitmap  selectedBitmap;
	/**
	 * Static, so a chosen photo outlives this instance; launchCamera sets it before capture so the
	 * request-code-1 result knows where the camera wrote, and initServices clears it at start.
	 */
	public static Uri photoUri = null;
	static Uri videoUri = null;
	private static int recentLimit = 12;
	
	private static int defaultSampleSize = 1;
	
	 /**
	  * Key of an item picked from the user's uploaded items (request code 3 or the "key" extra);
	  * its first three characters are dropped to form blogItem.itemId, and populateUi only reloads
	  * the thumbnail when both this and thumbUrl are non-null.
	  */
	 static String thumbKey = null;
     static String thumbUrl = null;

	 final static String[] emoticonNames = ChatRoom.emoticonNames;
	 
	 final static HashMap emoticonMap = ChatRoom.emoticonMap;
	 final static HashMap smileyMap = ChatRoom.smileyMap;
	 static int lastSelection;
	 
	private static boolean cameraHandled = false;
	
	/**
	 * Column order matters: getMediaTitle reads index 1, which is TITLE.
	 */
	private final static String [] mediaProjection = { MediaStore.Video.Media.DATA , MediaStore.Video.Media.TITLE};
	
	/**
	 * 1000 * 1024 = 1,024,000 bytes, the ceiling exceedsSizeLimit checks the running media total
	 * against.
	 */
	private static int maxUploadBytes = 1000 * 1024;
	
	Integer bgColor;
	static Integer pendingUploads = 0;
	static Integer pendingRequests = 0;

	public static UserSettings userSession;
	FFMApp appInstance;
	LayoutInflater layoutInflater;
	Context context;   
	
	/**
	 * actionType starts as "new"; onNewIntent can overwrite it with the "action" extra, including
	 * null, and populateUi then puts "new" back before it uses the value.
	 */
	String userId, hashCode, actionType = "new", actionId, targetUid, parentUid, parentActionId, messageText;
	private String userName;
	private String snapshotId;
	String tagList;					 
	 
	View sendButton;
	private View backButton;
	EditText pText;
	
	TextView titleText;
	ImageView thumbView;
    
	boolean alreadyPosted = false;
	 
	InputMethodManager inputManager;
	
	ImageLoader imageCache;
	private ListView commentList;
	AppStateManager userCache;
	ProfileResources menuConfig;
	 
	private QuickMessageDatabase popupMenu;
	
	PostParams postParams;
	BlogItem blogItem;
	
	ArrayList friendList = new ArrayList();
	ArrayList tagsList = new ArrayList();

	String initialPhotoUri;
	
	// draft text file path
	private String draftPath;
	
	/**
	 * Built during field initialization with this activity; it performs the POST in postComment
	 * and tracks known images around camera capture.
	 */
	MediaHelper chatHelper = new MediaHelper(this);
   
	String defaultSignature = "SS25";
	String defaultCode = "101";
	String emptyText = "";
	/** Text sent ahead of the comment; its length and 3 more count against the limit. */
	String pendingText;
	/**
	 * Shown in textLimitView when the screen is built.
	 */
	int maxCommentLength = 250;
	
	/**
	 * Cleared when media is attached from intent extras or after phone confirmation.
	 */
	boolean thumbnailPending = true;
	
	String draftFile;
	
	private boolean progressShown = false;
	private boolean uploadCancelled = false;
 
	private Cursor mediaCursor = null;
     
	AlertDialog confirmDialog = null;
	
	private boolean videoSelected = false;
	
	/**
	 * Last audio uri accepted by exceedsSizeLimit; its size is subtracted on the next check so
	 * that replacing an item does not count both.
	 */
	private Uri previousMediaUri = null;
	 
	 ProgressBar progressBar, smallProgressBar;
	 boolean uploadInProgress, sendInProgress;
		
	 View processingLayout;
	 View bottomButtons;
	 
	 View optionsDivider;
	 LinearLayout optionsPanel;
	 
	 // for adding or removing users from tag or share list
	ArrayList mentionList = new ArrayList(); 

	Uri mediaUri = null;
	   
	LinearLayout userGridLayout;
	View userGridContainer;
	
	View userGridHeader;
	/**
	 * refreshUserGrid processes at most this many entries of mentionList and shows a toast when
	 * there are more.
	 */
	final int maxSelectedUsers = 20;
	
	ArrayList selectedUsers;
	
	View moreUsersView;
	View gridToggleView;
	GridView friendGrid;
	UserGridAdapter friendAdapter;
	 
	private String userAge, userCountry, userCity, userGender;
	
	int themeColor;
	LinearLayout repostContainer;

	private ImageButton photoButton;
	private ImageButton videoButton;
	private ImageButton audioButton;
	private ImageButton attachButton;
	 
	/**
	 * Running byte total of accepted media; exceedsSizeLimit changes it only when an item passes
	 * the limit.
	 */
	private int mediaBytesTotal = 0;

	/**
	 * imageWidth, imageHeight and imageByteCount are written by the bounds pass of
	 * getResizedImageData.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	long imageByteCount = 0L;
	/**
	 * When true, removeSelectedUser adds 3 to the button index, matching an expanded grid whose
	 * entries start at mentionList index 3.
	 */
	boolean offsetByThree = false;
	boolean postStarted = false;
	
	 
	/**
	 * Sends two form fields, snapshot_id from the intent and comment from the caller, and returns
	 * whatever chatHelper.requestPost returns. The cookie comes from the current account, not from
	 * the cached userSession, so this call needs onCreate to have set snapshotId and a signed-in
	 * account.
	 */
	public String postComment(String postText){
		
		String url = "https://comments.example/api/addsnapcomment.php";		
		Hashtable cmdData = new Hashtable();
		
		cmdData.put("snapshot_id", snapshotId);
		cmdData.put("comment", postText);
			
		UserSettings session = FFMApp.getAccount();
				
		String status =chatHelper.requestPost(url, session.cookie, cmdData, Boolean.valueOf(true));
		
		return(status);
		
	}
	

	/**
	 * Null is ignored; the cancelled-camera branch of onActivityResult uses this to remove the
	 * empty MediaStore row that launchCamera inserted.
	 */
	private void deleteUri(Uri uri){
		if (uri != null) {
		    getContentResolver().delete(uri, null, null);
		} 
		
	}
	
	   /**
	    * Drops every attachment: thumbnail and key, item id, and photo, audio, media and video
	    * uris. It also sets mediaFlag back to "0" so that the post goes out as text only.
	    */
	   void clearAttachments(boolean clearPlaceholder){
		   
		   thumbUrl = null;
		   
		   // hide the thumbnail until a thumb key or video uri is created 
		   thumbView.setVisibility(View.GONE);
	   
		   thumbKey = null;
		   postParams.mediaFlag = "0";
		   blogItem.itemId = null;
		   
		
		   photoUri = null;
		   audioId = null;
		   mediaUri = null;
		   videoUri = null;
		   
	   }

		// method to determine if the selected uri's resulting stream size would cause the content size to exceed maximum limit
	private boolean exceedsSizeLimit(Uri uri, int msgType){
		
		boolean result = false;
		int totalBytes = 0;
		int calc = 0;
		int byteDiff = 0;

		switch(msgType)
		{
		
			case 2:
				totalBytes = measureStreamSize(uri);
			   
				// if previousbytes are specified, then will be subtracting  
				calc = previousMediaUri != null ? measureStreamSize(previousMediaUri) : 0;
				// byteDiff is negative when a smaller item replaces a larger one, which lowers the
				// running total.
				byteDiff = totalBytes - calc;
				// if current byte total exceeds the maximum limit in bytes return true
				if(((mediaBytesTotal + byteDiff) > maxUploadBytes))
				{
					result = true;
				}
				else
				{
					result = false;
					mediaBytesTotal += byteDiff;
				}
				break;
			
			case 3:
				
				totalBytes = measureStreamSize(uri);
				   
				// if previousbytes are specified, then will be subtracting  
				calc = previousMediaUri != null ? measureStreamSize(previousMediaUri) : 0;
				// The last accepted tone counts as the replaced item. When it is null, nothing is
				// subtracted.
				byteDiff = totalBytes - calc;
				// if current byte total exceeds the maximum limit in bytes return true
				if(((mediaBytesTotal + byteDiff) > maxUploadBytes))
				{
					result = true;
				}
				else
				{
					result = false;
					mediaBytesTotal += byteDiff;
				}
				
				break;
		}
		
		return result;
	}

	/**
	 * Decodes the picture at a reduced sample size, keeps that bitmap in the static selectedBitmap
	 * and shows a 52x60 copy. Any failure, such as an unreadable uri or a null decode that makes
	 * createScaledBitmap throw, is logged and clears the static photoUri so that no photo stays
	 * attached.
	 */
	private void  loadPhotoPreview(Uri photoUri){
		
		 try
         {    
             BitmapFactory.Options options = new BitmapFactory.Options();
             
             options.inSampleSize = 6;
             
             selectedBitmap = BitmapFactory.decodeStream(getContentResolver()
                                     .openInputStream(photoUri), null, options);
             
             // Fixed 52x60 output; the aspect ratio of the source is not kept.
             Bitmap thumbNail = Bitmap.createScaledBitmap(selectedBitmap, 52, 60, false);
             
		      // set the image source to the selected picture
		      thumbView.setColorFilter(null);
             thumbView.setImageBitmap(thumbNail);
             thumbView.setVisibility(View.VISIBLE);

         } catch (Exception e)
         {
        	
        	 AppLog.logVerbose("photo selection error", e.toString());
        	 // The parameter shadows the static field, so the class name is needed to clear the
        	 // static one.
        	 CommentPoster.photoUri = null;
         }		
	}
	
		
	/**
	 * Returns the TITLE column of the first row, or null when the query gives no cursor or no
	 * rows; managedQuery ties the cursor to the activity's lifecycle.
	 */
	private String getMediaTitle(Uri mediaUri){
		
		String mediaTitle = null;
		
		Cursor mediaCursor = managedQuery(mediaUri,mediaProjection, null, null, null);
						
		if(mediaCursor != null && mediaCursor.moveToFirst()){
			
			mediaTitle = mediaCursor.getString(1);
		}
		
		return(mediaTitle);		
	}
	 

	/**
	 * Takes the DATA path of the first row and returns the text after the last slash. Example:
	 * "/music/a.mp3" gives "a.mp3", while a path with no slash, or only a leading one, gives null
	 * because pos must be above 0.
	 */
	private String getMediaFileName(Uri mediaUri){
		
		String mediaFileName = null;
		
		Cursor mediaCursor = managedQuery(mediaUri,null, null, null, null);
						
		if(mediaCursor != null && mediaCursor.moveToFirst()){
			
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider has no DATA
			// column.
			String  path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			int pos = path.lastIndexOf("/");
			
			if(pos > 0){
				
				mediaFileName = path.substring(pos + 1);
			}
		}
		
		return(mediaFileName);		
	}
	
	/**
	 * @param mediaUrl url to open in a viewer
	 */
	void openUrl(String mediaUrl) {
			
		Uri uri = Uri.parse(mediaUrl);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity throws ActivityNotFoundException when no app handles ACTION_VIEW for the
		// uri.
		startActivity(i);   
	}

	// measure stream length
	private  int measureStreamSize(Uri uri)
	{
		int streamLen = 0;
		InputStream in = null;
		
		try
		{
		
			in = getContentResolver().openInputStream(uri);
		
			if(in instanceof FileInputStream)
			{
				streamLen = (int)((FileInputStream)in).getChannel().size();
			}
			else
			{
				// stream not of known type, read entire stream
				while(-1 != in.read())
				{
					streamLen++;
				}
			}
		
		}
		catch(IOException e)
		{
			AppLog.logErrorWithThrowable("sendPMM", "IOException caught while opening or reading stream", e);
		}
		finally
		{
	 		if(in != null)
			{
				// close and release stream resources
				try 
				{
					in.close();
				}
	 			catch (IOException e)
	 			{
	 				AppLog.logErrorWithThrowable("sendPMM", "IOException caught while closing stream", e);
	 			}
			}
		}
		
		return streamLen;
	}
	
	void showCenteredToast(String msg)
	{
		Toast toast = Toast.makeText(CommentPoster.this, msg, Toast.LENGTH_LONG);
		// Halves the toast's default offsets around the centre gravity.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();		
	}
	

	/**
	 * Inserts an empty MediaStore image row first and passes its uri as EXTRA_OUTPUT, so the
	 * camera writes there. The static photoUri keeps that uri for request code 1, where a success
	 * becomes the attachment and a cancel deletes the row.
	 */
	private void launchCamera() {
		
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	
    	 // create a media store entry for the captured image
         ContentValues values2 = new ContentValues();
         values2.put(MediaStore.Images.Media.TITLE, "new photo");
         values2.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                         
         photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , values2);
         intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
         
        // Paired with chatHelper.deleteOtherNewImage in the camera result; when that call returns
        // false, the helper is switched off for later captures.
        if(MediaHelper.enabled)
         chatHelper.loadKnownImages();
         
    	intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);    			
    	startActivityForResult(intent, 1);
	}

	 /**
	  * Copies the account into fields by the mapping written here: title to userId, thumbUrl to
	  * hashCode, cookie to userKey, and so on. With no account, the fields keep their earlier
	  * values (null on first use), and checkSignedIn then reports that the user is not signed in.
	  */
	 private void loadUserSession(){
		 
		 userSession = FFMApp.getAccount();		
			
		 if(userSession != null){
				
			 userId= userSession.title;					    	
			 hashCode = userSession.thumbUrl;
			 userName = userSession.name;				
			 userKey = userSession.cookie;					    	
			
			 userAge = userSession.subject;
			 userCountry = userSession.date;
			 userCity = userSession.tag;
			 userGender = userSession.ownerId;
			
		 }
	 }
		   
	 
	 /**
	  * Creates each shared singleton only when it is missing, so repeated calls reuse them. It
	  * resets the static attachment fields, which would otherwise carry an earlier post's media
	  * into this one, and makes a fresh blogItem and postParams; populateUi writes into
	  * postParams, so this must run first.
	  */
	 protected void initServices(){
		 
		 if(ProfileResources.getInstance() == null)
		 {
			 ProfileResources.init(this);
		 }
		 
		// check if imageloader instance is created
		 if(ImageLoader.getInstance() == null)
		 {
			 ImageLoader.init(this);
		 }
		 
		 // check if AppStateManager instance is created
		 if(AppStateManager.getInstance() == null)
		 {
			 AppStateManager.createInstance();
		 }
		     
		 imageCache = ImageLoader.getInstance();
      
		 userCache = AppStateManager.getInstance();
		 
		 menuConfig = ProfileResources.getInstance();
      
		 thumbKey = null;
		 photoUri = null;
		 videoUri = null;
		 
		 mediaUri = null;
		 audioId = null;
		 
		 popupMenu = new QuickMessageDatabase(getApplicationContext());
		 
		 blogItem = new BlogItem();
		 
		 postParams = new PostParams();
    
		 
	 }
	 
		
	/**
	 * The request codes match onActivityResult: 1 for a camera photo, 2 for an album photo, 5 for
	 * a stored video and 6 for a captured video. Any other value starts nothing.
	 */
	public void startMediaPicker(int which) {
		
		Bundle bundle = new Bundle();
	
		switch(which){
		
		// camera photo
		case 1:
			
			// Build.VERSION.SDK is a string and is parsed here; from API 5 the system camera
			// intent is used, while older devices use Photoshot, whose result carries a "url"
			// extra.
			if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 5)
			{
				launchCamera();
			}
			else
			{
				Intent intent = new Intent(context, Photoshot.class);
				startActivityForResult(intent, 1);
			}				
			break;
		
		// from phone album	
		case 2:
		
			Intent intent = new Intent(context, ManagePhotos.class);
			
			bundle.putString("user_id", userId);
			bundle.putString("hash_code", hashCode);			    					
			bundle.putInt("manage", 2);
			intent.putExtras(bundle);
			
			startActivityForResult(intent, 2);	
			break;

		
		case 5:
			
			Intent videoIntent = new Intent(context, ManageVideos.class);
			
			bundle.putString("user_id", userId);
			bundle.putString("hash_code", hashCode);			    					
			bundle.putInt("manage", 2);
			videoIntent.putExtras(bundle);
			
			startActivityForResult(videoIntent, 5);
			break;
			
		case 6:
			
			Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);    			
			startActivityForResult(videoCaptureIntent, 6);
			break;
			}		
	}			
	
	/**
	 * message.obj must be a PhotoInfo. The child index is the adapter position minus the first
	 * visible one, so a row scrolled out of view has no child and the exception this causes is
	 * caught and logged, dropping that update.
	 */
	protected void updateImageView(Message message)
	{
		PhotoInfo pInfo = (PhotoInfo)message.obj;
		
		try
		{

			Integer firstPosition = commentList.getFirstVisiblePosition();
			
			View itemView = commentList.getChildAt(pInfo.position - firstPosition ); 
			
			ClickableImage imgView = (ClickableImage)(itemView.findViewById(pInfo.viewId));
						
			if(itemView != null){
									
				imageCache.displayThumbnail(pInfo.url, imgView, pInfo.size, 0, pInfo.tag, imageClickListener, pInfo.flag);
														
				commentList.setSelection(scrollPosition - 1);
			}
		}
		catch(Exception e){
			AppLog.logVerbose("postimg pos=" + pInfo.position, "Error");
		}
	}
	
		
	/* show attach popup*/
	  public void showAttachMenu(View anchor){
		
			// One item per ProfileResources.emoticonCodes entry. emoticonIcons must be at least as long as
			// emoticonCodes.
			ChatGridPopup layoutMenu = new ChatGridPopup(anchor, 0);
			
			final int menuSize = ProfileResources.emoticonCodes.length;
				
			QuickActionItem mAction;       
			// One listener instance is shared by every emoticon item and is given the popup.
			View.OnClickListener textListener = new InsertTextClickListener(this, layoutMenu);
				
			Resources rp = getResources();
		
			for(int i = 0; i < menuSize; i++){
				
				mAction = new QuickActionItem();
					
				mAction.setLabel(ProfileResources.emoticonCodes[i]);
				mAction.setIcon(rp.getDrawable(ProfileResources.emoticonIcons[i]));
				mAction.setOnClickListener(textListener);
					
				layoutMenu.addItem(mAction);
			}
			
			layoutMenu.show();
	   }

	/**
	 * Shows a no/yes popup whose icons, labels and listeners are matched by index. The anchor's
	 * tag must be an Integer, which is passed to the "yes" listener as the position.
	 */
	public void showItemMenu(View anchorView, String label){
		
		 int[] imageResources = { R.drawable.menu_no, R.drawable.menu_yes };
		 
		 String[] optionLabels = { "no", "yes"};
		
		 ChatOptionsPopup optionMenu = new ChatOptionsPopup( anchorView );
		 optionMenu.setItemLayout(R.layout.ffm_submenu_item);
		 optionMenu.setTitle(label);
	 
		 Integer position = (Integer)anchorView.getTag();
		    
		 View.OnClickListener[] optionListeners = { new DismissPopupListener(this, optionMenu), new DismissAndSelectListener(this, optionMenu, position) };
		 
		 // create mini label and attach listeners for each
		 for(int i = 0 ; i < imageResources.length; i++){
		
			QuickActionItem menuItem = new QuickActionItem();
		
			menuItem.setTitle(optionLabels[i]);			
			Drawable thumbnail = getResources().getDrawable(imageResources[i]);
		
			menuItem.setIcon(thumbnail);
			menuItem.setOnClickListener(optionListeners[i]);
		
			optionMenu.addItem(menuItem);
		 }
		
		optionMenu.setAnimationStyle(2);
		optionMenu.showAtAnchor();
	}
	
	
	
	/**
	 * The index comes from the grid button tag. When offsetByThree is set, it is shifted by 3 before
	 * removal. Clearing tagList lets refreshUserGrid rebuild it from the shortened list.
	 */
	public void removeSelectedUser(Integer index)
	{
		int pos;
		
		if(offsetByThree){
			pos =index.intValue() + 3;
		}
		else
		pos = index.intValue();
		
		// ArrayList.remove(int) removes by index and throws IndexOutOfBoundsException when out of
		// range; with offsetByThree set, tag 1 removes index 4.
		mentionList.remove(pos);
		
		// force recalculation
		tagList = "";
	
		refreshUserGrid();
		
	
	}


	/**
	 * Shows the thumbnail only when its bytes are already in the image cache; otherwise the
	 * thumbnail view is left unchanged.
	 */
	public void loadThumbnail(String thumbUrl){
							
		if(imageCache.isCached(thumbUrl))
		{
			byte [] thumbBytes = imageCache.getCachedBytes(thumbUrl);
			Bitmap thumbNail = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length), 52, 60, false);
	
			// set the image source to the selected picture
			thumbView.setColorFilter(null);
			thumbView.setImageBitmap(thumbNail);
			thumbView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The audio fields are filled by the request-code-9 result and copied into blogItem.
	 */
	private String audioId;
	private String audioUrl;
	private String itemName;
	private String fileName;
	private String itemSize;
	
	/**
	 * Returns true only when the response parses as JSON whose trimmed "sts" is "OK" and whose
	 * "data" is true. Example: {"sts":"OK","data":true} gives true, while a null response, a parse
	 * error or any other status gives false and a top toast. populateUi passes the item id as the
	 * first argument.
	 */
	public boolean isReviewed(String userId, String type)
	{
		boolean result = false;
		
		String invRespText = ApiRequests.verifyItem(userId, type);
		
		try
		{
				
			if(invRespText != null)
			{
			
				JSONObject jObj = new JSONObject(invRespText);
				
				if((jObj.getString("sts").trim()).equals("OK"))
				{
					result = jObj.getBoolean("data");
				}
			}
		}
		catch (Exception e)
		{
			AppLog.logVerbose("MBlogNew, fetching friendlist", e.toString());
		}
		
		if(!result)
			showTopToast("You can not post items that have not been reviewed.");
		else
			result = true;
		
		return result;
	}

	/**
	 * Works in two passes over the uri: a bounds-only decode to get the size, then either a raw
	 * copy or a subsampled decode. The bound is the screen size when resize is false and 100x100
	 * when it is true. It returns null for a null uri, an open or decode failure, or running out
	 * of memory.
	 */
	protected byte [] getResizedImageData(Uri uri, boolean resize)
	{
		byte [] result = null;

		if(uri == null)
		{
			return null;
		}
		
		InputStream is = null;

		imageByteCount = 0;
		
		// bounding dimensions: the screen size, or a fixed size when resizing
		int w1, h1;

		if (!resize)
		{
			w1 = ImageLoader.screenWidth;
			h1 = ImageLoader.screenHeight;
		}
		else
		{
			w1 = h1 = 100;
		}

		try
		{
			is = getContentResolver().openInputStream(uri);
			// available() is only an estimate of the bytes readable without blocking, not a
			// guaranteed file size.
			imageByteCount = is.available();
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
			// and outHeight; a failed decode leaves them at -1.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);

			imageWidth = opts.outWidth;
			imageHeight = opts.outHeight;
		}
        catch (Exception fnfe)
        {
        	AppLog.logErrorWithThrowable("FileException", "Exception caught while opening stream", fnfe);
        	return null;
        }
        finally
        {
			// The bounds pass consumes the stream, so it is closed here and each later pass opens
			// the uri again.
			if(is != null)
			{
				try
				{
					is.close();
				}
	 			catch (IOException e)
	 			{
	 				AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", e);
	 			}
			}
		}

		Bitmap resizedBitmap = null;
		int scaleSize = 1;
		
		// find the smallest power of two sample size that fits the bounds
		while (true)
		{
			// Doubles the sample size until both sides fit. Example: 4000x3000 on a 1080x1920
			// screen fails at 1 and 2 and passes at 4, giving 1000x750. With resize set, it
			// reaches 64 (62x46 after division), and the result is then stretched to exactly
			// 100x100. Sizes of -1 pass at once.
			if ((imageWidth / scaleSize <= w1)  && (imageHeight / scaleSize <= h1))
			{
				break;
			}

			scaleSize *= 2;
		}

		// image already fits, don't resize or scale
		if(scaleSize == 1)
		{
			ByteArrayOutputStream baos = null;
			try
			{
				baos = new ByteArrayOutputStream();
				is = getContentResolver().openInputStream(uri);
				
				int len = 0;
				byte [] buffer = new byte[256];
			    
				// read returns -1 only at the end of the stream, so zero-length reads keep the
				// loop going.
				while((len = is.read(buffer)) >= 0)
				{
			    	baos.write(buffer, 0, len);
				}
			}
			catch (IOException ioe)
			{
				return null;
			}
			finally
			{
		 		if(is != null)
				{
					try
					{
						is.close();
					}
		 			catch (IOException e)
		 			{
		 				AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
		 			}
				}
			}

		    return baos.toByteArray();
		}
		
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = scaleSize;

			is = getContentResolver().openInputStream(uri);
			if(is == null)
			{
				return null;
			}

			ByteArrayOutputStream baos = null;

			try
			{
				Bitmap decodedBitmap = BitmapFactory.decodeStream(is, null, opts);

				if(decodedBitmap == null)
				{
					return null;
				}

				if (resize)
				{
					// scale to target size
					resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, w1, h1, false);
				}
				else
				{
					resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap, imageWidth / scaleSize, imageHeight / scaleSize, false);
				}

				if(resizedBitmap == null)
				{
					return null;
				}

				baos = new ByteArrayOutputStream();
				// Always re-encodes as JPEG at quality 80 whatever the source format; recycle
				// frees the pixels once they are compressed.
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				resizedBitmap.recycle();
			}
			catch(OutOfMemoryError e2)
			{
				// After an OutOfMemoryError, baos is null, so the method returns null.
				baos = null;
				AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor: " + scaleSize);
			}
			
			result = baos == null ? null : baos.toByteArray();
		}
		catch (FileNotFoundException e)
		{
			AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
		}
		finally
		{
	 		if(is != null)
			{
				try
				{
					is.close();
				}
	 			catch (IOException e)
	 			{
	 				AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
	 			}
			}
		}


		return result;
	}


	/**
	 * Needs postParams from initServices. It inflates the layout, copies the action fields into
	 * postParams and wires the views, then redraws any attachment held in the static fields. Last,
	 * it attaches an item from the "key", "thumb" and "type" extras, but only after isReviewed
	 * accepts it. onCreate calls it when logged in, and the login and signup results call it after
	 * reloading the session.
	 */
	public void populateUi() {
		
		setContentView(R.layout.comment_poster);		      
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	          
		// The draft file sits under the app's private files directory.
		draftPath =   getFilesDir().getAbsolutePath() + "/draft/text.dat"; 
	         
		if(TextUtils.isEmpty(actionType))
		{
			actionType = "new";
		}
		postParams.action = actionType;
		postParams.userId = userId;
		postParams.userName = userName;
		       
		// For a repost with a known parent, the parent id is kept and actionId stays the post's
		// own id; otherwise the action being reposted becomes the parent.
		if(actionType.equals("repost"))
		{
			if(parentActionId != null && actionType.equals("repost"))
		    {
				postParams.parentActionId = parentActionId;
				postParams.actionId = actionId;
			}
			else
			{
				postParams.parentActionId = actionId;
			}
		}
		        
		titleText = (TextView)findViewById(R.id.titleTV);
		
		backButton = findViewById(R.id.back);        
		backButton.setOnClickListener(new CloseClickListener(this));
		
		sendButton = findViewById(R.id.mblogSend);        
		sendButton.setOnClickListener(new SendButtonListener(this));
		
		pText = (EditText)findViewById(R.id.postText);
		pText.setOnClickListener(this);
		pText.addTextChangedListener(textWatcher);
		pText.setSelection(0);
		
		
		textLimitView = (TextView)findViewById(R.id.tv_text_limit);
		textLimitView.setText(String.valueOf(maxCommentLength));
	    
		titleText.setText("Comment");
		
		progressBar = (ProgressBar) findViewById(R.id.pg_processing);
		processingLayout = findViewById(R.id.pgProcessingRL);
		bottomButtons = findViewById(R.id.btns_bottom);
		
		smallProgressBar = (ProgressBar) findViewById(R.id.pg_processing_small);
        
		// thumbKey not null if user selected local image, download, or shared
		// either it exists or reset
	    if(thumbKey  != null && thumbUrl != null)
	    {	
			loadThumbnail(thumbUrl);
	    }
	    else 
	    {
	    	thumbKey = null;
	    	
			if(photoUri != null)
			{
				videoUri = null;
			    try
		        {    
		            BitmapFactory.Options options = new BitmapFactory.Options();
		            
		            options.inSampleSize = 6;
		            
		            // This path scales to 48x48, while loadPhotoPreview and loadThumbnail use
		            // 52x60.
		            Bitmap thumbNail = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver()
		                                    .openInputStream(photoUri), null, options), 48, 48, false);
		            
				    // set the image source to the selected picture
					thumbView.setColorFilter(null);
		            thumbView.setImageBitmap(thumbNail);
		            thumbView.setVisibility(View.VISIBLE);

		        } catch (Exception e)
		        {
		        	photoUri = null;
		        }		
			}
			else if(videoUri != null)
			{
				// Shows the frame getFrameAtTime picks; errors are printed and leave the thumbnail
				// unchanged.
				MediaMetadataRetriever mRT = new MediaMetadataRetriever();
			
				try
				{
					mRT.setDataSource(this, videoUri);
					thumbView.setColorFilter(null);
			  		thumbView.setImageBitmap(mRT.getFrameAtTime());
			  		thumbView.setVisibility(View.VISIBLE);
		  		
				} 
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// Release failures are swallowed, including UnsatisfiedLinkError, so that
					// building the screen continues.
					try
					{
						mRT.release();
					}
					catch(Exception rex)
					{
						// ignore release failures
					}
					catch(UnsatisfiedLinkError ulex)
					{
						// ignore release failures
					}
				}
			}
		}

		if(repostContainer != null && repostContainer.getVisibility() == View.VISIBLE)
		{
			repostContainer.post(new StartFetchWheelRunnable(this));
		}
		
		Bundle extras = getIntent().getExtras();
			
		if(extras != null) 
		{
			String key = extras.getString("key");
			String thumb = extras.getString("thumb");
			
			if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(thumb))
			{
				String type = extras.getString("type");
				// Drops the first three characters of the key to get the item id, so the key needs
				// at least three; for example "abc42" gives "42".
				String itemId = key.substring(3);
				// The progress bar is shown while isReviewed runs and hidden once it returns,
				// whatever the result.
				progressBar.setVisibility(View.VISIBLE);
				
				// must be reviewed
				if(isReviewed(itemId, type))
				{
					thumbKey = key;
					thumbUrl = thumb;
					blogItem.itemId = itemId;
					blogItem.type = type;
					blogItem.size = extras.getString("size");
					blogItem.info = extras.getString("info");
					
					// mediaFlag "1" marks the post as carrying an attachment; clearAttachments
					// sets it back to "0".
					postParams.mediaFlag = "1";  
					thumbnailPending = false;
					loadThumbnail(thumb);
				}
				
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	

	public void showPhotoMenu(View anchor){
		
		ChatOptionsPopup optionMenu = new ChatOptionsPopup( anchor );			 
		 
		int[] imageResources = { R.drawable.phonealbum, R.drawable.camera, R.drawable.userlogo };
		 
		String[] menuLabels = { "gallery", "camera", "blog" };
	
		// Listeners are paired with icons and labels by index: "gallery" gets
		// ThirdOptionClickListener, "camera" gets FirstOptionClickListener and "blog" gets
		// OpenSharedAlbumClickListener.
		View.OnClickListener[] optionListeners = { new ThirdOptionClickListener(this, optionMenu), new FirstOptionClickListener(this, optionMenu), new OpenSharedAlbumClickListener(this, optionMenu) };
		
		for(int i = 0 ; i < imageResources.length; i++){
			
			QuickActionItem menuItem = new QuickActionItem();
		
			menuItem.setTitle(menuLabels[i]);			
			Drawable thumbnail = getResources().getDrawable(imageResources[i]);
		
			menuItem.setIcon(thumbnail);
			menuItem.setOnClickListener(optionListeners[i]);		
			
			optionMenu.addItem(menuItem);
		}
		
    	optionMenu.setImageLoader(imageCache);
		
		optionMenu.setLogoName(userId);
		
		optionMenu.showAtAnchor();
	}
	
	public void showAudioMenu(View anchor){
		
		ChatOptionsPopup optionMenu = new ChatOptionsPopup( anchor );			 
		 
		 int[] imageResources = { R.drawable.menu_ringtone, R.drawable.menu_record, R.drawable.userlogo };
		 
			String[] menuLabels = { "gallery", "record", "blog" };
			
			View.OnClickListener loadRecordListener = new RecordSoundClickListener(this, optionMenu);
			View.OnClickListener openAlbumListener_home = new OpenRepostAlbumClickListener(this, optionMenu);
			
			// Index order matches the labels: ringtone gallery, recording, then the blog album.
			View.OnClickListener[] optionListeners = { new RingtoneGalleryListener(this, optionMenu), loadRecordListener, openAlbumListener_home };	
			
			for(int i = 0 ; i < imageResources.length; i++){
				
				QuickActionItem menuItem = new QuickActionItem();
			
				menuItem.setTitle(menuLabels[i]);			
				Drawable thumbnail = getResources().getDrawable(imageResources[i]);
			
				menuItem.setIcon(thumbnail);
				menuItem.setOnClickListener(optionListeners[i]);
	    
				optionMenu.addItem(menuItem);
			}		
	    	
			optionMenu.setAnimationStyle(2);
		
			
	    	optionMenu.setImageLoader(imageCache);
			
			optionMenu.setLogoName(userId);
			optionMenu.showAtAnchor();
	   	
	}

	public void showTopToast(String msg){
		
		Toast toast = Toast.makeText(CommentPoster.this, msg, Toast.LENGTH_LONG);
		// Placed near the top with a 100-pixel vertical offset.
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}
	
	
	/**
	 * Returns true only when userId and userSession are set and the account is allowed. A
	 * disallowed account gets a blocked toast if isTypeTwo, and otherwise opens ConfirmPhone with
	 * request code 0, whose OK result reloads the session. Callers must stop when it returns
	 * false.
	 */
	public boolean checkSignedIn()
	{
		boolean result = false;

		if((userId != null) && (userSession != null))
		{

			if(!userSession.isAllowed())
			{
				if(userSession.isTypeTwo())
				{
					showTopToast("You have been blocked from posting live pictures and videos.");
				}
				else
				{
					Intent mInte = new Intent(CommentPoster.this, ConfirmPhone.class);
					startActivityForResult(mInte, 0);
				}
			}
			else
			{
				result = true;
			}
		}
		else
		{
			Toast.makeText(CommentPoster.this, "You are not signed in.", Toast.LENGTH_LONG).show(); 
		}

		return result;
	}
	
	/**
	 * Rebuilds the mention grid from mentionList, capped at maxSelectedUsers. Buttons appear for
	 * index 0 and 1, for every entry when fewer than 4, and for index 2 as well when expanded.
	 * Example with 5 ids: collapsed shows two names plus the "more" view; expanded shows three and
	 * puts ids 3 and 4 into selectedUsers for friendAdapter.
	 */
	public void refreshUserGrid(){
    
	   		if(mentionList != null && mentionList.size() > 0)
		    {
	   			
				optionsDivider.setVisibility(View.GONE);
		    	userGridContainer.setVisibility(View.VISIBLE);
		    	
		    	CachedUser userObj;
	
				userGridLayout.removeAllViews(); 
			    
				userGridLayout.addView(userGridHeader);
				
				userGridLayout.setVisibility(View.VISIBLE);
				
				int count = mentionList.size();
				   
				// cap count to maximum recipients	   		
				if(count > maxSelectedUsers)
				{	
					// Entries past the cap stay in mentionList but are neither shown nor put in
					// tagList.
					Toast.makeText(context, "Only " + String.valueOf(maxSelectedUsers) + " can be added.", Toast.LENGTH_LONG).show();
					count = maxSelectedUsers;
				}
				   	   
				String sName;
				String nameString = "";
			   	String userString = "";
			   	String userId;
			   					   	
			   	for (int i = 0 ; i < count; i++)
			   	{		
			   		userId = (String)mentionList.get(i);
			   		
			   		// Every processed id joins tagList, even when userCache has no entry for it
			   		// and so no button is drawn.
			   		userString = userString + "," + userId;
			   		
			   		if(userId != null)
			   		{	 
			   			userObj = userCache.cacheGet(userId);
						    			
			   			if(userObj != null)
			   			{
			   				sName = TextFormatter.sanitizeStreamerName(userObj.name);
							   						   				
			   				nameString = nameString + "," + sName;
							   
			   				// only add 2 img views if 4 or more
			   				if((i < 2) || (count < 4) || (gridExpanded && i < 3)){
								   View gridItem = getLayoutInflater().inflate(R.layout.mblog_user_grid_item, null);
								  
								   Button btn = (Button)gridItem.findViewById(R.id.usernameBT);
								   
								   btn.setText(sName);
								   // The tag is the index in mentionList, which removeSelectedUser
								   // reads back.
								   btn.setTag(new Integer(i));
								   
								   btn.setOnClickListener(userButtonListener);
								   
								   userGridLayout.addView(gridItem);					   					
							   }
			   			}					   					   							 	 			
			   		}
			   	}
			   	
				// Cleared on every rebuild; it is only refilled when the grid is expanded.
				selectedUsers.clear();
			   	
				if( count > 3)
				{
					   if(!gridExpanded){
						
						friendGrid.setVisibility(View.GONE);
						moreUsersView.setVisibility(View.VISIBLE);
						gridToggleView.setVisibility(View.GONE);
						
						userGridLayout.addView(moreUsersView);		
					
							   } else{
						
						int offset=3;
						// restore valid selection for the user grid adapter
						for (int i= offset; i < count; i++)
						{   			
							selectedUsers.add(mentionList.get(i));
						}
						
						gridToggleView.setVisibility(View.VISIBLE);
			    			        				
						moreUsersView.setVisibility(View.GONE);
			    		friendGrid.setVisibility(View.VISIBLE);
			    			
			    		friendAdapter.notifyDataSetChanged();
							}
				 }
				 else
				 {
						gridToggleView.setVisibility(View.GONE);
						moreUsersView.setVisibility(View.GONE);
						friendGrid.setVisibility(View.GONE);						 
				 }
				   
				// Drops the leading comma: ids "a" and "b" build ",a,b" and give "a,b".
				tagList = userString.substring(1);
	    	}
	    	else
	    	{
		    	// An empty list hides the whole grid and leaves tagList unchanged.
		    	userGridContainer.setVisibility(View.GONE);
	    	}	   						   						 						  			
	    }		

	 public void showVideoMenu(View anchor){
		 
		 ChatOptionsPopup optionMenu = new ChatOptionsPopup( anchor );			 
		 
		 int[] imageResources ={R.drawable.menu_video_folder, R.drawable.camcorder, R.drawable.userlogo };
		 
		 String[] optionLabels = { "gallery", "record", "blog" };
		 
		 // Matched by index with the labels: gallery, record and blog.
		 View.OnClickListener[] imageListeners = { new GalleryClickListener(this, optionMenu), new CamcorderListener(this, optionMenu), new VideoBlogListener(this, optionMenu) };
							
		 for(int i = 0 ; i < imageResources.length; i++){
			
			QuickActionItem menuItem = new QuickActionItem();
		
			menuItem.setTitle(optionLabels[i]);			
			Drawable thumbnail = getResources().getDrawable(imageResources[i]);
		
			menuItem.setIcon(thumbnail);
			menuItem.setOnClickListener(imageListeners[i]);
		 
			optionMenu.addItem(menuItem);
		 }		

		 optionMenu.setAnimationStyle(2);
		 optionMenu.setImageLoader(imageCache);
		 
		 optionMenu.setLogoName(userId);
		 optionMenu.showAtAnchor();
	 }

	// collapse the user grid and toggle the options panel
	public void toggleOptionsPanel(){
		
		// The grid is collapsed before the panel is toggled, so opening the panel always shows the
		// short grid.
		gridExpanded = false;
		refreshUserGrid();
		
		if(optionsPanel.getVisibility() == View.GONE)
		{
			optionsDivider.setVisibility(View.VISIBLE);
			optionsPanel.setVisibility(View.VISIBLE);
		}
		else
		{
			optionsPanel.setVisibility(View.GONE);
			optionsDivider.setVisibility(View.GONE);
		}
	}
	 
	/**
	 * Decides whether refreshUserGrid shows the short button row with the "more" view or the full
	 * grid.
	 */
	boolean gridExpanded;
	 
	/**
	 * The attachment fields are cleared first so a new result replaces the old attachment;
	 * photoUri is kept because the camera result depends on the uri set by launchCamera. The
	 * branches are tried in order and only the first match runs. Codes 3 and 12 return early;
	 * every other path reaches the preview block at the end.
	 */
	@Override
 	protected void onActivityResult(int aRequestCode, int resultCode, Intent data) {
 					 
 	thumbKey = null;
 	videoUri = null;
 	audioUrl = null;
 	mediaUri = null;
 	
	lastRequestCode = aRequestCode;
	
	// camera photo
	if (aRequestCode == 1 && resultCode == RESULT_OK){
			
		// older platforms return the captured photo url from Photoshot
		if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < 5){
			Bundle extras =data.getExtras();	
			String urlString = extras.getString("url");
			photoUri = Uri.parse(urlString);
		}
		else if(MediaHelper.enabled && !chatHelper.deleteOtherNewImage(photoUri)){
			MediaHelper.setEnabled(false);
		}
			
		blogItem.type = "SS";
		postParams.mediaFlag = "1";
  	}
	
	// phone album photo
	else if (aRequestCode == 2 && data != null)
		{
				    	
				Bundle bundle = data.getExtras();
				String newPhotoUri = bundle.getString("url");
			
					photoUri = Uri.parse(newPhotoUri);
							
					blogItem.type = "SS";
					postParams.mediaFlag = "1";
		}
		else if(aRequestCode == 5 && data != null)
		{
			
			photoUri = null;

			Bundle bundle = data.getExtras();
			String media = bundle.getString("url");
			
			videoUri = Uri.parse(media);
			
			blogItem.type = "VD";
			postParams.mediaFlag = "1";
		}
		
	
		else if(aRequestCode == 6 && data != null) {
				
				photoUri = null;
				videoUri = data.getData();
				
				blogItem.type = "VD";				
				postParams.mediaFlag = "1";
					
		}
			
		else if(aRequestCode == 3 && resultCode == RESULT_OK){
			
				Bundle bundle = data.getExtras();
				
				thumbKey = bundle.getString("key");
				thumbUrl = bundle.getString("thumb");
				String type = bundle.getString("type");
				
				// The same three-character prefix is dropped as in populateUi.
				blogItem.itemId = thumbKey.substring(3);
				blogItem.type = type;
				blogItem.size = bundle.getString("size");
				blogItem.info = bundle.getString("info");
				
				if(imageCache.isCached(thumbUrl))
				{
					byte [] thumbBytes = imageCache.getCachedBytes(thumbUrl);
					Bitmap thumbNail = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length), 52, 60, false);
					
					thumbView.setColorFilter(null);
					thumbView.setImageBitmap(thumbNail);
					thumbView.setVisibility(View.VISIBLE);
				}
				
				photoUri = null;
				postParams.mediaFlag = "1";
				// Returns before the preview block because the thumbnail was already drawn from
				// the cache and photoUri is null.
				return;
		}
			 
			else if(((aRequestCode == 7) || (aRequestCode == 8)) && resultCode == RESULT_OK){
			
				blogItem.type = "RT";
				
				Uri toneUri = null;
				
				if(aRequestCode == 8){
					
					blogItem.source = String.valueOf(8);   	
					toneUri = Uri.parse(data.getExtras().getString("url"));
				}

				else if(aRequestCode == 7){
					
		  		toneUri = data.getData();
		  		videoSelected = true;
					blogItem.source = String.valueOf(7);				
				}
			
				
				boolean exceedsLimit = exceedsSizeLimit(toneUri ,3);
				
					if(exceedsLimit)
					{
					Toast.makeText(CommentPoster.this, "The media you selected exceeded the maximum limit size 1000K. Please select a smaller file.", Toast.LENGTH_LONG).show();
					}
					else
					{	if(toneUri != null){
								mediaUri = toneUri;
								previousMediaUri = toneUri;
								fileName = getMediaFileName(mediaUri);	
								itemName = getMediaTitle(mediaUri);
									// Falls back to the file name when the provider has no title.
									if(itemName == null )
										itemName = fileName;
									blogItem.itemName = itemName;
								// display image 
								thumbView.setColorFilter(null);
								thumbView.setImageResource(R.drawable.audio);
								thumbView.setVisibility(View.VISIBLE);
							}	
					}
					
					// thumbKey becomes non-null whether or not the audio was accepted.
					thumbKey = "";
					photoUri = null;
					
						postParams.mediaFlag = exceedsLimit ? "0" : "1";
		  		}
			else if(aRequestCode == 9 && resultCode == RESULT_OK){
				
								
				Bundle bundle = data.getExtras();
				
				// Drops the first three characters of the key to form the audio id.
				audioId = bundle.getString("key").substring(3);
				audioUrl = bundle.getString("url");
				itemName = bundle.getString("item_name");
				fileName = bundle.getString("file");
				itemSize = bundle.getString("size");

				thumbView.setColorFilter(null);
				thumbView.setImageResource(R.drawable.audio);
				thumbView.setVisibility(View.VISIBLE);
				
				thumbKey = "mToneId";
				photoUri = null;
							  
				blogItem.itemId = audioId;
				blogItem.source = String.valueOf(9); 
				blogItem.type = "RT";
				blogItem.itemName = itemName;
				blogItem.size = itemSize;
				
								
				postParams.mediaFlag = "1";
										
			}
			// speech input result
			else if(aRequestCode == 8888 && resultCode == RESULT_OK){
		    		
		    		ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		    		// Only the first recognition result is used, appended to the text with the
		    		// cursor moved to the end.
		    		String text = matches.get(0);
		    		
		    		if(pText != null && text != null)
		    		{
		    			pText.setText(pText.getText().toString() + text);
		    			pText.setSelection(pText.getText().length());
		    		}
	    	}
			// camera capture cancelled, remove the prepared media entry
			else if(aRequestCode == 1 && resultCode != RESULT_OK){
				
				// Removes the empty MediaStore row inserted by launchCamera.
				deleteUri(photoUri);
				photoUri = null;
			}
			
			// flirt message result
			else if(aRequestCode == 11 && resultCode == RESULT_OK){

		    	Bundle bundle = data.getExtras();					
		
		    	// Appends the "flirt" extra to the text and moves the cursor to the end.
		    	String msgBody = bundle.getString("flirt");
		    	
		    	if(pText != null && msgBody != null)
		    	{
		    		pText.setText(pText.getText().toString() + msgBody);
		    		pText.setSelection(pText.getText().toString().length());
		    	}		    	
		}
			else if(aRequestCode == 12 && resultCode == RESULT_OK){
		    	
					Bundle bundle = data.getExtras();		            
					ArrayList<String> receivingUsers = bundle.getStringArrayList("lst");		
					// Appends the returned ids to mentionList and rebuilds the grid collapsed.
					mentionList.addAll(receivingUsers);		
					
					gridExpanded = false;	
					refreshUserGrid();		
					return;
			}
			
			else if(aRequestCode == 8888 && resultCode == RESULT_OK){
				
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String text = matches.get(0);
				
				if(voiceInputField != null && text != null)
				{
					voiceInputField.setText(text);
					voiceInputField.setSelection(text.length());
				}
			}
		
		 // phone confirmation return
		else if(aRequestCode == 0 && resultCode == RESULT_OK){
			
			// make sure the user account is initialized
			loadUserSession();
			
			// Attaches initialPhotoUri only for a new post.
			if(actionType.equals("new") && !TextUtils.isEmpty(initialPhotoUri))
			{
	        	photoUri = Uri.parse(initialPhotoUri);
	        	
	    		blogItem.type = "SS";
	    		
	    		postParams.mediaFlag = "1";
	    		thumbnailPending = false;
			}
			
		}
		
		else if((aRequestCode == 15 || aRequestCode == 16) && resultCode != RESULT_OK){
		    
		    // Closing the login (15) or signup (16) screen without success finishes this activity
		    // as well.
		    finish();
		}		
		else if(aRequestCode == 15 && resultCode == RESULT_OK){
		
		    	// "YES" opens signup with code 16, a missing value reloads the session and builds
		    	// the screen, and any other value does nothing.
		    	String remain = data.getExtras().getString("free");
		    		
		    	if(remain != null){
		    			
		    		if(remain.equals("YES"))
		    		{
		    			Intent intent = new Intent(this, SignupActivity.class);
		    			startActivityForResult(intent, 16);
		    		}
		    	}	    	
		    	else
		    	{
			        // refresh UI to reflect login state
		    		loadUserSession();
		    		populateUi();
		    	}
		}
		else if(aRequestCode == 16 && resultCode == RESULT_OK)
		{
		        // refresh UI to reflect login state
		    	loadUserSession();
		    	populateUi();
		}

		// show a preview of the selected photo or video
		if(photoUri != null || videoUri != null)
		{
			if(photoUri != null)
			{
				loadPhotoPreview(photoUri);
			}
			else if(videoUri != null)
			{
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				
				try
				{
					// From API 10 the uri goes through PhoneUtils.queryContactId, and a non-null
					// result is passed to FFMThumbUtil to make the snapshot; older versions use
					// MediaMetadataRetriever.
					if(Integer.parseInt(Build.VERSION.SDK) >= 10)
					{
						String videoPath = PhoneUtils.queryContactId(this, videoUri);
						
						if(videoPath != null)
						{
							Bitmap snapshot = FFMThumbUtil.getAPI().generateSnapShot(this, videoPath);
							
							if(snapshot != null)
							{
								thumbView.setColorFilter(null);
								thumbView.setImageBitmap(snapshot);
								thumbView.setVisibility(View.VISIBLE);
							}
						}
					}
					else
					{
						retriever.setDataSource(this, videoUri);
						thumbView.setColorFilter(null);
						thumbView.setImageBitmap(retriever.getFrameAtTime());
						thumbView.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e)
				{
					AppLog.logVerbose("media retriever exception", e.toString());
				}
				finally
				{
					if(retriever != null)
					{
						try
						{
							retriever.release();
						}
						catch (Exception e)
						{
							AppLog.logVerbose("release exception", e.toString());
						}
					}
				}
				
				photoUri = null;
			}
		}
 	}
 
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
    }
 
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle icicle) {

		AppLog.logVerbose("FFM", "MBlogNew:onCreate:called=");
		appInstance = (FFMApp)getApplication();
		// The session is read before super.onCreate; this step touches no views.
		loadUserSession();
		
	    // Initialize activity
		super.onCreate(icicle);      
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		context = this;    

		bgColor = getSharedPreferences("RalsaRio", MODE_PRIVATE).getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));	
		// Looks up the theme value keyed by the saved background colour.
		themeColor = (Integer) MediaHelper.drawablesByColor.get(bgColor);

	
		initServices();
		
		Bundle bundle = getIntent().getExtras();

		// finish() only schedules closing and the rest of onCreate still runs, so the login or
		// populateUi step below runs even without a "snapshotid".
		if(bundle != null)
		{
			snapshotId = bundle.getString("snapshotid");
			if(snapshotId == null)
				this.finish();
		}				
		else
		{
			this.finish();
		}
	    
		    
		layoutInflater = getLayoutInflater();
		 
		 if(!FFMApp.isLoggedIn())
		{
			Intent intent = new Intent(context, LoginActivity.class);
			// Building the screen is deferred to the request-code-15 result.
			startActivityForResult(intent, 15);
		}
		else
		{
			populateUi();
		}
	 }
	

	@Override
	protected void onNewIntent(Intent intent){
		
		// Takes new action fields from the extras and calls setIntent so that later getIntent
		// calls, as in populateUi, see them. initServices then resets the attachments; the screen
		// itself is not rebuilt here.
		super.onNewIntent(intent);
	
		AppLog.logVerbose("MBlogNew:onNewIntent:called=", "");
	
	    Bundle bundle = intent.getExtras();
	
	    if(bundle != null){
	     
	    	actionType = bundle.getString("action");
	        actionId = bundle.getString("aid");
	        targetUid = bundle.getString("uid");
		    parentUid = bundle.getString("uidParent");
		    parentActionId = bundle.getString("aidParent");
		    messageText = bundle.getString("msg");		    
		}
	   
	  setIntent(intent);
	  initServices();
	}
	
	 boolean hasNewMedia = false;

    String lengthWarning = "The input text length exceeds the limit of 250";
    /**
     * Attached to pText in populateUi.
     */
    private final TextWatcher textWatcher = new CharCountWatcher(this);

    TextView textLimitView;

    final Handler uiHandler = new ImageMessageHandler(this);

	View.OnClickListener mediaClickListener = new MediaClickListener(this);
	View.OnClickListener profileClickListener = new ProfileClickListener(this);
	private View.OnClickListener imageClickListener = new ImageUrlClickListener(this);
	private View.OnClickListener itemClickListener = new TagUrlClickListener(this);

	View.OnClickListener expandGridListener = new SetRemoveUserListener(this);
	View.OnClickListener userButtonListener = new ClearRemoveUserListener(this);
	View.OnClickListener collapseGridListener = new SubmitCommentListener(this);
	View.OnClickListener addUsersListener = new VoiceInputClickListener(this);

	EditText voiceInputField;
	
	 /**
	  * Compares the view against stored references. A thumbnail tap opens PhotoPopup unless the
	  * last result was audio (7, 8 or 9), which asks to delete instead, and a tap on the text
	  * field in share mode collapses the user grid.
	  */
	 @Override
		public void onClick(View v) {

		 if(v == photoButton){
			 
			 showPhotoMenu(photoButton);
		 }
		 else if(v == thumbView){
			 
			 if(lastRequestCode != 9 && lastRequestCode != 7 && lastRequestCode != 8)
				 new PhotoPopup(this, thumbView).show();
			 else
				 confirmDelete(v);
		 }
		 		 
		 else if (v == videoButton){
			 
			 showVideoMenu(videoButton);
		 }
		 else if (v == attachButton){
			 			 
			 showAttachMenu(attachButton);
		 }
		 else if (v == audioButton){
			 
			 showAudioMenu(audioButton);		
		 }
		 
		 else if (v == pText && actionType.equals("share")){
			 
			 gridExpanded = false;	
			 refreshUserGrid();
		 }	
	}
	 
	 public void openChatRoom(View v) {
			 
			// The view's tag must be a HashMap holding "key" and "name"; both go to ChatRoom along
			// with the user id and hash code.
			HashMap postData = (HashMap)v.getTag();
			String roomKey = (String)postData.get("key");
			String roomName = (String)postData.get("name");
			
			Intent intent = new Intent(CommentPoster.this, ChatRoom.class);

			Bundle bundle = new Bundle();

			bundle.putString("user_id", userId);
			bundle.putString("hash_code", hashCode);			    					
			bundle.putString("room_key", roomKey);
			bundle.putString("room_name", roomName);
			
			intent.putExtras(bundle);
	    
			startActivity(intent);
			
    }

	/**
	 * Shows a no/yes popup titled "Delete selected item?"; "no" goes to DismissQuickActionListener
	 * and "yes" to DismissAndSetListener.
	 */
	public void confirmDelete(View anchor){
			
		ChatOptionsPopup popup = new ChatOptionsPopup(anchor);
		 popup.setItemLayout(R.layout.ffm_submenu_item);
		 
		int[] imgContentArray = { R.drawable.menu_no, R.drawable.menu_yes };
		String titleArray[] = { "no", "yes" };
		
		View.OnClickListener[] btnClick = new View.OnClickListener[] {	    		 				
				new DismissQuickActionListener(this, popup), new DismissAndSetListener(this, popup)
		};
		
		for(int i = 0; i < imgContentArray.length; i++)
		{    
			QuickActionItem imgContent = new QuickActionItem();
			imgContent.setTitle(titleArray[i]);
			Drawable img = getResources().getDrawable(imgContentArray[i]);
			imgContent.setIcon(img);
			imgContent.setOnClickListener(btnClick[i]);
			
			popup.addItem(imgContent);
		}
		
		popup.setAnimationStyle(2);
		popup.setTitle("Delete selected item?");
		popup.showAtAnchor();
	}		
 
}
