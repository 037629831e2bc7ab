/*
 * Builds an upload form for photos, ringtones or videos and hands the chosen files and form
 * choices to UploadService. onCreate reads the launch extras, allocates the album lists and the
 * static list of selected URIs, lays out the form through setupView and starts UploadFetchTask.
 * populateAlbums later fills albumNames and albumIds in step, reveals the Go button row and
 * rebuilds the album spinner. onActivityResult merges photos returned from ManagePhotos, drops one
 * on a "remove" result, or routes speech results to the title field or the album name dialog.
 * startUpload reads spinner positions as indices into typeNames, categoryKeys and albumIds, so
 * each list must stay aligned with the adapter built from it.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.services.UploadService;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.util.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the layout/UI for the Upload feature.  Basically a simple form
 * allows the user to input an image, choose a type (public,private,friend),
 * category and submit.  It consumes various Intents like the camera, imageview
 * snapshot or the ManagePhotos selected photos. 
 */
public class UploadActivity extends SlidingMenuBaseActivity  {
	/**
	 * Request code given to startActivityForResult in openManagePhotos; onActivityResult merges
	 * the returned URI list only under this code.
	 */
	private static final int MANAGEPHOTOS = 3;    // Request code for ManagePhotos activity

	EditText filenameField;
	Spinner typeSpinner,categorySpinner,albumSpinner;
    String[] categoryKeys;
	private String[] categoryValues;	
	ArrayList<String> typeNames;
	/**
	 * Static, so all instances share one list; onCreate replaces it with a new empty list on each
	 * launch that has extras, and thumbnailAdapter is given this list and notified after each
	 * change.
	 */
	static ArrayList<Uri> selectedUris;
	private TextView albumLabel;
	static com.RalsaRio.snapshots.ImageGridAdapter thumbnailAdapter;
	ResultReceiver receiver;
	private int defaultCategory;
	private String tag;
	/**
	 * Set from the "type" extra: 1 photo, 2 ringtone, 3 video, as in setupView's switch; it also
	 * picks the fixed first album in populateAlbums and enables the share controls only for 1.
	 */
	private int uploadType;
	/* the name that we want to search for */ 
	String albumName;

	private ArrayList cachedItems = null;

	/*
	 * album id passed in by the intent; the matching entry is
	 * preselected in the album pull down
	 */
	int albumId = -1;

	/* stores album_name here */
	private ArrayList albumNames; 
	/* stores album_id here */
	ArrayList<String> albumIds; 

	private ImageView createAlbumButton;
	LinearLayout shareLayout;
	MediaHelper httpClient = new MediaHelper(this);
	private AlbumNameDialog uploadDialog;
	private LinearLayout goLayout;
	boolean started;
	boolean isManaged = false;
	boolean unusedFlag = false;
	private View.OnClickListener uploadClickListener = new UploadSubmitClickListener(this);
	private View.OnClickListener cancelClickListener = new DiscardUploadClickListener2(this);
	/**
	 * Shows the photo source selection menu (Camera, Photo Album etc.)
	 */
	private void showPhotoSourceMenu(View v) {
		   // The popup is anchored at the view passed in, which onAddClick supplies as the title
		   // field.
		   ChatOptionsPopup qa = new ChatOptionsPopup(v);
		   int imageFlags[] = {R.drawable.phonealbum,R.drawable.camera};
		   String imageNames[] = {"gallery","camera"};
		   // Index-aligned with imageFlags and imageNames: entry 0 "gallery" gets
		   // ManagePhotosClickListener5 and entry 1 "camera" gets UploadQuickActionListener; the
		   // loop runs to imageFlags.length, so the three arrays must have equal length.
		   View.OnClickListener[] listeners = {new ManagePhotosClickListener5(this,qa),new UploadQuickActionListener(this,qa)};
		   for (int i = 0 ; i < imageFlags.length; i++) {
			   QuickActionItem photoItem = new QuickActionItem();
			   photoItem.setTitle(imageNames[i]);
			   photoItem.setIcon(this.getResources().getDrawable(imageFlags[i]));
			   photoItem.setOnClickListener(listeners[i]);
			   qa.addActionItem(photoItem);
		   }
		   qa.setAnimationStyle(2);
		   qa.show();
	}

	public UploadActivity(int ID) {
		super(ID);
	}

