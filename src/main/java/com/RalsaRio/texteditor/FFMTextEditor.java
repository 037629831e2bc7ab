/*
 * Loads an image from the launching intent or from a returned activity result, shows it centred on
 * a drawable canvas, and lets the user overlay one text layer, draw pen paths, crop, rotate and
 * save the result as a JPEG recorded in the media store. handleIntent decodes the bitmap into
 * photoView and builds a fresh PageState for the text layer. renderText turns that state into a
 * rotated bitmap shown in addonView, and rotateBox, isNearCorner and isInsideBox give touch
 * listeners the rotated box geometry. The int editState holds the current mode, and handleBack and
 * onBackPressed use it to decide which buttons to rebuild in actionPanel. onCreate must bind the
 * views and create the buttons before it calls handleIntent, because handleIntent adds those
 * buttons and draws into photoView and addonView.
 */
package com.RalsaRio.texteditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.BitmapRequest;
import com.RalsaRio.main.BlogAlbum;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.FontManager;
import com.RalsaRio.util.MediaScanUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FFMTextEditor extends Activity {

	// editor state
	int editState;
	/**
	 * Size of workBitmap, captured right after decoding.
	 */
	int imageWidth, imageHeight;
	/**
	 * When true in mode -1, back shows a toast instead of finishing, and the rebuilt toolbar
	 * offers save and reset instead of more.
	 */
	boolean edited;

	/**
	 * Holds the text while editing; commitText copies its content into textState.text.
	 */
	EditText textInput;
	/**
	 * Shown in place of addonView while text is being edited.
	 */
	private RelativeLayout textBlock;

	// shared application context
	Context context;

	// image views
	private RelativeLayout displayFrame;
	/**
	 * Holds the work bitmap and the pen paths; its path and undo counts decide which buttons
	 * refreshActionPanel shows.
	 */
	DrawableImageView photoView;
	CroppedImageView cropView;
	ImageView addonView;
	/**
	 * Bitmap decoded by handleIntent; saveImage renders the pen paths onto it before compressing.
	 */
	Bitmap workBitmap;
	/**
	 * Starts as red and is tinted onto penColorView in onCreate.
	 */
	int penColor;

	// bitmap loader and current image request
	ImageLoader imageManager;
	/**
	 * Passed to ImageLoader.decodeUri to get the bitmap; after the first successful save its uri
	 * is replaced by the media store uri.
	 */
	BitmapRequest session;

	// features layout
	private LinearLayout fontPanel;
	LinearLayout colorPanel;
	LinearLayout penPanel;

	/**
	 * Toolbar whose children are rebuilt for each mode through togglePanelChild, so the order of
	 * the add calls is the button order.
	 */
	LinearLayout actionPanel;
	LinearLayout colorButton;
	LinearLayout applyButton;
	LinearLayout cancelButton;
	LinearLayout backButton;
	LinearLayout cropButton;
	LinearLayout drawButton;
	private LinearLayout undoButton;
	private LinearLayout redoButton;
	private LinearLayout sendButton;
	LinearLayout resetButton;
	LinearLayout rotateButton;
	LinearLayout leftButton;
	LinearLayout rightButton;
	LinearLayout flipButton;
	LinearLayout flopButton;
	LinearLayout textButton;
	LinearLayout saveButton;
	LinearLayout moreButton;
	private LinearLayout editButton;

	/**
	 * Closed whenever text editing or the colour panel is dismissed.
	 */
	SlidingDrawer drawer;
	LinearLayout colorSwatchRow;
	LinearLayout shadowSwatchRow;
	ColorBarView colorSwatches;
	ColorBarView shadowSwatches;
	private TextView colorLabel;
	TextView shadowLabel;
	FrameLayout shadowRow;
	LinearLayout colorRow;
	ColorBarView penSwatches;
	ImageView penColorView;

	/**
	 * Copied into fontList in onCreate; the font panel itself is built from FontManager.fontNames.
	 */
	private static String fontNames[] = { "default", "adorable", "angelina",
			"beautifules", "black", "burtonsnt", "calligraphy", "carolingia",
			"charming", "chopin", "dolphin", "dragonfly", "familyguy",
			"fiolexgirls", "harrypotter", "karate", "kids", "kinkie",
			"knights", "marriage", "moonstar", "spaceage", "twilight",
			"waltdisney" };
	/**
	 * Geometry and render settings of the single text layer; handleIntent replaces it with a new
	 * instance for each image.
	 */
	PageState textState;

	// font catalogue
	private ArrayList fontList;
	/**
	 * Guards populateFontList, so a second call does not add duplicate sample views.
	 */
	private boolean fontsLoaded = false;

	// current image state
	Uri imageUri;
	/**
	 * Set only when onActivityResult received an image. Together with savedPath it decides whether
	 * leaving returns RESULT_OK with session.uri.
	 */
	boolean imageReturned;
	/**
	 * Null until the first save succeeds; later saves overwrite this same file and skip the media
	 * store insert.
	 */
	String savedPath;
	/**
	 * False until text has been committed once; commitText centres the box only while it is false.
	 */
	boolean textPlaced;
	/**
	 * Display density read in onCreate; it scales the 20 dp rotate handle, e.g. density 2 gives 40
	 * px.
	 */
	double density = 1.0;
	/**
	 * Read from the "type" extra and 0 when absent. Non-zero starts in mode 8, and 1 makes leaving
	 * mode 8 delete the image.
	 */
	int launchType = 0;
	private MediaHelper mediaHelper = new MediaHelper(this);
	
	//interactive canvas touch-movement
	View.OnTouchListener panelTouchListener = new CanvasTouchListener(this);
	View.OnTouchListener canvasTouchListener = new DragResizeTouchListener(this);
	View.OnTouchListener colorSwatchTouch = new ColorPickTouchListener(this);
	View.OnTouchListener shadowSwatchTouch = new ShadowColorTouchListener(this);
	View.OnTouchListener penSwatchTouch = new PenColorTouchListener(this);
	View.OnClickListener fontClickListener = new TagClickListener(this);
	
	// angle in degrees (0 to 180) at the first point between the other two
	private double angleBetween(int i1x, int i1y, int i2x, int i2y, int i3x,
			int i3y) {
		double angle = 0;
		// Any two coincident points would make a zero divisor, so those cases return 0.
		if (!(i1x == i2x && i1y == i2y) && !(i2x == i3x && i2y == i3y)
				&& !(i1x == i3x && i1y == i3y))
			angle = Math.acos((-distanceSquared(i2x, i2y, i3x, i3y)
					+ distanceSquared(i1x, i1y, i2x, i2y) + distanceSquared(i1x,
					i1y, i3x, i3y))
					/ 2
					/ Math.sqrt(distanceSquared(i1x, i1y, i2x, i2y))
					/ Math.sqrt(distanceSquared(i1x, i1y, i3x, i3y))) * 180
					/ Math.PI;
		return angle;
	}

	// distance between two points squared
	final int distanceSquared(int x1, int y1, int x2, int y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	// utility to create tool buttons
	private LinearLayout createToolButton(String label, int icon) {
		LinearLayout button;
		TextView caption;

		button = (LinearLayout) getLayoutInflater().inflate(
				R.layout.texteditor_tb_item, null);
		caption = (TextView) button.findViewById(R.id.labelTxt);
		((ImageView) button.findViewById(R.id.iconImg)).setImageResource(icon);
		caption.setText(label);
		return button;
	}

	// utility to extract filename from uri
	private String getDisplayName(Uri imgUri) {
		String result = null;
		String scheme = imgUri.getScheme();
		if (scheme.equals("file"))
			result = imgUri.getLastPathSegment();
		else if (scheme.equals("content")) {
			Cursor c = null;
			c = context.getContentResolver().query(imgUri,
					new String[] { MediaStore.Images.Media.TITLE }, null, null,
					null);
			try {
				if (c != null && c.getCount() != 0) {
					c.moveToFirst();
					result = c.getString(c
							.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
				}
			} finally {
				if (c != null)
					c.close();
			}
		}
		if (result == null || result.length() == 0)
			result = "ffmsaved";

		return result;
	}

	/**
	 * Rebuilds the toolbar from pen state: undo when paths exist, redo when undo entries exist,
	 * then apply and cancel when paths exist. Example: 0 paths and 2 undo entries leave only redo.
	 */
	final void refreshActionPanel() {
		actionPanel.removeAllViews();
		if (photoView.getPathCount() > 0)
			togglePanelChild(1, undoButton);
		if (photoView.getUndoCount() > 0)
			togglePanelChild(1, redoButton);
		if (photoView.getPathCount() > 0) {
			togglePanelChild(1, applyButton);
			togglePanelChild(1, cancelButton);
		}
	}

	/**
	 * -1 removes the view if present, 1 appends it if absent, and any other value does nothing.
	 * The index check keeps a button from being added twice, since addView throws for a view that
	 * already has a parent.
	 */
	void togglePanelChild(int toggle, LinearLayout view) {
		if (toggle == -1) {
			if (actionPanel.indexOfChild(view) >= 0)
				actionPanel.removeView(view);
		} else if (toggle == 1) {
			if (actionPanel.indexOfChild(view) < 0)
				actionPanel.addView(view);
		}
	}

	/**
	 * When intent is non-null its data replaces newUri; onActivityResult passes a null intent so
	 * that its own uri is used. launchType is reset to 0 first, so a returned image always gets
	 * the main toolbar.
	 */
	private void handleIntent(Intent intent, Uri newUri) {
		launchType = 0;

		if (intent != null) {
			newUri = intent.getData();
			// get input bundle
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("type")) {
				launchType = bundle.getInt("type");
			}
		}
		if (intent != null || newUri != null) {
			// get image uri
			imageUri = newUri;
			// load actionBar layout
			actionPanel.removeAllViews();
			// Launch type 0 gets the editing tools (mode -1); any other type gets send, edit, save
			// and cancel (mode 8).
			if (launchType == 0) {
				editState = -1;
				togglePanelChild(1, textButton);
				togglePanelChild(1, drawButton);
				togglePanelChild(1, cropButton);
				togglePanelChild(1, rotateButton);
				togglePanelChild(1, moreButton);
			} else {
				editState = 8;
				togglePanelChild(1, sendButton);
				togglePanelChild(1, editButton);
				togglePanelChild(1, saveButton);
				togglePanelChild(1, cancelButton);
			}
			// initialise page text
			textPlaced = false;
			// Fresh text layer: empty text, size 30, no rotation, shadow on, and a handle of 20
			// dp.
			textState = new PageState(this);
			textState.fontSize = 30;
			textState.typeface = null;
			textState.rotation = 0;
			textState.handleSize = (int) (20 * density);
			textState.y = textState.x = 0;
			// FFMTextEditor text clipping boundary
			textState.canvasWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			textState.canvasHeight = getWindowManager().getDefaultDisplay()
					.getHeight() - getStatusBarHeight();
			textState.text = "";
			textState.textChanged = false;
			textState.paint = new Paint();
			textState.shadowEnabled = true;
			// initialise rotation handle
			loadRotateHandle(textState, this);

			// load workBitmap to display for touch interaction
			session = new BitmapRequest();
			session.uri = newUri;
			savedPath = null;
			ImageLoader.decodeUri(this.context, session);
			workBitmap = session.bitmap;
			// Without a decoded bitmap there is nothing to edit, so the activity closes.
			if (workBitmap == null) {
				// close activity if can't process image
				AppLog.logDebug("FFM", "failed to open input imagefile");
				finish();
			} else {

				imageWidth = workBitmap.getWidth();
				imageHeight = workBitmap.getHeight();

				// centre the image on screen
				photoView.setBitmapAt(workBitmap, (textState.canvasWidth - imageWidth)/2, (textState.canvasHeight - imageHeight)/2);
				photoView.reset();
				photoView.invalidate();

				// initialise addon text
				renderText(true, 0);

				// centre the text box
				textState.x = (textState.canvasWidth - textState.width)/2;
				textState.y = (textState.canvasHeight - textState.height)/2;
				AppLog.logDebug("FFM", "addonimg w=" + textState.width
						+ ", h=" + textState.height + ", x="
						+ textState.x + ", y=" + textState.y);
				// The text bitmap is positioned through addonView padding rather than layout
				// parameters.
				addonView.setPadding(textState.x, textState.y, 0, 0);
			}
		}
	}

	// pre-load rotation handle bitmap
	private void loadRotateHandle(PageState state, Context context) {
		state.previewBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.rotate_btn);
		state.previewBitmap = Bitmap.createScaledBitmap(state.previewBitmap,
				state.handleSize, state.handleSize, false);
	}

	// compute the corners of the text box after rotation
	private void rotateBox(EditorLayer sticker, double angle) {
		double diagonalDiameter, angleRad, diagonalAngle;

		angleRad = Math.toRadians(angle);
		diagonalAngle = Math.atan(sticker.textHeight * 1.0 / sticker.textWidth);
		diagonalDiameter = Math.sqrt(sticker.textWidth * 1.0 * sticker.textWidth
				+ sticker.textHeight * 1.0 * sticker.textHeight);

		// calculate new corners after rotation
		sticker.corner1X = (int) Math.round(-diagonalDiameter / 2
				* Math.cos(diagonalAngle + angleRad));
		sticker.corner1Y = (int) Math.round(-diagonalDiameter / 2
				* Math.sin(diagonalAngle + angleRad));
		sticker.corner2X = (int) Math.round(diagonalDiameter / 2
				* Math.cos(diagonalAngle - angleRad));
		sticker.corner2Y = (int) Math.round(-diagonalDiameter / 2
				* Math.sin(diagonalAngle - angleRad));
		sticker.corner3X = (int) Math.round(diagonalDiameter / 2
				* Math.cos(diagonalAngle + angleRad));
		sticker.corner3Y = (int) Math.round(diagonalDiameter / 2
				* Math.sin(diagonalAngle + angleRad));
		sticker.corner4X = (int) Math.round(-diagonalDiameter / 2
				* Math.cos(diagonalAngle - angleRad));
		sticker.corner4Y = (int) Math.round(diagonalDiameter / 2
				* Math.sin(diagonalAngle - angleRad));

		// normalise corner onto top left origin
		int minX = Math.min(Math.min(sticker.corner1X, sticker.corner2X),
				Math.min(sticker.corner3X, sticker.corner4X));
		int minY = Math.min(Math.min(sticker.corner1Y, sticker.corner2Y),
				Math.min(sticker.corner3Y, sticker.corner4Y));
		sticker.corner1X -= minX;
		sticker.corner1Y -= minY;
		sticker.corner2X -= minX;
		sticker.corner2Y -= minY;
		sticker.corner3X -= minX;
		sticker.corner3Y -= minY;
		sticker.corner4X -= minX;
		sticker.corner4Y -= minY;
		sticker.rotation = angle;
	}

	// check if touch point is within area of rotate drag handle
	final boolean isNearCorner(EditorLayer sticker, int x, int y) {
		boolean nearCorner = false;
		x -= sticker.handleSize / 2;
		y -= sticker.handleSize / 2;

		if (Math.abs(sticker.corner3X - x) < sticker.handleSize
				&& Math.abs(sticker.corner3Y - y) < sticker.handleSize) {
			nearCorner = true;
			AppLog.logDebug("FFM", "true xy2(" + sticker.corner3X + ","
					+ sticker.corner3Y + "), x(" + x + "," + y + ")");
		} else {
			AppLog.logDebug("FFM", "false xy2(" + sticker.corner3X + ","
					+ sticker.corner3Y + "), x(" + x + "," + y + "), diff="
					+ Math.abs(sticker.corner3X - x) + ", "
					+ Math.abs(sticker.corner3Y - y));
		}
		return nearCorner;
	}

	// merge text into single transparency image layer
	boolean renderText(boolean calculate, int shadow) {
		boolean success = false;
		if (!textState.textChanged) {
			textState.textChanged = true;

			// create text entry view
			TextView textLine = new TextView(context);
			textLine.setText(textState.text);
			textLine.setTextColor(textState.fillColor);
			textLine.setTextSize(textState.fontSize);
			if (textState.typeface != null)
				textLine.setTypeface(textState.typeface);
			// Limiting the width to the canvas minus the handle keeps the text plus handle bitmap
			// within the canvas width.
			textLine.setMaxWidth(textState.canvasWidth - textState.handleSize);
			textLine.setGravity(Gravity.CENTER);
			if (textState.shadowEnabled)
				textLine.setShadowLayer(1.5f + 1, 1 + 1, 1 + 1, textState.shadowColor);
			// With calculate false the previous measured size is reused, for example when only the
			// style changes.
			if (calculate) {
				textLine.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				textState.textHeight = textLine.getMeasuredHeight();
				textState.textWidth = textLine.getMeasuredWidth();
			}
			// specify render bitmap
			Bitmap bmp = Bitmap.createBitmap(textState.textWidth
					+ textState.handleSize, textState.textHeight
					+ textState.handleSize, Bitmap.Config.ARGB_8888);
			// Empty text measures as zero, so the bitmap is left transparent.
			if (textState.textWidth != 0 && textState.textHeight != 0) {
				Canvas c = new Canvas(bmp);
				// Offsetting by half a handle leaves room for the handle's half that lies beyond
				// the text corner.
				c.translate(textState.handleSize / 2, textState.handleSize / 2);
				if (shadow == 1)
					textLine.setBackgroundColor(0xF030C0C0);
				else if (shadow == 2)
					textLine.setBackgroundColor(0xF030B0B0);
				// The TextView is never attached to a window, so it must be laid out by hand
				// before it can draw.
				textLine.layout(0, 0, textState.textWidth, textState.textHeight);
				textLine.draw(c);

				if (shadow != 3) {
					Paint p = new Paint();
					p.setColor(0xC0E0E010);
					p.setStrokeWidth(2);
					if (shadow == 2) {
						// Four lines per axis at 0, 1/3, 2/3 and the full size; e.g. a height of
						// 90 gives 0, 30, 60 and 90.
						for (int i = 0; i < 4; i++) {
							c.drawLine(0, textState.textHeight * i / 3,
									textState.textWidth, textState.textHeight
											* i / 3, p);
							c.drawLine(textState.textWidth * i / 3, 0,
									textState.textWidth * i / 3,
									textState.textHeight, p);
						}
					} else {
						// i = 0 and 1 draw only the edges, which gives an outline of the box.
						for (int i = 0; i < 2; i++) {
							c.drawLine(0, textState.textHeight * i,
									textState.textWidth, textState.textHeight
											* i, p);
							c.drawLine(textState.textWidth * i, 0,
									textState.textWidth * i,
									textState.textHeight, p);
						}
					}
					// draw bitmap overlay for rotate
					c.drawBitmap(textState.previewBitmap,
							textState.textWidth - textState.handleSize / 2,
							textState.textHeight - textState.handleSize / 2,
							textState.paint);
				}

			}
			// no matrix scaling has been used, original zoom level
			Matrix matrix = new Matrix();
			matrix.postRotate((float) textState.rotation);
			if (shadow == 1) {

				textState.shadowBitmap = Bitmap.createBitmap(bmp, 0, 0,
						textState.handleSize + textState.textWidth,
						textState.handleSize + textState.textHeight, matrix,
						true);
				addonView.setImageBitmap(textState.shadowBitmap);
			} else if (shadow == 2) {

				textState.strokeBitmap = Bitmap.createBitmap(bmp, 0, 0,
						textState.handleSize + textState.textWidth,
						textState.handleSize + textState.textHeight, matrix,
						true);
				addonView.setImageBitmap(textState.strokeBitmap);
			} else if (shadow == 3) {

				textState.textBitmap = Bitmap.createBitmap(bmp, 0, 0,
						textState.handleSize + textState.textWidth,
						textState.handleSize + textState.textHeight, matrix,
						true);
				addonView.setImageBitmap(textState.textBitmap);
			} else {

				textState.outlineBitmap = Bitmap.createBitmap(bmp, 0, 0,
						textState.handleSize + textState.textWidth,
						textState.handleSize + textState.textHeight, matrix,
						true);
				addonView.setImageBitmap(textState.outlineBitmap);
			}
			// The measured addonView size includes its padding, so the text box offset is
			// subtracted to get the box size.
			if (calculate) {
				rotateBox(textState, textState.rotation);
				addonView.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				textState.height = addonView.getMeasuredHeight()
						- textState.y;
				textState.width = addonView.getMeasuredWidth()
						- textState.x;
			}
			success = true;
			textState.textChanged = false;
		}
		return success;
	}

	/**
	 * The result is negated because screen y grows downward. Example: (0,0) to (10,-10) gives
	 * atan2(-10,10) = -45, returned as 45 degrees.
	 */
	final double slopeAngle(int x1, int y1, int x2, int y2) {
		return -Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI;
	}

	// save final image
	Uri saveImage(boolean showMsg) {

		Uri fileUri = null;

		try {
			photoView.setBitmap(this.workBitmap);
			Bitmap canvasBitmap = photoView.renderPaths(workBitmap);

			String path;
			String displayName = getDisplayName(session.uri);
			CharSequence title = "";
			if (savedPath == null) {
				// The title is taken from the display name: "beach.png" gives title "beach". The
				// image is always written as JPEG, so ext is ".jpg". A name with no dot, or only a
				// leading one, is used whole as the title.
				int p = displayName.indexOf(".");
				String ext;
				if (p <= 0) {
					ext = ".jpg";
					title = displayName;
				} else {
					title = displayName.subSequence(0, p);
					ext = ".jpg";
				}
				// The path comes from BlogAlbum.buildUniquePath with the title and extension.
				path = BlogAlbum.buildUniquePath(title, ext);
			} else
				path = savedPath;
			AppLog.logDebug("FFM", "new saved file=" + path);

			// The finally block closes the stream even when compression throws.
			FileOutputStream out = new FileOutputStream(path);
			try {
				canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			String fileType = MediaHelper.getMimeType(path);
			ContentValues v = new ContentValues();
			// An empty MIME type shows the failure toast whatever showMsg is and returns null.
			if (fileType == null || fileType.length() == 0) {
				Toast.makeText(context, "The image failed to be saved.",
						Toast.LENGTH_LONG).show();
				return null;
			}
			if (savedPath != null)
				return session.uri;
			else {
				// register image in media store
				long fileSize = new File(path).length();
				v.put(MediaStore.Images.Media.MIME_TYPE, fileType);
				v.put(MediaStore.Images.Media.SIZE, fileSize);
				v.put(MediaStore.Images.Media.TITLE, title.toString());
				v.put(MediaStore.Images.Media.DATA, path);
				v.put(MediaStore.Images.Media.DESCRIPTION,
						"FFM Editor Saved Image");
				// The media store expects seconds since the epoch here, hence the division by
				// 1000.
				v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
						new Date().getTime() / 1000);

				// get image uri save in device media
				Uri imgUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);

				// Only a successful insert records savedPath, so after a failed insert the next
				// save computes a new path again.
				if (imgUri != null) {
					// let Android scan into contentProvider for future use
					new MediaScanUpdater(context, path);
					session.uri = imgUri;
					savedPath = path;
					fileUri = imgUri;
					if (showMsg)
						Toast.makeText(context,
								"The image has been saved to folder (images).",
								Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ex) {
		}

		if (fileUri == null && showMsg)
			Toast.makeText(context, "The image failed to be saved.",
					Toast.LENGTH_LONG).show();

		return fileUri;
	}

	/**
	 * Leaves text input, copies the typed text into the layer and re-renders it with fresh
	 * measurements. Only the first placement is centred; a moved box keeps its position. The mode
	 * then becomes 0.
	 */
	final void commitText() {

		setTextEditing(false);
		if (drawer.isOpened())
			drawer.animateClose();
		colorPanel.setVisibility(View.GONE);

		// When the previous text was empty, the box counts as unplaced again, so new text is
		// centred.
		if (textState.text == null || textState.text.length() == 0)
			textPlaced = false;

		textState.text = textInput.getText().toString();

		// refresh text view
		renderText(true, 0);

		if (!textPlaced) {
			textPlaced = true;
			// align to middle screen
			textState.x = (textState.canvasWidth - textState.width) / 2;
			textState.y = (textState.canvasHeight - textState.height) / 2;
			addonView.setPadding(textState.x, textState.y, 0, 0);
		}
		editState = 0;
		updateTextButtons();
	}

	/**
	 * Removes the media store row, then passes the file name from mediaHelper to MediaScanUpdater.
	 */
	void deleteImage(Uri imgUri) {
		getContentResolver().delete(imgUri, null, null);
		String fileName = mediaHelper.getFileName(imgUri, true);
		if (fileName != null)
			new MediaScanUpdater(context, fileName);
	}

	/**
	 * Sums the angles that each edge subtends at the point. Inside the box they add up to 360, and
	 * outside they add up to less. The 357 threshold allows for rounding in the int corners.
	 * Example: the centre of a square sees four 90-degree angles, which sum to 360.
	 */
	final boolean isInsideBox(EditorLayer sticker, int i4x, int i4y) {
		boolean insideBox = false;
		i4x -= sticker.handleSize / 2;
		i4y -= sticker.handleSize / 2;
		double sum = angleBetween(i4x, i4y, sticker.corner1X, sticker.corner1Y,
				sticker.corner2X, sticker.corner2Y)
				+ angleBetween(i4x, i4y, sticker.corner2X, sticker.corner2Y,
						sticker.corner3X, sticker.corner3Y)
				+ angleBetween(i4x, i4y, sticker.corner3X, sticker.corner3Y,
						sticker.corner4X, sticker.corner4Y)
				+ angleBetween(i4x, i4y, sticker.corner4X, sticker.corner4Y,
						sticker.corner1X, sticker.corner1Y);
		if (sum < 357)
			insideBox = false;
		else
			insideBox = true;
		return insideBox;
	}

	/**
	 * Looks up the system status_bar_height dimension and returns 0 when it is missing.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	/**
	 * Apply and cancel are offered only while the text layer has content.
	 */
	private void updateTextButtons() {
		if (textState.text.length() == 0) {
			togglePanelChild(-1, applyButton);
			togglePanelChild(-1, cancelButton);
		} else {
			togglePanelChild(1, applyButton);
			togglePanelChild(1, cancelButton);
		}
	}

	/**
	 * Undoes the current mode. Mode 8 finishes the activity, deleting the image first when
	 * launchType is 1. Mode 7 resets the crop and mode 3 leaves drawing. In mode -1 the activity
	 * finishes or changes toolbars, and any other mode discards the text layer. After that the
	 * toolbar is rebuilt for the launch type.
	 */
	final void handleBack() {
		if (editState == 8) {
			if (launchType == 1)
				deleteImage(imageUri);
			finish();
		} else {
			if (editState == 7) {
				cropView.reset();
			} else if (editState == 3) {
				penPanel.setVisibility(LinearLayout.GONE);
				photoView.setDrawingEnabled(false);
				photoView.reset();
			} else if (editState == -1) {
				// An unsaved edit blocks leaving. Otherwise the caller gets session.uri when the
				// image was saved or returned.
				if (launchType == 0) {
					if (edited) {
						Toast.makeText(context,
								"The image has been changed but not saved.",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (savedPath != null || imageReturned) {
						Intent intent = new Intent();
						intent.setData(session.uri);
						setResult(Activity.RESULT_OK, intent);
					}
					finish();
					return;
				} else {
					// back to the direct edit buttons
					editState = 8;
					actionPanel.removeAllViews();
					togglePanelChild(1, sendButton);
					togglePanelChild(1, editButton);
					togglePanelChild(1, saveButton);
					togglePanelChild(1, cancelButton);
					return;
				}
			} else {
				// discard the text being edited
				setTextEditing(false);
				actionPanel.setVisibility(LinearLayout.VISIBLE);
				if (drawer.isOpened())
					drawer.animateClose();
				colorPanel.setVisibility(View.GONE);
				textState.text = "";
				textState.fontSize = 30;
				textState.rotation = 0;

				renderText(true, 0);
				textState.y = textState.x = 0;
				// centre the text box
				textState.x = (textState.canvasWidth - textState.width)/2;
				textState.y = (textState.canvasHeight - textState.height)/2;
				addonView.setPadding(textState.x, textState.y, 0, 0);
			}
			actionPanel.removeAllViews();
			if (launchType == 0) {
				editState = -1;
				togglePanelChild(1, textButton);
				togglePanelChild(1, drawButton);
				togglePanelChild(1, cropButton);
				togglePanelChild(1, rotateButton);
				// An edited image offers save and reset; an unedited one offers more.
				if (edited) {
					togglePanelChild(1, saveButton);
					togglePanelChild(1, resetButton);
				} else
					togglePanelChild(1, moreButton);
			} else {
				// direct edit buttons
				editState = 8;
				togglePanelChild(1, sendButton);
				togglePanelChild(1, editButton);
				togglePanelChild(1, saveButton);
				togglePanelChild(1, cancelButton);
			}
		}
	}

	/**
	 * Adds one bold "Aa" sample per FontManager font. Entries whose typeface is Typeface.MONOSPACE
	 * are left out, and a RuntimeException skips that index. Each tag holds the font's FontManager
	 * index for fontClickListener.
	 */
	private void populateFontList() {
		if (!fontsLoaded) {
			Typeface tf;
			TextView t;

			fontPanel = (LinearLayout) findViewById(R.id.fontlist);
			// The 80x60 size is in raw pixels with equal weight, so the samples share the panel
			// width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,
					60, 1);
			lp.setMargins(5, 0, 5, 0);
			lp.gravity = Gravity.CENTER;

			for (int index = 0; index < FontManager.fontNames.size(); index++) {
				// fill fontpanel with the available fonts
				t = new TextView(this);
				t.setText("Aa");
				t.setGravity(Gravity.CENTER);
				try {
					tf = FontManager.getTypeface(index, this);
					if (tf != Typeface.MONOSPACE) {
						t.setTypeface(tf, Typeface.BOLD);
						t.setPadding(3, 3, 3, 3);
						t.setTextSize(25f);
						t.setTextColor(0xFF008000);	// green
						t.setBackgroundDrawable(getResources().getDrawable(R.drawable.textviewboundary));
						t.setTag(Integer.valueOf(index));
						t.setOnClickListener(this.fontClickListener);
						fontPanel.addView(t, lp);
					}
				} catch (RuntimeException e) {
					// no such font
				}
			}
			fontsLoaded = true;
		}
	}

	// verify target capability
	final boolean isGalleryInstalled() {
		boolean canOpen = true;
		Intent intent = new Intent();
		intent.setClassName("com.RalsaRio.photos",
				"com.RalsaRio.photos.GalleryPicker");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> lstInfo = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (lstInfo.size() <= 0) {
			canOpen = false;
		}
		return canOpen;
	}

	// case gallery app is not installed, open marketplace
	final void openMarket() {
		Uri uri = Uri.parse("market://details?id=com.RalsaRio.photos");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		finish();
	}

	// custom activity dialog for missing components
	final void showDownloadDialog() {
		AlertDialog.Builder mb = new AlertDialog.Builder(this)
				.setTitle("Download Picture Gallery");
		mb.setMessage("Get Acme Picture Gallery  to enable Photo Editing!");
		mb.setPositiveButton("Get It Now", new FFMTextEditorDismissListener(
				this));
		mb.setNegativeButton("Later", new EmptyDialogClickListener(this));
		mb.setCancelable(true);
		mb.show();
	}

	// change font template
	public void selectFont(int fontIndex) {
		String fontName = (String) FontManager.fontNames.get(fontIndex);
		textState.typeface = FontManager.loadTypeface(fontName + ".ttf", this);
		// set text to draw
		textInput.setTypeface(textState.typeface);
		renderText(true, 0);
	}

	/**
	 * Turning on acts only when editState is not 2, and turning off acts only when editState is 2.
	 * The method does not change editState itself; callers such as commitText set it afterwards.
	 */
	protected void setTextEditing(boolean on) {
		if (editState != 2 || on == false) {
			// switching edit mode on/off?
			if (editState == 2 || on == true) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (on) {
					// Shows the keyboard and loads the layer's text, typeface and size into the
					// input, hiding the rendered overlay meanwhile.
					inputManager.toggleSoftInputFromWindow(
							textInput.getApplicationWindowToken(),
							InputMethodManager.SHOW_FORCED, 0);
					textInput.setTypeface(textState.typeface);
					textInput.setText(textState.text);
					addonView.setVisibility(View.INVISIBLE);
					textBlock.setVisibility(View.VISIBLE);
					textInput.setTextSize(textState.fontSize);
				} else {
					inputManager.hideSoftInputFromWindow(
							textInput.getWindowToken(), 0);
					addonView.setVisibility(View.VISIBLE);
					textBlock.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		imageReturned = false;
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 8888:
				// received new image
				Uri imageUri = data.getData();
				if (imageUri != null) {
					imageReturned = true;
					AppLog.logDebug("FFM",
							"new return uri=" + imageUri.toString());
					handleIntent(null, imageUri);
					String fileName = mediaHelper.getFileName(imageUri, true);
					if (fileName != null)
						new MediaScanUpdater(this, fileName);
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {

		if (editState == 7)
			handleBack();
		else if (editState == 3 || editState == 0 || editState == 6) {
			if (textState.text.length() == 0 && photoView.getPathCount() == 0) {
				handleBack();
			} else {
				Toast.makeText(context, "New change has been added.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (editState == 2) {
			if (textInput.getText().toString().length() == 0)
				handleBack();
			else {
				actionPanel.setVisibility(LinearLayout.VISIBLE);
				commitText();
			}
		} else if (editState == 1 || editState == 4) {
			if (drawer.isOpened())
				drawer.animateClose();
			colorPanel.setVisibility(View.GONE);
			actionPanel.setVisibility(LinearLayout.VISIBLE);
			editState = 0;
		} else if (editState == -1 || editState == 8)
			handleBack();
		else {
			if (savedPath != null || imageReturned) {
				Intent intent = new Intent();
				intent.setData(session.uri);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else
				super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.texteditor);

		context = this;

		// ImageLoader is a shared instance, created here only when none exists yet.
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(this);
		}
		this.imageManager = ImageLoader.getInstance();

		// get dp units density
		density = context.getResources().getDisplayMetrics().density;

		displayFrame = (RelativeLayout) findViewById(R.id.dispframe);
		addonView = (ImageView) findViewById(R.id.addonimg);

		textBlock = (RelativeLayout) findViewById(R.id.postBlock);
		textInput = (EditText) findViewById(R.id.postText);
		textInput.setBackgroundResource(android.R.drawable.edit_text);

		photoView = (DrawableImageView) findViewById(R.id.imageView);
		cropView = (CroppedImageView) findViewById(R.id.cropView);

		// set frame touch listeners
		displayFrame.setOnTouchListener(canvasTouchListener);

		// set drawtouchListener
		photoView.setDrawTouchListener(new HideToolsTouchListener(this));

		// colorPicker
		colorSwatchRow = (LinearLayout) findViewById(R.id.colorPicker);
		colorSwatches = new ColorBarView(context, colorSwatchTouch, 4);
		colorSwatchRow.addView(colorSwatches);

		// shadowPicker
		shadowSwatchRow = (LinearLayout) findViewById(R.id.shadowPicker);
		shadowSwatches = new ColorBarView(context, shadowSwatchTouch, 0);
		shadowSwatchRow.addView(shadowSwatches);

		// penPicker

		LinearLayout pn = (LinearLayout) findViewById(R.id.penPicker);
		penSwatches = new ColorBarView(context, penSwatchTouch, 0);
		pn.addView(penSwatches);
		penColorView = (ImageView) findViewById(R.id.penColor);
		penColor = Color.RED;
		// SRC_ATOP tints only the opaque pixels of the pen indicator with the current pen colour.
		penColorView.getDrawable().setColorFilter(penColor, PorterDuff.Mode.SRC_ATOP);
		penColorView.invalidate();

		drawer = (SlidingDrawer) findViewById(R.id.SlidingDrawerConv);
		colorLabel = (TextView) findViewById(R.id.colorLabel);
		shadowLabel = (TextView) findViewById(R.id.shadowLabel);
		// Click handlers go on the label's parent row, so the whole row responds.
		colorRow = (LinearLayout) colorLabel.getParent();
		shadowRow = (FrameLayout) shadowLabel.getParent();

		fontList = new ArrayList();
		Collections.addAll(fontList, fontNames);

		colorPanel = (LinearLayout) findViewById(R.id.colorPanel);
		actionPanel = (LinearLayout) findViewById(R.id.editor_action_panel);
		penPanel = (LinearLayout) findViewById(R.id.penPanel);

		colorButton = createToolButton("color", R.drawable.ic_menu_color);
		applyButton = createToolButton("apply", R.drawable.ic_menu_done);
		cancelButton = createToolButton("cancel", R.drawable.ic_menu_cancel);
		textButton = createToolButton("text", R.drawable.ic_menu_text);
		drawButton = createToolButton("draw", R.drawable.ic_menu_brush);
		cropButton = createToolButton("crop", R.drawable.ic_menu_crop);
		saveButton = createToolButton("save", R.drawable.ic_menu_download);
		resetButton = createToolButton("reset", R.drawable.ic_menu_reset);
		undoButton = createToolButton("undo", R.drawable.ic_menu_undo);
		redoButton = createToolButton("redo", R.drawable.ic_menu_redo);
		moreButton = createToolButton("more", R.drawable.ic_menu_more);
		sendButton = createToolButton("send", R.drawable.ic_menu_send);
		editButton = createToolButton("edit", R.drawable.ic_menu_edit);
		rotateButton = createToolButton("rotate", R.drawable.ic_menu_rotate);
		rightButton = createToolButton("right", R.drawable.ic_menu_redo);
		leftButton = createToolButton("left", R.drawable.ic_menu_undo);
		flipButton = createToolButton("flip", R.drawable.ic_menu_flip);
		flopButton = createToolButton("flop", R.drawable.ic_menu_flop);
		backButton = createToolButton("back", R.drawable.ic_menu_back);

		colorPanel.setOnTouchListener(panelTouchListener);
		penPanel.setOnTouchListener(panelTouchListener);

		// set click listeners

		editButton.setOnClickListener(new ResetToolbarClickListener(this));
		rotateButton.setOnClickListener(new ShowFilterTabClickListener(this));
		drawButton.setOnClickListener(new ShowPanelClickListener(this));
		textButton.setOnClickListener(new HidePanelClickListener(this));
		moreButton.setOnClickListener(new EditImageClickListener(this));
		cropButton.setOnClickListener(new CropClickListener(this));
		saveButton.setOnClickListener(new ResetClickListener(this));
		resetButton.setOnClickListener(new ReloadImageListener(this));
		applyButton.setOnClickListener(new ApplyEditListener(this));
		cancelButton.setOnClickListener(new UpdateClickListener(this));
		sendButton.setOnClickListener(new DoneClickListener(this));

		rightButton.setOnClickListener(new RotateRightClickListener(this));
		leftButton.setOnClickListener(new RotateLeftClickListener(this));
		flipButton.setOnClickListener(new FlipVerticalClickListener(this));
		flopButton.setOnClickListener(new FlipHorizontalClickListener(this));
		backButton.setOnClickListener(new PreviewClickListener(this));
		undoButton.setOnClickListener(new ZoomInClickListener(this));
		redoButton.setOnClickListener(new ZoomOutClickListener(this));
		colorButton.setOnClickListener(new ToggleToolbarClickListener(this));

		// Assigned here although it is declared at the end of the class.
		shadowCheck = (ImageView) findViewById(R.id.chkShadow);

		colorRow.setOnClickListener(new ShowColorTabClickListener(this));
		shadowRow.setOnClickListener(new ShowShadowTabClickListener(this));
		shadowCheck.setOnClickListener(new ShadowToggleClickListener(this));

		imageReturned = false;
		// The initial load starts with imageReturned false, so back returns a result only after a
		// save.
		handleIntent(this.getIntent(), null);

		// fill font list
		populateFontList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent, null);
	}

	ImageView shadowCheck;
	int spareCounter;
}
