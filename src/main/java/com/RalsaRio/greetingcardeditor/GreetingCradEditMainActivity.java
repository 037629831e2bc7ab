/*
 * Runs the card editor screen: a board image as background, a text layer that renderText draws
 * into a bitmap shown by addonImage, sticker views added on request, and a translucent filter
 * image, while saveBitmapToGallery writes a given bitmap to the gallery as a JPEG. onCreate
 * installs an HTTP cache, starts downloads, sizes the canvas from the screen density, builds
 * textState and the handle views, then opens the first menu tab and the text editor. Menu tabs
 * build their thumbnail strips on first use; each thumbnail is requested from imageLoader with a
 * Message carrying a CardItem, and the handle* methods decode the bytes cached under that
 * CardItem's label. textState is the shared model: renderText, applyRotation or applyMatrix, and
 * layoutOverlay must all see the same scale, rotation and position, or the handles drift away from
 * the drawn text.
 */
package com.RalsaRio.greetingcardeditor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.BitmapRequest;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.EditTextBack;
import com.RalsaRio.main.GreetingPlayer;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.ColorPaletteView;
import com.RalsaRio.util.FFMFrameLayout;
import com.RalsaRio.util.FontManager;
import com.RalsaRio.util.ImageDownloadUtils;
import com.RalsaRio.util.MediaScanUpdater;
import com.RalsaRio.util.PaletteListener;
import com.RalsaRio.util.ShadowGradientTextView;
import com.RalsaRio.util.ViewContainer;
import com.integralblue.httpresponsecache.HttpResponseCache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class GreetingCradEditMainActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, CardSelectionListener,
		TextToolbarListener, ColorSelectedListener, PaletteListener {
	public static String[] fontNames = new String[] { "chunkfive", "bebas",
			"alexbrush", "caviardreams", "underwood_champion",
			"nixieone_regular_webfont", "printclearly_webfont",
			"quicksand_bold_webfont", "quicksand_light-webfont",
			"sf_cartoonist_hand", "adorable", "angelina", "bloody",
			"capture_it", "pacifico", "black", "burtonsnt", "calligraphy",
			"carolingia", "charming", "chopin", "dolphin", "dragonfly",
			"familyguy", "fiolexgirls", "erbos_draco", "harrypotter", "karate",
			"kids", "kinkie", "knights", "marriage", "moonstar", "spaceage",
			"twilight", "waltdisney" };
	/**
	 * Next sticker id, used both as the stickerViews key and as the sticker view's tag; it is
	 * static and only ever incremented, so ids stay distinct even after resetCanvas clears the
	 * map.
	 */
	public static int stickerCount = 0;

	/**
	 * File names in the app's private storage that loadStickers opens with openFileInput and
	 * decodes as bitmaps; a name whose file does not exist yet is skipped there.
	 */
	public static ArrayList<String> downloadedFonts = new ArrayList<String>();

	/**
	 * Relative names that loadFilters and loadBackgrounds append to a fixed base address to form
	 * the download URL and cache key for each strip entry.
	 */
	public static ArrayList<String> filterUrls = new ArrayList<String>();
	public static ArrayList<String> backgroundUrls = new ArrayList<String>();

	/**
	 * This table and the six after it hold 25 entries each, so one index k is in range for all
	 * seven; a 0 in shadowColors is a fully transparent colour.
	 */
	public static String[] textureFileNames = new String[] {
			"flower_nemones.jpg", "blue_minimalistic.jpg", "dots_ight.jpg",
			"hajrh7uvj.jpg", "simple_texture.jpg", "bokeh.jpg", "board.jpg",
			"garden.jpg", "cracks_texture_background.jpg", "tumblr_mhllgg.jpg",
			"one.jpg", "postit.jpg", "vectorwoodtexturewallpaper.jpg",
			"iphonecolorlive.png", "romanticheartbackground.jpg",

			"brassplate.jpg", "bluesky.jpg", "purple_floral.jpg", "kawaii.jpg",
			"sparkles.jpg", "pinkflower.jpg", "cartoon.jpg",

			"abstract1.jpg", "retrostripedtexturewallpaper.jpg",
			"texturedrops.jpg", };
	public static String[] fontFamilies = new String[] { "adorable",
			"spaceage", "quicksand_light-webfont", "nixieone_regular_webfont",
			"sf_cartoonist_hand", "underwood_champion", "kids", "marriage",
			"underwood_champion", "bebas", "chunkfive", "angelina", "bebas",
			"quicksand_bold_webfont", "kinkie", "knights", "chunkfive",
			"fiolexgirls", "sf_cartoonist_hand", "caviardreams", "calligraphy",
			"kids", "nixieone_regular_webfont", "nixieone_regular_webfont",
			"underwood_champion" };
	public static int textColors[] = new int[] { Color.YELLOW, Color.YELLOW,
			Color.YELLOW, Color.BLACK, Color.WHITE, Color.MAGENTA, Color.WHITE,
			0xff008000, Color.WHITE, 0xff808080, Color.YELLOW, Color.BLACK,
			Color.WHITE, 0xffadd8e6, Color.BLUE, 0xff800000, Color.WHITE,
			Color.YELLOW, 0xff808080, Color.YELLOW, 0xffff8040, 0xffff8040,
			0xff800080, Color.BLACK, Color.WHITE };
	public static int strokeColors[] = new int[] { Color.YELLOW, Color.YELLOW,
			Color.YELLOW, Color.BLACK, Color.WHITE, Color.MAGENTA, Color.WHITE,
			0xff008000, Color.WHITE, 0xff808080, Color.YELLOW, Color.BLACK,
			Color.WHITE, 0xffadd8e6, Color.BLUE, 0xff800000, Color.WHITE,
			Color.YELLOW, 0xff808080, Color.YELLOW, 0xffff8040, 0xffff8040,
			0xff800080, Color.BLACK, Color.WHITE };
	public static int shadowColors[] = new int[] { Color.MAGENTA, 0,
			0,        0xffadd8e6, Color.BLACK, Color.YELLOW,
			0xff008000, 0xffc0c0c0, Color.RED, Color.BLACK, 0xff808000, 0, 0,
			Color.BLACK, Color.WHITE, 0, Color.BLACK, 0xff800080, 0xffadd8e6,
			Color.BLACK, Color.WHITE, 0xff808000, 0xffadd8e6, 0xff808080, 0, };

	public static int boldFlags[] = new int[] { 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1,
			0, 0, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0 };

	public static int textSizes[] = new int[] { 50, 50, 50, 50, 50, 50, 41, 55,
			50, 40, 45, 33, 40, 31, 40, 40, 50, 45, 50, 50, 50, 45, 46, 50, 50 };

	/**
	 * Four drawable ids, the first being the cancel drawable.
	 */
	public static int[] frameResources = new int[] { R.drawable.cancel,
			R.drawable.frame1, R.drawable.frame2, R.drawable.frame3 };

	/**
	 * 2 while the keyboard editor is open (set by onEditText), 0 otherwise; setEditMode compares
	 * against 2 to skip repeated calls.
	 */
	int editState;
	/**
	 * False until applyTextInput has centred the text once; it is cleared again whenever the
	 * stored text was empty before an edit.
	 */
	private boolean textPositioned;
	/**
	 * Created in onCreate; setEditMode hands a Message from it to textInput each time the editor
	 * opens.
	 */
	private Handler inputHandler;
	private ViewContainer container;
	private FrameLayout menuFrame;
	ImageView boardImage;
	Bitmap boardBitmap;
	Bitmap filterBitmap;

	ImageView addonImage;
	ImageView frameView;
	ImageView filterImageView;

	FFMFrameLayout displayFrame;
	EditTextBack textInput;

	private HorizontalScrollView backgroundScroller;
	private HorizontalScrollView fontScroller;
	private HorizontalScrollView frameScroller;
	private HorizontalScrollView stickerScroller;
	private HorizontalScrollView filterScroller;
	private LinearLayout backgroundGroup;
	private LinearLayout fontGroup;
	private LinearLayout templateScroller;
	private LinearLayout templateGroup;
	private LinearLayout stickerGroup;
	private LinearLayout filterGroup;
	private ImageView doneButton;
	private RelativeLayout inputLayout;
	private Button cleanButton;
	private Button updateButton;
	private ImageView rotateHandle;
	private ImageView resizeHandle;
	private ImageView overlayView;
	private Bitmap originalOverlayBitmap;
	float touchX;
	float touchY;
	/**
	 * Starts at 1 and is replaced by the display density in onCreate before initTextState runs, so
	 * a 20 dp handle becomes 40 px on a density-2 screen.
	 */
	private double density = 1;

	/**
	 * Sticker views keyed by the id given in addStickerView; the same id is the view's tag, which
	 * highlightSelection compares against.
	 */
	HashMap<Integer, RotatableImageView> stickerViews = new HashMap<Integer, RotatableImageView>();

	static String[] menuLabels = new String[] { "Text", "Fonts", "Template",
			"Background", "Stickers", "Filters", };
	/**
	 * Each loaded flag makes selectMenuTab build its strip only once; the loading flags stop
	 * loadStickers and loadFilters from starting a second build while one is in progress.
	 */
	private boolean fontsLoaded = false;
	private boolean backgroundsLoaded = false;
	private boolean stickersLoaded = false;
	private boolean stickersLoading = false;
	private boolean filtersLoading = false;

	private boolean filtersLoaded = false;
	private boolean templatesLoaded = false;
	private ImageView resetButton;
	private ImageView randomButton;
	HorizontalListView menuList;
	HorizontalScrollView menuScroller;
	LinearLayout menuGroup;
	/**
	 * Canvas size in pixels: 300 x 350 dp scaled by density in onCreate, with the height clamped
	 * to the space left on screen.
	 */
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Shared model for the text layer: content, style, scale, rotation, rotated corner points and
	 * on-screen position.
	 */
	public TextElement textState;
	ImageLoader imageLoader;

	/**
	 * Returns, in degrees, the angle at vertex (x1,y1) between the rays to (x2,y2) and (x3,y3),
	 * using the law of cosines on squared side lengths; any two coincident points give 0.
	 */
	private double angleBetween(int x1, int y1, int x2, int y2, int x3,
			int y3) {
		double angle = 0;
		// make sure points are not on top of one another
		if ((x1 == x2 && y1 == y2) || (x2 == x3 && y2 == y3) || (x1 == x3 && y1 == y3)) {
			return angle;
		}
		int e = squaredDistance(x1, y1, x2, y2);
		int f = squaredDistance(x2, y2, x3, y3);
		int s = squaredDistance(x1, y1, x3, y3);
		// The numerator is halved in int arithmetic before dividing by the square roots; e.g.
		// (0,0),(1,0),(0,1) gives e=1, f=2, s=1, numerator 0, acos(0)=90 degrees.
		angle = Math.acos((-f + e + s) / 2 / Math.sqrt(e) / Math.sqrt(s)) * 180
				/ Math.PI;
		return angle;
	}

	/**
	 * Squared Euclidean distance in int, e.g. (0,0) to (3,4) gives 25; callers take the square
	 * root only where a length is needed.
	 */
	int squaredDistance(int x1, int y1, int x2, int y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	/**
	 * The load* methods obtain their Messages from these: fontHandler for loadFontPreview and
	 * loadFilterImage, backgroundHandler for loadBackground, filterHandler for loadEffectImage,
	 * stickerHandler for loadThumbnail.
	 */
	final Handler fontHandler = new MessageHandler(this);
	final Handler backgroundHandler = new ProgressHandler(this);
	final Handler filterHandler = new UpdateHandler(this);
	final Handler stickerHandler = new RefreshHandler(this);

	/**
	 * Closes c and discards any IOException, so cleanup after a read never masks the result
	 * already obtained.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Picks a directory, builds a base name from the letters and digits of title, and returns the
	 * first dir/name, dir/name1 ... dir/name99 path that cannot be opened for reading; e.g.
	 * "FunText" with ".jpg" tries FunText.jpg, then FunText1.jpg. Returns null when all 100
	 * candidates open.
	 */
	private String createImageFile(CharSequence title, String ext) {
		String dir = "/mnt/sdcard/media/images";
		File media = new File(dir);
		if (media.isDirectory() == false) {
			dir = "/sdcard/media/images";
			media = new File(dir);
			media.mkdirs();
		}
		// Both later checks test the same media File, so when the media directory still does not
		// exist the final choice is the public Pictures directory, or external storage plus
		// "images" before Froyo.
		if (media.isDirectory() == false) {
			dir = "/sdcard";
		}
		if (media.isDirectory() == false) {
			// VERSION.SDK is a string, hence the Integer.valueOf before comparing with the Froyo
			// version code.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.FROYO) {
				File file = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				dir = file.getAbsolutePath();
			} else {
				dir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + "images";
			}
		}
		String name;
		String fname;
		int a;
		name = "";
		// Keeps only letters and digits, so "Fun Text!" becomes "FunText"; an empty title gives
		// names like ".jpg", "1.jpg".
		for (a = 0; a < title.length(); a++) {
			if (Character.isLetterOrDigit(title.charAt(a))) {
				name = name + title.charAt(a);
			}
		}

		// first name that does not exist yet
		for (a = 0; a < 100; a++) {
			if (a > 0) {
				fname = dir + "/" + name + a + ext;
			} else {
				fname = dir + "/" + name + ext;
			}
			// Opening in read mode is the existence test: success means the name is taken, and any
			// exception means it is free and is returned at once.
			try {
				RandomAccessFile f = new RandomAccessFile(new File(fname), "r");
				closeQuietly(f);
			} catch (Exception e) {
				return fname;
			}
		}
		fname = null;
		return fname;
	}

	/**
	 * Asks MimeTypeMap for the extension and, when it returns none, falls back to everything after
	 * the last dot; e.g. ".../FunText.jpg" yields "jpg" and then "image/jpeg". The result can be
	 * null for an unknown extension.
	 */
	private String getMimeType(final String uri) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String ext = MimeTypeMap.getFileExtensionFromUrl(uri);
		if (TextUtils.isEmpty(ext)) {
			int idx = uri.lastIndexOf('.');
			if (idx >= 0) {
				ext = uri.substring(idx + 1);
			}
		}
		return mime.getMimeTypeFromExtension(ext);
	}

	/**
	 * Adds a sticker as four views on displayFrame in this order: the image, a rotate handle, a
	 * close handle and a selection overlay; later views draw on top, so the handles and overlay
	 * sit above the image. The sticker is then hidden-controls, given this activity as listener
	 * and stored under id i.
	 */
	void addStickerView(Bitmap bitmap, int i) {
		RotatableImageView newImage = new RotatableImageView(this);
		FrameLayout.LayoutParams imageDisplayParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageDisplayParam.gravity = Gravity.TOP;

		// The view is attached before setCardBitmap so the bitmap is set on a view that already
		// has its parent and layout params.
		displayFrame.addView(newImage, imageDisplayParam);
		newImage.setCardBitmap(bitmap);

		// adding resize and rotating views
		FrameLayout.LayoutParams LimagedisplayparamHand = new FrameLayout.LayoutParams(
				newImage.state.handleSize, newImage.state.handleSize);
		LimagedisplayparamHand.gravity = Gravity.TOP;
		ImageView startH = new ImageView(this);
		Drawable drStart = this.getResources().getDrawable(R.drawable.rotate_btn);
		
		// SRC_ATOP tints only the opaque pixels of the drawable; the same filter instance is
		// shared by both handle drawables.
		PorterDuffColorFilter porterDuffColor = new PorterDuffColorFilter (0xf0f0f080, PorterDuff.Mode.SRC_ATOP);
		drStart.setColorFilter(porterDuffColor);
		startH.setImageDrawable(drStart);
		newImage.startHandle = startH;
		displayFrame.addView(startH, LimagedisplayparamHand);

		// adding the close view
		ImageView closeH = new ImageView(this);
		Drawable drEnd = this.getResources().getDrawable(R.drawable.ic_menu_cancel);
		
		drEnd.setColorFilter(porterDuffColor);
		closeH.setImageDrawable(drEnd);

		FrameLayout.LayoutParams LimagedisplayparamHandEnd = new FrameLayout.LayoutParams(
				newImage.state.handleSize, newImage.state.handleSize);
		LimagedisplayparamHandEnd.gravity = Gravity.TOP;
		// The close handle carries the sticker view as its tag, which is how closeListener can
		// reach the sticker it belongs to.
		closeH.setTag(newImage);
		
		displayFrame.addView(closeH, LimagedisplayparamHandEnd);
		// The tag holds the id i, the same key used in stickerViews.
		newImage.setTag(i);
		newImage.endHandle = closeH;
		closeH.setOnClickListener(closeListener);
		

		// The overlay is sized to the sticker bitmap, and its rendered bitmap is kept in
		// overlayBitmap alongside the live ImageView.
		ImageView overlay = new ImageView(this);
		FrameLayout.LayoutParams LimagedisplayparamOverlay = new FrameLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		LimagedisplayparamOverlay.gravity = Gravity.TOP;
		// creating overlay
		GradientDrawable drOverlay = (GradientDrawable)this.getResources().getDrawable(R.drawable.overlay);
		drOverlay.setSize(bitmap.getWidth(), bitmap.getHeight());
		overlay.setImageDrawable(drOverlay);

		displayFrame.addView(overlay, LimagedisplayparamOverlay);

		newImage.imageOverlay = overlay;
		newImage.overlayBitmap = ImageDownloadUtils.drawableToBitmap(drOverlay);

		// layout the arrows
		newImage.updateHandlePositions();
		newImage.setControlsVisible(false);
		newImage.setListener(this);

		// A repeated id would replace the map entry while the earlier views stay in displayFrame.
		stickerViews.put(i, newImage);
	}

	/**
	 * First entry of the filter strip; loadFilters adds it before the filter thumbnails, so the
	 * thumbnails follow it.
	 */
	private void addDeleteButton(LinearLayout.LayoutParams param) {
		ImageView delButton = new ImageView(this);
		delButton.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.delete_copy));
		delButton.setBackgroundColor(0xff7a7a7a);
		delButton.setScaleType(ScaleType.FIT_XY);
		delButton.setPadding(3, 3, 3, 3);
		delButton.setOnClickListener(deleteListener);
		filterGroup.addView(delButton, param);

	}

	OnClickListener cleanListener = new ClearTextListener(this);

	OnClickListener updateListener = new TextEditClickListener(this);

	OnClickListener doneListener = new CardCaptureClickListener(this);

	OnTouchListener overlayTouchListener = new CanvasTouchListener(this);

	OnClickListener deleteListener = new ClearImageListener(this);
	OnClickListener filterListener = new EffectThumbListener(this);

	OnClickListener wallpaperListener = new ManagePhotosTopListener(this);

	OnClickListener fontListener = new StickerLoadListener(this);

	OnClickListener closeListener = new RemoveItemListener(this);

	OnClickListener stickerCloseListener = new OverlayPickListener(this);

	OnClickListener randomListener = new StartActionListener(this);

	OnClickListener resetListener = new StopActionListener(this);

	OnClickListener templateListener = new TagSelectListener(this);

	OnClickListener stickerListener = new ManagePhotosBottomListener(this);

	/**
	 * Scales by scaleX/scaleY, rotates by angle about the origin, and maps the canvas corners
	 * (0,0), (W,0), (W,H), (0,H) plus a fifth point (W,H) into corner0..corner4, then shifts them
	 * so the smallest x and y of the first four become 0. With W=600, H=700, scale 1 and 90
	 * degrees, (x,y) maps to (-y,x), giving after the shift corner0=(700,0), corner1=(700,600),
	 * corner2=(0,600), corner3=(0,0).
	 */
	private void applyRotation(TextElement textState, double angle) {

		Matrix m = new Matrix();
		m.postScale(textState.scaleX, textState.scaleY);
		m.postRotate((float) angle);

		// The fifth pair repeats (W,H), so corner4 starts equal to corner2; hitTestCenter reads
		// corner4Y instead of corner2Y when the reflection is on.
		float srcFloat[] = new float[] { 0, 0, canvasWidth, 0, canvasWidth,
				canvasHeight, 0, canvasHeight, canvasWidth, canvasHeight, };

		float dstFloat[] = new float[srcFloat.length];
		m.mapPoints(dstFloat, srcFloat);

		// save rotated rect coordinates
		textState.corner0X = (int) dstFloat[0];
		textState.corner0Y = (int) dstFloat[1];
		textState.corner1X = (int) dstFloat[2];
		textState.corner1Y = (int) dstFloat[3];
		textState.corner2X = (int) dstFloat[4];
		textState.corner2Y = (int) dstFloat[5];
		textState.corner3X = (int) dstFloat[6];
		textState.corner3Y = (int) dstFloat[7];
		textState.corner4X = (int) dstFloat[8];
		textState.corner4Y = (int) dstFloat[9];

		// Only corners 0 to 3 decide the shift; corner4 is moved by the same amount so it stays in
		// the same frame.
		int minX = Math.min(Math.min(textState.corner0X, textState.corner1X),
				Math.min(textState.corner2X, textState.corner3X));
		int minY = Math.min(Math.min(textState.corner0Y, textState.corner1Y),
				Math.min(textState.corner2Y, textState.corner3Y));
		textState.corner0X -= minX;
		textState.corner0Y -= minY;
		textState.corner1X -= minX;
		textState.corner1Y -= minY;
		textState.corner2X -= minX;
		textState.corner2Y -= minY;
		textState.corner3X -= minX;
		textState.corner3Y -= minY;
		textState.corner4X -= minX;
		textState.corner4Y -= minY;

		// Stored last so the recorded rotation matches the corners just computed.
		textState.rotation = angle;
	}

	/**
	 * Draws the tinted rotate drawable scaled to a handleSize square bitmap and stores it in
	 * textState.textureBitmap.
	 */
	private void renderRotateHandle(TextElement textState, Context context) {

		Drawable drawableStart = context.getResources().getDrawable(R.drawable.rotate_btn);
		PorterDuffColorFilter porterDuffColor = new PorterDuffColorFilter (0xf0f0f080, PorterDuff.Mode.SRC_ATOP);
		drawableStart.setColorFilter(porterDuffColor);

		textState.textureBitmap = Bitmap.createBitmap(textState.handleSize,
				textState.handleSize, Bitmap.Config.ARGB_8888);
		Canvas drawCanvas = new Canvas(textState.textureBitmap);
		drawableStart.setBounds(0, 0, drawCanvas.getWidth(),
				drawCanvas.getHeight());
		drawableStart.draw(drawCanvas);
	}

	/**
	 * Same corner mapping and shift as applyRotation, but with a ready-made matrix and without
	 * writing textState.rotation; redrawOverlay passes the scale-then-rotate matrix it also uses
	 * for the overlay bitmap.
	 */
	private void applyMatrix(TextElement textState, Matrix m) {

		float srcFloat[] = new float[] { 0, 0, canvasWidth, 0, canvasWidth,
				canvasHeight, 0, canvasHeight, canvasWidth, canvasHeight, };

		float dstFloat[] = new float[srcFloat.length];
		m.mapPoints(dstFloat, srcFloat);

		// save rotated rect coordinates
		textState.corner0X = (int) dstFloat[0];
		textState.corner0Y = (int) dstFloat[1];
		textState.corner1X = (int) dstFloat[2];
		textState.corner1Y = (int) dstFloat[3];
		textState.corner2X = (int) dstFloat[4];
		textState.corner2Y = (int) dstFloat[5];
		textState.corner3X = (int) dstFloat[6];
		textState.corner3Y = (int) dstFloat[7];
		textState.corner4X = (int) dstFloat[8];
		textState.corner4Y = (int) dstFloat[9];

		int minX = Math.min(Math.min(textState.corner0X, textState.corner1X),
				Math.min(textState.corner2X, textState.corner3X));
		int minY = Math.min(Math.min(textState.corner0Y, textState.corner1Y),
				Math.min(textState.corner2Y, textState.corner3Y));
		textState.corner0X -= minX;
		textState.corner0Y -= minY;
		textState.corner1X -= minX;
		textState.corner1Y -= minY;
		textState.corner2X -= minX;
		textState.corner2Y -= minY;
		textState.corner3X -= minX;
		textState.corner3Y -= minY;
		textState.corner4X -= minX;
		textState.corner4Y -= minY;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 to a fresh path from createImageFile, registers it
	 * with the MediaStore, triggers a media scan, finishes this screen and opens GreetingPlayer on
	 * the inserted Uri. Returns true once the row is inserted; any exception shows a failure toast
	 * and returns false.
	 */
	boolean saveBitmapToGallery(Bitmap bitmap) {
		// write the bitmap to file
		boolean ok = false;
		try {
			String fname = createImageFile("FunText", ".jpg");
			// A null path from createImageFile makes this constructor throw, which ends in the
			// catch below with a failure toast.
			FileOutputStream file = new FileOutputStream(fname);
			try {
				// The stream is closed in finally so the file is released even when compress
				// throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
			} finally {
				file.close();
			}
			String imagemime = getMimeType(fname);
			// Add the image to the content resolver so that it shows up in
			// galleries
			ContentValues values = null;
			Uri imagesUri = null;
			values = new ContentValues();
			if (values != null) {
				File f = new File(fname);
				long filesize = f.length();
				values.put(MediaStore.Images.Media.MIME_TYPE, imagemime);
				values.put(MediaStore.Images.Media.SIZE, filesize);
				values.put(MediaStore.Images.Media.TITLE, "FunText");
				values.put(MediaStore.Images.Media.DATA, fname);
				values.put(MediaStore.Images.Media.DESCRIPTION,
						"Acme Editor Saved Image");
				// DATE_MODIFIED is in seconds, hence the division of the millisecond time by 1000.
				values.put(MediaStore.Images.Media.DATE_MODIFIED, new Date()
						.getTime() / 1000);
				// The returned Uri is what GreetingPlayer receives as its intent data.
				imagesUri = this.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				if (fname != null) {
					new MediaScanUpdater(this, fname);
					// navigate to next activity
					Intent intent = new Intent(this, GreetingPlayer.class);
					intent.setData(imagesUri);

					// finish only marks this activity to close; startActivity and the toast below
					// still run from it.
					this.finish();

					startActivity(intent);
					Toast.makeText(this, "Your creation has been saved",
							Toast.LENGTH_LONG).show();
				}
				ok = true;
			}
		} catch (Exception e) {
			Toast.makeText(this, "image failed to be saved.",
					Toast.LENGTH_LONG).show();
		}

		return ok;
	}

	/**
	 * True when the touch, shifted by half a handle, lies within twice the handle size of corner3
	 * on both axes; e.g. handleSize 40, corner3=(0,0), touch (30,50) gives (10,30), both under 80,
	 * so it hits. corner3 is where layoutOverlay places the rotate handle.
	 */
	boolean hitTestHandle(TextElement textState, int x, int y) {

		int xx2 = x - textState.handleSize / 2;
		int yy2 = y - textState.handleSize / 2;
		int dx = Math.abs(textState.corner3X - xx2);
		int dy = Math.abs(textState.corner3Y - yy2);
		if (dx < textState.handleSize * 2 && dy < textState.handleSize * 2) {
			AppLog.logDebug("Acme", "true xy2(" + textState.corner2X + ","
					+ textState.corner2Y + "), x(" + xx2 + "," + yy2 + ")");
			return true;
		}
		AppLog.logDebug("Acme", "false xy2(" + textState.corner2X + ","
				+ textState.corner2Y + "), x(" + xx2 + "," + yy2 + "), diff="
				+ Math.abs(textState.corner2X - xx2) + ", "
				+ Math.abs(textState.corner2Y - yy2));
		return false;
	}

	/**
	 * Sums the angles each edge of the sticker's quad subtends at the touch point, using
	 * angleBetween with the touch point as vertex: a point inside a convex quad sees a full 360
	 * degrees, e.g. 4 x 90 at a square's centre, while a point outside sees less.
	 */
	boolean isInsideSticker(BaseElement stickerElement, int x, int y) {

		int xx2 = x - stickerElement.handleSize / 2;
		int yy2 = y - stickerElement.handleSize / 2;
		double angle1 = angleBetween(xx2, yy2, stickerElement.corner0X, stickerElement.corner0Y,
				stickerElement.corner1X, stickerElement.corner1Y);
		double angle2 = angleBetween(xx2, yy2, stickerElement.corner1X, stickerElement.corner1Y,
				stickerElement.corner2X, stickerElement.corner2Y);
		double angle3 = angleBetween(xx2, yy2, stickerElement.corner2X, stickerElement.corner2Y,
				stickerElement.corner3X, stickerElement.corner3Y);
		double angle4 = angleBetween(xx2, yy2, stickerElement.corner3X, stickerElement.corner3Y,
				stickerElement.corner0X, stickerElement.corner0Y);
		// a point inside the quad sees its corners under a full turn
		double angleSum = angle1 + angle2 + angle3 + angle4;
		// 357 rather than 360 leaves room for the rounding in angleBetween and the int corner
		// coordinates.
		if (angleSum < 357)
			return false;

		return true;
	}

	/**
	 * Direction of the line from (x1,y1) to (x2,y2) in degrees, negated because screen y grows
	 * downward; e.g. (0,0) to (1,1) gives -45.
	 */
	double lineAngle(int x1, int y1, int x2, int y2) {
		return -180.0 * Math.atan2(y2 - y1, x2 - x1) / Math.PI;
	}

	/**
	 * Same test as hitTestHandle but against corner2, where layoutOverlay places the resize
	 * handle.
	 */
	final boolean hitTestCenter(TextElement textState, int x, int y) {
		// with reflection the handle sits at the bottom of the reflection
		int yUse = textState.corner2Y;
		if (textState.italic)
			yUse = (textState.corner4Y);

		// The x distance always uses corner2X; only the y target changes with the reflection.
		int xx2 = x - textState.handleSize / 2;
		int yy2 = y - textState.handleSize / 2;
		int dx = Math.abs(textState.corner2X - xx2);
		int dy = Math.abs(yUse - yy2);
		if (dx < textState.handleSize * 2 && dy < textState.handleSize * 2) {
			AppLog.logDebug("Acme", "true xy2(" + textState.corner2X + ","
					+ textState.corner2Y + "), x(" + xx2 + "," + yy2 + ")");
			return true;
		}
		AppLog.logDebug("Acme", "false xy2(" + textState.corner2X + ","
				+ textState.corner2Y + "), x(" + xx2 + "," + yy2 + "), diff="
				+ Math.abs(textState.corner2X - xx2) + ", "
				+ Math.abs(textState.corner2Y - yy2));
		return false;
	}

	/**
	 * First entry of the background strip; it opens the flow handled by stickerListener rather
	 * than choosing a background.
	 */
	private void addTemplateButton(LinearLayout.LayoutParams param) {
		ImageView templateButton = new ImageView(this);
		templateButton.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.ic_menu_wallpaper));
		templateButton.setBackgroundColor(0xff7a7a7a);
		templateButton.setScaleType(ScaleType.FIT_XY);
		templateButton.setPadding(3, 3, 3, 3);
		templateButton.setOnClickListener(stickerListener);
		backgroundGroup.addView(templateButton, param);

	}

	// Handler to respond to requests to load a new background
	private void loadBackgroundByIndex(int index) {

		// The template's background name forms both the cache key and the download URL; index must
		// be within TemplateRepository.backgrounds.
		String backgroundUrl = "http://www.media.example/images/backgrounds/"
				+ (String) TemplateRepository.backgrounds.get(index);
		loadBackground(backgroundUrl, backgroundUrl);
	}

	/**
	 * Maps a menu index to its label and swaps the matching strip into container, building it
	 * first if its loaded flag is still false; itemId must be 0 to 5 to index menuLabels.
	 */
	void selectMenuTab(int itemId) {
		String menuLabel = menuLabels[itemId];

		// The labels are compared with ==, which matches here because menuLabels holds the same
		// interned string literals.
		if (menuLabel == "Format") {

		} else if (menuLabel == "Background") {
			// Load backgrounds
			if (backgroundsLoaded == false) {
				loadBackgrounds();
			}
			container.removeAllViewsInLayout();
			container.addView(backgroundScroller);
			container.content = backgroundScroller;
			container.setContentVisible(true);
		} else if (menuLabel == "Stickers") {
			// Load stickers
			if (stickersLoaded == false) {
				loadStickers();
			}
			container.removeAllViewsInLayout();
			container.addView(stickerScroller);
			container.content = stickerScroller;
			container.setContentVisible(true);
		} else if (menuLabel == "Fonts") {
			if (fontsLoaded == false) {
				loadFonts();
			}
			container.removeAllViewsInLayout();
			container.addView(fontScroller);
			container.content = fontScroller;
			container.setContentVisible(true);
		} else if (menuLabel == "Text") {
			container.removeAllViewsInLayout();
			// A new TextToolbar is built every time this tab is chosen, with this activity as its
			// listener.
			TextToolbar toolbar = new TextToolbar(this);
			toolbar.setListener(this);
			container.addView(toolbar);
			container.content = toolbar;
			container.setContentVisible(true);
		} else if (menuLabel == "Template") {
			// Load template
			if (templatesLoaded == false) {
				loadTemplates();
			}
			container.removeAllViewsInLayout();
			container.addView(templateScroller);
			container.content = templateScroller;
			container.setContentVisible(true);
		} else if (menuLabel == "Filters") {
			// Load filters
			if (filtersLoaded == false) {
				loadFilters();
			}
			container.removeAllViewsInLayout();
			container.addView(filterScroller);
			container.content = filterScroller;
			container.setContentVisible(true);
		} else if (menuLabel == "Frames") {
			// Load frames
			container.removeAllViewsInLayout();
			container.addView(frameScroller);
			container.content = frameScroller;
			container.setContentVisible(true);
		}
	}

	/**
	 * Hides the controls of every sticker whose id differs from i; the sticker with id i keeps its
	 * current state. Any i other than -1 also hides the text handles; -1 hides all sticker
	 * controls, since ids start at 0, and leaves the text handles alone.
	 */
	void highlightSelection(int i) {
		Collection<RotatableImageView>  bitmapStickers = stickerViews.values();
		for (RotatableImageView sticker : bitmapStickers) {
			// Tags are the Integer ids set in addStickerView, so the unboxing cast holds for every
			// view in the map.
			int tag = (Integer)sticker.getTag();
			if (tag != i) {
				sticker.setControlsVisible(false);
			}
			sticker.invalidate();
		}

		if (i != -1)
			setHandlesVisible(false);
	}

	/**
	 * On API 14 and up installs the platform HttpResponseCache, otherwise HttpResponseCache2, both
	 * in a "http" folder under the app cache dir with a 50 MiB (52,428,800 byte) limit; an
	 * IOException is ignored and downloads simply go uncached.
	 */
	private void installHttpCache() {
		// installing http cache
		if (Build.VERSION.SDK_INT >= 14) {
			final String CACHE_DIR_NAME = "http";
			final long CACHE_SIZE = 50 * 1024 * 1024;
			try {

				File httpCacheDir = new File(getApplicationContext()
						.getCacheDir(), CACHE_DIR_NAME);
				HttpResponseCache.install(httpCacheDir, CACHE_SIZE);
			} catch (IOException e) {

			}

		} else {
			final String CACHE_DIR_NAME = "http";
			final long CACHE_SIZE = 50 * 1024 * 1024;
			File httpCacheDir = new File(getApplicationContext()
					.getCacheDir(), CACHE_DIR_NAME);
			try {
				HttpResponseCache2.install(httpCacheDir, CACHE_SIZE);
			} catch (IOException e) {
			}

		}
	}

	/**
	 * Copies template preset number preset into textState and starts loading its background.
	 * renderText uses backgroundColor and shadowColor as the gradient start and end, bold as the
	 * shadow switch, textColor as the shadow colour and offsetX as the text size, so this mapping
	 * matches the preview built in loadTemplates. preset must be in range of every
	 * TemplateRepository list read here.
	 */
	void applyFontPreset(int preset) {
		// set custom fonts
		textState.text = (String) TemplateRepository.fonts.get(preset);
		// textState.text holds the font's base name here; the typeface comes from the ".ttf" file
		// of that name.
		textState.typeface = FontManager.loadTypeface(textState.text + ".ttf", this);
		
		textState.backgroundColor = (Integer) TemplateRepository.startColors.get(preset);
		textState.shadowColor = (Integer) TemplateRepository.endColors.get(preset);
		textState.bold = (Integer) TemplateRepository.shadowEnabledList.get(preset) == 1;
		textState.textColor = (Integer) TemplateRepository.shadowColors.get(preset);
		textState.offsetX = (Integer) TemplateRepository.fontSizes.get(preset);
		// the image loader loads the background
		loadBackgroundByIndex(preset);

		// The background arrives later through backgroundHandler, so the text is redrawn right
		// away without waiting for it.
		renderText(true, 0);
	}

	/**
	 * Creates rotateHandle, resizeHandle and overlayView on displayFrame, in that order. It needs
	 * displayFrame, textState.handleSize and the canvas size, so onCreate calls it after
	 * initTextState and the view lookups.
	 */
	private void addRotateHandles() {

		FrameLayout.LayoutParams LimagedisplayparamHand = new FrameLayout.LayoutParams(
				textState.handleSize, textState.handleSize);
		LimagedisplayparamHand.gravity = Gravity.TOP;
		rotateHandle = new ImageView(this);
		Drawable drStart = this.getResources().getDrawable(R.drawable.rotate_btn);

		PorterDuffColorFilter porterDuffColor = new PorterDuffColorFilter (0xf0f0f080, PorterDuff.Mode.SRC_ATOP);
		drStart.setColorFilter(porterDuffColor);
		rotateHandle.setImageDrawable(drStart);

		displayFrame.addView(rotateHandle, LimagedisplayparamHand);

		FrameLayout.LayoutParams LimagedisplayparamResizeHand = new FrameLayout.LayoutParams(
				textState.handleSize, textState.handleSize);
		LimagedisplayparamResizeHand.gravity = Gravity.TOP;

		resizeHandle = new ImageView(this);
		Drawable drEnd = this.getResources().getDrawable(R.drawable.resize);
		drEnd.setColorFilter(porterDuffColor);

		resizeHandle.setImageDrawable(drEnd);

		displayFrame.addView(resizeHandle, LimagedisplayparamResizeHand);

		// The overlay starts at canvas size; its first rendering is kept in originalOverlayBitmap.
		overlayView = new ImageView(this);
		FrameLayout.LayoutParams LimagedisplayparamOverlay = new FrameLayout.LayoutParams(
				canvasWidth, canvasHeight);
		LimagedisplayparamOverlay.gravity = Gravity.TOP;
		// creating overlay
		GradientDrawable drOverlay = (GradientDrawable)this.getResources().getDrawable(R.drawable.overlay);
		drOverlay.setSize(canvasWidth, canvasHeight);
		overlayView.setImageDrawable(drOverlay);
		// redrawOverlay and resetCanvas always start from this untransformed bitmap, so repeated
		// rotations or scales do not compound.
		originalOverlayBitmap = ImageDownloadUtils.drawableToBitmap(drOverlay);

		displayFrame.addView(overlayView, LimagedisplayparamOverlay);
	}

	/**
	 * Request 2 replaces the board image with the picture at the "url" extra; request 3 adds a
	 * sticker from that extra, decoded within 200 x 200. Results with no data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 2 && data != null) {
			Uri uri = Uri
					.parse(data.getExtras().getString("url"));
			// load the image
			try {
				InputStream imageDecoder;
				// Opening the stream is a check that the Uri resolves: a FileNotFoundException
				// skips the board change, and the stream is closed straight away because decodeUri
				// does the actual reading.
				imageDecoder = getContentResolver().openInputStream(uri);
				closeQuietly(imageDecoder);
				BitmapRequest request = new BitmapRequest();
				request.uri = uri;
				ImageLoader.decodeUri(this, request);
				boardBitmap = request.bitmap;
				boardImage.setImageBitmap(boardBitmap);

				boardImage.invalidate();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 3 && data != null) {
			String stickerUrl = data.getExtras().getString("url");

			// A null result leaves stickerCount unchanged, so no id is used up by a failed decode.
			Bitmap thumbnailShow = ImageDownloadUtils
					.decodeSampledBitmapFromUri(this, Uri.parse((stickerUrl)), 200, 200);
			if (thumbnailShow != null) {
				this.addStickerView(thumbnailShow, stickerCount);
				stickerCount++;
			}
		}
	}

	/**
	 * Restores the default board drawable; onCreate and resetCanvas both start from it.
	 */
	private void loadBoard() {
		// load the board bitmap
		boardBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.board);
		boardImage.setImageBitmap(boardBitmap);
	}

	/**
	 * Replaces textState with a fresh element holding defaults. It reads density, canvasWidth and
	 * canvasHeight, so it must run after onCreate sets them. The empty fontName makes renderText
	 * draw nothing until text is entered.
	 */
	private void initTextState() {
		// load the text state values
		textState = new TextElement(this);
		textState.text = null;
		textState.offsetX = 30;
		textState.offsetY = 0;
		textState.italic = false;
		textState.typeface = null;
		textState.bold = false;
		textState.scaleX = 1.0f;
		textState.scaleY = 1.0f;
		textState.rotation = 0.0;
		// 20 dp touch target; e.g. density 2.0 gives 40 px.
		textState.handleSize = (int) (20.0 * density);
		textState.positionX = textState.positionY = 0;
		textState.screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		textState.screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		// Leaves room for the status bar and 160 dp of toolbars; e.g. 1920 px tall, 50 px status
		// bar, density 2 gives 1920 - 50 - 320 = 1550.
		textState.screenHeight -= getStatusBarHeight()
				+ (160.0 * density);
		textState.fontName = "";
		textState.shadowEnabled = false;
		textState.paint = new Paint();
		textState.pivotX = 0;
		textState.pivotY = 0;
		textState.shadowRadius = 0;
		// shadowOffset is used as the text gravity by renderText, and shadowRadius as the typeface
		// style (0 normal, 1 bold).
		textState.shadowOffset = Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL;
		textState.selected = false;
		textState.editing = false;
		textState.width = canvasWidth;
		textState.height = canvasHeight;
		renderRotateHandle(textState, this);
	}

	/**
	 * Reads the framework's status_bar_height dimension by name; 0 when the identifier is not
	 * found.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when no such resource exists, which the check below relies on.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	final void applyTextInput() {
		// Must run while editState is still 2: setEditMode returns early when editState is not 2
		// and it is asked to leave edit mode.
		setEditMode(false);
		// Text that was empty before this edit is treated as new, so it will be centred again
		// below.
		if (textState.fontName == null || textState.fontName.length() == 0) {
			textPositioned = false;
		}
		textState.fontName = textInput.getText().toString();
		renderText(true, 3);
		// center the text the first time it is entered
		if (!textPositioned) {
			textPositioned = true;
			// Centres the canvas-sized text box in the text area; e.g. screenWidth 1080 and
			// canvasWidth 600 give positionX 240.
			textState.positionX = (textState.screenWidth - canvasWidth) / 2;
			textState.positionY = (textState.screenHeight - canvasHeight) / 2;
			addonImage.setPadding(textState.positionX, textState.positionY, 0,
					0);
		}
		editState = 0;
		setHandlesVisible(true);
	}

	/**
	 * Sets up the whole screen in a fixed order: cache and downloads first, then content view,
	 * menu, density and canvas size, textState, views, handles, first render and positioning, and
	 * finally the first tab and the text editor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// install http cache
		installHttpCache();

		// The HTTP cache is installed first so these downloads can go through it.
		FontManager.startFontDownload(this);
		ImageDownloadUtils.startBackgroundDownloadThread(this);

		FontManager.initFonts(this);

		TemplateRepository.loadTemplatesOnce(this);

		// The ImageLoader instance is shared, so it is created only when no other screen has done
		// so.
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		imageLoader = ImageLoader.getInstance();

		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_greeting_crad_edit_main);

		menuScroller = (HorizontalScrollView) this
				.findViewById(R.id.menuScroller);

		menuGroup = (LinearLayout) this.findViewById(R.id.menugroup);
		menuFrame = (FrameLayout) this.findViewById(R.id.menuFrame);
		container = (ViewContainer) this.findViewById(R.id.container);

		doneButton = (ImageView) findViewById(R.id.doneButtonHome);

		inputLayout = (RelativeLayout) this.findViewById(R.id.inputlayout);

		cleanButton = (Button) this.findViewById(R.id.clean);
		updateButton = (Button) this.findViewById(R.id.update);
		cleanButton.setOnClickListener(cleanListener);

		updateButton.setOnClickListener(updateListener);

		// Needs menuGroup, which is looked up just above.
		buildMenu();

		inputHandler = new ResetHandler(this);
		density = this.getResources().getDisplayMetrics().density;

		// Setup the canvas
		canvasWidth = (int) (300.0 * density);
		// e.g. density 2.0 gives a 600 x 700 px canvas.
		canvasHeight = (int) (350.0 * density);

		// Space left after 180 dp of controls and the status bar; e.g. 1280 - 360 - 50 = 870 px,
		// so a 700 px canvas is kept as is.
		int screenHeight = (int) (this.getWindowManager().getDefaultDisplay()
				.getHeight()
				- 180.0 * density - getStatusBarHeight());
		if (canvasHeight > screenHeight) {
			canvasHeight = screenHeight;
		}
		// Runs after density and canvas size are final, since the handle size and text box size
		// come from them.
		initTextState();

		displayFrame = (FFMFrameLayout) this.findViewById(R.id.dispframe);

		addonImage = (ImageView) this.findViewById(R.id.addonimg);
		frameView = (ImageView) this.findViewById(R.id.frameView);

		textInput = (EditTextBack) this.findViewById(R.id.postText);

		textInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		boardImage = (ImageView) this.findViewById(R.id.imageView);

		filterImageView = (ImageView) this.findViewById(R.id.filterImgView);

		loadBoard();

		displayFrame.setOnTouchListener(overlayTouchListener);

		// Load the rotate handles and the overlay
		addRotateHandles();
		// Handles stay hidden until there is text to move.
		setHandlesVisible(false);

		// Load the text onto a bitmap
		renderText(true, 0);

		// Fills the corner points for the current rotation (0 at this point), which layoutOverlay
		// needs to place the handles.
		applyRotation(textState, textState.rotation);

		{
			// Centres the text box; the same formula is used again in applyTextInput.
			textState.positionX = (textState.screenWidth - canvasWidth) / 2;
			textState.positionY = (textState.screenHeight - canvasHeight) / 2;

			AppLog.logDebug("Acme", "addonimg w=" + textState.width
					+ ", h=" + textState.height + ", x=" + textState.positionX
					+ ", y=" + textState.positionY);
			addonImage.setPadding(textState.positionX, textState.positionY, 0,
					0);
			// set the overlay
			layoutOverlay();
		}

		editState = 0;
		textPositioned = false;

		doneButton.setOnClickListener(doneListener);

		
		// A new item for index 0 ("Text"), separate from the one buildMenu added; clicking it runs
		// menuListener for that tab.
		View firstSelected = createMenuItem(0);
		firstSelected.performClick();
		
		// The item's ViewHolder is handed to a runnable posted 100 ms later.
		ViewHolder viewHolder = (ViewHolder)firstSelected.getTag();
		Handler delayShow = new Handler();
		ItemVisibilityRunnable r = new ItemVisibilityRunnable(this, viewHolder);
		delayShow.postDelayed(r, 100);
		
	
		// Opens the keyboard editor so the user starts by typing.
		onEditText();
	}

	/**
	 * Builds the sticker strip: a wallpaper button first, then one 60 x 60 px tile per file in
	 * downloadedFonts, tagged with its index k and wired to fontListener.
	 */
	private void loadStickers() {
		// The stickersLoading guard ignores a call that arrives while a build is in progress.
		if(stickersLoading == false){
			stickersLoading = true;
			stickerScroller = (HorizontalScrollView) LayoutInflater.from(this)
					.inflate(R.layout.fonts, null);
	
			stickerGroup = (LinearLayout) stickerScroller
					.findViewById(R.id.fontlist);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(60, 60,
					1.0f);
			param.setMargins(5, 0, 5, 0);
		
			addWallpaperButton(param);
			for (int k = 0; k < GreetingCradEditMainActivity.downloadedFonts.size(); k++) {
				ImageView fontImage = new ImageView(this);
				String fontUrl = GreetingCradEditMainActivity.downloadedFonts
						.get(k);
				try {
					// Files that are missing throw FileNotFoundException and are skipped with a
					// log line, so tile positions can differ from their k tags.
					InputStream stickerStream = openFileInput(fontUrl);
					try {
						fontImage.setImageBitmap(BitmapFactory
								.decodeStream(stickerStream));
					} finally {
						closeQuietly(stickerStream);
					}
					fontImage.setBackgroundColor(0xff7a7a7a);
					fontImage.setScaleType(ScaleType.FIT_XY);
					fontImage.setPadding(3, 3, 3, 3);
					fontImage.setTag(k);
					fontImage.setOnClickListener(fontListener);
					stickerGroup.addView(fontImage, param);
	
				} catch (FileNotFoundException e) {
					AppLog.logVerbose("font has not been downloaded yet", fontUrl
							+ " " + e.toString());
				}
			}
			stickersLoaded = true;
			stickersLoading = false;
		}
	}

	/**
	 * Builds the filter strip: a delete button, then one tile per filterUrls entry whose image is
	 * requested now and filled in when the download message is handled.
	 */
	private void loadFilters() {
		if(filtersLoading == false){
			filtersLoading = true;
			filterScroller = (HorizontalScrollView) LayoutInflater.from(this)
					.inflate(R.layout.fonts, null);
	
			filterGroup = (LinearLayout) filterScroller.findViewById(R.id.fontlist);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(60, 60,
					1.0f);
			param.setMargins(5, 0, 5, 0);
			addDeleteButton(param);
	
			for (int k = 0; k < filterUrls.size(); k++) {
				ClickableImage fontImage = new ClickableImage(this);
				String backgroundUrl = "http://www.media.example/images/effects/"
						+ filterUrls.get(k);
				AppLog.logVerbose("filter has not been downloaded yet", backgroundUrl);
				// The full URL is both cache key and download address; the tile shows nothing
				// until its image arrives.
				loadFilterImage(backgroundUrl, backgroundUrl, k, fontImage);
				fontImage.setBackgroundColor(0xff7a7a7a);
				fontImage.setScaleType(ScaleType.FIT_XY);
				fontImage.setPadding(3, 3, 3, 3);
				fontImage.setTag(k);
				fontImage.setOnClickListener(filterListener);
				filterGroup.addView(fontImage, param);
			}
			filtersLoaded = true;
			filtersLoading = false;
		}
	}

	/**
	 * First entry of the sticker strip, wired to wallpaperListener.
	 */
	private void addWallpaperButton(LinearLayout.LayoutParams param) {
		ImageView wallpaperButton = new ImageView(this);
		wallpaperButton.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.ic_menu_wallpaper));
		wallpaperButton.setBackgroundColor(0xff7a7a7a);
		wallpaperButton.setScaleType(ScaleType.FIT_XY);
		wallpaperButton.setPadding(3, 3, 3, 3);
		wallpaperButton.setOnClickListener(wallpaperListener);
		stickerGroup.addView(wallpaperButton, param);

	}

	/**
	 * Builds the template strip: each entry stacks an 80 x 80 background thumbnail and a "Fun"
	 * preview in the template's font, gradient and shadow inside one FrameLayout tagged with its
	 * index.
	 */
	private void loadTemplates() {
		templateScroller = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.templates, null);

		templateGroup = (LinearLayout) templateScroller
				.findViewById(R.id.templatelist);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80, 80,
				1.0f);
		param.setMargins(5, 0, 5, 0);

		// The random and reset buttons come from the inflated layout rather than being created
		// here.
		randomButton = (ImageView) templateScroller
				.findViewById(R.id.randombtn);
		randomButton.setOnClickListener(randomListener);

		resetButton = (ImageView) templateScroller.findViewById(R.id.resetbtn);
		resetButton.setOnClickListener(resetListener);

		FrameLayout.LayoutParams paramLayer = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		AppLog.logDebug("Acme", "Templates=" + ", BackgroundList="
				+ TemplateRepository.backgrounds.size());

		// The same k indexes fonts, startColors, endColors, shadowEnabledList and shadowColors, so
		// those lists must be at least as long as backgrounds.
		for (int k = 0; k < TemplateRepository.backgrounds.size(); k++) {

			FrameLayout flayout = new FrameLayout(this);
			ClickableImage fontImage = new ClickableImage(this);
			String backgroundUrl = "http://www.media.example/images/backgrounds/"
					+ (String) TemplateRepository.backgrounds.get(k);
			AppLog.logDebug("Acme", "Template=" + ", url=" + backgroundUrl);
			loadEffectImage(backgroundUrl, backgroundUrl, k, fontImage);
			fontImage.setBackgroundColor(0xff7a7a7a);
			fontImage.setScaleType(ScaleType.FIT_XY);
			fontImage.setPadding(3, 3, 3, 3);
			flayout.addView(fontImage, paramLayer);

			// preview text drawn over the background
			ShadowGradientTextView tvCheckmark = new ShadowGradientTextView(this);
						
			// Loads the template's typeface from "<font>.ttf", the same lookup applyFontPreset
			// uses.
			tvCheckmark.setTypeface(FontManager.loadTypeface(
					(String) TemplateRepository.fonts.get(k) + ".ttf", this));
			tvCheckmark.setGravity(Gravity.CENTER);
			tvCheckmark.gradientStartColor = (Integer) TemplateRepository.startColors.get(k);
			tvCheckmark.gradientEndColor = (Integer) TemplateRepository.endColors.get(k);
			tvCheckmark.shadowEnabled =((Integer) TemplateRepository.shadowEnabledList.get(k) == 1);
			tvCheckmark.shadowColor = (Integer) TemplateRepository.shadowColors.get(k);
			tvCheckmark.setText("Fun");
			flayout.addView(tvCheckmark, paramLayer);

			// The tag and listener go on the FrameLayout, so a tap on either layer selects
			// template k.
			flayout.setTag(k);
			flayout.setOnClickListener(templateListener);
			templateGroup.addView(flayout, param);
		}
		templatesLoaded = true;
	}

	/**
	 * Builds the background strip: a template button first, then a thumbnail per backgroundUrls
	 * entry, tagged k and wired to backgroundListener.
	 */
	private void loadBackgrounds() {

		backgroundScroller = (HorizontalScrollView) LayoutInflater.from(this)
				.inflate(R.layout.fonts, null);
		backgroundGroup = (LinearLayout) backgroundScroller
				.findViewById(R.id.fontlist);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(60, 60,
				1.0f);

		param.setMargins(5, 0, 5, 0);
		addTemplateButton(param);
		for (int k = 0; k < backgroundUrls.size(); k++) {
			ClickableImage fontImage = new ClickableImage(this);
			String backgroundUrl = "http://www.media.example/images/backgrounds/"
					+ backgroundUrls.get(k);
			// loadFontPreview posts to fontHandler with backgroundListener as the item's click
			// listener.
			loadFontPreview(backgroundUrl, backgroundUrl, k, fontImage);
			fontImage.setBackgroundColor(0xff7a7a7a);
			fontImage.setScaleType(ScaleType.FIT_XY);
			fontImage.setPadding(3, 3, 3, 3);
			fontImage.setTag(k);
			fontImage.setOnClickListener(backgroundListener);
			backgroundGroup.addView(fontImage, param);
		}
		backgroundsLoaded = true;
	}

	/**
	 * Builds the font strip with one green bold "Aa" tile per FontManager font, tagged with the
	 * font index k for fontPreviewListener.
	 */
	private void loadFonts() {
		if(fontsLoaded == false){
			fontScroller = (HorizontalScrollView) LayoutInflater.from(this).inflate(
					R.layout.fonts, null);
	
			fontGroup = (LinearLayout) fontScroller.findViewById(R.id.fontlist);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(80, 60,
					1.0f);
			param.setMargins(5, 0, 5, 0);
			param.gravity = Gravity.CENTER;
	
			for (int k = 0; k < FontManager.fontNames.size(); k++) {
				TextView overlayText = new TextView(this);
	
				overlayText.setText("Aa");
	
				overlayText.setGravity(Gravity.CENTER);
				try {
					// A RuntimeException while loading skips this font via the catch below.
					Typeface typeface = FontManager.getTypeface(k, this);
					// A typeface identical to Typeface.MONOSPACE is left out, so tiles can be
					// fewer than fonts and a tile's position need not equal its tag.
					if (typeface != Typeface.MONOSPACE) {
						overlayText.setTypeface(typeface, Typeface.BOLD);
						overlayText.setPadding(3, 3, 3, 3);
						overlayText.setTextSize(25.0f);
						overlayText.setTextColor(0xff008000);
						overlayText
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.textviewboundary));
						overlayText.setTag(k);
	
						overlayText.setOnClickListener(fontPreviewListener);
						fontGroup.addView(overlayText, param);
					}
	
				} catch (RuntimeException e) {
					// Font was not supported by the system
				}
			}
	
			fontsLoaded = true;
		}
	}

	OnClickListener backgroundListener = new BackgroundClickListener(this);

	OnClickListener fontPreviewListener = new TextClickListener(this);

	/**
	 * Adds one item per menuLabels entry to menuGroup, each with equal weight and the full height.
	 */
	private void buildMenu() {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
				1.0f);
		param.setMargins(5, 0, 5, 0);

		for (int i = 0; i < menuLabels.length; i++) {
			View menuItem = createMenuItem(i);
			((LinearLayout) menuItem).setGravity(Gravity.CENTER);
			menuGroup.addView(menuItem, param);
		}

	}

	OnClickListener menuListener = new ThumbSelectListener(this);

	AdapterView.OnItemClickListener menuItemListener = new GalleryItemClickListener(
			this);

	/**
	 * Hides the selection marker of every menu item and re-attaches menuListener; every child must
	 * carry a ViewHolder tag, as createMenuItem gives it.
	 */
	final void clearMenuSelection() {
		int childCount = menuGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View menuItem = menuGroup.getChildAt(i);
			menuItem.setOnClickListener(menuListener);
			ViewHolder holder = (ViewHolder) menuItem.getTag();
			holder.view.setVisibility(View.GONE);
		}
	}

	private BaseAdapter menuAdapter = new ListItemAdapter(this);

	public OnTouchListener stickerTouchListener = new StickerTouchListener(this);

	public OnTouchListener stickerHandleTouchListener = new StickerHandleTouchListener(this);

	/**
	 * Rebuilds the overlay from originalOverlayBitmap with scale then rotation, recomputes the
	 * corners with the same matrix, lays out the overlay and handles, redraws the text and shows
	 * the handles. It reads textState.rotation and does not change it.
	 */
	final void redrawOverlay() {

		Matrix m = new Matrix();
		m.postScale(textState.scaleX, textState.scaleY);
		m.postRotate((float) textState.rotation);

		// createBitmap with a matrix returns a bitmap sized to the transformed bounds, so a
		// rotated overlay grows to enclose the turned rectangle.
		Bitmap dstBitmap = Bitmap.createBitmap(originalOverlayBitmap, 0, 0,
				originalOverlayBitmap.getWidth(),
				originalOverlayBitmap.getHeight(), m, true);

		overlayView.setImageBitmap(dstBitmap);

		// Corners come from the same matrix as the overlay bitmap, so handles placed from them sit
		// on the drawn outline.
		applyMatrix(textState, m);
		textState.width = overlayView.getMeasuredWidth();
		textState.height = overlayView.getMeasuredHeight();

		layoutOverlay();

		// Load the text onto a bitmap
		renderText(true, 1);

		setHandlesVisible(true);
	}

	/**
	 * Inflates one menu item whose ViewHolder records its index, title view and hidden selection
	 * marker; the item is not added to any parent here.
	 */
	public View createMenuItem(int itemId) {
		View menuItem = LayoutInflater.from(this).inflate(R.layout.listitem,
				null);
		TextView textView = (TextView)menuItem.findViewById(R.id.title);
		ViewHolder viewHolder = new ViewHolder();
		
		textView.setText(menuLabels[itemId]);
		
		viewHolder.index = itemId;
		viewHolder.textView = textView;
		viewHolder.view = menuItem.findViewById(R.id.selected);
		viewHolder.view.setVisibility(View.GONE);
		menuItem.setTag(viewHolder);
		
		menuItem.setOnClickListener(menuListener);
		
		return menuItem;
	}

	/**
	 * italic is the reflection switch: renderText draws a mirrored copy and hitTestCenter moves
	 * its target to corner4Y.
	 */
	public void toggleReflection() {
		textState.italic = !textState.italic;
		redrawOverlay();
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	/**
	 * tag picks which property a slider drives: styleOne the text size (offsetX), styleTwo the
	 * alpha of both gradient colours, styleThree the rotation in degrees, styleFour the extra line
	 * spacing (offsetY).
	 */
	public void applyAdjustment(int tag, int progress) {
		// Text size alone does not change the box, so only the text is redrawn, without the
		// overlay.
		if (tag == ImageDownloadUtils.styleOne) {
			textState.offsetX = progress;
			renderText(true, 1);
		} else if (tag == ImageDownloadUtils.styleTwo) {
			{
				// Only the alpha byte is replaced, e.g. progress 128 on 0xFFFF0000 gives
				// 0x80FF0000; Color.argb expects 0 to 255.
				int alpha = progress;
				int red = Color.red(textState.backgroundColor);
				int green = Color.green(textState.backgroundColor);
				int blue = Color.blue(textState.backgroundColor);
				textState.backgroundColor = Color.argb(alpha, red, green, blue);

				red = Color.red(textState.shadowColor);
				green = Color.green(textState.shadowColor);
				blue = Color.blue(textState.shadowColor);
				textState.shadowColor = Color.argb(alpha, red, green, blue);
			}

			redrawOverlay();
		} else if (tag == ImageDownloadUtils.styleThree) {
			// The rotation is stored directly in degrees; redrawOverlay then recomputes corners
			// and handles from it.
			textState.rotation = progress;
			redrawOverlay();
		} else if (tag == ImageDownloadUtils.styleFour) {
			textState.offsetY = progress;
			redrawOverlay();
		}
	}

	/**
	 * Passes the downloaded item to imageLoader for display in its target view with a placeholder
	 * drawable; any exception is dropped, leaving the view unchanged.
	 */
	protected void handleThumbnail(Message inputMessage) {
		CardItem cardItem = (CardItem) inputMessage.obj;

		try {
			imageLoader.displayImageWithOptions(cardItem.label,
					cardItem.image, 4,
					R.drawable.place_holder, cardItem.itemId,
					cardItem.clickListener, false, cardItem.posX, cardItem.posY);

		} catch (Exception e) {
		}

	}

	/**
	 * Requests a thumbnail through stickerHandler; the CardItem carries only the label and a 60 x
	 * 60 size, with no target view or index.
	 */
	public void loadThumbnail(String cardThumbName, String imageUrl) {
		Message msg = Message.obtain(stickerHandler);
		CardItem cardItem = new CardItem(this);
		cardItem.label = cardThumbName;
		cardItem.posX = 60;
		cardItem.posY = 60;
		msg.obj = cardItem;
		imageLoader.requestDownload(cardThumbName, imageUrl, msg);

	}

	/**
	 * Requests a template thumbnail through filterHandler; posX and posY carry the 80 x 80 decode
	 * bounds rather than a position.
	 */
	public void loadEffectImage(String backgroundUrl, String imageUrl,
			int index, ClickableImage effectImage) {
		Message msg = Message.obtain(filterHandler);
		CardItem cardItem = new CardItem(this);
		cardItem.itemId = index;
		cardItem.label = backgroundUrl;
		cardItem.image = effectImage;
		cardItem.posX = 80;
		cardItem.posY = 80;
		msg.obj = cardItem;
		imageLoader.requestDownload(backgroundUrl, imageUrl, msg);

	}

	/**
	 * Sets the gradient start and end colours of the text and redraws it.
	 */
	@Override
	public void onColorSelected(ColorPalette palette, int startColor,
			int endColor) {
		textState.backgroundColor = startColor;
		textState.shadowColor = endColor;
		renderText(false, 0);
	}

	/**
	 * Turns the text shadow off; bold is what renderText feeds to the view's shadowEnabled.
	 */
	@Override
	public void onBackClicked(ColorPaletteView palette) {
		textState.bold = false;
		renderText(false, 0);

	}

	/**
	 * Sets the shadow colour and turns the shadow on.
	 */
	@Override
	public void onColorSelected(ColorPaletteView palette, int color) {
		textState.textColor = color;
		textState.bold = true;
		renderText(false, 0);
	}

	/**
	 * Switches between the keyboard editor and the card view. sameMode returns early when the
	 * request matches the current state (editState 2 means editing), so calling twice does not
	 * toggle the keyboard twice.
	 */
	protected void setEditMode(boolean isEdit) {
		boolean sameMode = (editState == 2 && isEdit)
				|| (editState != 2 && isEdit == false);
		if (sameMode) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEdit) {
			// show it
			imm.toggleSoftInputFromWindow(textInput.getApplicationWindowToken(),
					InputMethodManager.SHOW_FORCED, 0);
			// The editor shows the current text in the current typeface and size, so the typed
			// text looks like the rendered one.
			textInput.setTypeface(this.textState.typeface);
			textInput.setText(this.textState.fontName);
			addonImage.setVisibility(View.INVISIBLE);
			inputLayout.setVisibility(View.VISIBLE);
			textInput.setVisibility(View.VISIBLE);
			textInput.setTextSize(textState.offsetX);
			// A fresh Message is handed over on each opening, since it can be sent only once.
			Message msg = Message.obtain(inputHandler);
			textInput.setBackMessage(msg);
			inputLayout.bringToFront();
			container.setVisibility(View.GONE);
			menuFrame.setVisibility(View.GONE);

		} else {
			// Leaving edit mode restores the text image, the tool container and the menu.
			imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			addonImage.setVisibility(View.VISIBLE);
			textInput.setVisibility(View.GONE);
			inputLayout.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			menuFrame.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Opens the editor unless it is already open.
	 */
	@Override
	public void onEditText() {
		// show the keyboard unless already editing
		if (editState == 2) {
			// do nothing
		} else {
			// -1 matches no sticker id, so every sticker's controls are hidden.
			highlightSelection(-1);
			// Must run before editState becomes 2; afterwards setEditMode would see the same mode
			// and return early.
			setEditMode(true);
			editState = 2;
			textInput.setFocusableInTouchMode(true);
			textInput.requestFocus();
		}

	}

	/**
	 * i indexes FontManager's font list, the same index the font tiles carry as their tag.
	 */
	public void setFont(int i) {
		textState.typeface = FontManager.getTypeface(i, this);
		renderText(true, 0);
	}

	/**
	 * Decodes the bytes cached under the item's label within the posX x posY bounds and shows them
	 * in the item's image view; missing bytes, failed decodes and exceptions leave the view
	 * unchanged.
	 */
	protected void handlePreviewImage(Message inputMessage) {
		CardItem cardItem = (CardItem) inputMessage.obj;

		try {
			byte[] buffer = imageLoader.getCachedBytes(cardItem.label);
			if (buffer != null) {
				Bitmap bitmap = ImageDownloadUtils.decodeScaledBitmapFromBytes(
						buffer, cardItem.posX, cardItem.posY, false);
				if (bitmap != null) {
					cardItem.image.setImageBitmap(bitmap);
					cardItem.image.invalidate();
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Requests a full background through backgroundHandler; the label is both cache key and URL.
	 */
	public void loadBackground(String cardThumbName, String imageUrl) {
		Message msg = Message.obtain(backgroundHandler);
		CardItem cardItem = new CardItem(this);
		cardItem.label = cardThumbName;
		msg.obj = cardItem;
		imageLoader.requestDownload(cardThumbName, imageUrl, msg);

	}

	/**
	 * Requests a background tile image through fontHandler, with 60 x 60 decode bounds and
	 * backgroundListener as the item's click listener.
	 */
	public void loadFontPreview(String previewUrl, String imageUrl,
			int index, ClickableImage previewImage) {
		Message msg = Message.obtain(fontHandler);
		CardItem cardItem = new CardItem(this);
		cardItem.itemId = index;
		cardItem.label = previewUrl;
		cardItem.image = previewImage;
		cardItem.posX = 60;
		cardItem.posY = 60;
		cardItem.clickListener = backgroundListener;
		msg.obj = cardItem;
		imageLoader.requestDownload(previewUrl, imageUrl, msg);

	}

	/**
	 * shadowOffset is the gravity renderText applies to the text view.
	 */
	@Override
	public void onAlignLeft(boolean alignLeft) {
		textState.shadowOffset = Gravity.LEFT;
		renderText(true, 0);
	}

	/**
	 * nextInt returns 0 to size-1, so the preset is always a valid index; an empty fonts list
	 * makes nextInt throw IllegalArgumentException.
	 */
	public void applyRandomTemplate() {
		applyFontPreset(new Random().nextInt(TemplateRepository.fonts.size()));
	}

	/**
	 * Keeps sticker i's controls, hides the other stickers' controls and the text handles, then
	 * redraws the text.
	 */
	@Override
	public void onCardSelected(int i) {
		highlightSelection(i);
		renderText(false, 3);
	}

	/**
	 * Decodes the cached bytes at full size into boardBitmap, replacing the card background.
	 */
	protected void handleFontImage(Message inputMessage) {
		CardItem cardItem = (CardItem) inputMessage.obj;

		try {
			byte[] buffer = imageLoader.getCachedBytes(cardItem.label);
			if (buffer != null) {
				boardBitmap = BitmapFactory.decodeByteArray(buffer, 0,
						buffer.length);
				boardImage.setImageBitmap(boardBitmap);
				boardImage.invalidate();

			}

		} catch (Exception e) {
		}
	}

	public void loadFilterImage(String previewUrl, String imageUrl, int index,
			ClickableImage previewImage) {
		// Uses fontHandler like loadFontPreview, but with filterListener as the item's click
		// listener.
		Message msg = Message.obtain(fontHandler);
		CardItem cardItem = new CardItem(this);
		cardItem.itemId = index;
		cardItem.label = previewUrl;
		cardItem.image = previewImage;
		cardItem.posX = 60;
		cardItem.posY = 60;
		cardItem.clickListener = filterListener;
		msg.obj = cardItem;
		imageLoader.requestDownload(previewUrl, imageUrl, msg);

	}

	@Override
	public void onAlignCenter(boolean alignCenter) {
		textState.shadowOffset = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		renderText(true, 0);
	}

	/**
	 * Returns the card to its starting state: new textState, default board, no stickers, no
	 * filter, handles hidden. The typed text is kept and redrawn. stickerCount is not reset, so
	 * later stickers keep getting new ids.
	 */
	public void resetCanvas() {

		// Replaces textState, so rotation, scale and style return to their defaults.
		initTextState();
		loadBoard();

		{
			// Each sticker owns four views on displayFrame, all removed before the map is cleared.
			Collection<RotatableImageView> bitmapStickers = stickerViews.values();
			for (RotatableImageView art : bitmapStickers) {
				int tag = (Integer) art.getTag();
				displayFrame.removeView(art.startHandle);
				displayFrame.removeView(art.endHandle);
				displayFrame.removeView(art.imageOverlay);
				displayFrame.removeView(art);
			}
			stickerViews.clear();

		}
		filterImageView.setImageBitmap(null);
		filterImageView.setVisibility(View.GONE);

		// force update
		textState.fontName = textInput.getText().toString();

		// Render and corner computation run before the handles are laid out, since layoutOverlay
		// reads the new corners.
		renderText(true, 3);
		applyRotation(textState, textState.rotation);

		textState.positionX = (textState.screenWidth - canvasWidth) / 2;
		// The text is placed 70 dp below the status bar instead of vertically centred.
		textState.positionY = (int)(getStatusBarHeight() + (70.0 * density));

		addonImage.setPadding(textState.positionX, textState.positionY, 0, 0);
		// The untransformed overlay matches the reset rotation and scale.
		overlayView.setImageBitmap(originalOverlayBitmap);
		layoutOverlay();
		setHandlesVisible(false);

		editState = 0;
	}

	/**
	 * Decodes the cached filter bytes within the item's bounds and shows them in filterImageView
	 * over the board.
	 */
	protected void handleFilterImage(Message inputMessage) {
		CardItem cardItem = (CardItem) inputMessage.obj;

		try {
			byte[] buffer = imageLoader.getCachedBytes(cardItem.label);
			if (buffer != null) {
				Bitmap bitmap = ImageDownloadUtils.decodeScaledBitmapFromBytes(
						buffer, cardItem.posX, cardItem.posY, false);
				if (bitmap != null) {
					filterBitmap = bitmap;
					filterImageView.setImageBitmap(filterBitmap);
					filterImageView.setVisibility(View.VISIBLE);
					// ImageView.setAlpha(int) takes 0 to 255, so 100 is about 39 % opaque.
					filterImageView.setAlpha(100);
					filterImageView.invalidate();
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onAlignRight(boolean alignRight) {
		textState.shadowOffset = Gravity.RIGHT;
		renderText(true, 0);
	}

	/**
	 * Draws textState's text into a bitmap, rotates it and shows it in addonImage. Returns false
	 * without drawing when a render is already running or the text is empty, true otherwise.
	 */
	boolean renderText(boolean showTextOnly, int leftRightAlign) {
		boolean textRendered = false;

		// shadowEnabled guards against re-entrant rendering
		if (textState.shadowEnabled == false) {
			textState.shadowEnabled = true;

			ShadowGradientTextView tvCheckmark = new ShadowGradientTextView(this);
			tvCheckmark.setVisibility(View.VISIBLE);

			// The guard is cleared before the early return, so an empty text does not block later
			// renders.
			if (textState.fontName.length() == 0) {
				textState.shadowEnabled = false;
				return textRendered;
			}

			tvCheckmark.setTextColor(textState.backgroundColor);

			AppLog.logDebug("Acme", "area width:" + textState.width +
					" area height:" + textState.height);

			AppLog.logDebug("Acme", "font size:" + textState.offsetX);
			AppLog.logDebug("Acme", "angle:" + textState.rotation);
			tvCheckmark.setTextSize(textState.offsetX);

			if (textState.typeface != null) {
				// shadowRadius is passed as the style argument: 0 normal, 1 bold.
				tvCheckmark.setTypeface(textState.typeface, textState.shadowRadius);
			} else {
				tvCheckmark.setTypeface(null, textState.shadowRadius);
			}

			// Lines wrap before running under the handle at the screen edge.
			tvCheckmark.setMaxWidth( textState.screenWidth - textState.handleSize);
			tvCheckmark.setGravity(textState.shadowOffset);

			// offsetY is added as extra line spacing in pixels; 0 keeps the default spacing.
			if (textState.offsetY != 0) {
				tvCheckmark.setLineSpacing(textState.offsetY, 1.0f);
			}

			// bold switches the shadow and textColor is its colour; underline comes from selected
			// and strike-through from editing.
			tvCheckmark.shadowEnabled = textState.bold;
			tvCheckmark.shadowColor = textState.textColor;
			if (textState.selected)
				tvCheckmark.setPaintFlags(tvCheckmark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			if (textState.editing)
				tvCheckmark
						.setPaintFlags(tvCheckmark.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			{
				// The gradient runs from backgroundColor to shadowColor.
				tvCheckmark.gradientStartColor = textState.backgroundColor;
				tvCheckmark.gradientEndColor =  textState.shadowColor;
			}

			LinearLayout ll = new LinearLayout(this);
			LinearLayout.LayoutParams checkmarkLayoutParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					1.0f);
			checkmarkLayoutParam.leftMargin = 10;
			checkmarkLayoutParam.rightMargin = 10;
			checkmarkLayoutParam.topMargin = 10;

			ll.addView(tvCheckmark, checkmarkLayoutParam);
			// Two spaces are added before each line break and at the end, which widens every
			// measured line by two spaces.
			tvCheckmark.setText(textState.fontName.replaceAll("\n", "  \n")
					+ "  ");
			tvCheckmark.setPadding(5, 0, 5, 0);

			// Now measure and layout the view with the text
			{
				// The layout box is the canvas scaled by scaleX/scaleY, and the text is measured
				// at that width minus 20 px, matching the 10 px left and right margins.
				int mParamsWidth = (int) (canvasWidth * textState.scaleX);
				int mParamsHeight = (int) (canvasHeight * textState.scaleY);
				ll.layout(0, 0, mParamsWidth, mParamsHeight);
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (canvasWidth * textState.scaleX - 20),
						MeasureSpec.EXACTLY);
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				tvCheckmark.measure(widthMeasureSpec, heightMeasureSpec);
			}

			// The measured size drives both the bitmap height and the reflection size below.
			textState.textHeight = tvCheckmark.getMeasuredHeight();
			textState.textWidth = tvCheckmark.getMeasuredWidth();

			AppLog.logDebug("Acme", "txt width:" + textState.textWidth +
					" txt height:" + textState.textHeight);

			int tvHeight = (int) (canvasHeight * textState.scaleY);

			int tempHeight = textState.textHeight;
			// The reflection needs room for the text, the mirrored copy and the gap; e.g. height
			// 100 and offsetY 0 give 100 * 2 + 0 + 4 = 204.
			if (textState.italic) {
				tempHeight = textState.textHeight * 2 + textState.offsetY + 4;
			}

			// The bitmap is never smaller than the scaled canvas height.
			if (tvHeight < tempHeight) {
				tvHeight = tempHeight;
			}

			// Width is the scaled canvas width, e.g. 600 px at scaleX 1.0.
			Bitmap tvbm = Bitmap.createBitmap((int) (canvasWidth * textState.scaleX),
					tvHeight, Bitmap.Config.ARGB_8888);
			AppLog.logDebug("Acme", "tvbm width:" + (int) (canvasWidth * textState.scaleX) + " txt height:" + tvHeight);

			// A text that measures zero in either direction leaves the bitmap transparent.
			if (textState.textWidth != 0 && textState.textHeight != 0) {

				Canvas tvbc = new Canvas(tvbm);
				// With the reflection on, the text is drawn into its own bitmap first so
				// createReflectedBitmap can mirror it below with an offsetY + 4 px gap.
				if (textState.italic) {

					Bitmap text_bitmap = Bitmap.createBitmap(
							textState.textWidth, textState.textHeight,
							Bitmap.Config.ARGB_8888);
					Canvas text_canvas = new Canvas(text_bitmap);
					tvCheckmark.layout(0, 0, textState.textWidth,
							textState.textHeight);
					tvCheckmark.draw(text_canvas);
					Bitmap reflection = ImageDownloadUtils.createReflectedBitmap(
							text_bitmap,
							textState.offsetY + 4 /* gap */);
					AppLog.logDebug("Acme", "reflection width:" + reflection.getWidth() + " reflection height:" + reflection.getHeight());
					tvbc.drawBitmap(reflection, 0, 0 , null);
				} else {
					tvCheckmark.layout(0,0, textState.textWidth,
							textState.textHeight);
							// Shifts the drawing by the 10 px margins given to the layout params.
							tvbc.translate(10, 10);
					tvCheckmark.draw(tvbc);
				}
			}

			Matrix m = new Matrix();

			m.postRotate((float) textState.rotation);

			// Only the top canvasWidth*scaleX by canvasHeight*scaleY region is kept; the matrix
			// rotates it and the result grows to the rotated bounds.
			textState.shadowBitmap = Bitmap.createBitmap(tvbm, 0, 0,
					(int) (canvasWidth * textState.scaleX),
					(int) (canvasHeight * textState.scaleY), m, true);
			addonImage.setImageBitmap(textState.shadowBitmap);
			// Clearing the guard here lets the next call render again.
			textState.shadowEnabled = false;
			addonImage.bringToFront();

			textRendered = true;
		}
		return textRendered;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}

	/**
	 * Places the overlay at textState's position and centres the rotate handle on corner3 and the
	 * resize handle on corner2, offset by that position; e.g. position (240,100), handleSize 40,
	 * corner2 (600,700) puts the resize handle at margins (820,780).
	 */
	public void layoutOverlay() {
		// Unspecified measure specs let the overlay report its bitmap's natural size, which then
		// becomes its layout size.
		overlayView.measure(0, 0);
		FrameLayout.LayoutParams LimagedisplayparamOverlay = new FrameLayout.LayoutParams(
				overlayView.getMeasuredWidth(),
				overlayView.getMeasuredHeight());
		LimagedisplayparamOverlay.gravity = Gravity.TOP;
		// The right and bottom margins of one handle size leave room for handles that stick out
		// past the box.
		LimagedisplayparamOverlay.setMargins(textState.positionX,
				textState.positionY, textState.handleSize, textState.handleSize);
		overlayView.setLayoutParams(LimagedisplayparamOverlay);

		// rotate handle
		FrameLayout.LayoutParams layoutParamsStart = (FrameLayout.LayoutParams)rotateHandle.getLayoutParams();
		// The handles must already be in displayFrame with FrameLayout params, as addRotateHandles
		// adds them.
		layoutParamsStart.setMargins(
				textState.corner3X - textState.handleSize / 2
						+ textState.positionX, textState.corner3Y
						- textState.handleSize / 2 + textState.positionY, 0, 0);
		rotateHandle.setLayoutParams(layoutParamsStart);

		// resize handle
		FrameLayout.LayoutParams layoutParamsEnd = (FrameLayout.LayoutParams)resizeHandle.getLayoutParams();
		layoutParamsEnd.setMargins(
				textState.corner2X - textState.handleSize / 2
						+ textState.positionX, textState.corner2Y
						- textState.handleSize / 2 + textState.positionY, 0, 0);
		resizeHandle.setLayoutParams(layoutParamsEnd);
	}

	/**
	 * shadowRadius holds the typeface style that renderText passes on: 1 bold, 0 normal.
	 */
	@Override
	public void onBoldChanged(boolean checked) {
		if (checked) {
			textState.shadowRadius = 1;
		} else {
			textState.shadowRadius = 0;
		}
		renderText(true, 0);
	}

	/**
	 * selected is the underline switch read by renderText.
	 */
	@Override
	public void onUnderlineChanged(boolean underline) {
		textState.selected = underline;
		renderText(true, 0);
	}

	/**
	 * editing is the strike-through switch read by renderText.
	 */
	@Override
	public void onStrikethroughChanged(boolean strike) {
		textState.editing = strike;
		renderText(true, 0);
	}

	/**
	 * Shows or hides the rotate handle, resize handle and overlay together; GONE also takes them
	 * out of layout.
	 */
	public void setHandlesVisible(boolean b) {
		if (b) {
			rotateHandle.setVisibility(View.VISIBLE);
			overlayView.setVisibility(View.VISIBLE);
			resizeHandle.setVisibility(View.VISIBLE);
		} else {
			rotateHandle.setVisibility(View.GONE);
			overlayView.setVisibility(View.GONE);
			resizeHandle.setVisibility(View.GONE);
		}

	}
}
