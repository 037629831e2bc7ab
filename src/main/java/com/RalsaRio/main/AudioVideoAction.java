/*
 * Shows one audio (ringtone, item type "RT") or video item with like, comment, share, download,
 * delete and repost actions, or downloads a file at once when opened through a "tone" or "ffmvd"
 * VIEW link. onCreate picks the path: for either scheme it rebuilds an http address from the link
 * and starts RingtoneDownloadTask or AudioVideoDownloadTask with the shared downloadDialog;
 * otherwise it reads the item from the extras, inflates the layout and calls bindViews, which
 * wires the buttons to onClick and starts AudioVideoInfoTask. The helper classes built with this
 * activity share its package-visible fields, such as blogItem, downloadDialog, bytesRead and
 * toneUri. bindViews needs blogItem, imageLoader and appState to be set first.
 */
package com.RalsaRio.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.mblog.MBlogNew;
import com.RalsaRio.audio.AudioInfo;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONObject;

public class AudioVideoAction extends ItemActionBaseActivity implements View.OnClickListener {
    private LinearLayout userLayout;
    private LinearLayout userTopLayout;  // user info button or text
    
    private LinearLayout shareLayout;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
	private LinearLayout likeLayout;
	private LinearLayout commentButton;

	private Button postButton;
    
    private String version;
    /**
     * Set to true only on the two link-launched download paths in onCreate.
     */
    boolean autoStart = false;
    MediaHelper mediaHelper = new MediaHelper(this);
	/**
	 * When "N", shareItem sends the item by SMS; with the default empty value the share menu is
	 * shown instead.
	 */
	protected String itemMode = "";
	private View.OnClickListener videoPlayListener = new VideoPlayClickListener(this);
	private Handler  updateHandler = new AudioVideoUpdateHandler(this);
	private View.OnClickListener playAudioListener = new SlideShowListener(this);
    
    private AppStateManager appState;
    private CachedUser cachedUser;
    String logoPath;
    ImageLoader imageLoader;
    ProgressDialog downloadDialog;
    /**
     * Running byte count for the current downloadTone call; reset to 0 at the start of each
     * download and used for the progress percentage.
     */
    long bytesRead;
    
    TextView toneSizeView;
    /**
     * contentType and contentSubtype stay empty unless a launching link has more than five path
     * segments, in which case they take segments 3 and 4.
     */
    String contentType;
    String contentSubtype;
    String downloadedPath;
    File downloadFile;
	String source;
	
	private View audioItemView;
  private TextView itemInfoView;
  ClickableImage userLogo;
	private View attachImageFrame;
	AudioInfo audioInfo;
  Uri toneUri;
  
	private UserSettings userSettings;
	BlogItem blogItem;

	/**
	 * Row index from the "pos" extra; it is sent back in the result after a successful delete.
	 */
	private int position;
	
  /**
   * Query the media store for the tones' ringtone type
   * @param uri the uri to query in the media store.
   * @return the newly created cursor
   */
  Cursor queryMediaTypes(Uri uri) {
      // Reads the four ringtoneColumns flags for the given uri; the caller owns the returned
      // cursor and must close it.
      return getContentResolver().query(uri, ringtoneColumns, null, null, null);
  }

  void showDownloadResultDialog(long downloadCount, String title){
    try {
      Message msg;
      // The message targets a new RingtoneHandler and goes to the dialog with toneUri, the count
      // and the title; any failure is only logged, so no dialog appears.
      msg = Message.obtain(new RingtoneHandler(this));
      AfterDownloadActionDialog dlg = new AfterDownloadActionDialog(context, toneUri, downloadCount, title, msg);
      dlg.show();
    } catch (Exception e) {
      AppLog.logVerbose(FFMApp.logTag, "post tone download e=" + e.toString());
    }
  }
  /**
   * The columns we want to retrieve about a ringtone
   */
  String[] ringtoneColumns = new String[] {
      "is_ringtone",
      "is_alarm",
      "is_music",
      "is_notification"
  };

