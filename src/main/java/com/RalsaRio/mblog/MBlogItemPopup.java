/*
 * Popup shown for a blog media item, built from the JSONObject kept in the anchor view's tag. The
 * constructor parses that JSON into a BlogItem and wires five buttons to listener classes that
 * call back into this popup. A download flows DownloadClickListener2 → RingtoneDownloadTask →
 * downloadRingtone, which writes a file at a path from makeRingtonePath. RingtoneScanThread then
 * inserts it into MediaStore, and ScanCompleteRunnable calls showAfterDownloadDialog. Last,
 * RingtoneResultHandler acts on the user's choice. These helpers share state through its package
 * fields: progressDialog, downloadedBytes, ringtonePath, audioInfo, mediaUri and handler.
 */
package com.RalsaRio.mblog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.AfterDownloadActionDialog;
import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.R;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.BasePopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class MBlogItemPopup extends BasePopup
{
	final Context context;
	BlogItem item;
	JSONObject itemJson;
	Button selectButton;
	Button moreButton;
	Button shareButton;
	Button cancelButton;
	Button switchButton;
	TextView infoText;
	TextView nameText;
	boolean popupShown = false;
	String itemType = null;
	String itemId = null;
	String itemUid = null;
	com.RalsaRio.audio.AudioInfo audioInfo;
	String ringtonePath;
	File ringtoneFile;
	/**
	 * Written by downloadRingtone on the task's background thread and read later by
	 * RingtoneScanThread as the file size.
	 */
	long downloadedBytes;
	ProgressDialog progressDialog;
	/**
	 * Created with the popup, so it posts to the looper of the thread that built the popup.
	 * RingtoneScanThread uses it to get back from its own thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set by RingtoneScanThread from the MediaStore insert. It is the target of the
	 * default-ringtone and contact actions.
	 */
	Uri mediaUri;
	boolean ringtoneMode = false;

	/**
	 * Field initializers run before the constructor body, so these listeners hold this popup
	 * before its views exist. They touch its state only when clicked.
	 */
	View.OnClickListener moreListener = new OpenItemListener(this);
	View.OnClickListener downloadListener = new DownloadClickListener2(this);
	View.OnClickListener shareListener = new ShareClickListener3(this);
	View.OnClickListener cancelListener = new DismissClickListener(this);
	View.OnClickListener switchListener = new PlayClickListener(this);

	private final View popupView;
	private final LayoutInflater inflater;

	/**
	 * Only ever false here, which selects the branch in initViews that shows buttonLineTwo.
	 */
	private boolean useSecondLayout = false;

	/**
	 * Order matters: the layout must be inflated and item parsed before initViews binds buttons
	 * and showPopup reads item.fileName.
	 */
	public MBlogItemPopup(View anchor) {
		super(anchor);

		this.context = anchor.getContext();
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		popupView = (ViewGroup) inflater.inflate(R.layout.funcast_tone_item_popup, null);
		// The anchor's tag is cast straight to JSONObject; a view with another tag fails here with
		// a ClassCastException.
		JSONObject appData = (JSONObject)anchor.getTag();
		JSONObject jsonObject = appData;
		itemJson = appData;
		item = parseItem(jsonObject);

		initViews();
	}

	/**
	 * Builds a free ringtone file path. It falls back to the storage's root when the ringtone folder cannot
	 * be made, and keeps only letters and digits of the title. "My Tone!" with ".mp3" tries
	 * "MyTone.mp3", then "MyTone1.mp3" up to "MyTone99.mp3". It returns null if all 100 exist.
	 */
	private String makeRingtonePath(CharSequence title, String extension) {
		// The external storage: /sdcard on the devices of the time, elsewhere where the system puts it.
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		String root = sdcard + "/media/audio/ringtones";
		File dirFile = new File(root);
		// mkdirs failing is not checked directly; the isDirectory test below covers both "already
		// exists" and "could not be made".
		dirFile.mkdirs();
		if (!dirFile.isDirectory()) {
			root = sdcard;
		}
		String fName = "";
		for (int kx=0; kx < title.length(); kx++) {
			char charAt = title.charAt(kx);
			if (Character.isLetterOrDigit(charAt)) {
				fName += charAt;
			}
		}
		String path = null;
		// The first name that cannot be opened for reading is taken as free
		for (int ix = 0; ix < 100; ix++) {
			String trial;
			if (ix > 0) {
				trial = root + "/" + fName + ix + extension;
			}
			else {
				trial = root + "/" + fName + extension;
			}
			try {
				// Opening and closing at once leaves the existing file untouched; only an
				// exception marks the name as free.
				new RandomAccessFile(new File(trial), "r").close();
				continue;
			}
			catch (Exception ex) {
				path = trial;
				break;
			}
		}
		return path;
	}

	/**
	 * Runs on the handler's thread via ScanCompleteRunnable. The Message it hands to the dialog
	 * targets RingtoneResultHandler, which is how the user's button choice comes back. Errors
	 * while building or showing the dialog are swallowed.
	 */
	void showAfterDownloadDialog(long duration, String title) {
		Message message = Message.obtain(new RingtoneResultHandler(this));
		try {
			new AfterDownloadActionDialog(context, mediaUri, duration, title, message).show();
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Opens ChooseContactActivity by explicit class name with ACTION_EDIT and the ringtone's media
	 * URI. If it cannot be started, a long toast asks the user to set it later.
	 */
	void openContactChooser(Uri ringtoneUri) {
		try {
			Intent intent = new Intent(Intent.ACTION_EDIT, ringtoneUri);
			intent.setClassName("com.RalsaRio.main", "com.RalsaRio.main.ChooseContactActivity");
			context.startActivity(intent);
		}
		catch (Exception ex) {
			Toast toast = Toast.makeText(context,
										 "Couldn't open Choose Contact window, please try set it later",
										 Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Fills a BlogItem from the item JSON. Type "JK" sets only itemId and userId. Any exception is
	 * printed and the partly filled item is still returned, so callers may see null fields.
	 */
	public BlogItem parseItem(JSONObject itemJson) {
		BlogItem i = new BlogItem();
		try {
			i.itemId = itemJson.getString("itemid");
			i.userId = itemJson.getString("uid");
			String type = itemJson.getString("type");

			if (!type.equals("JK")) {
				// An "itemnm" whose text is "false" is treated the same as a missing name.
				if (itemJson.has("itemnm") && !itemJson.getString("itemnm").equals("false")) {
					i.name = itemJson.getString("itemnm");
				}
				else {
					i.name = "";
				}
				i.fileName = itemJson.getString("file");
				String baseUrl = itemJson.getString("imgdir");
				i.fileUrl = baseUrl + i.fileName;
				if (type.equals("VD"))
					i.streamUrl = baseUrl + "/stream_" + i.fileName;
				i.thumbUrl = baseUrl + itemJson.getString("thm");
				i.blogHost = itemJson.getString("bghost");
				i.pageUrl = i.blogHost + "iui/wItem.php?item=" + i.itemId + "&uid=" + i.userId;
				// The has("type") test is always true at this point, so an "RT" item gets fileType
				// "RT". The else branch uses the upper-cased extension, e.g. "song.mp3" → "MP3". A
				// name like ".mp3" (dot at index 0) leaves fileType unset.
				if (type.equals("RT") && itemJson.has("type"))
					i.fileType = itemJson.getString("type");
				else {
					int di = i.fileName.lastIndexOf('.');
					if (di > 0) {
						i.fileType = i.fileName.substring(di+1).toUpperCase();
					}
				}
			}
		} catch (Exception ex) {ex.printStackTrace();}

		return i;
	}


	/**
	 * Unlike the filename cleanup in makeRingtonePath, this keeps the length by turning each other
	 * character into a space. "My Tone!" becomes "My Tone ". RingtoneScanThread uses it for the
	 * MediaStore title.
	 */
	public String stripNonAlphanumeric(String title) {
		String s = "";
		for (int kx=0; kx<title.length(); kx++) {
			if (Character.isLetterOrDigit(title.charAt(kx)))
				s += title.charAt(kx);
			else
				s += " ";
		}
		return s;
	}

	public String downloadRingtone(String url, String sizeText) {
		String fileUrl = url;
		String _fname = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		int baseIndex = _fname.indexOf(".");

		if (baseIndex > 0) {
			CharSequence seq = _fname.subSequence(0, baseIndex);
			String extension = _fname.substring(baseIndex);
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				URL xUrl = new URL(fileUrl);
				URLConnection connection = xUrl.openConnection();
				connection.connect();
				inputStream = connection.getInputStream();
				// A null path from makeRingtonePath makes the FileOutputStream constructor throw,
				// which lands in the catch and yields null.
				String path = makeRingtonePath(seq, extension);
				outputStream = new FileOutputStream(path);

				// The expected size drives only the progress bar. An empty sizeText falls back to
				// 1000000, and a non-numeric one throws into the catch.
				long maxBytes = Integer.valueOf(TextUtils.isEmpty(sizeText) ? "1000000" : sizeText).intValue();
				byte data[] = new byte[1024];
				downloadedBytes = 0;
				int count = 0;
				while ((count = inputStream.read(data)) > 0) {

					outputStream.write(data, 0, count);
					downloadedBytes += count;
					// Example: 250000 bytes read against 1000000 expected gives 25. A file bigger
					// than the expected size pushes the value past 100.
					int perc = Math.round(100 * downloadedBytes / maxBytes);
					progressDialog.setProgress(perc);
				}

				// The finally block still closes both streams after this return. Any exception
				// instead falls through to the null return below.
				return path;
			}
			catch (Exception ex) {

			}
			finally {
				try { if (outputStream != null) outputStream.close(); } catch (Exception ex) { }
				try { if (inputStream != null) inputStream.close(); } catch (Exception ex) { }
			}
		}
		return null;
	}

	/**
	 * Binds the buttons and their listeners. Two layouts exist for the play and open buttons. With
	 * useSecondLayout false, the switchButton/moreButton ids are used and buttonLineOne is hidden
	 * in favour of buttonLineTwo.
	 */
	public void initViews() {
		setContentView(popupView);

		infoText = (TextView) popupView.findViewById(R.id.itemInfo);
		nameText = (TextView) popupView.findViewById(R.id.itemName);
		selectButton = (Button) popupView.findViewById(R.id.selectButton);
		// The select button's layout text is overwritten, since its listener starts a download.
		selectButton.setText("Download");
		LinearLayout firstLine = (LinearLayout)popupView.findViewById(R.id.buttonLineOne);
		LinearLayout secondLine = (LinearLayout)popupView.findViewById(R.id.buttonLineTwo);
		Button swb = (Button) popupView.findViewById(R.id.switchButton);

		if (useSecondLayout) {
			switchButton = (Button) popupView.findViewById(R.id.switchButtonTwo);
			moreButton = (Button) popupView.findViewById(R.id.moreButtonTwo);
			swb.setVisibility(View.GONE);
			firstLine.setVisibility(View.VISIBLE);
			secondLine.setVisibility(View.GONE);
		}
		else {
			switchButton = (Button) popupView.findViewById(R.id.switchButton);
			moreButton = (Button) popupView.findViewById(R.id.moreButton);
			firstLine.setVisibility(View.GONE);
			secondLine.setVisibility(View.VISIBLE);
		}
		cancelButton = (Button) popupView.findViewById(R.id.cancelButton);
		shareButton = (Button) popupView.findViewById(R.id.shareButton);

		selectButton.setOnClickListener(downloadListener);
		cancelButton.setOnClickListener(cancelListener);
		switchButton.setOnClickListener(switchListener);
		moreButton.setOnClickListener(moreListener);
		shareButton.setOnClickListener(shareListener);
	}

	/**
	 * prepareWindow from BasePopup must run first, as window is used below. The play button is
	 * hidden for MID, WAV and OGG files. Only the file's last extension is checked, upper-cased.
	 */
	public void showPopup() {
		prepareWindow();

		String ext = item.fileName;
		int ix = ext.lastIndexOf('.');
		if (ix > 0) {
			ext = ext.substring(ix+1).toUpperCase();
		}
		if (ext.equals("MID") || ext.equals("WAV") || ext.equals("OGG")) {
			switchButton.setVisibility(View.GONE);
		}

	    int[] location = new int[2];
		anchor.getLocationOnScreen(location);

	    Rect anchorRect = new Rect(location[0], location[1], location[0]
	      + anchor.getWidth(), location[1] + anchor.getHeight());

	    popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	      ViewGroup.LayoutParams.WRAP_CONTENT));

	    popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
	      ViewGroup.LayoutParams.WRAP_CONTENT);

	    int popupHeight = popupView.getMeasuredHeight();
	    int popupWidth = popupView.getMeasuredWidth();

	    // The popup is centred on the screen, not placed by the anchor. With a screen 480 wide and
	    // a popup 300 wide, xPos is 90. The anchor position only picks the animation below.
	    int xPos = (BitmapCache.screenWidth - popupWidth)/2;

	    int yPos = (BitmapCache.screenHeight - popupHeight)/2;

			// Anchors in the left half of the screen get the left-side animation; all others get
			// the right-side one.
			if (anchorRect.left < BitmapCache.screenWidth/2) {
				this.window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			} else {
				this.window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			}

		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

		if (item.name != null) {
			nameText.setText(item.name);
		}
		// Nothing in parseItem sets sizeKb, so for items built here the info line is hidden.
		if (item.sizeKb != null)
		  infoText.setText(item.sizeKb + " KB");
		else
			infoText.setVisibility(View.GONE);
	}

	public void share() {
		String shareUrl = item.blogHost.replace("http", "ffmsms") + "iui/wShare.php?i=" + item.itemId + "&s=2";
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
	    context.startActivity(sendIntent);
	}
}
