package com.RalsaRio.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.services.UploadService;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.snapshots.ImageGridAdapter;
import com.RalsaRio.util.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share form for photos picked in ManagePhotos (manage 888, from the messages lists): the
 * upload form, plus Post, which uploads the photos and sends them to all friends at once.
 */
public class ShareActivity extends SlidingMenuBaseActivity {

	/** Photos picked for sharing; the thumbnail grid shows them. */
	static ArrayList<Uri> selectedPhotos = new ArrayList<Uri>();
	static ImageGridAdapter photoAdapter;
	int selectedPhoto;
	boolean uploadMode;
	boolean submitted;
	boolean multiple;
	EditText titleEdit;
	Spinner typeSpinner, categorySpinner, albumSpinner;
	ArrayList<String> typeValues;
	String[] categories;
	CheckBox shareCheckBox;
	View progressView;
	ResultReceiver receiver;
	/** Album id preselected in the album spinner; the server's "sel" replaces it. */
	int selection = -1;
	ArrayList<String> albumNames = new ArrayList<String>();
	ArrayList<String> albumIds = new ArrayList<String>();
	private LinearLayout goLayout;
	private TextView albumLabel;
	MediaHelper httpClient = new MediaHelper(this);

	public ShareActivity() {
		super(R.string.title_bar_about);
	}