	public UploadActivity() {
		super(R.string.title_bar_about);
	}

	/**
	 * Completes the Form and starts the upload process by starting the
	 * UploadService intent
	 */
	final void startUpload() {
		// The intent carries URIs as strings because putStringArrayListExtra takes strings; order
		// follows the selection order in selectedUris.
		ArrayList<String> uriSet = new ArrayList<String>();
		for (int i = 0 ; i < selectedUris.size(); i++) 
			uriSet.add(selectedUris.get(i).toString());
		Intent intent = new Intent(this,UploadService.class);
		// Account fields are mapped the same way in openManagePhotos and the fetchAlbumList
		// cookie: subject is the intent data URL, title the user id and thumbUrl the hash code.
		com.RalsaRio.object.UserSettings current = FFMApp.getAccount();
		String url = current.subject;
		String mUserid = current.title;
		String mHashcode = current.thumbUrl;
		// The share flag is sent only when the checkbox exists (setupView creates it for
		// uploadType 1), is checked, and the type spinner is not at position 2, which is "Private"
		// in typeNames.
		if (shareFriendsBox != null && shareFriendsBox.isChecked() && typeSpinner.getSelectedItemPosition() != 2)
			intent.putExtra(UploadService.KEY_SHARE_WITH_FRIENDS,true);
		CharSequence userText = filenameField.getText();
		if (userText != null) {
			intent.putExtra(UploadService.KEY_NEW_TITLE,userText.toString());
		}
		intent.setData(Uri.parse(url));
		intent.putExtra(UploadService.KEY_TYPE, "3");
		// The spinner position indexes typeNames, e.g. position 1 gives "Friend", sent as
		// "FRIEND".
		String type = typeNames.get(typeSpinner.getSelectedItemPosition()).toString().toUpperCase();
		intent.putExtra(UploadService.KEY_SHARE_TYPE, type);
		// categoryKeys is parallel to categoryValues shown in the spinner, so the displayed
		// position maps to the key that is sent.
		String category =categoryKeys[categorySpinner.getSelectedItemPosition()];
		intent.putExtra(UploadService.KEY_SHARE_CATEGORY, category);
		// albumIds is parallel to albumNames in the spinner; position 0 is the fixed default album
		// added by populateAlbums.
		String albumId = albumIds.get(albumSpinner.getSelectedItemPosition());
		intent.putExtra(UploadService.KEY_ALBUM, albumId);		
		intent.putStringArrayListExtra(UploadService.KEY_URI_LIST,uriSet);
		intent.putExtra(UploadService.KEY_USER_ID,mUserid);
		intent.putExtra(UploadService.KEY_HASH_CODE,mHashcode);
		if(receiver != null)
			intent.putExtra("receiver", receiver);
		startService(intent);
	}

	/**
	 * Scans from the end and returns the last index whose id equals albumId, or 0 (the fixed
	 * album) when no album was requested or none matches; e.g. ids ["101","7","12"] with albumId
	 * 12 give 2. Each id must parse as an integer.
	 */
	private int findAlbumIndex() {
		if (albumId != -1) {
			for(int i = albumIds.size()-1; i >= 0; i--) {
				if(albumId == Integer.parseInt(albumIds.get(i))) {
					return i;
				}
			}
		}
		return 0;
	}
	/**
	 * Written by confirmRemovePhoto so the confirm listener can read it after the user answers,
	 * since the dialog does not block.
	 */
	int removePhotoIndex;
	/**
	 * Opens ManagePhotos for a result, passing the account credentials when an account exists; the
	 * returned list is handled under MANAGEPHOTOS in onActivityResult.
	 */
	final void openManagePhotos() {
		Intent intent = new Intent(this,ManagePhotos.class);
		Bundle bundle = new Bundle();
		com.RalsaRio.object.UserSettings current = FFMApp.getAccount();
		if (current != null) {
			bundle.putString("user_id", current.title);
			bundle.putString("hash_code", current.thumbUrl);
			bundle.putString("pixUrl", current.subject);
		}
		bundle.putInt("camera", 1);
		bundle.putBoolean("forresult", true);
		bundle.putInt("manage", 4);
		intent.putExtras(bundle);
		startActivityForResult(intent,MANAGEPHOTOS);
	}
	/* fetches the user's album list */
	public String fetchAlbumList() {
		Hashtable params = new Hashtable();
		// The album name filter is sent only when albumName is set; otherwise the request has no
		// parameters.
		if (albumName != null)
			params.put("album_name", albumName);
		com.RalsaRio.object.UserSettings current = FFMApp.getAccount();
		String urlString="https://www.media-host.example/api/fetchAlbumList.php";
		// The cookie carries the account title and thumbUrl in the form
		// "sdir=<title>;h=<thumbUrl>".
		String cookie="sdir="+current.title +";"+"h="+current.thumbUrl;
		// Returns the raw response text unparsed; populateAlbums takes the parsed JSONObject.
		String response = httpClient.requestPost(urlString, cookie,params,false);
		return response;
	}

