/*
 * Composes a message to phone numbers picked from contacts and attaches an optional photo, tone,
 * video or greeting card, while keeping a running byte total against
 * MmsSettings.getMaxMessageSize(). Media arrive in three ways: launch extras (dispatchPending),
 * share intents (handleSendIntent) or onActivityResult request codes. Each path sets a uri, or an
 * id with a url, updates the budget fields and adds a preview block into mediaBlock. trySend
 * checks the input and starts sendMessageTask; sendMessage builds the parts through
 * buildAttachments and runs deliverMessageTask with a MessageSender. uploadPendingMedia posts
 * over-size local media with postMultipart and asks sendSmsLink for a link that buildMediaLinks
 * appends to the text; onSendFinished resets the composer and shows the result beside an ad.
 */
package com.RalsaRio.mms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.ContactTabActivity;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.PersistentGIFView;
import com.RalsaRio.main.R;
import com.RalsaRio.object.ClickableIdSpan;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ImageDownloadUtils;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

public class sendPMM extends Activity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; onSendFinished unregisters smsReceiver only while
	 * this is true and then clears it.
	 */
	static boolean receiverRegistered = false;
	private static final String[] MEDIA_PROJECTION = { "_data", "title" };
	public static final String nullString = null;

	LinearLayout mediaBlock, photoBlock, audioBlock, pendingBlock, pokeBlock, greetingBlock;
	ImageLoader imageCache;
	private Button sendButton;
	private ImageView contactButton;
	RecipientsEditor recipientsView;
	private EditText messageInput;
	private String imageBase;
	private String audioBlog;
	private String videoBlog;
	private String userName;
	ScrollView messageScroller;
	private String toneBase;
	private String greetingLabel;
	private String videoBase;
	private boolean newIntentPending;
	private LinearLayout titleBar;
	private TextView threadTitle;
	EditText captionInput;
	private LinearLayout subjectBlock;
	private boolean awaitingResult;
	private boolean keyboardHidden;
	private boolean landscape;
	private ArrayList attachments;
	private Uri shareUri;
	private PersistentGIFView greetingGif;
	PersistentGIFView photoGif;
	private ProgressDialog sendProgress;
	private LayoutInflater inflater;
	private LinearLayout recipientsBlock;
	ConnectivityManager connectivity;
	private String imageUrl, imageThumb, imageFile, imageName;
	private String videoUrl, videoThumb, videoFile, videoName;
	private String greetingUrl, greetingFile;
	private String toneUrl, toneFile, toneName;
	private String greetingTitle, greetingThumb;
	private int toneSeconds, videoSeconds;
	private ContentResolver resolver;

	final int kindPhoto = 1;
	final int kindAudio = 3;
	final int kindAlbum = 4;
	final int kindVideo = 6;
	final int kindGreeting = 7;

	final int kindPhotoCmt = 1;
	final int kindLink = 2;
	final int kindAudioLink = 3;

	/**
	 * Local content uris picked or shared for each media kind; a non-null photoUri takes
	 * precedence over a catalogue image in buildAttachments, and the same holds for audioUri and
	 * videoUri.
	 */
	Uri cameraUri = null, photoUri = null, audioUri = null, videoUri = null;
	/**
	 * Server-side item ids, where -1 means none chosen; trySend, buildAttachments, sendSmsLink and
	 * buildMediaLinks all test against -1.
	 */
	int imageId = -1, toneId = -1, videoId = -1, pokeId = -1;
	String smsLink = null;
	String pokeText = "";
	/**
	 * Records the last extras or result kind loaded (9 greeting, 10 image, 11 video).
	 */
	int pendingType = -1;
	private String cookie = null;

	final CharSequence[] photoMenuItems = { "Select Photo",
			"Wallpapers", "My Blog", "Take Photo" };
	final CharSequence[] toneMenuItems = { "Record Audio", "My Blog",
			"Select Ringtone" };
	final CharSequence[] videoMenuItems = { "Select Video", "My Blog",
			"Record Video" };
	final CharSequence[] photoMenuNoBlog = { "Select Photo",
			"Wallpapers", "Take Photo" };
	final CharSequence[] toneMenuNoBlog = { "Record Audio",
			"Select Ringtone" };
	final CharSequence[] videoMenuNoBlog = { "Select Video",
			"Record Video" };

	MessageSender sender = null;
	private String cmtId = null, catId = null;
	private boolean loggedIn = true;
	/**
	 * Sum of the bytes reserved for image, video and tone; each reservation swaps out that kind's
	 * previous size rather than adding to it, so replacing a tone never counts both.
	 */
	private int totalBytes = 0;
	MediaHelper mediaHelper = new MediaHelper(this);
	ArrayList phoneNumbers = new ArrayList();
	ArrayList recipientNames = new ArrayList();
	private int messageCount = 0;
	private boolean hasMedia = false;
	private boolean hasAudio = false;
	private boolean hasVideo = false;
	/**
	 * Per-kind byte counts that make up totalBytes; reserveBudget and reserveUriBudget subtract
	 * the old value before adding the new one.
	 */
	private int imageBytes = 0;
	private int videoBytes = 0;
	private int toneBytes = 0;
	private Cursor cursor = null;
	AlertDialog alertDialog = null;
	/**
	 * Set true for a request 4 audio result and false for request 5; uploadMedia then sends an
	 * extra "r"=1 field.
	 */
	private boolean linkMode = false;
	private boolean sendInProgress = false;
	/**
	 * When true, uploadPendingMedia skips the uploads even for a signed-in user.
	 */
	private boolean sendLocked = false;
	final IntentFilter receiverFilter = new IntentFilter();
	final BroadcastReceiver smsReceiver = new SendResultReceiver(this);
	private final TextWatcher recipientWatcher = new RecipientTextWatcher(this);
	private final View.OnKeyListener extraKeyListener = new ExtraKeyListener(this);
	private final TextWatcher extraTextWatcher = new ExtraTextWatcher(this);

	// Returns 0 if the media fits, 1 if it exceeds the remaining message
	// budget, 2 if it exceeds the message size limit.
	private int reserveBudget(int dataSize, int kind) {
		// Starts at 0, so an unknown kind reserves nothing and reports that the media fits.
		int status = 0;
		// Kinds 2 and 3 take dataSize in thousands of bytes; for example a size extra of 120
		// becomes 120000 bytes. Kind 1 ignores dataSize.
		int sizeBytes = dataSize * 1000;
		switch (kind) {
			case 1: {
				// For an image, the size counted is that of the cached bytes after resizeJpeg,
				// because that is what buildAttachments sends.
				byte[] cache = imageCache.getCachedBytes(this.imageUrl);
				int newSize;
				if (cache != null) {
					newSize = resizeJpeg(cache).length;
				} else {
					// With no cached bytes the new size is 0, so the check below releases the
					// bytes reserved for an earlier image.
					newSize = 0;
				}
				if (newSize > MmsSettings.getMaxMessageSize()) {
					status = 2;
					break;
				}
				// Worked example with a limit of 300000: totalBytes 200000 and an old image of
				// 50000 with a new image of 120000 gives 120000 - 50000 + 200000 = 270000, which
				// fits. totalBytes becomes 270000 and imageBytes becomes 120000.
				int total = newSize - imageBytes + totalBytes;
				if (total <= MmsSettings.getMaxMessageSize()) {
					totalBytes = total;
					imageBytes = newSize;
					break;
				}
				status = 1;
				break;
			}
			case 2: {
				if (sizeBytes > MmsSettings.getMaxMessageSize()) {
					status = 2;
					break;
				}
				// Same replacement arithmetic as the image case, using videoBytes; nothing is
				// stored when the status is 1 or 2.
				int total = sizeBytes - videoBytes + totalBytes;
				if (total <= MmsSettings.getMaxMessageSize()) {
					totalBytes = total;
					videoBytes = sizeBytes;
					break;
				}
				status = 1;
				break;
			}
			case 3: {
				if (sizeBytes > MmsSettings.getMaxMessageSize()) {
					status = 2;
					break;
				}
				// Same arithmetic for tones, using toneBytes.
				int total = sizeBytes - toneBytes + totalBytes;
				if (total <= MmsSettings.getMaxMessageSize()) {
					totalBytes = total;
					toneBytes = sizeBytes;
					break;
				}
				status = 1;
				break;
			}
			default:
				break;
		}
		return status;
	}

	// Same result codes as reserveBudget, sized from the content behind the uri.
	private int reserveUriBudget(Uri uri, int kind) {
		// A null uri reserves nothing and reports that it fits.
		if (uri == null)
			return 0;
		// Defaults to 2, so a single item larger than the whole limit falls through every inner
		// check with the totals untouched.
		int status = 2;

		switch (kind) {
			case 1: {
				// Measures the photo as buildPhotoPart would send it, after any resize. That call
				// also overwrites imageName.
				int data_size = buildPhotoPart(uri).data.length;
				if (data_size <= MmsSettings.getMaxMessageSize()) {
					int newSize = data_size - imageBytes + totalBytes;
					if (newSize <= MmsSettings.getMaxMessageSize()) {
						totalBytes = newSize;
						imageBytes = data_size;
						status = 0;
					} else {
						status = 1;
					}
				}
				break;
			}
			case 2: {
				// Videos and tones are sized from the raw stream length, since they are sent
				// unchanged.
				int video_size = streamLength(uri);
				if (video_size <= MmsSettings.getMaxMessageSize()) {
					int newSize = video_size - videoBytes + totalBytes;
					if (newSize <= MmsSettings.getMaxMessageSize()) {
						totalBytes = newSize;
						videoBytes = video_size;
						status = 0;
					} else {
						status = 1;
					}
				}
				break;
			}
			case 3: {
				int tone_size = streamLength(uri);
				if (tone_size <= MmsSettings.getMaxMessageSize()) {
					int newSize = tone_size - toneBytes + totalBytes;
					if (newSize <= MmsSettings.getMaxMessageSize()) {
						totalBytes = newSize;
						toneBytes = tone_size;
						status = 0;
					} else {
						status = 1;
					}
				}
				break;
			}
			default:
				// Unknown kinds reserve nothing and report that they fit.
				status = 0;
				break;
		}
		return status;
	}

	private void dispatchPending(Bundle extras) {
		// The "type" extra picks the loader. Values 2, 5 and 13 carry a url or a catalogue image,
		// 8 a video uri, 9 a greeting, 10 to 12 catalogue items; any other value is ignored.
		// handleLaunchIntent calls this only for types above 0.
		switch (extras.getInt("type")) {
		case 2:
			loadImageExtras(extras);
			break;
		case 5:
			loadAudioUrl(extras);
			break;
		case 8:
			loadVideoUrl(extras);
			break;
		case 9:
			loadGreetingExtras(extras);
			break;
		case 10:
			loadImageItem(extras);
			break;
		case 11:
			loadVideoItem(extras);
			break;
		case 12:
			loadToneItem(extras);
			break;
		case 13:
			loadImageAlt(extras);
			break;
		default:
			break;
		}
	}

	// Files in this app's data folder and this app's non-exported providers
	// are not taken from incoming intents.
	private boolean isAppPrivateUri(Uri uri) {
		// Decides whether an incoming uri names content private to this app, so that the share and
		// extra loaders can refuse it. A true result means refuse.
		String scheme = uri.getScheme();
		if ("file".equalsIgnoreCase(scheme)) {
			String path = uri.getPath();
			if (path == null) {
				// A file uri without a path is treated as private and therefore refused.
				return true;
			}
			try {
				// Canonical paths resolve ".." segments and symbolic links before the prefix test;
				// the separator is appended so that a sibling folder whose name only begins with
				// the data folder's name does not match.
				String target = new File(path).getCanonicalPath();
				String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
				return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
			} catch (IOException e) {
				// When the path cannot be resolved, the uri is refused.
				return true;
			}
		}
		if ("content".equalsIgnoreCase(scheme)) {
			String authority = uri.getAuthority();
			if (authority == null) {
				// A content uri without an authority cannot match a provider of this app, so it is
				// accepted.
				return false;
			}
			ProviderInfo info = getPackageManager().resolveContentProvider(authority, 0);
			// Only a provider that resolves to this package and is not exported counts as private;
			// an authority that does not resolve gives false.
			return info != null && getPackageName().equals(info.packageName) && !info.exported;
		}
		// Any other scheme is accepted.
		return false;
	}

	private void addSharedMedia(String type, Uri uri) {

		// The MIME prefix picks the kind. Images get only a preview, because their size is checked
		// when the message is built, while videos and tones reserve budget at once.
		if (uri != null && !isAppPrivateUri(uri)) {
			if (type.startsWith("image/")) {
				hasMedia = true;
				photoUri = uri;
				showAttachmentPreview(photoUri);
			}

			if (type.startsWith("video/")) {
				int sent = reserveUriBudget(uri, 2);
				// When the item is over budget it is kept for upload only if the user is signed
				// in, and hasVideo stays false. A guest is shown a toast and the uri is dropped.
				if (sent > 0) {
					if (!loggedIn) {
						Toast
								.makeText(
										sendPMM.this,
										"Message size limit reached. Please login to use our network service to send large media files.",
										Toast.LENGTH_LONG).show();
					} else {
						Toast
								.makeText(
										sendPMM.this,
										"Message size limit reached. The media will be uploaded into your funblog for private viewing by recipient.",
										Toast.LENGTH_LONG).show();
						videoUri = uri;
					}
				} else {
					hasVideo = true;
					videoUri = uri;
				}
			}

			if (type.startsWith("audio/")) {
				int sent = reserveUriBudget(uri, 3);
				// Same rule for audio; the file name and title are read so that showAudioBlock and
				// the upload have a label.
				if (sent > 0) {
					if (!loggedIn) {
						Toast
								.makeText(
										sendPMM.this,
										"Message size limit reached. Please login to use our network service to send large media files.",
										Toast.LENGTH_LONG).show();
					} else {
						Toast
								.makeText(
										sendPMM.this,
										"Message size limit reached. The media will be uploaded into your funblog for private viewing by recipient.",
										Toast.LENGTH_LONG).show();
						audioUri = uri;
						toneFile = queryFileName(audioUri);
						toneName = queryTitle(audioUri);
					}
				} else {
					hasAudio = true;
					audioUri = uri;
					toneFile = queryFileName(audioUri);
					toneName = queryTitle(audioUri);
				}
			}
		}
	}

	private boolean handleSendIntent(Intent intent) {
		boolean handled = false;
		Bundle extras = intent.getExtras();
		// Runs only for launches whose "type" extra is 0 or absent (getInt reads a missing key as
		// 0), and then only for ACTION_SEND carrying EXTRA_STREAM.
		if (extras != null && extras.getInt("type") <= 0) {
			String mimeType = intent.getType();
			String action = intent.getAction();
			if (Intent.ACTION_SEND.equals(action)
					&& extras.containsKey(Intent.EXTRA_STREAM)) {
				addSharedMedia(mimeType, (Uri) extras.getParcelable(Intent.EXTRA_STREAM));
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Shrinks JPEG bytes to the MmsSettings maximum image size, returning the input unchanged when
	 * it already fits and null on a decode failure.
	 */
	private byte[] resizeJpeg(byte[] jpegData) {
		if (jpegData == null) {
			return null;
		}

		int outputX = MmsSettings.getMaxImageWidth();
		int outputY = MmsSettings.getMaxImageHeight();

		// Compute the image dimensions
		int widthTarget = 0;
		int heightTarget = 0;
		int currentScaleFactor = 1;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// A bounds-only decode reads the dimensions without allocating pixels.
			BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, opts);
			widthTarget = opts.outWidth;
			heightTarget = opts.outHeight;
		} catch (Exception ex) {
			AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", ex);
			return null;
		}

		// Doubles the sample factor until both sides fit. For example, a 2000x1500 image with a
		// 640x480 limit gives 1000x750 at factor 2, which is still too wide, and 500x375 at factor
		// 4, which stops the loop.
		while ((widthTarget / currentScaleFactor > outputX)
				|| ((heightTarget / currentScaleFactor) > outputY)) {
			currentScaleFactor *= 2;
		}

		if (currentScaleFactor == 1) {
			// No resize required
			return jpegData;
		}

		try {
			// Compute the resized image
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = currentScaleFactor;
			Bitmap scaledBitmap = BitmapFactory.decodeByteArray(jpegData, 0,
					jpegData.length, opts);
			if (scaledBitmap != null) {
				if (opts.outWidth > outputX || opts.outHeight > outputY) {
					// If the sampled bitmap still exceeds the limit, it is scaled to the exact
					// width and height divided by the factor.
					scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, widthTarget
							/ currentScaleFactor, heightTarget
							/ currentScaleFactor, false);
					if (scaledBitmap == null) {
						return null;
					}
				}
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// Recompressed at quality 100; the bitmap is recycled after its bytes are copied
				// out.
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				scaledBitmap.recycle();
				return output == null ? null : output.toByteArray();
			}
			return null;
		} catch (Exception ex) {
			AppLog.logErrorWithThrowable("TAG", ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Builds a part for a local audio or video uri: the metadata row comes from a query and the
	 * bytes from readAllBytes. Any exception or missing data gives null.
	 */
	private Attachment readAttachment(Uri uri, boolean audioMime) {
		Attachment attachment = null;

		ContentResolver cr = getContentResolver();
		Cursor c = cr.query(uri, null, null, null, null);
		attachment = new Attachment();
		if (c == null) {
			return null;
		}
		try {
			byte[] data = readAllBytes(uri);
			if (data == null) {
				return null;
			}
			attachment.data = data;

			// If the query returns no row, the part keeps its bytes but has no name or content
			// type.
			if (c.moveToFirst()) {
				String contentType = null;
				String name = null;
				// Part uris from the MMS provider store their type and name in "ct" and "name";
				// other uris are read from "mime_type" and "title".
				if (isMmsUri(uri)) {
					contentType = c.getString(c
							.getColumnIndexOrThrow("ct"));
					name = c.getString(c
							.getColumnIndexOrThrow("name"));
				} else if (audioMime) {
					contentType = c.getString(c
							.getColumnIndexOrThrow("mime_type"));
					name = c.getString(c
							.getColumnIndexOrThrow("title"));
				} else {
					contentType = c.getString(c
							.getColumnIndexOrThrow("mime_type"));
					name = c.getString(c
							.getColumnIndexOrThrow("title"));
				}
				if (name != null) {
					// Spaces in the name are replaced with underscores.
					name = name.replace(' ', '_');
				}
				attachment.contentType = (contentType == null ? ""
						: contentType);
				if (audioMime) {
					// audioMime chooses the fallback name only: "Tone" for audio and "Video"
					// otherwise.
					attachment.name = (name == null ? "Tone" : name);
				} else {
					attachment.name = (name == null ? "Video" : name);
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			// The cursor is closed on every path after the query, including the early returns
			// inside the try.
			c.close();
		}

		return attachment;

	}

	private void loadGreetingExtras(Bundle extras) {
		// Loads a greeting card from launch extras: its title prefills the message text, and the
		// image url is built from cmtId. buildAttachments and showGreetingBlock later read the
		// card's bytes from imageCache under that url.
		cmtId = extras.getString("cid");
		catId = extras.getString("catID");
		greetingTitle = extras.getString("ti");
		greetingThumb = extras.getString("thumb");
		if (greetingTitle != null) {
			messageInput.setText(greetingTitle);
		}
		greetingFile = extras.getString("fileName");

		greetingUrl = "http://cmt.msgsite.example/cmt/cmt_img.php?i=" + cmtId;
		showGreetingBlock();
		pendingType = 9;
	}

	void sendMessage(String message) {
		// Hides the soft keyboard before building the parts.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
		// buildMediaAttachments fills the attachments list. Only when it reports at least one part
		// is the list copied to an array and handed to a new MessageSender, which
		// deliverMessageTask runs; exceptions while starting are swallowed.
		if (buildMediaAttachments()) {
			try {
				Attachment[] items = new Attachment[attachments.size()];
				attachments.toArray(items);
				sender = new MessageSender(this, items, null, shareUri);
				deliverMessageTask task = new deliverMessageTask(this);
				task.execute();
			} catch (Exception ex) {
			}
		}
	}

	private void ignoreBytes(byte[] data) {

	}

	private boolean buildAttachments(boolean withMedia) {
		// Appends parts in a fixed order: text, greeting, catalogue image, picked photo, catalogue
		// tone, picked audio, catalogue video, picked video. budget counts the bytes as parts are
		// added. Parts are appended to the attachments list, which resetComposer empties.
		String message = messageInput.getText().toString();
		if (withMedia) {
			// With media enabled, the text gets the share links from buildMediaLinks plus a footer
			// line, and that whole text is counted against the budget.
			message = message + buildMediaLinks() + "\nVia msgsite.example";
		}
		int budget;
		if (message != null && message != "") {
			Attachment bodyAtt = new Attachment();
			bodyAtt.name = "Summary";
			bodyAtt.contentType = "text/plain";
			bodyAtt.data = message.getBytes();
			budget = bodyAtt.data.length;
			attachments.add(bodyAtt);
		} else {
			budget = 0;
		}

		boolean succ = false;
		if (cmtId != null && withMedia) {
			// The greeting is attached only when its bytes are already in imageCache and the
			// running total stays within the limit; otherwise it is left out without notice.
			byte[] data = imageCache.getCachedBytes(this.greetingUrl);
			if (data != null) {
				Attachment a = new Attachment();
				a.name = "Greetings";
				String mimetype = greetingFile != null ? mimeTypeOf(greetingFile) : null;
				a.contentType = mimetype != null ? mimetype : "image/jpeg";
				a.data = data;
				budget += data.length;
				if (budget <= MmsSettings.getMaxMessageSize()) {
					attachments.add(a);
					succ = true;
				}
			}
		}

		// A catalogue image is used only when no local photo was picked.
		if (photoUri == null && imageId != -1 && withMedia) {
			byte[] data = imageCache.getCachedBytes(this.imageUrl);
			if (data != null) {
				Attachment a = new Attachment();
				if (imageName != null && !imageName.equals(""))
					a.name = imageName.replace(' ', '_');
				else
					a.name = "Pix";
				String mimetype = imageFile != null ? mimeTypeOf(imageFile) : null;
				a.contentType = mimetype != null ? mimetype : "image/jpeg";
				// A cached image that resizeJpeg cannot decode is left out. Photo parts are added
				// without checking the limit.
				byte[] scaled = resizeJpeg(data);
				if (scaled != null) {
					a.data = scaled;
					budget += scaled.length;
					attachments.add(a);
					succ = true;
				}
			}
		}

		if (photoUri != null) {
			Attachment a = this.buildPhotoPart(photoUri);
			if (a != null) {
				budget += a.data.length;
				attachments.add(a);
				succ = true;
			}
		}

		// A catalogue tone needs its bytes cached, which uploadPendingMedia does only when the
		// estimate is under the limit.
		if (audioUri == null && toneId != -1 && withMedia) {
			byte[] data = imageCache.getCachedBytes(this.toneUrl);
			if (data != null) {
				Attachment a = new Attachment();
				if (toneName != null && !toneName.equals(""))
					a.name = toneName.replace(' ', '_');
				else
					a.name = "Tone";
				String mimetype = toneFile != null ? mimeTypeOf(toneFile) : null;
				a.contentType = mimetype != null ? mimetype : "audio/mp3";
				a.data = data;
				// The tone is counted as toneSeconds times 1000, the same estimate reserveBudget
				// uses, not as the actual length of the cached bytes.
				budget += toneSeconds * 1000;
				if (budget <= MmsSettings.getMaxMessageSize()) {
					attachments.add(a);
					succ = true;
				}
			}
		}

		if (audioUri != null) {
			// streamLength reads the uri once to size it; readAttachment then reads it again for
			// the bytes.
			int newBudget = streamLength(audioUri) + budget;
			if (newBudget <= MmsSettings.getMaxMessageSize()) {
				Attachment a = readAttachment(audioUri, true);
				if (a != null) {
					attachments.add(a);
					budget = newBudget;
					succ = true;
				}
			}
		}

		if (videoUri == null && videoId != -1 && withMedia) {
			byte[] data = imageCache.getCachedBytes(this.videoUrl);
			if (data != null) {
				Attachment a = new Attachment();
				if (videoName != null && !videoName.equals(""))
					a.name = videoName.replace(' ', '_');
				else
					a.name = "Video";
				String mimetype = videoFile != null ? mimeTypeOf(videoFile) : null;
				a.contentType = mimetype != null ? mimetype : "video/3gpp";
				a.data = data;
				// The catalogue video is counted with the same seconds-times-1000 estimate.
				budget += videoSeconds * 1000;
				if (budget <= MmsSettings.getMaxMessageSize()) {
					attachments.add(a);
					succ = true;
				}
			}
		}

		// A picked video is attached only if its stream length fits the remaining budget; budget
		// is not updated afterwards, because no part follows.
		if (videoUri != null && (budget + streamLength(videoUri) <= MmsSettings.getMaxMessageSize())) {
			Attachment a = readAttachment(videoUri, false);
			if (a != null) {
				attachments.add(a);
				succ = true;
			}
		}
		// True when any part was added, the text part included, so a text-only message is
		// delivered too.
		return succ || !attachments.isEmpty();

	}

	private String mimeTypeOf(String filename) {
		// Resolves a MIME type from a file name through the platform map. For example, "clip.3gp"
		// gives the extension "3gp". Callers use their own default type when null comes back.
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
		if (TextUtils.isEmpty(extension)) {
			// Fall back to the text after the last dot.
			int dotPos = filename.lastIndexOf('.');
			if (dotPos >= 0) {
				extension = filename.substring(dotPos + 1);
			}
		}
		return mimeTypeMap.getMimeTypeFromExtension(extension);
	}

	private void loadImageExtras(Bundle extras) {
		// Parses the "url" extra as a local photo uri and shows its preview unless it is private
		// to this app; budget is checked only when the message is built.
		Uri uri = Uri.parse(extras.getString("url"));
		if (uri != null && !isAppPrivateUri(uri)) {
			hasMedia = true;
			photoUri = uri;
			showAttachmentPreview(photoUri);
		}

	}

	/**
	 * True makes the recipient and message fields focusable in touch mode with the compose hint.
	 * False takes focus away from them and shows a hint asking the user to open the keyboard.
	 */
	private void setComposeFocus(boolean needKeyboard) {
		if (needKeyboard) {
			if (recipientsView != null) {
				recipientsView.setFocusableInTouchMode(true);
			}
			messageInput.setFocusableInTouchMode(true);
			messageInput.setHint(R.string.type_to_compose_text_enter_to_send);
		} else {
			if (recipientsView != null) {
				recipientsView.setFocusable(false);
			}
			messageInput.setFocusable(false);
			messageInput
					.setHint(R.string.open_keyboard_to_compose_message);
		}
	}

	public static boolean isMmsUri(Uri uri) {
		// Matches any authority that begins with "mms", for example "mms" or "mms-sms".
		String authority = uri.getAuthority();
		return authority.startsWith("mms");
	}

	/**
	 * The boolean asks for a resize; buildPhotoPart passes false for GIFs so that their bytes are
	 * copied unchanged. The result is JPEG at quality 80 when resized, otherwise the raw stream.
	 */
	private byte[] loadResizedBytes(Uri PartURI, final boolean original) {
		if (PartURI == null) {
			return null;
		}

		final int width = MmsSettings.getMaxImageWidth();
		final int height = MmsSettings.getMaxImageHeight();
		// Compute the image dimensions
		InputStream scaleIS = null;
		int widthTarget = 0;
		int heightTarget = 0;
		int currentScaleFactor = 1;
		try {
			scaleIS = getContentResolver().openInputStream(PartURI);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(scaleIS, null, opts);
			widthTarget = opts.outWidth;
			heightTarget = opts.outHeight;
		} catch (FileNotFoundException fnfe) {
			AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", fnfe);
			return null;
		} finally {
			if (scaleIS != null) {
				try {
					scaleIS.close();
				} catch (IOException e) {
					AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", e);
				}
			}
		}

		// Compute the largest scale factor (power of 2)
		// that can be used
		while ((widthTarget / currentScaleFactor > (int) (width * 1.5))
				|| ((heightTarget / currentScaleFactor) > (int) (height * 1.5))) {
			currentScaleFactor *= 2;
		}
		// A resize happens only when it was requested and a side is over the limit; otherwise the
		// bytes are copied verbatim.
		if (original && ((widthTarget > width) || (heightTarget > height))) {
			InputStream resizeIS = null;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = currentScaleFactor;
				// the stream cannot be reset, so it is opened a second time
				resizeIS = getContentResolver().openInputStream(PartURI);

				ByteArrayOutputStream output = null;
				try {
					Bitmap scaledBitmap = BitmapFactory.decodeStream(resizeIS, null,
							opts);
					if (scaledBitmap == null) {
						return null;
					}
					// Continuing the example, the ratios are 816/640 = 1.275 and 612/480 = 1.275,
					// so the larger one, 1.275, scales the bitmap to 640x480, rounded to the
					// nearest pixel.
					float widthRatio = (float) (opts.outWidth) / width;
					float heightRatio = (float) (opts.outHeight) / height;
					float scaleFactor = (widthRatio > heightRatio) ? widthRatio
							: heightRatio;
					if (scaleFactor > 1) {
						scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,
								(int) ((float) (opts.outWidth) / scaleFactor + 0.5f),
								(int) ((float) (opts.outHeight) / scaleFactor + 0.5f), false);
						if (scaledBitmap == null) {
							return null;
						}
					}

					output = new ByteArrayOutputStream();
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
					scaledBitmap.recycle();
				} catch (OutOfMemoryError e) {
					output = null;
					AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try "
							+ " with smaller scale factor, cur scale factor: "
							+ currentScaleFactor);
				}
				return output == null ? null : output.toByteArray();
			} catch (FileNotFoundException e) {
				AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
				return null;
			} finally {
				if (resizeIS != null) {
					try {
						resizeIS.close();
					} catch (IOException e) {
						AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
					}
				}
			}
		} else {
			// No resize required
			InputStream is = null;
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				is = getContentResolver().openInputStream(PartURI);
				// Unresized content is copied in 256-byte chunks until end of stream.
				byte[] byteBuffer = new byte[256];
				for (int n = is.read(byteBuffer); n >= 0; n = is
						.read(byteBuffer)) {
					baos.write(byteBuffer, 0, n);
				}
			} catch (IOException e) {
				AppLog.logErrorWithThrowable("TAG", "Failed to load part data", e);
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
					}
				}
			}

			return baos.toByteArray();
		}
	}

	/**
	 * Returns the text after the last slash of the row's "_data" path. It returns null when there
	 * is no row or when the only slash is at index 0, for example "/a.mp3".
	 */
	private String queryFileName(Uri contentUri) {
		String result = null;

		// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
		Cursor cursor = managedQuery(contentUri, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			String data = cursor
					.getString(cursor.getColumnIndexOrThrow("_data"));
			int slogIdx = data.lastIndexOf("/");

			if (slogIdx > 0) {
				result = data.substring(slogIdx + 1);
			}

		}

		return result;
	}

	private void loadImageItem(Bundle extras) {
		// Loads a catalogue image from launch extras: the numeric "id" becomes imageId, the name
		// prefills the message, and showImageBlock previews it from the cached thumbnail.
		String key = extras.getString("id");
		imageId = Integer.parseInt(key);
		imageUrl = extras.getString("url");
		imageThumb = extras.getString("thumb");
		imageName = extras.getString("item_name");
		if (imageName != null) {
			messageInput.setText(imageName);
		}
		imageFile = extras.getString("file");
		showImageBlock();

		// The account's blog base is copied into greetingLabel when the user is signed in.
		if (imageBase != null) {
			greetingLabel = imageBase;
		}
		pendingType = 10;
	}

	/**
	 * Replaces the compose rows with a result message and adds a banner ad built from the ad unit
	 * string resource; each call adds another AdView to the ad layout.
	 */
	private void showAdMessage(String message) {
		LinearLayout subjectLayout = (LinearLayout) findViewById(R.id.recipients_subject_linear);
		LinearLayout inputLayout = (LinearLayout) findViewById(R.id.LinearLayout03);
		TextView messageText = (TextView) findViewById(R.id.msg_text_mms);
		subjectLayout.setVisibility(View.GONE);
		inputLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(message);
		String adUnitId = getResources().getString(R.string.ffm_admob_300x250b);
		AdView adView = new AdView(this);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adView.setVisibility(View.VISIBLE);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		((LinearLayout) findViewById(R.id.ffmAdLayout)).addView(adView);
		adView.loadAd(adRequest);
	}

	/**
	 * The key and text listeners are detached before the caption field is hidden, so they no
	 * longer react to it; the subject row is then updated to match.
	 */
	void hideExtraInput(boolean reset) {
		if (captionInput != null) {
			captionInput.setOnKeyListener(null);
			captionInput.removeTextChangedListener(this.extraTextWatcher);
			captionInput.setVisibility(View.GONE);
			updateSubjectVisibility();
		}
	}

	private String queryTitle(Uri contentUri) {
		String result = null;

		Cursor cursor = managedQuery(contentUri, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// getColumnIndex returns -1 for a provider without a "title" column, and the result
			// then stays null.
			int titleIndex = cursor.getColumnIndex("title");
			if (titleIndex >= 0) {
				result = cursor.getString(titleIndex);
			}
		}

		return result;
	}

	/**
	 * Same rules as the video branch of addSharedMedia: private uris are refused, an over-budget
	 * video is kept only for a signed-in user, and hasVideo is set only when it fits.
	 */
	private void loadVideoUrl(Bundle extras) {
		Uri uri = Uri.parse(extras.getString("url"));
		if (uri != null && !isAppPrivateUri(uri)) {
			int sent = reserveUriBudget(uri, 2);
			if (sent > 0) {
				if (!loggedIn) {
					Toast
							.makeText(
									sendPMM.this,
									"Message size limit reached. Please login to use our network service to send large media files.",
									Toast.LENGTH_LONG).show();
				} else {
					Toast
							.makeText(
									sendPMM.this,
									"Message size limit reached. The media will be uploaded into your funblog for private viewing by recipient.",
									Toast.LENGTH_LONG).show();
					videoUri = uri;
				}
			} else {
				hasVideo = true;
				videoUri = uri;
			}
		}
	}

	private void loadVideoItem(Bundle extras) {
		// The first three characters of "key" are skipped before parsing, so a key such as "xyz42"
		// gives 42.
		String key = extras.getString("key");
		videoUrl = extras.getString("url");
		videoThumb = extras.getString("thumb");
		videoId = Integer.parseInt(key.substring(3));
		// The "size" extra is kept as videoSeconds, which the budget code multiplies by 1000 to
		// estimate bytes; no budget is reserved here.
		videoSeconds = Integer.parseInt(extras.getString("size"));
		videoName = extras.getString("item_name");
		videoFile = extras.getString("file");

		// Share links for the video use the account blog when there is one.
		if (imageBase != null) {
			videoBase = imageBase;
		}
		pendingType = 11;
	}

	/**
	 * Reads the whole stream into memory in 256-byte chunks; an IOException gives null.
	 */
	private byte[] readAllBytes(Uri uri) {
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			is = getContentResolver().openInputStream(uri);
			byte[] byteBuffer = new byte[256];

			for (int n = is.read(byteBuffer); n >= 0; n = is.read(byteBuffer)) {
				baos.write(byteBuffer, 0, n);
			}
		} catch (IOException e) {
			AppLog.logErrorWithThrowable("TAG", "Failed to load part data", e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
				}
			}
		}

		return baos.toByteArray();
	}

	private int streamLength(Uri uri) {
		InputStream stream = null;
		int total = 0;
		try {
			stream = this.getContentResolver().openInputStream(uri);
			// A file-backed stream reports its size from the channel without reading; any other
			// stream is counted one byte at a time.
			if (stream instanceof FileInputStream) {
				FileInputStream fis = (FileInputStream) stream;
				total = (int) fis.getChannel().size();
			} else {
				while (-1 != stream.read()) total++;
			}
		} catch (IOException e) {
			// After an I/O error, the count read so far is returned, which is 0 if the stream
			// could not be opened.
			AppLog.logErrorWithThrowable("sendPMM", "IOException caught while opening or reading stream", e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					AppLog.logErrorWithThrowable("sendPMM", "IOException caught while closing stream", e);
				}
			}
		}

		return total;
	}

	/**
	 * Audio counterpart of loadVideoUrl; only an audio item that fits also gets its preview block
	 * through showAudioBlock.
	 */
	private void loadAudioUrl(Bundle extras) {
		Uri uri = Uri.parse(extras.getString("url"));
		if (uri != null && !isAppPrivateUri(uri)) {
			int sent = reserveUriBudget(uri, 3);
			if (sent > 0) {
				if (!loggedIn) {
					Toast
							.makeText(
									sendPMM.this,
									"Message size limit reached. Please login to use our network service to send large media files.",
									Toast.LENGTH_LONG).show();
				} else {
					Toast
							.makeText(
									sendPMM.this,
									"Message size limit reached. The media will be uploaded into your funblog for private viewing by recipient.",
									Toast.LENGTH_LONG).show();
					audioUri = uri;
					toneFile = queryFileName(audioUri);
					toneName = queryTitle(audioUri);
				}
			} else {
				hasAudio = true;
				audioUri = uri;
				toneFile = queryFileName(audioUri);
				toneName = queryTitle(audioUri);
				showAudioBlock();
			}
		}
	}

	private void loadToneItem(Bundle extras) {
		String key = extras.getString("key");
		// Skips the first three characters of the key before parsing, as for videos.
		key = key.substring(3);
		toneId = Integer.parseInt(key);
		toneUrl = extras.getString("url");
		toneName = extras.getString("item_name");
		toneFile = extras.getString("file");
		toneSeconds = Integer.parseInt(extras.getString("size"));
		if (imageBase != null) {
			toneBase = imageBase;
		}
		// Reserves toneSeconds times 1000 bytes. When that does not fit, the toast promises a link
		// and hasAudio stays false; buildAttachments still attaches the tone if it is cached and
		// its estimate fits.
		int status = this.reserveBudget(toneSeconds, 3);
		if (status > 0)
			Toast
					.makeText(sendPMM.this,
							"Message size limit reached. A link to the media will be sent.",
							Toast.LENGTH_LONG).show();
		else
			hasAudio = true;
	}

	/**
	 * Variant of loadImageItem in which the full image url also serves as the thumbnail, so
	 * showImageBlock looks up the full cached image for its preview.
	 */
	private void loadImageAlt(Bundle extras) {
		String key = extras.getString("id");
		imageId = Integer.parseInt(key);
		imageUrl = extras.getString("url");
		imageThumb = imageUrl;
		imageName = extras.getString("item_name");

		if (imageName != null) {
			messageInput.setText(imageName);
		}
		imageFile = extras.getString("file");
		showImageBlock();
		pendingType = 10;
	}

	private void prepareAttachments() {
		titleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Always builds with media enabled, so share links and the footer are appended to the text.
	 */
	private boolean buildMediaAttachments() {
		return buildAttachments(true);
	}

	private boolean isExtraInputVisible() {
		return (captionInput != null && captionInput.getVisibility() == View.VISIBLE);
	}

	/**
	 * The subject row is shown exactly when the caption field exists and is visible.
	 */
	void updateSubjectVisibility() {
		boolean needSubject = isExtraInputVisible();
		subjectBlock.setVisibility(needSubject ? View.VISIBLE : View.GONE);
	}

	/**
	 * Draws labelText on a nine-patch background into a bitmap sized to the text plus 60dp
	 * horizontal and 30dp vertical padding. For example, at density 2 the padding is 120x60 px,
	 * the text size 40 px and the text origin 34 px from the left and bottom. backRes must name a
	 * nine-patch drawable for the cast to succeed.
	 */
	public Bitmap renderLabelBitmap(int backRes, String labelText) {
		final Resources resources = getResources();
		float px = ImageLoader.density;
		int borderPadH = (int) (60 * px + 0.5f);
		int borderPadV = (int) (30 * px + 0.5f);
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(0xff000000);
		textPaint.setTextSize((int) (20 * px + 0.5f));
		Rect textBounds = new Rect();
		textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);

		Bitmap text = Bitmap.createBitmap(textBounds.width() + borderPadH,
				textBounds.height() + borderPadV, Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(text);
		NinePatchDrawable labelBackground = (NinePatchDrawable) resources
				.getDrawable(backRes);
		labelBackground.setBounds(0, 0, borderPadH + textBounds.width(),
				borderPadV + textBounds.height());
		labelBackground.draw(textCanvas);
		int borderLen = (int) (17 * px + 0.5f);
		textCanvas
				.drawText(labelText, borderLen, text.getHeight() - borderLen, textPaint);
		return text;
	}

	public String digitsOnly(String text) {
		// Keeps only digit characters, for example "(012) 345-67" becomes "01234567".
		String phoneOnly = "";
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (Character.isDigit(ch)) {
				phoneOnly += text.charAt(i);
			}
		}
		return phoneOnly;
	}

	/**
	 * The boundary written between and around every multipart section.
	 */
	private static final String BOUNDARY_STR = "*****************************************";

	/**
	 * Posts the content at fileUri plus each entry of params as multipart form data and returns
	 * the response lines joined with '\r', or null on any error.
	 */
	public String postMultipart(String url, Hashtable params, Uri fileUri,
			String requestCookie) {
		String serverResponse = null;
		HttpURLConnection httpUrlConnection = null;
		try {
			final String filename = queryFileName(fileUri);
			final String CRLF = "\r\n";
			final String twoHyphens = "--";
			URL httpUrl = new URL(url);

			httpUrlConnection = (HttpURLConnection) httpUrl.openConnection();
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Cookie", requestCookie);
			httpUrlConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + BOUNDARY_STR);

			// Fixed-length streaming needs the exact body size before writing, so every piece
			// written below is counted here first. writeBytes emits one byte per char, which makes
			// String.length() equal to the bytes sent.
			long contentLength = 0;
			// The in-memory copy's available() is the media size for this count and the copy loop.
			final InputStream mediaInputStream = new ByteArrayInputStream(ImageDownloadUtils.readAll(
					getContentResolver().openInputStream(fileUri)));
			final int mediaLength = mediaInputStream.available();
			contentLength += mediaLength;
			contentLength += (twoHyphens + BOUNDARY_STR + CRLF).length();
			final String mediaHeader = "Content-Disposition: form-data; name=\"file\";filename=\""
				+ filename + "\"" + CRLF + CRLF;
			contentLength += mediaHeader.length();
			// Each section, the file and every parameter alike, is followed by its own closing
			// boundary, and the count mirrors that layout exactly.
			contentLength += (CRLF + twoHyphens + BOUNDARY_STR + twoHyphens + CRLF).length();
			final Enumeration keys0 = params.keys();
			while (keys0.hasMoreElements()) {
				final String key = keys0.nextElement().toString();
				final String value = (String) params.get(key);

				contentLength += (twoHyphens + BOUNDARY_STR + CRLF).length();
				final String paramPart = "Content-Disposition: form-data;name=\""
						+ key + "\"" + CRLF + CRLF + value + CRLF + twoHyphens + BOUNDARY_STR
						+ twoHyphens + CRLF;
				contentLength += paramPart.length();
			}

			httpUrlConnection.setFixedLengthStreamingMode((int) contentLength);

			DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());

			request.writeBytes(twoHyphens + BOUNDARY_STR + CRLF);
			request.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
					+ filename + "\"" + CRLF + CRLF);

			int bufferSize = 4096;
			// The buffer is sized to the first chunk, at most 4096 bytes; empty media gives a
			// zero-length read and skips the loop.
			int bufferLength = Math.min(mediaInputStream.available(), bufferSize);
			byte[] buffer = new byte[bufferLength];
			int len = mediaInputStream.read(buffer, 0, bufferLength);
			while (len > 0) {
				request.write(buffer, 0, len);
				bufferLength = Math.min(mediaInputStream.available(), bufferSize);
				len = mediaInputStream.read(buffer, 0, bufferLength);
			}
			request.writeBytes(CRLF);
			request.writeBytes(twoHyphens + BOUNDARY_STR + twoHyphens + CRLF);
			mediaInputStream.close();

			final Enumeration keys = params.keys();
			while (keys.hasMoreElements()) {
				final String key = keys.nextElement().toString();
				final String value = (String) params.get(key);
				request.writeBytes(twoHyphens + BOUNDARY_STR + CRLF);
				request.writeBytes("Content-Disposition: form-data;name=\"" + key + "\""
						+ CRLF + CRLF + value);
				request.writeBytes(CRLF);
				request.writeBytes(twoHyphens + BOUNDARY_STR + twoHyphens + CRLF);
			}
			request.flush();
			request.close();

			// Read response from the server
			BufferedReader in = new BufferedReader(new InputStreamReader(httpUrlConnection
                 .getInputStream()));

			String line;
			StringBuffer responseBuffer = new StringBuffer();
			while ((line = in.readLine()) != null) {
				 responseBuffer.append(line);
				 responseBuffer.append('\r');
			}

			serverResponse = responseBuffer.toString();
			in.close();

			return serverResponse;
		} catch (MalformedURLException ex) {
			serverResponse = null;
		} catch (IOException ioe) {
			serverResponse = null;
		} catch (Exception ioe) {
			serverResponse = null;
		} finally {
			// The connection is disconnected on every path, including errors.
			if (httpUrlConnection != null) httpUrlConnection.disconnect();
		}

		return serverResponse;
	}

	/**
	 * Rebuilds the whole recipients field from recipientNames, capped at the first 20 with a
	 * toast. Each name is shown as a rendered label that can be clicked. recipientNames must hold
	 * at least as many entries as the names shown.
	 */
	public void showRecipientSpans() {
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			int n = phoneNumbers.size();
			if (n > 20) {
				Toast.makeText(this,
						"Only " + String.valueOf(20) + " can be added.",
						Toast.LENGTH_LONG).show();
				n = 20;
			}
			final SpannableStringBuilder builder = new SpannableStringBuilder(
					"");
			int spanStart = 0;
			int strLen = 0;
			String spanStr = "";
			for (int i = 0; i < n; i++) {
				String name = (String) recipientNames.get(i);
				strLen = name.length();
				builder.append(name + ", ");
				// Each span covers the name plus its comma. For example, "Ann" and then "Bo" give
				// spans over 0 to 4 and 5 to 8, with the following space left outside the spans.
				int spanEnd = spanStart + strLen + 1;
				spanStr += name + ", ";
				Bitmap im = renderLabelBitmap(R.drawable.recipient_view_bg,
						name);
				ImageSpan span = new ImageSpan(im);
				builder.setSpan(span, spanStart, spanEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ClickableIdSpan idSpan = new RecipientSpan(this, name, i, span,
						spanStart, spanEnd);
				idSpan.setPosition(i);
				builder.setSpan(idSpan, spanStart, spanEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The next span starts after the name and its ", " separator; the cursor is later
				// placed after the last one.
				spanStart = spanStr.length();
			}
			recipientsView.setMovementMethod(LinkMovementMethod.getInstance());

			recipientsView.setText(builder);
			recipientsView.setSelection(spanStart);
		}
	}

	public void showAttachmentPreview(Uri pic) {
		// Removing the block first keeps it from being added twice and moves it to the end of the
		// media area.
		mediaBlock.removeView(photoBlock);
		mediaBlock.addView(photoBlock);
		messageScroller.post(new PhotoScrollRunnable(this));
		// A GIF plays in the animated view; any other image is previewed from loadScaledBytes at
		// about 320dp.
		if (mediaHelper.isGifImage(pic)) {
			ImageView previewImage = (ImageView) findViewById(R.id.msgphoto);
			previewImage.setVisibility(View.GONE);
			photoGif.setVisibility(View.VISIBLE);
			photoGif.loadGif(pic);
		} else {
			byte[] data = loadScaledBytes(pic, false);
			if (data != null) {
				Bitmap resizedImage = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				ImageView previewImage = (ImageView) findViewById(R.id.msgphoto);
				previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				previewImage.setImageBitmap(resizedImage);
			}
		}

	}

	/**
	 * Non-zero "type" extras come from this app's own screens and go to dispatchPending; the rest
	 * are treated as share intents.
	 */
	public void handleLaunchIntent(Bundle icicle, long threadId) {

		Intent it = getIntent();
		Bundle extras = it.getExtras();
		if (extras != null) {
			if (extras.getInt("type") > 0) {
				dispatchPending(extras);
			} else {
				handleSendIntent(it);

			}
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Configuration config = getResources().getConfiguration();
		// keyboardHidden is true when the hardware keyboard is exposed (KEYBOARDHIDDEN_NO), and
		// that value decides whether the fields are focusable.
		keyboardHidden = (config.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO);
		landscape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
		setComposeFocus(keyboardHidden);
	}

	/**
	 * Only the text and its two spans are removed; phoneNumbers and recipientNames are left as
	 * they are.
	 */
	public void removeRecipientSpan(ImageSpan span, ClickableIdSpan idSpan, int idStart, int idEnd) {
		Editable recipientText = recipientsView.getText();
		recipientText.removeSpan(span);
		recipientText.removeSpan(idSpan);
		recipientText.delete(idStart, idEnd);
	}

	/**
	 * Shows a two-item popup under the recipient label: "no" dismisses the menu, and "yes" gets a
	 * listener built with the spans and the text range that removeRecipientSpan takes.
	 */
	public void showRecipientMenu(View v, String name, int position_,
			ImageSpan span, ClickableIdSpan idSpan, int idStart, int idEnd) {
		ChatOptionsPopup menu = new ChatOptionsPopup(v);
		menu.setItemLayout(R.layout.ffm_submenu_item);
		menu.setTitle(name);

		Integer position = position_ < 0 ? (Integer) v.getTag() : position_;
		int[] icons = new int[] { R.drawable.menu_no, R.drawable.menu_yes };
		final String[] menuLabels = new String[] { "no", "yes" };
		View.OnClickListener[] clickListeners = new View.OnClickListener[] {
				new MenuDismissListener(this, menu),
				new RemoveRecipientListener(this, menu, span, idSpan, idStart, idEnd) };
		for (int i = 0; i < icons.length; i++) {
			QuickActionItem item = new QuickActionItem();
			item.setTitle(menuLabels[i]);
			item.setIcon(getResources().getDrawable(icons[i]));
			item.setOnClickListener(clickListeners[i]);
			menu.addItem(item);
		}
		menu.setAnimationStyle(2);
		menu.showAtAnchor();

	}

	/**
	 * Uploads uri to the blog base mBlog and, when the server answers with status "OK", stores the
	 * returned item id in the field picked by kind: 101 image, 102 video, 103 tone. For example,
	 * kind 103 is sent as album "u103" and sets toneId. On failure, the ids stay as they were.
	 */
	public void uploadMedia(String tag, Integer kind, String kindText, String mBlog, Uri uri) {

		if (uri != null) {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("i_cat", tag);
			params.put("album", "u" + kind.toString());
			params.put("type", kindText);
			String title = queryTitle(uri);
			params.put("itemname", title != null ? title : "");
			params.put("setting", "PRIVATE");

			String actionUrl = mBlog + "blog/uploadIphoneV.php";
			params.put("uri", uri.toString());
			if (this.linkMode) {
				params.put("r", "1");
			}
			String jsonResponse = postMultipart(actionUrl, params, uri, cookie);
			if (jsonResponse != null) {
				try {
					JSONObject jsonKeys = new JSONObject(jsonResponse);
					String status = jsonKeys.getString("status");
					String statusTrimmed = status.trim();
					if (statusTrimmed.equals("OK")) {
						switch (kind) {
							case 101:
								imageId = jsonKeys.getInt("item");
								break;
							case 102:
								videoId = jsonKeys.getInt("item");
								break;
							case 103:
								toneId = jsonKeys.getInt("item");
								break;
							default:
								break;
						}

					}
				} catch (Exception ex) {
				}
			}
		}
	}

	public void onSendFinished(boolean success) {

		// Unregistering first means later broadcasts no longer reach this screen. sendProgress
		// must have been created by trySend.
		if (receiverRegistered) {
			unregisterReceiver(smsReceiver);
			receiverRegistered = false;
		}
		sendProgress.dismiss();
		resetComposer();

		String recipientStr = recipientsView.getText().toString();
		// The recipients text ends with the ", " that showRecipientSpans appends, so the last two
		// characters are dropped before it is shown.
		if (recipientStr != null && recipientStr.length() > 2) {
			// drop the trailing ", "
			recipientStr = recipientStr.substring(0, recipientStr.length() - 2);
		}
		showAdMessage(!success ? "The message could not be sent."
				: recipientStr != null ? "The message has been sent to " + recipientStr
				: "Please enter at least one valid phone number.");

	}

	/**
	 * Reads an image for previews. forView false bounds it to a square of 320dp, for example 480
	 * px at density 1.5, keeping the aspect ratio. forView true stretches it to exactly 200x200
	 * px. An image already within bounds is returned as raw bytes.
	 */
	protected byte[] loadScaledBytes(Uri uri, boolean forView) {
		if (uri == null) {
			return null;
		}
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;

		int outputX;
		int outputY;
		if (!forView) {
			outputX = outputY = (int) (320 * density + 0.5f);
		} else {
			outputX = 200;
			outputY = 200;
		}

		// Compute the image dimensions
		int widthTarget = 0;
		int heightTarget = 0;
		int currentScaleFactor = 1;
		InputStream scaleStream = null;

		try {
			scaleStream = this.getContentResolver().openInputStream(uri);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(scaleStream, null, opts);
			widthTarget = opts.outWidth;
			heightTarget = opts.outHeight;
		} catch (FileNotFoundException ex) {
			AppLog.logErrorWithThrowable("FileNotFoundException", "IOException caught while opening stream", ex);
			return null;
		} finally {
			if (scaleStream != null)
				try {
					scaleStream.close();
				} catch (IOException e) {
					AppLog.logErrorWithThrowable("IOException", "IOException caught while closing stream", e);
				}
		}

		// Only power-of-two sampling is applied here, so a downscaled result can still be up to
		// twice the bound on a side.
		while ((widthTarget / currentScaleFactor > outputX)
				|| ((heightTarget / currentScaleFactor) > outputY)) {
			currentScaleFactor *= 2;
		}

		if (currentScaleFactor == 1) {
			// No resize required

			InputStream is = null;
			ByteArrayOutputStream baos = null;

			try {
				baos = new ByteArrayOutputStream();
				is = this.getContentResolver().openInputStream(uri);
				byte[] byteBuffer = new byte[256];

				for (int n = is.read(byteBuffer); n >= 0; n = is.read(byteBuffer)) {
					baos.write(byteBuffer, 0, n);
				}
			} catch (IOException e) {
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						AppLog.logErrorWithThrowable("TAG", "Failed to close stream", e);
					}
				}
			}
			return baos.toByteArray();
		}

		InputStream resizeStream = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = currentScaleFactor;
			// the stream cannot be reset, so it is opened a second time
			resizeStream = this.getContentResolver().openInputStream(uri);
			// A provider may return a null stream, which gives null.
			if (resizeStream == null)
				return null;

			ByteArrayOutputStream resizeOutput = null;
			try {
				Bitmap scaledBitmap = BitmapFactory.decodeStream(resizeStream,
						null, opts);
				if (scaledBitmap == null) {
					return null;
				}
				Bitmap compressedBitmap = null;
				// For views, the aspect ratio is discarded; otherwise the bitmap is sized to the
				// original dimensions divided by the factor, then compressed at quality 100.
				if (forView) {
					compressedBitmap = Bitmap.createScaledBitmap(
							scaledBitmap, outputX, outputY, false);
				} else {
					compressedBitmap = Bitmap.createScaledBitmap(
							scaledBitmap, widthTarget
									/ currentScaleFactor,
							heightTarget / currentScaleFactor, false);
				}

				if (compressedBitmap == null) {
					return null;
				}
				resizeOutput = new ByteArrayOutputStream();
				compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						resizeOutput);
			} catch (OutOfMemoryError e) {
				resizeOutput = null;
				AppLog.logWarn("TAG", "getResizedImageData - image too big (OutOfMemoryError), will try "
						+ " with smaller scale factor, cur scale factor: "
						+ currentScaleFactor);
			}
			return resizeOutput == null ? null : resizeOutput.toByteArray();
		} catch (FileNotFoundException e) {
			AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
			return null;
		} finally {
			if (resizeStream != null) {
				try {
					resizeStream.close();
				} catch (IOException e) {
					AppLog.logErrorWithThrowable("TAG", e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * Builds a photo part. The name is the row's title, else the file name from "_data", else
	 * "photo", with spaces replaced by underscores. Side effect: imageName is overwritten with
	 * that name.
	 */
	public Attachment buildPhotoPart(Uri uri) {
		Attachment result = null;
		if (uri != null) {
			Attachment a = new Attachment();
			Cursor c = this.getContentResolver().query(uri, null, null, null,
					null);
			if (c != null) {
				String data = null;
				String filename = null;
				try {
					// A query with zero or several rows is rejected; the empty catch below then
					// leaves the name and type unset.
					if (c.getCount() != 1 || !c.moveToFirst()) {
						throw new IllegalArgumentException("Query on " + uri
								+ " returns 0 or multiple rows.");
					}
					data = c.getString(c.getColumnIndexOrThrow("_data"));

					String contentType = c.getString(c
							.getColumnIndexOrThrow("mime_type"));
					int titleIndex = c.getColumnIndexOrThrow("title");
					String title = null;
					if (titleIndex > 0) {
						title = c.getString(titleIndex);
					}

					if (data != null) {
						filename = data.substring(data.lastIndexOf('/') + 1);
					}

					if (title == null || title.equals("")) {
						title = ((filename == null || filename.equals("")) ? "photo"
								: filename);
					}

					a.name = title.replace(' ', '_');
					if (contentType == null)
						a.contentType = "image/jpeg";
					else
						a.contentType = contentType;
				} catch (Exception e) {
				} finally {
					c.close();
				}
			} else {
				// With no cursor, the defaults "image" and image/jpeg apply.
				a.contentType = "image/jpeg";
				a.name = "image";
			}
			// GIFs are kept as they are so that the animation survives
			boolean tryResize = !"image/gif".equals(a.contentType);
			imageName = a.name;
			// Returns null when the bytes cannot be loaded, so callers must check before reading
			// data.
			byte[] data = loadResizedBytes(uri, tryResize);

			if (data != null) {
				a.data = data;
				result = a;
			}

		}

		return result;
	}

	/**
	 * Adds the audio preview at the end of the media area and labels it with the tone title, else
	 * the file name.
	 */
	public void showAudioBlock() {
		mediaBlock.removeView(audioBlock);
		mediaBlock.addView(audioBlock);
		ImageView audioPreview = (ImageView) findViewById(R.id.msgaudio);
		audioPreview.setImageDrawable(getResources().getDrawable(
				R.drawable.audio));
		messageScroller.post(new AudioScrollRunnable(this));
		if (toneName != null) {
			TextView audioTitle = (TextView) findViewById(R.id.audiotext);
			audioTitle.setText(toneName);
		} else {
			TextView audioTitle = (TextView) findViewById(R.id.audiotext);
			audioTitle.setText(toneFile);
		}

	}

	/**
	 * Preview for a catalogue image. It needs the thumbnail in imageCache; without one, the block
	 * is added empty. hasMedia is set either way.
	 */
	public void showImageBlock() {
		mediaBlock.removeView(photoBlock);
		mediaBlock.addView(photoBlock);
		hasMedia = true;
		byte[] im = imageCache.getCachedBytes(imageThumb);
		if (im != null) {
			if (mediaHelper.isGif(imageUrl)) {
				ImageView previewImage = (ImageView) findViewById(R.id.msgphoto);
				previewImage.setVisibility(View.GONE);
				// For a GIF whose full bytes are not cached yet, GifLoader fetches them while a
				// spinner shows, and GifLoadingRunnable is posted after 50 ms.
				photoGif.reset();
				photoGif.setVisibility(View.VISIBLE);
				byte[] bytes = imageCache.getCachedBytes(imageUrl);
				if (bytes != null) {
					photoGif.setGifData(bytes);
				} else {
					GifLoader loader = new GifLoader(this);
					loader.execute(imageUrl);
					photoGif.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					photoGif.setImageResource(R.drawable.wheel_anim48);
					photoGif.postDelayed(new GifLoadingRunnable(this), 50);
				}
			}
			else {
				Bitmap attach = BitmapFactory
						.decodeByteArray(im, 0, im.length);
				ImageView bm = (ImageView) findViewById(R.id.msgphoto);
				bm.setImageBitmap(attach);
			}

			messageScroller.post(new ImageScrollRunnable(this));

		}

	}

	public void showGreetingBlock() {
		mediaBlock.removeView(greetingBlock);
		mediaBlock.addView(greetingBlock);
		ClickableImage msgGreeting = (ClickableImage) findViewById(R.id.msggreeting);
		// A GIF greeting plays from cached bytes; any other greeting is loaded into the image view
		// with the user logo as placeholder.
		if (mediaHelper.isGif(greetingFile)) {
			msgGreeting.setVisibility(View.GONE);
			greetingGif.setVisibility(View.VISIBLE);
			byte[] bytes = imageCache.getCachedBytes(greetingUrl);
			greetingGif.setGifData(bytes);
		} else {
			imageCache.displayImage(greetingUrl, msgGreeting, 0, R.drawable.userlogo);
		}

		messageScroller.post(new GreetingScrollRunnable(this));

	}

	public void trySend() {
		// A send needs at least one number, and either text or at least one local uri, catalogue
		// id, poke or greeting.
		if (phoneNumbers.size() == 0) {

			Toast.makeText(this, "Please enter a valid phone number.",
					Toast.LENGTH_LONG).show();
		} else if ((messageInput.getText().toString().length() < (1))
				&& photoUri == null && audioUri == null && videoUri == null
				&& pokeId == -1 && cmtId == null && imageId == -1 && toneId == -1 && videoId == -1) {

			Toast.makeText(this,
					"Please enter a message or pickup a media to send",
					Toast.LENGTH_LONG).show();
		} else {

			// The progress dialog is kept in sendProgress so that onSendFinished can dismiss it.
			sendProgress = new ProgressDialog(this);
			sendProgress.setTitle("Send Message");
			sendProgress.setMessage("Prepare Sending Please Wait");
			sendProgress.setIndeterminate(true);
			sendProgress.setCancelable(true);
			sendProgress.show();

			sendMessageTask task = new sendMessageTask(this);
			task.execute("");
			prepareAttachments();
		}
	}

	public void pickContact() {
		Intent myIntent = new Intent(this, ContactTabActivity.class);

		startActivityForResult(myIntent, 3);

	}

	// Asks the server for a link that carries the whole message.
	public void sendSmsLink() {
		// Asks the server for one link covering the message. It runs only when a server item id or
		// a greeting exists, and it stores the link in smsLink, which buildMediaLinks then
		// prefers.
		if (imageId != -1 || toneId != -1 || this.videoId != -1 || this.cmtId != null) {

			String recipientString = recipientsView.getText().toString();
			String messageString = messageInput.getText().toString();
			String phoneText = "";
			// The digits of the whole recipients field are joined without a separator, so "0123,
			// 0456" becomes "01230456".
			for (int i = 0; i < recipientString.length(); i++) {
				char ch = recipientString.charAt(i);
				if (Character.isDigit(ch)) {
					phoneText += recipientString.charAt(i);
				}
			}

			Hashtable<String, String> pairs = new Hashtable<String, String>();
			// With a greeting, its id is appended to the text between "FFM:CMT#" and "#".
			pairs.put("txt", this.cmtId != null ? messageString + " FFM:CMT#" + cmtId + "#" : messageString);
			pairs.put("phone", phoneText);
			pairs.put("un", userName != null ? userName : "");
			pairs.put("pid", String.valueOf(imageId));
			pairs.put("tid", String.valueOf(toneId));
			pairs.put("vid", String.valueOf(this.videoId));
			pairs.put("poke", this.pokeText);

			try {
				String sendSMSplus = "http://www.msgsite.example/iui/sendSMSplus.php";

				URL urlToRequest = new URL(sendSMSplus);
				HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest
						.openConnection();

				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestProperty("Cookie", cookie);

				Enumeration keys0 = pairs.keys();
				String parameters = "";
				while (keys0.hasMoreElements()) {
					String key = keys0.nextElement().toString();
					String value = pairs.get(key);
					String encodedValue = URLEncoder.encode(value, "UTF-8");
					parameters += key + "=" + encodedValue + "&";
				}

				// remove the last "&"
				parameters = parameters.substring(0, parameters.length() - 1);
				// Content-Length is taken from the encoded bytes; every value was URL-encoded as
				// UTF-8 above.
				urlConnection.setRequestProperty("Content-Length", ""
						+ Integer.toString(parameters.getBytes().length));
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				DataOutputStream wr = new DataOutputStream(urlConnection
						.getOutputStream());
				wr.writeBytes(parameters);
				wr.flush();
				wr.close();

				// Read response from the server
				int rc = urlConnection.getResponseCode();
				String rm = urlConnection.getResponseMessage();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						urlConnection.getInputStream()));
				String line;
				StringBuffer jsonBuffer = new StringBuffer();
				while ((line = in.readLine()) != null) {
					jsonBuffer.append(line);
					jsonBuffer.append('\r');
				}
				in.close();

				String results = jsonBuffer.toString();
				JSONObject jsonKeys = new JSONObject(results);
				String status = jsonKeys.getString("status");
				String statusTrimmed = status.trim();
				// Only an "OK" status stores the link; any error leaves smsLink unchanged.
				if (statusTrimmed.equals("OK")) {
					smsLink = jsonKeys.getString("sms");
				}

			} catch (MalformedURLException IOE) {
			} catch (IOException ioe) {
			} catch (Exception ioe) {
			}
		}
	}

	/**
	 * Prepares media before sending. For a signed-in user it uploads picked audio and video to
	 * their blogs, which sets toneId or videoId from the reply. It then caches catalogue items
	 * that buildAttachments will read, and finally fetches a link when anything was uploaded.
	 */
	public void uploadPendingMedia() {

		boolean uploadAudioLater = false;
		if (loggedIn && !sendLocked) {
			if (audioUri != null) {
				uploadMedia("RT11", 103, "1", audioBlog, audioUri);
				// Despite its name, this flag marks that something was uploaded and that a link
				// must be fetched.
				uploadAudioLater = true;
			}

			if (videoUri != null) {
				uploadMedia("VD25", 102, "2", videoBlog, videoUri);
				uploadAudioLater = true;
			}
		}
		// A catalogue image is downloaded whatever its size; videos and tones only when their
		// seconds-times-1000 estimate is under the limit.
		if (imageUrl != null && imageId != -1 && photoUri == null
				&& !imageCache.isCached(imageUrl)) {
			imageCache.downloadAndCache(imageUrl, imageUrl);
		}

		if (videoUrl != null && videoId != -1 && videoUri == null
				&& (videoSeconds * 1000 < MmsSettings.getMaxMessageSize())) {
			imageCache.downloadAndCache(videoUrl, videoUrl);
		}

		if (toneUrl != null && toneId != -1 && audioUri == null
				&& toneSeconds * 1000 < MmsSettings.getMaxMessageSize()) {
			imageCache.downloadAndCache(toneUrl, toneUrl);

		}
		if (loggedIn && uploadAudioLater) {
			sendSmsLink();
		}
	}

	/**
	 * Builds the text appended by buildAttachments. A fetched smsLink gives one link for the whole
	 * message; otherwise video and tone share links are built from the blog base or the default
	 * host followed by the id. An image id adds nothing.
	 */
	public String buildMediaLinks() {
		String fullLink = "http://www.msgsite.example/wSMS.php?i=" + smsLink;
		String links = "";
		if (smsLink != null && smsLink != "") {
			links = "\n  Click " + fullLink + " for entire message";
		} else {
			if (imageId != -1) {
			}
			if (videoId != -1) {
				if (videoBase != null) {
					// The video link replaces links, and the tone link is appended after it, so
					// the video line always comes first.
					links = "\n<Video> " + videoBase + "iui/wShare.php?i=" + String.valueOf(videoId);
				} else {
					links = "\n<Video> http://www.msgsite.example/iui/wShare.php?i=" + String.valueOf(videoId);
				}
			}
			if (toneId != -1) {
				if (toneBase != null) {
					links = links + "\n<Tone> " + toneBase + "iui/wShare.php?i=" + String.valueOf(toneId);
				} else {
					links = links + "\n<Tone> http://www.msgsite.example/iui/wShare.php?i=" + String.valueOf(toneId);
				}
			}
		}
		return links;
	}

	/**
	 * Clears poke, greeting, the preview blocks, the text, the caption, the link and the built
	 * parts, and evicts cached catalogue media. It leaves the item ids, the uris and the byte
	 * budget as they are.
	 */
	public void resetComposer() {

		mediaBlock.removeView(pokeBlock);
		pokeId = -1;
		pokeText = "";
		mediaBlock.removeView(greetingBlock);
		cmtId = null;
		catId = null;
		greetingFile = null;

		mediaBlock.removeView(photoBlock);
		mediaBlock.removeView(audioBlock);
		mediaBlock.removeView(pendingBlock);

		messageInput.setText("");

		smsLink = null;
		if (captionInput != null) {
			captionInput.setText("");
			captionInput.setVisibility(View.GONE);
		}
		attachments.clear();
		if (imageUrl != null) {
			imageCache.evict(this.imageUrl);
		}

		if (videoUrl != null) {
			imageCache.evict(this.videoUrl);
		}
		if (toneUrl != null) {
			imageCache.evict(this.toneUrl);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		awaitingResult = false;
		Uri uri = null;

		// Requests 1 and 2 return a photo. Request 1 is a camera capture: before SDK level 5 the
		// result carries a "url" extra, later the uri passed as cameraUri is used. Request 2
		// carries a "url" extra.
		if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (Integer.parseInt(Build.VERSION.SDK) < 5) {
					uri = Uri.parse(data.getExtras().getString("url"));
				} else {
					// When MediaHelper is enabled and deleteOtherNewImage reports false,
					// MediaHelper is disabled through its static setter.
					if (MediaHelper.enabled && !mediaHelper.deleteOtherNewImage(this.cameraUri)) {
						MediaHelper.setEnabled(false);
					}
					uri = this.cameraUri;
				}
			} else if (requestCode == 2) {
				uri = Uri.parse(data.getExtras().getString("url"));
			}

			if (uri != null) {
				hasMedia = true;
				photoUri = uri;
				showAttachmentPreview(photoUri);
			}

		} else if ((requestCode == 4 || requestCode == 5) && resultCode == Activity.RESULT_OK) {
			if (requestCode == 5) {
				linkMode = false;
				uri = Uri.parse(data.getExtras().getString("url"));
			} else if (requestCode == 4) {
				linkMode = true;
				uri = data.getData();
			}
			if (uri != null) {
				int status = reserveUriBudget(uri, 3);
				if (status > 0) {
					if (!loggedIn) {
						Toast
								.makeText(
										sendPMM.this,
										"Message size limit reached. Please login to use our network service to send large media files.",
										Toast.LENGTH_LONG).show();
					} else {
						Toast
								.makeText(
										sendPMM.this,
										"Message size limit reached. The media will be uploaded into your funblog for private viewing by recipient.",
										Toast.LENGTH_LONG).show();
						audioUri = uri;
						toneFile = this.queryFileName(audioUri);
						toneName = this.queryTitle(audioUri);
					}
				} else {
					hasAudio = true;
					audioUri = uri;
					toneFile = this.queryFileName(audioUri);
					toneName = this.queryTitle(audioUri);
				}
			}
		} else if ((requestCode == 7 || requestCode == 8) && resultCode == Activity.RESULT_OK) {
			if (requestCode == 7) {
				uri = data.getData();
			} else if (requestCode == 8) {
				uri = Uri.parse(data.getExtras().getString("url"));
			}
			if (uri != null) {
				int status = this.reserveUriBudget(uri, 2);
				if (status > 0) {
					if (!loggedIn) {
						Toast
								.makeText(
										this,
										"Message size limit reached. Please login to use our network service to send large media files.",
										Toast.LENGTH_LONG).show();
					} else {
						Toast
								.makeText(
										this,
										"Message size limit reached. The media will be uploaded into your funblog for private viewing by recipient.",
										Toast.LENGTH_LONG).show();
						videoUri = uri;
					}
				} else {
					hasVideo = true;
					videoUri = uri;
				}
			}
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			String p = extras.getString("numbers");
			String q = extras.getString("names");

			// Numbers and names arrive as comma-separated lists and are paired by index, so names
			// needs at least as many entries as numbers. New entries are appended and the whole
			// list is shown again.
			String[] tokens = p.split(",");
			String[] qTokens = q.split(",");
			String t;
			if (tokens.length > 0) {
				t = digitsOnly(tokens[0]);
				String rec = qTokens[0];
				phoneNumbers.add(t);
				recipientNames.add(rec);
				for (int i = 1; i < tokens.length; i++) {

					t += " , " + digitsOnly(tokens[i]);
					phoneNumbers.add(digitsOnly(tokens[i]));
					recipientNames.add(qTokens[i]);
				}
			} else {
				t = "";
			}
			if (t != "") {
				showRecipientSpans();
			}

		} else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			// Request 10 skips the key's first three characters like the other catalogue keys and
			// uses the account blog; request 13 below takes the blog base from the result.
			this.imageId = Integer.parseInt(extras.getString("key").substring(3));
			this.imageUrl = extras.getString("url");
			imageThumb = extras.getString("thumb");
			this.imageName = extras.getString("item_name");
			this.imageFile = extras.getString("file");

			showImageBlock();
			pendingType = 10;
			hasMedia = true;

			if (imageBase != null) {
				greetingLabel = imageBase;
			}

		} else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			imageId = Integer.parseInt(extras.getString("id"));
			imageThumb = extras.getString("thumb");
			imageUrl = extras.getString("url");
			imageName = extras.getString("item_name");
			imageFile = extras.getString("file");
			greetingLabel = extras.getString("blog");

			showImageBlock();
			pendingType = 10;
			hasMedia = true;

		} else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			// Request 9 returns a greeting; unlike loadGreetingExtras, it does not prefill the
			// message text.
			Bundle extras = data.getExtras();
			cmtId = extras.getString("cid");
			catId = extras.getString("catID");
			greetingTitle = extras.getString("ti");
			greetingThumb = extras.getString("thumb");
			greetingFile = extras.getString("fileName");

			greetingUrl = "http://cmt.msgsite.example/cmt/cmt_img.php?i="
					+ cmtId;
			this.showGreetingBlock();
			pendingType = 9;
		} else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			// Requests 11 and 15 record a catalogue video without reserving budget or showing a
			// preview; 15 also takes its blog base from the result.
			Bundle extras = data.getExtras();
			String key = extras.getString("key");
			videoUrl = extras.getString("url");
			videoThumb = extras.getString("thumb");
			videoId = Integer.parseInt(key.substring(3));
			videoSeconds = Integer.parseInt(extras.getString("size"));
			videoName = extras.getString("item_name");
			videoFile = extras.getString("file");
			pendingType = 11;
			if (imageBase != null) {
				videoBase = imageBase;
			}
		} else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			videoId = Integer.parseInt(extras.getString("id"));
			videoUrl = extras.getString("url");
			videoThumb = extras.getString("thumb");
			videoSeconds = Integer.parseInt(extras.getString("size"));
			videoName = extras.getString("item_name");
			videoFile = extras.getString("file");
			videoBase = extras.getString("blog");
			pendingType = 11;
		} else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			toneId = Integer.parseInt(extras.getString("key")
					.substring(3));
			toneUrl = extras.getString("url");
			toneName = extras.getString("item_name");
			toneFile = extras.getString("file");
			toneSeconds = Integer.parseInt(extras.getString("size"));
			// Catalogue tones from requests 12 and 14 reserve budget like loadToneItem and set
			// hasAudio only when they fit.
			int status = reserveBudget(toneSeconds, 3);
			if (status > 0)
				Toast
						.makeText(
								sendPMM.this,
								"Message size limit reached. A link to the media will be sent.",
								Toast.LENGTH_LONG).show();
			else
				hasAudio = true;

			if (imageBase != null) {
				toneBase = imageBase;
			}
		} else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			toneId = Integer.parseInt(extras.getString("id"));
			toneUrl = extras.getString("url");
			toneName = extras.getString("item_name");
			toneFile = extras.getString("file");
			toneSeconds = Integer.parseInt(extras.getString("size"));
			toneBase = extras.getString("blog");
			int status = reserveBudget(toneSeconds, 3);
			if (status > 0)
				Toast
						.makeText(
								sendPMM.this,
								"Message size limit reached. A link to the media will be sent.",
								Toast.LENGTH_LONG).show();
			else
				hasAudio = true;
		}

	}

	@Override
	public void onBackPressed() {
		// Asks the app to show an interstitial before the activity finishes.
		FFMApp.getInstance().showInterstitial();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks on disabled views are ignored.
		if (v.isEnabled()) {
			switch (v.getId()) {
				case R.id.send:
					trySend();
					break;

				case R.id.contact:
					this.pickContact();
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// All setup runs only when the platform reports SDK level 5 or higher.
		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
			super.onCreate(icicle);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// The shared ImageLoader is created on first use, before any preview or budget code
			// reads imageCache.
			if (ImageLoader.getInstance() == null) {
				ImageLoader.init(sendPMM.this);
			}
			imageCache = ImageLoader.getInstance();
			// The signed-in account gives the cookie, the sender name, the hosts that take
			// over-size tones and videos, and the blog that serves the shared item links.
			UserSettings account = FFMApp.getAccount();
			// A missing account leaves loggedIn false, which makes over-budget media a guest toast
			// instead of an upload.
			loggedIn = account != null;
			if (account != null) {
				cookie = account.cookie;
				userName = account.userName;
				audioBlog = account.tone;
				videoBlog = account.video;
				imageBase = account.blog;
			}

			setContentView(R.layout.sendmessage);

			sendButton = (Button) findViewById(R.id.send);
			sendButton.setOnClickListener(this);

			RecipientsAdapter recipientsAdapter = new RecipientsAdapter(this);
			recipientsView = (RecipientsEditor) findViewById(R.id.to);
			recipientsView.setBackgroundResource(android.R.drawable.edit_text);
			recipientsView.setAdapter(recipientsAdapter);
			recipientsView.addTextChangedListener(recipientWatcher);

			InputFilter[] filterArray = new InputFilter[1];
			// The recipients field is capped at 312 characters.
			filterArray[0] = new InputFilter.LengthFilter(312);

			recipientsView.setFilters(filterArray);

			messageInput = (EditText) findViewById(R.id.message);
			messageInput.setBackgroundResource(android.R.drawable.edit_text);
			contactButton = (ImageView) findViewById(R.id.contact);
			contactButton.setOnClickListener(this);

			messageScroller = (ScrollView) findViewById(R.id.msgscroller);
			mediaBlock = (LinearLayout) findViewById(R.id.mediablock);
			// The media blocks are inflated detached and added to mediaBlock only when media is
			// chosen.
			photoBlock = (LinearLayout) inflater.inflate(
					R.layout.message_photo, null);
			audioBlock = (LinearLayout) inflater.inflate(
					R.layout.message_audio, null);
			greetingBlock = (LinearLayout) inflater.inflate(
					R.layout.message_greeting, null);
			connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			attachments = new ArrayList();
			subjectBlock = (LinearLayout) findViewById(R.id.recipients_subject_linear);
			recipientsBlock = (LinearLayout) findViewById(R.id.recipients_linear);

			resolver = this.getContentResolver();

			greetingGif = (PersistentGIFView) greetingBlock.findViewById(R.id.msganimation);
			photoGif = (PersistentGIFView) photoBlock.findViewById(R.id.msganimation);
			titleBar = (LinearLayout) findViewById(R.id.msgListTitleBar);
			threadTitle = (TextView) findViewById(R.id.threadTitle);

			// Launch extras are handled only after every view and field above is set, because the
			// loaders write to messageInput and the media blocks.
			handleLaunchIntent(icicle, 0L);

			recipientsView.addTextChangedListener(new RecipientInputWatcher(this));
			recipientsView.setOnItemClickListener(new RecipientItemClickListener(this, recipientsAdapter));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection after teardown.
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle back button
		if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it; its extras are not processed here.
		setIntent(intent);

		newIntentPending = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void startActivityForResult(Intent intent, int id) {
		// Non-negative request codes mark a pending result, which onActivityResult clears.
		if (id >= 0) {
			awaitingResult = true;
		}
		super.startActivityForResult(intent, id);
	}

}