	private void openItemWeb(View view) {
		Uri uri = Uri.parse(blogItem.blog
				+ "/iui/wItem.php?uid=" + blogItem.userId
				+ "&item=" + blogItem.itemId
				+ "&v=" + version);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	void openComments(String type) {
		try {
			Intent intent = new Intent(this, BlogCommentList.class);
			// REORDER_TO_FRONT brings an existing BlogCommentList forward instead of stacking a
			// new one; the item goes both as a parcelable and as separate strings, and any failure
			// is only printed.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// Bundle the data about the selected item
			Bundle bundle = new Bundle();
			bundle.putParcelable("item",blogItem);
			bundle.putString("uid", blogItem.userId);
			bundle.putString("unm", blogItem.userName);
			bundle.putString("item_id", blogItem.itemId);
			bundle.putString("type", type);
			bundle.putString("item_type", blogItem.itemType);
			bundle.putString("blog", blogItem.blog);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// download the file at url to a unique local path, updating the progress dialog;
	// returns the local path or null on failure

	final String downloadTone(String url, String toneTotalSize){
		String ret = null;
		AppLog.logVerbose("FFM", "downloadedTone, url=" + url);
		String outPathName = "";
		final int BUFFER_SIZE = 1024;
		// split off the filename portion and create proper file file extension
     	String fileName = url.substring(url.lastIndexOf("/")+1);
      int posPeriod =  fileName.indexOf(".");
      if (posPeriod > 0){
        CharSequence fileTitle = fileName.subSequence(0,posPeriod);
        String extension = fileName.substring(posPeriod);
          InputStream is = null;
          FileOutputStream fos = null;
          try{
            URL dlUrl = new URL(url);
            URLConnection urlConn = dlUrl.openConnection();
            
            urlConn.connect();
            is = urlConn.getInputStream();
            int len = -1;
            // The local target comes from getUniqueRingtonePath built from the title and
            // extension.
            outPathName = getUniqueRingtonePath(fileTitle,extension);
            fos = new FileOutputStream(outPathName);
            // The given size wins when it is all digits, e.g. "350000" gives 350000; otherwise the
            // server's Content-Length is used.
            long totalFileSize = TextUtils.isDigitsOnly(toneTotalSize) ? Long.parseLong(toneTotalSize) : urlConn.getContentLength();
            byte buffer[] = new byte[BUFFER_SIZE];
           
            bytesRead = 0;
            while((len = is.read(buffer)) > 0){
              fos.write(buffer,0,len);
              bytesRead += len;
              // Integer division happens first: after 1024 of 350000 bytes the value is
              // 102400/350000 = 0, and at 175000 bytes it is 50.
              downloadDialog.setProgress(Math.round(100L*bytesRead/totalFileSize));
            }
            // The path is returned only after the whole stream is copied; any exception leaves ret
            // null, though bytes already written stay at outPathName.
            ret = outPathName;
            AppLog.logVerbose("FFM", "downloaded file outpath" + outPathName);
          
          }
          catch (Exception e){

              AppLog.logVerbose("download exception", e.toString());
          }
          finally {
            // Each stream is closed in its own try so a failure closing one still lets the other
            // close.
            try { if (fos != null) fos.close(); } catch (Exception e) { }
            try { if (is != null) is.close(); } catch (Exception e) { }
          }
      }
        return ret;

		
	}
	
  void openContactChooser(Uri srcUri) {
    try {
      // Opens the chooser activity by explicit class name with the source uri; request code 2
      // marks its result when it comes back to onActivityResult.
      Intent intent = new Intent(Intent.ACTION_EDIT, srcUri);
      intent.setClassName("com.RalsaRio.main", "com.RalsaRio.main.ChooseContactActivity");
      startActivityForResult(intent, 2);
    } catch (Exception e) {
      Toast.makeText(context, "Couldn't open Choose Contact window, please try set it later", Toast.LENGTH_LONG).show();
    }
  }
	private void shareItem(View view) {
		if (!TextUtils.isEmpty(itemMode) && itemMode.equals("N"))
			shareViaSms(blogItem);
		else
			showShareMenu(context, view, blogItem);
	}

	final void loadUserLogo()  {
		// A cached logo is shown at once and made clickable with profileListener; otherwise a
		// download is requested with a message bound to updateHandler.
		if (imageLoader.isCached(blogItem.userId)) {
			imageLoader.displayImageWithClick(blogItem.userId, userLogo, 4, R.drawable.userlogo, blogItem.userId, profileListener);
		} else {
			Message msg = Message.obtain(updateHandler);
			imageLoader.requestDownload(blogItem.userId, logoPath, msg);
		}
	}
	View.OnClickListener profileListener = new AudioVideoProfileClickListener(this);

	private void showDeleteMenu(View view) {
		// Builds a two-entry popup from parallel arrays indexed together: "no" uses
		// QuickActionClickListener and "yes" uses AudioVideoDeleteListener, so the arrays must
		// keep the same length and order.
		ChatOptionsPopup mQuickAction  = new ChatOptionsPopup(view);
		mQuickAction.setItemLayout(R.layout.ffm_submenu_item);
		int[] icons     = new int[] {R.drawable.menu_no, R.drawable.menu_yes};
		String[] titles = new String[]{"no", "yes"};
		View.OnClickListener[] listeners = new View.OnClickListener[]{
				new QuickActionClickListener(this, mQuickAction),
				new AudioVideoDeleteListener(this, mQuickAction)
		};
		for(int i=0; i<icons.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(titles[i]);
			item.setIcon(this.getResources().getDrawable(icons[i]));
			item.setOnClickListener(listeners[i]);
			mQuickAction.addItem(item);
		}

		mQuickAction.setAnimationStyle(3);

		mQuickAction.showAtAnchor();
	}
	/**
	 * Plain Handler tied to the looper of the thread that constructs the activity.
	 */
	Handler  handler = new Handler();
	void handleDeleteResponse(String responseText) {
		try {

			// Expects JSON with an "sts" field; only "OK" after trimming returns pos with
			// RESULT_OK and closes the screen, while any other value, a missing key or unparsable
			// text shows the network toast and the screen stays open.
			JSONObject jObject = new JSONObject(responseText);
			String result = jObject.getString("sts").trim();
			if(result.trim().equals("OK")) {
				Toast.makeText(context, "Item is deleted.", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("pos", position);
				intent.putExtras(bundle);

				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(context, "Network problem, please try later.", Toast.LENGTH_LONG).show();
			}
		} catch(Exception e) {
			Toast.makeText(context, "Network problem, please try later.", Toast.LENGTH_LONG).show();
			AppLog.logVerbose("BlogAlbum, Exception", e.toString());	
		}
	}

	String loadItemText(String itemId) {
		String responseText = "";
		try {
			// Sends the delete request for the item; on an exception the empty string is returned,
			// which handleDeleteResponse then fails to parse.
			responseText = ItemApi.deleteItem(itemId); 
		} catch (Exception e) {
			AppLog.logVerbose("Exception", e.toString());				
		} 
		return responseText;
	}

	/**
	 * Many of the fields assigned here (likesLayout, likesRow, commentsRow, headerLayout,
	 * commentEdit and others) are inherited; the whole body sits in one try whose catch is empty,
	 * so a failure part way leaves the later views unbound.
	 */
	protected void bindViews() {
		String userName = null;
		String firstName = null;
		boolean loadInfo = true;

		try {

			likesLayout = (LinearLayout) findViewById(R.id.picture_info_bar);
			likesLayout.setOnClickListener(this);
			likesRow = (LinearLayout) findViewById(R.id.likeview);
			
			userLayout = (LinearLayout) findViewById(R.id.userview);
			userLayout.setOnClickListener(profileListener);
      commentsRow = (LinearLayout) findViewById(R.id.commentview);
			
			likesText = (TextView) findViewById(R.id.likecnt);
			commentsText = (TextView) findViewById(R.id.commentcnt);
			
			shareLayout = (LinearLayout) findViewById(R.id.share);
			shareLayout.setOnClickListener(this);
			downloadLayout = (LinearLayout) findViewById(R.id.download);
			downloadLayout.setOnClickListener(this);
			findViewById(R.id.stream).setOnClickListener(this);
			headerLayout = (LinearLayout) findViewById(R.id.more);
			headerLayout.setOnClickListener(this);
			
			likeLayout = (LinearLayout) findViewById(R.id.like);
			likeLayout.setOnClickListener(this);
			likeLabel = (TextView) findViewById(R.id.likeLabel);

			commentButton = (LinearLayout) findViewById(R.id.comment);
			commentButton.setOnClickListener(this);

			commentLayout = (LinearLayout) findViewById(R.id.postLL);
			commentEdit = (EditTextBack) findViewById(R.id.postText);
			commentEdit.setHideTarget(commentLayout);
			postButton = (Button) findViewById(R.id.postBT);
			postButton.setOnClickListener(this);
			
			View attachButton = findViewById(R.id.voiceComment);
			attachButton.setVisibility(View.VISIBLE);
			attachButton.setOnClickListener(new AudioVideoVoiceListener(this));

			audioItemView = findViewById(R.id.audio_item_inc);
			attachImageFrame = findViewById(R.id.attachImageFrame);
			
			// "RT" items show the tone panel with name, type and size; every other type hides it
			// and shows a thumbnail whose click goes to videoPlayListener.
			if (blogItem.itemType.equals("RT")) {
				audioItemView.setVisibility(View.VISIBLE);
				attachImageFrame.setVisibility(View.GONE);
	
	    	ImageView slideShowButton = (ImageView) findViewById(R.id.start_slide_show);
	    	slideShowButton.setOnClickListener(playAudioListener);
			  TextView toneType = (TextView) findViewById(R.id.tonetype);
			  TextView toneName = (TextView) findViewById(R.id.tonename);
			  toneSizeView = (TextView) findViewById(R.id.tonesize);
      
        // size is shown as kilobytes, e.g. "350" becomes "350 KB".
        if (blogItem.size != null) toneSizeView.setText(blogItem.size + " KB");
        if (blogItem.title != null) toneName.setText(blogItem.title);
        if (blogItem.toneType != null) toneType.setText(blogItem.toneType);

			} else {
				audioItemView.setVisibility(View.GONE);
        itemInfoView = (TextView) findViewById(R.id.itemInfo);
        itemInfoView.setText(blogItem.info);
				ClickableImage albumImage = (ClickableImage) findViewById(R.id.albumImage);
				albumImage.recycleBitmap();
				albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Converts 264x216 dp to pixels, with +0.5 rounding: at density 1.5 this gives
				// 396x324.
				int toW = (int) (264.0 * ImageLoader.density + 0.5);  // for attach size
				int toH = (int) (216.0 * ImageLoader.density + 0.5);
				imageLoader.displayImageWithOptions(blogItem.thumb, albumImage, 4, R.drawable.place_holder, 0, 
						videoPlayListener, false, toW, toH);
			}
			// loadInfo stays true unless a cached entry exists with a non-empty user name or first
			// name.
			cachedUser = appState.cacheGet(blogItem.userId);
	    if (cachedUser != null) {
	    	userName = cachedUser.userName;
	    	firstName = cachedUser.firstName;
	      if ((userName == null || userName.length() == 0) && (firstName == null || firstName.length() == 0)) {
	    	loadInfo = true;
	      } else {
	    	  loadInfo = false;  // avoid another call to get info
	      }
	    }
      	deleteLayout = (LinearLayout) findViewById(R.id.delete);
		// userSettings is set only when the source is "BlogAlbum" or "Talk", so for other sources
		// the non-owner branch runs; the owner gets delete enabled with like, comment and the top
		// user bar hidden.
		if(userSettings!=null && userSettings.title.equals(blogItem.userId)) {
			deleteLayout.setOnClickListener(this);
			likeLayout.setVisibility(View.GONE);
			commentButton.setVisibility(View.GONE);  
			userTopLayout = (LinearLayout)findViewById(R.id.userTop);
			userTopLayout.setVisibility(View.INVISIBLE);
			
		} else {
			deleteLayout.setVisibility(View.GONE);
			userTopLayout = (LinearLayout)findViewById(R.id.userTop);
			userTopLayout.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.VISIBLE);
			userLogo = (ClickableImage) findViewById(R.id.userLogo);
			userLogo.setVisibility(View.VISIBLE);

			// Logo and user info are bound here only from the cache; without a cached user neither
			// is loaded in this method.
			if (cachedUser != null) {
			  loadUserLogo();
				bindUserInfo(blogItem.userName, userName, firstName);
			}
		}
		// The task gets 1 when user info still has to be loaded, otherwise 0.
		new AudioVideoInfoTask(this).execute(new Integer[]{(loadInfo) ? 1 : 0});
	
		} catch (Exception ex) {
		}
	}

	@Override
	protected void submitAction(String op, String msg) {
		// A request starts only while progressDialog is null; otherwise the call does nothing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
	        progressDialog.setMessage("Sending Request");
	        progressDialog.setIndeterminate(true);
	        progressDialog.setCancelable(true);
	        progressDialog.show();
			LikeCommentTask task = new LikeCommentTask(this);
			task.execute(new String[]{op,msg});
		}

	}
	protected void applyPrivacyRestrictions() {
		// Hides the action buttons when the item is not shareable or not public, the viewer is
		// logged in and is not the owner; a viewer who is not logged in keeps all buttons.
		if (((!TextUtils.isEmpty(blogItem.shareable) && blogItem.shareable.equals("N"))
				|| (!TextUtils.isEmpty(blogItem.privacy) && !blogItem.privacy.equals("PUBLIC")))
				&& FFMApp.isLoggedIn()
				&& !FFMApp.getAccount().getTitle2().equals(blogItem.userId)) {
			shareLayout.setVisibility(View.GONE);
			likeLayout.setVisibility(View.GONE);
			commentButton.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both the info bar and the comment button open the text comment list.
		switch (v.getId()) {

		case R.id.delete:
			showDeleteMenu(v);
			break;
		case R.id.like:
      toggleLike();
			break;
		case R.id.comment:
			openComments("text");
			break;
		case R.id.postBT:
			submitComment();
			break;
		case R.id.share:
			shareItem(v);
			break;
		case R.id.download:
      startDownload();

			break;
		case R.id.more:
			openItemWeb(v);
			break;
		case R.id.stream:
			openRepostEditor();
			break;
		case R.id.picture_info_bar:
			openComments("text");
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logDebug("FFM","AudioVideoAction, onCreate in");
		// Reset before the superclass runs so the fields are empty on the normal item path.
		contentSubtype = "";
		contentType = "";
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		version = FFMApp.getVersion();
		// The shared state manager and image loader are created on first use and reused
		// afterwards.
		if (AppStateManager.getInstance() == null) AppStateManager.createInstance();
		appState = AppStateManager.getInstance();
		
		if (ImageLoader.getInstance() == null) ImageLoader.init(this);    
		imageLoader = ImageLoader.getInstance();

		// Created here so both link downloads and startDownload reuse one dialog.
		downloadDialog = new ProgressDialog(this);
		
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		if (scheme != null 
				&& scheme.equals("tone") 
				&& Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri intentData = getIntent().getData();
			String toneUrl = null;
			String toneName = null;
			String fileNameWithExt = null;
			
			// Rebuild the download url from the host and all but the last two path segments;
			// the last two segments hold the tone name and the file name
			String host = intentData.getHost();
			List<String> pathSegments = intentData.getPathSegments();
			int pathSize = pathSegments.size();
			// Without a host or with fewer than two segments there is no file to fetch, so the
			// activity closes.
			if (TextUtils.isEmpty(host) || pathSize < 2) {
				finish();
				return;
			}
			String path = "";
			for (int ipath = 0; ipath < pathSize - 2 ; ipath++) {
				path += "/" + pathSegments.get(ipath);
			}
			toneUrl = "http://" + host + path;
			fileNameWithExt = pathSegments.get(pathSize - 1);
			toneName = pathSegments.get(pathSize - 2);
			toneName = toneName.replace('+', ' ');
			contentType = "";
			contentSubtype = "";
			// check if long format is used
			if (pathSize > 5) {
				// In the long format, segments 3 and 4 hold the content type and subtype.
				contentType = pathSegments.get(3);
				contentSubtype = pathSegments.get(4);
			}
      AppLog.logDebug("FFM", "PASSED RINGTONE URL=" + toneUrl);
      AppLog.logDebug("FFM", "PASSED RINGTONE title=" + toneName);

      downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      downloadDialog.setTitle("Download Tone");
      downloadDialog.setMessage("Downloading, Please Wait");
      // The tone download dialog can be cancelled, unlike the video one below.
      downloadDialog.setCancelable(true);
      downloadDialog.setMax(100);
      downloadDialog.setProgress(0);
    	downloadDialog.show();
			autoStart  = true;
			// the file is at the rebuilt address plus its file name
			new RingtoneDownloadTask(this).execute(toneUrl + "/" + fileNameWithExt, toneName, fileNameWithExt);
		} else if (scheme != null 
				&& scheme.equals("ffmvd") 
				&& Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri intentData = getIntent().getData();
			String vidUrl = null;
			String vidName = null;
			String fileNameWithExt = null;
			
			// Rebuild the download url from the host and all but the last two path segments;
			// the last two segments hold the video name and the file name
			String host = intentData.getHost();
			List<String> pathSegments = intentData.getPathSegments();
			int pathSize = pathSegments.size();
			if (TextUtils.isEmpty(host) || pathSize < 2) {
				finish();
				return;
			}
			String path = "";
			for (int ipath = 0; ipath < pathSize - 2 ; ipath++) {
				path += "/" + pathSegments.get(ipath);
			}
			contentType = "";
			contentSubtype = "";
			// check if long format is used
			if (pathSize > 5) {
				contentType = pathSegments.get(3);
				contentSubtype = pathSegments.get(4);
			}		
			vidUrl = "http://" + host + path;				
			vidName = pathSegments.get(pathSize - 2);
			fileNameWithExt = pathSegments.get(pathSize - 1);
			vidName = vidName.replace('+', ' ');
	
      downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      downloadDialog.setTitle("Download Video");
      downloadDialog.setMessage("Downloading, Please Wait");
      // The video dialog cannot be cancelled by the user.
      downloadDialog.setCancelable(false);
      downloadDialog.setMax(100);
      downloadDialog.setProgress(0);
    	downloadDialog.show();
			autoStart = true;
			new AudioVideoDownloadTask(this).execute(vidUrl + "/" + fileNameWithExt, vidName, fileNameWithExt);
		} else {
			// Normal launch: the item, its row position and the calling screen come from the
			// extras.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
		        if (bundle.containsKey("pos")) {
		            position = bundle.getInt("pos");
		          }
		        if (bundle.containsKey("item")) {
					blogItem = bundle.getParcelable("item");
				}
		        if (bundle.containsKey("from")) {
					source = bundle.getString("from");
					if (source.equals("BlogAlbum") ||
			    			source.equals("Talk")) { // topic list view
						userSettings = FFMApp.getAccount();
					}
				}
			}
		
			// The layout must be set before bindViews looks up its views.
			setContentView(R.layout.audio_video_player);
			optionsLayout = (LinearLayout) findViewById(R.id.flipper_action_panel);
			MediaHelper.showAdBanner(this);
			bindViews();
		}
	}

  private void openRepostEditor() {
	  // Sends the item to MBlogNew as type "SS" with key "SS_" plus the item id, then closes this
	  // screen.
	  Intent intent = new Intent(this, MBlogNew.class);
	  
	  // Bundle the data about the selected item
	  Bundle bundle = new Bundle();
	  bundle.putString("type", "SS");
	  bundle.putString("key", "SS_"+blogItem.itemId);
	  bundle.putString("size", blogItem.size);
	  bundle.putString("info", blogItem.info);
	  bundle.putString("thumb", blogItem.thumb);
	  
	  intent.putExtras(bundle);
	  startActivity(intent);
	  finish();
  }
  private void startDownload() {
	  // Recreated only if missing; onCreate normally builds it first.
	  if (downloadDialog == null) {
		  downloadDialog = new ProgressDialog(context);
	  }
	  if (downloadDialog != null) {
		  downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		  downloadDialog.setMessage("Downloading, Please Wait");
		  downloadDialog.setCancelable(true);
		  downloadDialog.setMax(100);
		  downloadDialog.setProgress(0);
		  // the lists give the file's address as fileUrl; a talk item's info gives url
		  String fileUrl = blogItem.url != null ? blogItem.url : blogItem.fileUrl;
		  // For tones the size string gets "000" appended, e.g. "350" becomes "350000"; videos
		  // pass size unchanged, and any other item type starts nothing and shows no dialog.
		  if (blogItem.itemType.equals("RT") ) {
			RingtoneDownloadTask task = new RingtoneDownloadTask(this);
			task.execute(fileUrl, blogItem.title, blogItem.size+"000");
			  downloadDialog.setTitle("Download Tone");
			downloadDialog.show();
		  } else if (blogItem.itemType.equals("VD") ) {
			  AudioVideoDownloadTask task = new AudioVideoDownloadTask(this);
			  
			  task.execute(fileUrl, blogItem.title, blogItem.size);
			  downloadDialog.setTitle("Download Video");
			  downloadDialog.show();
		  }
	  }
  }
}
