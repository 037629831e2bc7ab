/*
 * Popup that shows the selected logo photo centred on screen with its size line. The constructor
 * inflates the layout and wires the cancel and wallpaper buttons. show() then loads the image
 * bytes for logo.selectedUri, so selectedUri must already be set. The three listeners keep a
 * reference back to this popup so they can close it and reach the SetFFMUserLogo: cancel only
 * closes it, the wallpaper button closes it and uploads the selected image, and tapping the photo
 * opens it in PhotoPlayer.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.RalsaRio.quickaction.BasePopup;

class UserLogoPopupMenu extends BasePopup
{
	final SetFFMUserLogo logo;
	Button cancelButton;
	Button wallpaperButton;
	ClickableImage photoImage;
	TextView sizeText;
	final private LayoutInflater inflater;
	/**
	 * Created during field initialization, before the constructor body runs; each listener only
	 * stores this popup.
	 */
	View.OnClickListener wallpaperListener = new WallpaperClickListener(this);
	View.OnClickListener cancelListener = new CancelClickListener4(this);
	View.OnClickListener photoListener = new PhotoClickListener2(this);
	final Context context;
	private final View contentView3;

	public UserLogoPopupMenu(SetFFMUserLogo sl, View v)
	{
		super(v);
		logo = sl;
		context = v.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView3 = (ViewGroup)inflater.inflate(R.layout.ffm_userlogo_popup, null);
	    setContentView(contentView3);
		cancelButton = (Button)contentView3.findViewById(R.id.cancelButton);
		wallpaperButton = (Button)contentView3.findViewById(R.id.wallpaperButton);
		wallpaperButton.setOnClickListener(wallpaperListener);
		cancelButton.setOnClickListener(cancelListener);
		sizeText = (TextView)contentView3.findViewById(R.id.imageSize);
		// The photo's click listener is attached in show, after the image is set.
		photoImage = (ClickableImage)contentView3.findViewById(R.id.photoImage);
	}

	public void show()
	{	prepareWindow();
		int [] location = new int[2];
		anchor.getLocationOnScreen(location);
		// This local Rect hides the anchor field, so this.anchor is used for the view; it holds
		// the anchor's screen bounds.
		Rect anchor = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1] + this.anchor.getHeight());
		contentView3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentView3.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int height = contentView3.getMeasuredHeight();
		int width = contentView3.getMeasuredWidth();
		// Centres the popup: a 480x800 screen and a 300x400 popup give xPos 90 and yPos 200.
		int xPos = (ImageLoader.screenWidth - width) / 2;
		int yPos = (ImageLoader.screenHeight - height) / 2;

		// logoState is passed in here and read below for the size line: loadImageBytes stores the
		// width, height and byte count in its pageIndex, total and timestamp.
		byte[] image = logo.fileUtil.loadImageBytes(logo.selectedUri, false, logo.logoState);
		// When no bytes load, the placeholder is shown and the size line still uses whatever
		// logoState holds.
		Bitmap screenImage = null;
		if(image == null)
			photoImage.setImageResource(R.drawable.place_holder);
		else
		{	screenImage = BitmapFactory.decodeByteArray(image, 0, image.length);
			photoImage.setScaleType(ScaleType.FIT_CENTER);
			photoImage.setImageBitmap(screenImage);
		}
		photoImage.setOnClickListener(photoListener);
		String sizeString = String.valueOf(logo.logoState.pageIndex) + " x " + String.valueOf(logo.logoState.total);
		// Byte counts are rounded to the nearest thousand: 123456 bytes gives "123KB  640 x 480"
		// for a 640x480 image.
		if(logo.logoState.timestamp > 0) sizeString = String.valueOf((logo.logoState.timestamp + 500) / 1000) + "KB  " + sizeString;
		sizeText.setText(sizeString);

		// The animation side follows the anchor's left edge: on a 480-wide screen, left=100 picks
		// the Left style.
		if(anchor.left < ImageLoader.screenWidth / 2)
		{	window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		}

		else
		{	window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		}

		// The window is placed at absolute screen coordinates, so the anchor only supplies the
		// parent view.
		window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
