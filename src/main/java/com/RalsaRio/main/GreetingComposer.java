/*
 * Activity that builds a greeting card from a card image plus optional words and a signature, then
 * previews it, shares it through a chooser, or sends it as an MMS. The card image comes from a
 * direct URI when fromUrl is set, or from the image loader's cache keyed by thumbUrl otherwise.
 * Text (request 333), a signature (request 888) and recipients (REQUEST_CONTACTS) come back
 * through onActivityResult into shared fields. renderWordsImage turns the text and signature into
 * one JPEG, which preview, share and MMS all reuse. onCreate must run readIntent before loadImage,
 * because loadImage reads the fields readIntent sets.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.RalsaRio.mms.Attachment;
import com.RalsaRio.mms.MessageSender;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FontManager;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.RecentContactsDb;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class GreetingComposer extends Activity {
	String recipientNames;
	ImageView previewButton;
	ImageView sendButton;
	ScrollView wordsSection;
	RelativeLayout titleBar;

	/**
	 * readIntent treats only MODE_DIRECT as URI mode; any other value, MODE_LIST included, takes
	 * the content-id branch.
	 */
	public static int MODE_DIRECT = 1;
	public static int MODE_LIST = 2;
	private String contentId = null;
	private String categoryId = null;
	private String title;
	private String fileName;
	/**
	 * Serves as both the download URL and the image loader's cache key, so it must be set before
	 * loadImage or any cached-bytes lookup.
	 */
	private String thumbUrl;
	// for signing
	private ImageView signImage;
	/**
	 * Set only by the 888 result; when non-null, renderWordsImage adds a signature band.
	 */
	private Bitmap signatureBitmap;

	// for words
	private String text;
	private String font;
	private TextView wordsText;

	private ProgressDialog sendingDialog;
	ImageLoader imageLoader; // standard image loader
	LinearLayout signSection;
	MediaHelper fileTypeChecker = new MediaHelper(this);
	private TextView signPrompt;
	public MessageSender mmsSender;
	final int REQUEST_CONTACTS = 33;
	/**
	 * Chosen once in readIntent; every card-bytes lookup below branches on it the same way.
	 */
	private boolean fromUrl = false;
	private Uri cardUri = null;
	private PersistentGIFView gifView;

	/**
	 * Both lists grow on every contacts result and stay parallel by index: numbers holds
	 * digit-only strings and nameList holds the matching names.
	 */
	ArrayList numbers = new ArrayList();
	ArrayList nameList = new ArrayList();

	/**
	 * When MimeTypeMap yields no extension, the text after the last dot is used instead; with no
	 * dot, the lookup gets an empty extension and buildMmsParts then falls back to image/jpeg.
	 */
	private String getMimeType(String url) {
		String type = null;
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);

		if (TextUtils.isEmpty(extension)) {
			int i = url.lastIndexOf('.');
			if (i >= 0) {
				extension = url.substring(i + 1);
			}
		}

		type = mime.getMimeTypeFromExtension(extension);
		return type;
	}

	/**
	 * Writes the raw bytes to a new MediaStore row instead of using insertImage, which takes a
	 * Bitmap and re-encodes it, so GIF frames survive. Returns null if the row can't be created or
	 * written.
	 */
	private String insertGif(byte[] data) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "Greeting");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null)
			return null;
		try {
			OutputStream out = getContentResolver().openOutputStream(uri);
			try {
				out.write(data);
			}
			finally {
				out.close();
			}
		}
		catch (IOException e) {
			// Removes the just-created row so a failed write leaves no empty gallery entry.
			getContentResolver().delete(uri, null, null);
			return null;
		}
		return uri.toString();
	}

	/**
	 * Saves the card, and the words image when there is text or a signature, to MediaStore, then
	 * opens a share chooser with one or two streams; it returns without feedback if any insert
	 * yields null.
	 */
	final void sendGreeting() {
		File downloadPath = new File(getFilesDir(), "greetings");
		downloadPath.mkdirs();
		File greetingFile = new File(getFilesDir(), "greetings/greeting.png");

		byte[] cardData = null;
		if (this.fromUrl) {
			cardData = ImageDownloadUtils.getResizedImageData(cardUri, true, this);
		}
		else {
			cardData = imageLoader.getCachedBytes(thumbUrl);
		}
		// The bitmap is used only on the non-GIF path below; the GIF path stores the raw bytes
		// instead.
		Bitmap cardBitmap = imageLoader.decodeBytes(cardData, false);
		String pathImage = (fileTypeChecker.isGif(fileName) && cardData != null) ? insertGif(cardData)
				: MediaStore.Images.Media.insertImage(getContentResolver(), cardBitmap, "Greeting", null);
		if (pathImage == null)
			return;
		// This is the same condition renderWordsImage checks, so wordData is non-null in this
		// branch. && binds tighter than ||.
		if (text != null && text.length() != 0 || signatureBitmap != null) {

			File wordsFile = new File(getFilesDir(), "greetings/signature.png");

			byte[] wordData = renderWordsImage();
			Bitmap wordsImage = imageLoader.decodeBytes(wordData, false);

			String wordImagePath = MediaStore.Images.Media.insertImage(getContentResolver(), wordsImage, "Greeting Signature", null);
			if (wordImagePath == null)
				return;

			ArrayList<Uri> sendList = new ArrayList<Uri>();
			sendList.add(Uri.parse(pathImage));
			sendList.add(Uri.parse(wordImagePath));

			Intent send = new Intent();
			send.setAction(Intent.ACTION_SEND_MULTIPLE);
			send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sendList);
			if (fileTypeChecker.isGif(fileName))
				send.setType("image/gif");
			else
				send.setType("image/*");
			send.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			// Lets the chosen app read the MediaStore content URIs it receives.
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(send, getResources().getText(R.string.send_greeting)));

		}
		else {
			Intent send = new Intent();
			send.setAction(Intent.ACTION_SEND);
			send.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
			if (fileTypeChecker.isGif(fileName))
				send.setType("image/gif");
			else
				send.setType("image/jpeg");
			send.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(send, getResources().getText(R.string.send_greeting)));
		}

	}

	/**
	 * Replaces the compose area and title bar with a status message, then adds a new
	 * medium-rectangle AdView to ffmGreetingAdLayout, so each call adds one more ad view.
	 */
	private void showMessageWithAd(String msg) {
		// Show msg
  		ScrollView composeSection = (ScrollView) findViewById(R.id.composesection); 
  		TextView messageSection = (TextView) findViewById(R.id.msg_text_mms); 
  		composeSection.setVisibility(ScrollView.GONE);
  		this.titleBar.setVisibility(RelativeLayout.GONE);
  		messageSection.setVisibility(TextView.VISIBLE);
  		messageSection.setText(msg);
  		 
  		// Show Ad
  		// Create the AdView and load a request.
  		String ffm_admob_id =  getResources().getString(R.string.ffm_admob_300x250b);
  		AdView adView = new AdView(this);
  		adView.setAdUnitId(ffm_admob_id);
  		adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
  		adView.setVisibility(LinearLayout.VISIBLE);
  		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

  		// display ad
  		LinearLayout ffmGreetingAdLayout = (LinearLayout) findViewById(R.id.ffmGreetingAdLayout);
  		ffmGreetingAdLayout.addView(adView);
  		adView.loadAd(adRequest);
 	}
	
	
	/**
	 * Must run after setContentView, since it looks up gifView. It assumes the intent has extras;
	 * getExtras returning null would throw here.
	 */
	private void readIntent() {
		Intent it = getIntent();
		Bundle bd = it.getExtras();
		int mode = bd.getInt("mode");
		if (mode == GreetingComposer.MODE_DIRECT) {
			this.fromUrl = true;
			this.cardUri = Uri.parse(bd.getString("url"));
		}
		else {
			contentId = bd.getString("cid");
			categoryId = bd.getString("catID");
			title = bd.getString("ti");
			fileName = bd.getString("fileName");
			boolean fromSearch = bd.getBoolean("search");
			// Search results carry their own thumbnail URL; otherwise the URL is built from
			// contentId.
			if (fromSearch)
				thumbUrl = bd.getString("thumb");
			else
				thumbUrl = "http://cmt.cardmaker.example/cmt/cmt_img.php?i=" + contentId;
			// gifView is set only in this branch, which matches loadImage using it only when
			// fromUrl is false.
			gifView = (PersistentGIFView) findViewById(R.id.greetingComposeanimation);
		}

	}

	/**
	 * Returns null when there is no text and no signature. Example: a text layout 600 wide and 90
	 * tall gives textHeight 100; a signature view 150 tall gives signHeight 160; the bitmap is
	 * then 600x260. With text present, the signature width never matters, since (600 + 600) / 2 is
	 * 600 again.
	 */
	private byte[] renderWordsImage() {

		// render the signature/words image
		byte[] wordData = null;
		if (text != null && text.length() != 0 || signatureBitmap != null) {

			TextView taptowrite = (TextView) findViewById(R.id.taptowritewords);
			int textHeight = 0;
			int textWidth = 0;
			int signHeight = 0;
			int imageHeight = 0;
			int imageWidth = 0;
			StaticLayout wordsLayout = null;
 
			if (text != null && text.length() != 0) {
				// Uses the on-screen TextView's paint and width, so the font and size set in
				// onActivityResult carry over into the image.
				wordsLayout = new StaticLayout(text, wordsText.getPaint(), wordsText.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
				textHeight = wordsLayout.getHeight() + 10;
				textWidth = wordsLayout.getWidth();
				imageHeight = imageHeight + textHeight;
				imageWidth = imageWidth + textWidth;
			}

			if (signatureBitmap != null) {
				signHeight = signImage.getHeight() + 10;
				imageHeight = imageHeight + signHeight;
				if (imageWidth == 0)
					imageWidth = signImage.getWidth();
				else
					imageWidth = (imageWidth + textWidth) / 2;

			}

			// Bitmap.createBitmap throws if either dimension is 0, for example when the views have
			// not been measured yet.
			Bitmap wordsImage = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(wordsImage);

			NinePatchDrawable npd = (NinePatchDrawable) getResources().getDrawable(R.drawable.greeting);
			// The nine-patch background is stretched to fill the whole bitmap before any layer is
			// drawn.
			npd.setBounds(new Rect(0, 0, imageWidth, imageHeight));
			npd.draw(canvas);

			if (wordsLayout != null) {
				canvas.translate(10.0f, 10.0f); // first text will be shown in
												// 10px margin from top & left.
				wordsLayout.draw(canvas);
			}

			if (wordsLayout != null) {
				// The signature's top ends up at 10 + textHeight from the bitmap's top,
				// because the earlier 10px translate still applies.
				canvas.translate(0.0f, textHeight); // the signature image is drawn below the text.
			} 

			// Draws the ImageView itself at the current translation; with no text, that
			// translation is still (0, 0).
			signImage.draw(canvas);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// JPEG output matches the image/jpeg content type used for the Words MMS part.
			wordsImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			wordData = stream.toByteArray();

		}
		return wordData;
	}

	/**
	 * Parts are added in a fixed order: text summary, then the card if its bytes exist, then the
	 * words image if one was rendered. The summary is always present, so the array is never empty.
	 */
	private Attachment[] buildMmsParts() {
		ArrayList<Attachment> mmsParts = new ArrayList<Attachment>();

		// turn text into an attachment
		Attachment summary = new Attachment();
		summary.name = "Summary";
		summary.contentType = "text/plain";
		String message = "Greeting \n" + "Via http://cardmaker.example/j.php";
		summary.data = message.getBytes();
		mmsParts.add(summary);

		byte[] cardData = null;
		if (this.fromUrl) {
			cardData = ImageDownloadUtils.getResizedImageData(cardUri, true, this);
		}
		else {
			cardData = imageLoader.getCachedBytes(thumbUrl);
		}

		if (cardData != null) {
			Attachment cartulina = new Attachment();
			cartulina.name = "Greetings";
			String fileType = null;
			if (fileName != null) {
				fileType = getMimeType(fileName);
			}
			// MODE_DIRECT leaves fileName null, so direct cards are always labelled image/jpeg.
			cartulina.contentType = (fileType == null) ? "image/jpeg" : fileType;
			cartulina.data = cardData;
			mmsParts.add(cartulina);
		}

		byte[] wordData = renderWordsImage();
		if (wordData != null) {
			Attachment wordsAtt = new Attachment();
			wordsAtt.name = "Words";
			wordsAtt.contentType = "image/jpeg";
			wordsAtt.data = wordData;
			mmsParts.add(wordsAtt);
		}
		Attachment[] attParts = new Attachment[mmsParts.size()];
		mmsParts.toArray(attParts);
		return attParts;
	}

	/**
	 * Keeps only the digits, so "+1 (555) 010-9999" becomes "15550109999". A null argument throws.
	 */
	public String digitsOnly(String number) {
		String result = "";
		for (int i = 0; i < number.length(); i++) {
			if (Character.isDigit(number.charAt(i)))
				result = result + number.charAt(i);
		}
		return result;
	}

	/**
	 * Passes raw bytes as intent extras; "word" is added only when renderWordsImage produced
	 * something.
	 */
	public void previewCard() {
		// given the layers, put together the final preview.
		byte[] cardData = null;
		if (this.fromUrl) {
			cardData = ImageDownloadUtils.getResizedImageData(cardUri, true, this);
		}
		else {
			cardData = imageLoader.getCachedBytes(thumbUrl);
		}
		byte[] wordData = renderWordsImage();

		Intent it = new Intent(this, GreetingCardPreview.class);
		it.putExtra("card", cardData);
		if (wordData != null) {
			it.putExtra("word", wordData);
		}
		startActivity(it);
	}

	/**
	 * Assumes sendingDialog was created by the contacts result. A null recipientNames takes
	 * precedence over success when choosing the message.
	 */
	public void onSendFinished(boolean success) {
		sendingDialog.dismiss();
		String msg_sent;
		// The message depends on recipientNames and on success.
		if (recipientNames == null) {
			msg_sent = "Please enter at least one valid phone number.";
		}
		else if (!success) {
			msg_sent = "The message could not be sent.";
		}
		else {
			msg_sent = "The message has been sent to " + recipientNames;
		}

		showMessageWithAd(msg_sent);
	}
	
	/**
	 * Direct URIs are decoded straight into request.bitmap. For cached cards, a GIF switches from
	 * the static image to gifView; anything else goes through displayImage with userlogo as the
	 * fallback drawable.
	 */
	public void loadImage()
	{	 
		ClickableImage greeting = (ClickableImage) findViewById(R.id.greetingComposeImage);
		
		if (fromUrl) {
			BitmapRequest request = new BitmapRequest();		
			request.uri = this.cardUri;
			ImageLoader.decodeUri(this, request);
			greeting.setImageBitmap(request.bitmap);
		}
		else {
			if (fileTypeChecker.isGif(fileName)) {
				greeting.setVisibility(ClickableImage.GONE);
				gifView.setVisibility(View.VISIBLE);
				byte[] gifData = imageLoader.getCachedBytes(thumbUrl);
				gifView.setGifData(gifData);
			}
			else {
				imageLoader.displayImage(thumbUrl, greeting, 0, R.drawable.userlogo);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 888 && resultCode == RESULT_OK) {
			// The byte array is read twice, once for the data and once for its length; if decoding
			// yields null, the existing signature stays as it was.
			Bitmap image = android.graphics.BitmapFactory.decodeByteArray(data.getByteArrayExtra("byteArray"), 0, data.getByteArrayExtra("byteArray").length);
			if (image != null) { 
				signatureBitmap = image;
				signImage.setImageBitmap(signatureBitmap);
				signImage.setVisibility(ImageView.VISIBLE);
				signPrompt.setVisibility(TextView.GONE);
			}
		}
		else if (requestCode == 333 && resultCode == RESULT_OK) {
			Bundle bd = data.getExtras();
			text = bd.getString("txt");
			font = bd.getString("font");
			// The preview text is shown at size 40 here, versus 20 set in onCreate; the font name
			// gets ".ttf" appended to find the typeface file.
			wordsText.setTextSize(40);
			wordsText.setText(text);
			if (font != null) {
				AppLog.logDebug("FFM", "selected FONT=, " + font);
				Typeface typeFace = FontManager.loadTypeface(font + ".ttf", this);
				wordsText.setTypeface(typeFace);
			}
		}
		else if (requestCode == REQUEST_CONTACTS && resultCode == RESULT_OK ) {
			Bundle bd = data.getExtras();
			String nums = bd.getString("numbers");
			recipientNames = bd.getString("names");
			RecentContactsDb db = new RecentContactsDb(this);
			db.open();
			// add it to the db's contacts
			String[] number_array = nums.split(",");
			// Names and numbers are split on commas and paired by index, so the name string needs
			// at least as many entries as the number string.
			String[] name_array = recipientNames.split(",");
			String all_numbers = "";

			// split always returns at least one element, so this check always passes and the first
			// entry is stored without a length check.
			if (number_array.length > 0) {
				all_numbers = digitsOnly(number_array[0]);

				numbers.add(all_numbers);
				nameList.add(name_array[0]);
				db.addContact(all_numbers, name_array[0]);
				// Example: "5550101234,12" stores the first number, then skips "12" because its
				// raw length 2 is under 10.
				for (int i = 1; i < number_array.length; i++) {
					// Only later entries are length-checked, using the raw string before
					// stripping. Both the db and the numbers list get digits only.
					if (number_array[i] != null && number_array[i].length() >= 10) {
						all_numbers = all_numbers + " , " + digitsOnly(number_array[i]);
						numbers.add(digitsOnly(number_array[i]));
						nameList.add(name_array[i]);
						db.addContact(digitsOnly(number_array[i]), name_array[i]);
					}
				}
			}

			db.close();

			// start send
			sendingDialog = new ProgressDialog(this);

			sendingDialog.setTitle("Send Message");
			sendingDialog.setMessage("Prepare Sending Please Wait");
			sendingDialog.setIndeterminate(true);
			sendingDialog.setCancelable(true);

			// Show
			sendingDialog.show();

			String[] recipientsArray = (String[]) numbers.toArray(new String[numbers.size()]);

			// The send starts only when at least one number is stored; the message parts are
			// rendered now, at send time.
			if (recipientsArray.length > 0) {
				mmsSender = new MessageSender(this, buildMmsParts(), "", null);
				ComposerSubmitTask sender = new ComposerSubmitTask(this);
				sender.execute();
			}
		}
	}

	/**
	 * The image loader is created before readIntent and loadImage because both rely on it.
	 * requestWindowFeature must come before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		this.imageLoader = ImageLoader.getInstance();
		
		setContentView(R.layout.greetingcomposer);
		readIntent();
		
		loadImage();
		
		wordsText = (TextView) findViewById(R.id.taptowritewords);
		wordsText.setTextSize(20);
		
		
		signImage = (ImageView) findViewById(R.id.signImageView);
		wordsSection = (ScrollView) findViewById(R.id.wordsection);
		signPrompt = (TextView) findViewById(R.id.taptosign);
		signSection = (LinearLayout) findViewById(R.id.signsection);
		signSection.setOnClickListener(new SignatureClickListener(this));
		 
		//send button
		sendButton = (ImageView) findViewById(R.id.sendGreetingButton);
		sendButton.setOnClickListener(new ComposerPreviewClickListener( this));
		 
		//preview button
		previewButton = (ImageView) findViewById(R.id.previewButton);
		previewButton.setOnClickListener(new ComposerActionClickListener( this));
		titleBar  = (RelativeLayout) findViewById(R.id.greetingTitleBar);
	}
	
	/**
	 * Passes the current font and text so the writer opens with them; the result comes back under
	 * request 333.
	 */
	public void onTextClick(View v) {
	    Intent i = new Intent(this, TextWriterActivity.class);
	    Bundle bd = new Bundle();
	    if(font!=null)
            bd.putString("font", font);
		if(text!=null)
            bd.putString("txt", text);
		i.putExtras(bd);
		startActivityForResult(i,333);
	  }
}