	/**
	 * Asks the user to confirm removing the photo at the given index.
	 * 
	 * @param index, index of record to delete
	 */
	public void confirmRemovePhoto(int index) {
		// Stored before showing the dialog because show() returns at once and the answer arrives
		// later through RemovePhotoConfirmListener2.
		removePhotoIndex = index;
		String message = getString(R.string.removephotoconfirm);
		new AlertDialog.Builder(this)
		.setTitle(message)
		.setMessage(null)
		.setPositiveButton(R.string.button_yes, new RemovePhotoConfirmListener2(this))
		.setNegativeButton(R.string.button_no,new UploadDismissListener(this))
		.setCancelable(true)
		.show();
	}

	/**
	 * Takes the first recognizer result, replaces the title with it and puts the cursor at its
	 * end; the results list must be non-empty.
	 */
	public void handleSpeechResult(Intent data) {
		ArrayList<String> text = data.getStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS);
		String speechText = text.get(0);
		if (filenameField != null && speechText != null) {
			filenameField.setText(speechText);
			filenameField.setSelection(speechText.length());
		}
	}
	CheckBox shareFriendsBox;
	/**
	 * The last four arguments are presets where -1 means none: category as a spinner position,
	 * type index, album index.
	 */
	void setupView(Resources resources,int type,String filename,String extra,
			int category,int typeIndex, int categoryIndex, int albumIndex) {
		// Without resources nothing is laid out and all view fields stay null.
		if (resources == null) return;
		// Any exception while building is only logged verbosely, leaving the rest of the form
		// unbuilt.
		try {
			setContentView(R.layout.upload_dlg);
			ExpandableHeightGridView gridView = (ExpandableHeightGridView) findViewById(R.id.imgGridView);
			switch (type) {
			/* For Photo */
			case 1:
				categoryKeys = resources.getStringArray(R.array.ss_category_keys);
				categoryValues = resources.getStringArray(R.array.ss_category_values);
				if (extra == null)
					setTitleText(resources.getString(R.string.upload_dlg_title));
				else
					setTitleText(resources.getString(R.string.upload_dlg_title_pix));
				setTitleText(resources.getString(R.string.upload_dlg_title_pix));
				// A position in categoryValues, not a key; a non-negative category argument
				// replaces it below.
				defaultCategory = 26;
				thumbnailAdapter = new com.RalsaRio.snapshots.ImageGridAdapter(this,selectedUris);
				gridView.setAdapter(thumbnailAdapter);
				gridView.setExpanded(true);
				break;
				/* For Ringtone */
			case 2:
				categoryKeys = resources.getStringArray(R.array.rt_category_keys);
				categoryValues = resources.getStringArray(R.array.rt_category_values);
				setTitleText(resources.getString(R.string.upload_dlg_title_tone));
				gridView.setVisibility(View.GONE);
				defaultCategory = 16;
				break;
				/* For Video */
			case 3:
				categoryKeys = resources.getStringArray(R.array.vd_category_keys);
				categoryValues = resources.getStringArray(R.array.vd_category_values);
				setTitleText(resources.getString(R.string.upload_dlg_title_video));
				gridView.setVisibility(View.GONE);
				defaultCategory = 13;
				break;
			// An unknown type returns after setContentView, so the spinners and fields stay unset.
			default:
				return;
			}
			if (category != -1) 
				defaultCategory = category;
			// Order defines the positions startUpload relies on: 0 Public, 1 Friend, 2 Private.
			typeNames = new ArrayList();
			typeNames.add("Public");
			typeNames.add("Friend");
			typeNames.add("Private");

			filenameField = (EditText)findViewById(R.id.filename);
			if (filename != null) {
				filenameField.setText(filename);
			}
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, typeNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner = (Spinner) findViewById(R.id.upload_type);
			typeSpinner.setAdapter(adapter);
			if (typeIndex != -1)
				typeSpinner.setSelection(typeIndex);
			else
				typeSpinner.setSelection(0);
			typeSpinner.setOnItemSelectedListener(new UploadSpinnerSelectListener(this));
			ArrayAdapter adapter2 = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, categoryValues);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			categorySpinner  = (Spinner) findViewById(R.id.upload_category);
			categorySpinner.setAdapter(adapter2);
			// Selects by position, e.g. defaultCategory 16 for ringtones selects the seventeenth
			// entry of rt_category_values.
			categorySpinner.setSelection(defaultCategory);

			/* sets the click handlers for Go and Cancel buttons */
			Button goView = (Button)findViewById(R.id.upload_go);			
			ViewParent parent = goView.getParent();
			goLayout = (LinearLayout)parent;
			// The Go row is hidden until populateAlbums shows it at the end of an album fetch.
			goLayout.setVisibility(View.GONE);
			goView.setOnClickListener(uploadClickListener);
			Button cancelView = (Button)findViewById(R.id.upload_cancel);
			cancelView.setOnClickListener(cancelClickListener);
			ImageView voiceButton = (ImageView)findViewById(R.id.UploadSpeechRecogButton);
			voiceButton.setOnClickListener(new UploadVoiceClickListener(this));

			albumSpinner = (Spinner) findViewById(R.id.blogalbums);
			albumLabel = (TextView)findViewById(R.id.blogalbums_label);
			createAlbumButton = (ImageView)findViewById(R.id.CreateAlbumButton);
			createAlbumButton.setOnClickListener(new UploadCommitClickListener(this));

			// On first layout albumNames is still empty, so this returns early and the album
			// spinner keeps its layout visibility, which is why the selection below checks
			// isShown.
			refreshAlbumSpinner();		
			if (albumSpinner != null && albumSpinner.isShown()) {
				if(albumIndex != -1) {
					albumSpinner.setSelection(albumIndex);
				} else {
					albumSpinner.setSelection(0);
				}
			}
			// Share controls exist only for photo uploads; otherwise shareFriendsBox stays null,
			// which startUpload tests.
			if (uploadType == 1) {
				shareLayout = (LinearLayout)findViewById(R.id.shareLL);
				shareLayout.setVisibility(View.VISIBLE);
				shareFriendsBox = (CheckBox)findViewById(R.id.shareFriendsCB);
				shareFriendsBox.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			com.RalsaRio.util.AppLog.logVerbose("Exception", e.toString());
		}

	}

	public void onAddClick(View view) {
		showPhotoSourceMenu(filenameField);
	}

	public void setTitleText(String text) {
		TextView title = (TextView)findViewById(R.id.uploadTitle);
		if (title != null) {
			title.setText(text);
		}
	}
	
	/**
	 * Clears both lists, puts the fixed album for uploadType at index 0, then appends server
	 * albums in order. E.g. uploadType 1 with albums [{album_name:"Trips",album_id:"7"}] gives
	 * names ["Mobile Picture","Trips"] and ids ["101","7"]. On a JSONException the trace is
	 * printed and the entries read so far are kept.
	 */
	public void populateAlbums(final JSONObject mJsonObj) {
		albumNames.clear();
		albumIds.clear();
		switch(uploadType) {
			case 3:{
				albumIds.add("102");
				albumNames.add("Mobile Video");
				break;
			}
			case 1:{
				albumIds.add("101");
				albumNames.add("Mobile Picture");
				break;
			}
			case 2:{
				albumIds.add("103");
				albumNames.add("Mobile Tone");
				break;
			}
		}

		if(mJsonObj.has("albums")) {
			JSONArray array;
			try {
				array = mJsonObj.getJSONArray("albums");

				Integer arraySize = Integer.valueOf(array.length());
				for (Integer i = Integer.valueOf(0); i < arraySize;i = Integer.valueOf(i+1)) {
					JSONObject job = array.getJSONObject(i);
					albumNames.add(job.getString("album_name"));
					albumIds.add(job.getString("album_id"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The Go row is shown even when the response has no "albums" key, since the fixed album
		// alone can be chosen.
		goLayout.setVisibility(View.VISIBLE);
		refreshAlbumSpinner();		
	}

	/**
	 * Does nothing while albumNames is empty; otherwise shows the album controls, rebuilds the
	 * adapter and reapplies the requested album through findAlbumIndex.
	 */
	public void refreshAlbumSpinner() {
		if ((albumNames == null || albumNames.size() == 0))
			return;
		albumSpinner.setVisibility(View.VISIBLE);
		albumLabel.setVisibility(View.VISIBLE);
		createAlbumButton.setVisibility(View.VISIBLE);
		ArrayAdapter adapter3 = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, albumNames);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		albumSpinner.setAdapter(adapter3);
		int index = findAlbumIndex();
		albumSpinner.setSelection(index);		
	}
	/**
	 * The dialog is kept in uploadDialog so onActivityResult can forward speech results with
	 * request code 3333 to it.
	 */
	public void showUploadDialog() {
		Handler handler = new UploadTextHandler(this);
		Message msg = Message.obtain(handler);
		/* pass the handler to the Upload Dialog */
		uploadDialog = new AlbumNameDialog(this,this.getResources(),msg);
		uploadDialog.show();		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode == RESULT_OK){
			// Code 8888 fills the title field, 3333 goes to the album name dialog if one has been
			// created; other codes fall through to the photo list.
			if (requestCode == 8888 && resultCode == RESULT_OK) { 
				// for upload Text View
				handleSpeechResult(data);
			} else if(requestCode == 3333 && resultCode == RESULT_OK) {
				/* for upload Dialog */
				if (uploadDialog != null) {
					uploadDialog.onSpeechResult(data);
				}
			} else {
				// A "remove" index takes precedence: that URI is dropped and the image cache entry
				// keyed by the index string is evicted. Otherwise a MANAGEPHOTOS result is merged
				// skipping URIs already present, e.g. [a,b] plus [b,c] gives [a,b,c].
				int index = data.getIntExtra("remove",-1);
				if (resultCode != RESULT_OK || index != -1) { 
					if(resultCode == RESULT_OK) {
						selectedUris.remove(index);
						ImageLoader.getInstance().evict(String.valueOf(index));
					}					
				} else {
					switch(requestCode) {
					case MANAGEPHOTOS:{
						ArrayList<String> uriSet = data.getStringArrayListExtra(UploadService.KEY_URI_LIST);
						if (uriSet != null) {
							for (int i = 0 ; i < uriSet.size(); i++) {
								Uri uri = Uri.parse(uriSet.get(i));
								if (!selectedUris.contains(uri)) {
									selectedUris.add(uri);
								}
							}
						}
					}
					}
				}
				// Refreshes the thumbnails after either a removal or a merge.
				thumbnailAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the activity stays open unless the Yes listener closes it.
		String message = getString(R.string.disgarduploadconfirm);
		new AlertDialog.Builder(this)
		.setTitle(message)
		.setMessage(null)
		.setPositiveButton(R.string.button_yes, new UploadDialogOkListener(this))
		.setNegativeButton(R.string.button_no,new UploadDialogCancelListener(this))
		.setCancelable(true)
		.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The entry point.  Setup the view and render
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without extras only super.onCreate runs: no layout and no album fetch.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// get Extra information
			int type =  extras.getInt("type");
			Boolean managed = extras.getBoolean("m");
			if (managed != null)
				isManaged = managed;
			uploadType = type;
			String title =  extras.getString("title");
			String extra = extras.getString("tag");
			String album = extras.getString("album");
			if (album != null) {
				// The album extra must be a decimal integer or parseInt throws
				// NumberFormatException.
				albumId = Integer.parseInt(album);
			}
			tag =extra;
			// Must precede setContentView, which setupView calls next.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			albumNames = new ArrayList();
			albumIds = new ArrayList();
			// A fresh list per launch, so photos from a previous upload screen are not carried
			// over.
			selectedUris = new ArrayList<Uri>();
			// All presets are -1, so the type spinner starts at Public and the category at the
			// type's default.
			setupView(getResources(),type,title,extra,-1,-1,-1,-1);
			new UploadFetchTask(this).execute(new String[]{""});			
		} // if extra                


	} // End OnCreate


}