	/** Reads the picked photos and form defaults from the extras, then loads the albums. */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		if (extras == null)
			extras = new Bundle();
		multiple = extras.getBoolean("m");
		uploadMode = extras.getBoolean("doupload", false);
		receiver = (ResultReceiver) getIntent().getParcelableExtra("receiver");
		if (extras.getString("album") != null)
			selection = Integer.parseInt(extras.getString("album"));
		selectedPhotos = new ArrayList<Uri>();
		addPhotos(extras.getStringArrayList(UploadService.KEY_URI_LIST));
		setupView(getResources(), extras.getString("title"));
		new PhotoListFetchTask(this).execute("");
	}

	private void setupView(Resources resources, String title) {
		setContentView(R.layout.sharephotos);
		((TextView) findViewById(R.id.uploadTitle)).setText(R.string.selectphotostoshare);
		ExpandableHeightGridView gridView = (ExpandableHeightGridView) findViewById(R.id.imgGridView);
		photoAdapter = new ImageGridAdapter(this, selectedPhotos);
		gridView.setAdapter(photoAdapter);
		gridView.setExpanded(true);
		titleEdit = (EditText) findViewById(R.id.filename);
		if (title != null)
			titleEdit.setText(title);
		findViewById(R.id.UploadSpeechRecogButton).setVisibility(View.GONE);
		// Position 2, "Private", is never shared with friends.
		typeValues = new ArrayList<String>();
		typeValues.add("Public");
		typeValues.add("Friend");
		typeValues.add("Private");
		typeSpinner = (Spinner) findViewById(R.id.upload_type);
		typeSpinner.setAdapter(spinnerAdapter(typeValues.toArray()));
		categories = resources.getStringArray(R.array.ss_category_keys);
		categorySpinner = (Spinner) findViewById(R.id.upload_category);
		categorySpinner.setAdapter(spinnerAdapter(resources.getStringArray(R.array.ss_category_values)));
		albumSpinner = (Spinner) findViewById(R.id.blogalbums);
		albumLabel = (TextView) findViewById(R.id.blogalbums_label);
		findViewById(R.id.shareLL).setVisibility(View.VISIBLE);
		shareCheckBox = (CheckBox) findViewById(R.id.shareFriendsCB);
		progressView = findViewById(R.id.shareProgress);
		goLayout = (LinearLayout) findViewById(R.id.upload_go).getParent();
		// Go waits for the album list, as startUpload reads the chosen album.
		goLayout.setVisibility(View.GONE);
		findViewById(R.id.upload_go).setOnClickListener(new ShareSubmitClickListener(this));
		findViewById(R.id.upload_cancel).setOnClickListener(new DiscardUploadClickListener(this));
		findViewById(R.id.sharePostButton).setOnClickListener(new ShareUploadClickListener(this));
		findViewById(R.id.shareBackButton).setOnClickListener(new ShareBackClickListener(this));
	}

	private ArrayAdapter spinnerAdapter(Object[] items) {
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void addPhotos(ArrayList<String> uris) {
		if (uris == null)
			return;
		for (int i = 0; i < uris.size(); i++) {
			Uri uri = Uri.parse(uris.get(i));
			if (!selectedPhotos.contains(uri))
				selectedPhotos.add(uri);
		}
	}

	/** Cookie of the signed-in account, "sdir=<id>;h=<hash>". */
	private String sessionCookie(UserSettings current) {
		return "sdir=" + current.title + ";h=" + current.thumbUrl;
	}

	/** Posts to the album list endpoint; the reply holds sts, sel and albums. */
	public String fetchPhotoList() {
		UserSettings current = FFMApp.getAccount();
		return httpClient.requestPost("https://www.media-host.example/api/fetchAlbumList.php",
				sessionCookie(current), new Hashtable(), false);
	}

	/** Fills the album spinner: "Mobile Picture" first, then the server's albums. */
	public void showPhotoList(JSONObject json) {
		albumNames.clear();
		albumIds.clear();
		albumIds.add("101");
		albumNames.add("Mobile Picture");
		try {
			JSONArray array = json.has("albums") ? json.getJSONArray("albums") : new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				albumNames.add(array.getJSONObject(i).getString("album_name"));
				albumIds.add(array.getJSONObject(i).getString("album_id"));
			}
		} catch (JSONException e) {
			com.RalsaRio.util.AppLog.logVerbose("Exception", e.toString());
		}
		albumSpinner.setVisibility(View.VISIBLE);
		albumLabel.setVisibility(View.VISIBLE);
		albumSpinner.setAdapter(spinnerAdapter(albumNames.toArray()));
		int index = albumIds.indexOf(String.valueOf(selection));
		albumSpinner.setSelection(index < 0 ? 0 : index);
		goLayout.setVisibility(View.VISIBLE);
	}

	/** Reloads the album list and redraws the picked photos. */
	public void refresh() {
		photoAdapter.notifyDataSetChanged();
		new PhotoListFetchTask(this).execute("");
	}

	/** The album id chosen, or the built-in 101 while the list is not loaded. */
	private String chosenAlbum() {
		int pos = albumSpinner.getSelectedItemPosition();
		return pos >= 0 && pos < albumIds.size() ? albumIds.get(pos) : "101";
	}

	/** Hands the picked photos to UploadService, shared with friends when ticked. */
	final void startUpload() {
		UserSettings current = FFMApp.getAccount();
		ArrayList<String> uriSet = new ArrayList<String>();
		for (int i = 0; i < selectedPhotos.size(); i++)
			uriSet.add(selectedPhotos.get(i).toString());
		Intent intent = new Intent(this, UploadService.class);
		if (shareCheckBox.isChecked() && typeSpinner.getSelectedItemPosition() != 2)
			intent.putExtra(UploadService.KEY_SHARE_WITH_FRIENDS, true);
		intent.putExtra(UploadService.KEY_NEW_TITLE, titleEdit.getText().toString());
		intent.setData(Uri.parse(current.subject));
		intent.putExtra(UploadService.KEY_TYPE, "3");
		intent.putExtra(UploadService.KEY_SHARE_TYPE, typeValues.get(typeSpinner.getSelectedItemPosition()).toUpperCase());
		intent.putExtra(UploadService.KEY_SHARE_CATEGORY, categories[categorySpinner.getSelectedItemPosition()]);
		intent.putExtra(UploadService.KEY_ALBUM, chosenAlbum());
		intent.putStringArrayListExtra(UploadService.KEY_URI_LIST, uriSet);
		intent.putExtra(UploadService.KEY_USER_ID, current.title);
		intent.putExtra(UploadService.KEY_HASH_CODE, current.thumbUrl);
		if (receiver != null)
			intent.putExtra("receiver", receiver);
		startService(intent);
	}

	/**
	 * Uploads each picked photo to the chosen album, then sends the new items to all friends
	 * with the title as message, unless the type is Private. Returns that reply (JSON with
	 * "sts"), an OK reply for Private, or null when no photo went up.
	 */
	public String postPhotos() {
		UserSettings current = FFMApp.getAccount();
		String setting = typeValues.get(typeSpinner.getSelectedItemPosition()).toUpperCase();
		String category = categories[categorySpinner.getSelectedItemPosition()];
		Integer album = Integer.valueOf(chosenAlbum());
		String title = titleEdit.getText().toString();
		StringBuilder itemIds = new StringBuilder();
		for (int i = 0; i < selectedPhotos.size(); i++) {
			int itemId = httpClient.uploadMedia(category, album, "3", current.subject,
					selectedPhotos.get(i), sessionCookie(current), setting, title);
			if (itemId > 0)
				itemIds.append(itemIds.length() > 0 ? "," : "").append(itemId);
		}
		if (itemIds.length() == 0)
			return null;
		// Private photos are not sent to friends; their upload alone closes the screen.
		if (typeSpinner.getSelectedItemPosition() == 2)
			return "{\"sts\":\"OK\"}";
		Hashtable params = new Hashtable();
		params.put("vc", "1");
		params.put("itemids", itemIds.toString());
		params.put("share", "all");
		params.put("message", title);
		return httpClient.requestPost(current.baseUrl + "api/sendPMMMUltiple.php", current.cookie, params, true);
	}

	/** Shows the photo sources: the phone album, or reloading this screen. */
	public void onAddClick(View view) {
		ChatOptionsPopup qa = new ChatOptionsPopup(titleEdit);
		int imageFlags[] = {R.drawable.phonealbum, R.drawable.ic_menu_refresh};
		String imageNames[] = {"gallery", "refresh"};
		View.OnClickListener[] listeners = {new ManagePhotosClickListener2(this, qa), new ShareRefreshClickListener(this, qa)};
		for (int i = 0; i < imageFlags.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(imageNames[i]);
			item.setIcon(getResources().getDrawable(imageFlags[i]));
			item.setOnClickListener(listeners[i]);
			qa.addActionItem(item);
		}
		qa.setAnimationStyle(2);
		qa.show();
	}

	/** Asks before dropping the photo at index from the selection. */
	public void confirmRemovePhoto(int index) {
		selectedPhoto = index;
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.removephotoconfirm))
		.setPositiveButton(R.string.button_yes, new RemovePhotoConfirmListener(this))
		.setNegativeButton(R.string.button_no, new RemovePhotoCancelListener(this))
		.setCancelable(true)
		.show();
	}

	/** Photos picked in ManagePhotos (request 3) join the selection. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
			addPhotos(data.getStringArrayListExtra(UploadService.KEY_URI_LIST));
			photoAdapter.notifyDataSetChanged();
		}
	}

	/** Back asks before the share is dropped. */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.disgarduploadconfirm))
		.setPositiveButton(R.string.button_yes, new ShareFinishDialogListener(this))
		.setNegativeButton(R.string.button_no, new ShareDismissDialogListener(this))
		.setCancelable(true)
		.show();
	}
}
