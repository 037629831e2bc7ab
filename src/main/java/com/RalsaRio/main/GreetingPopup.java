/*
 * Shows a greeting from a talk message in a popup, a fixed 260 dp square centred on the screen.
 * After construction, showGreeting builds the image URL from the message's item name and takes one
 * of three paths. An uncached image is fetched through talk.loadGreeting behind an animated wheel,
 * a cached GIF plays in the GIFView, and any other cached image goes to the image view. dismiss
 * stops the GIF thread before closing.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.quickaction.BasePopup;

/**
 * Popup showing a greeting image or animation
 */

public class GreetingPopup extends BasePopup {
	private final View popupView;
	private final Context context;
	private final LayoutInflater inflater;
	final Talk talk;
	/**
	 * image and animation share the popup. Only the cached-GIF path switches visibility between
	 * them.
	 */
	ClickableImage image;
	GIFView animation;
	TalkMessage mess;

	public GreetingPopup(Talk talk, View anchor) {
		super(anchor);
		this.talk = talk;
		context = anchor.getContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = (ViewGroup) inflater
				.inflate(R.layout.greeting_talk_popup, null);
		setContentView(popupView);

		// Images
		image = (ClickableImage) popupView.findViewById(R.id.greetingImage);
		animation = (GIFView) popupView.findViewById(R.id.greetingAnimation);

	}

	public void showGreeting(TalkMessage mess) {
		prepareWindow();
		this.mess = mess;
		String itemId = this.mess.getItemName();
		String fname = this.mess.fname;

		// Let's roughly calculate this thing...
		int deviceWidth = windowManager.getDefaultDisplay().getWidth();
		int deviceHeight = windowManager.getDefaultDisplay().getHeight();

		// Check where the anchor is
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// Check how large the dialog should be
		int dialogWidth = (int) (260 * ImageLoader.density + 0.5f);
		// 260 dp is rounded to pixels, e.g. density 1.5 gives 390.
		int dialogHeight = (int) (260 * ImageLoader.density + 0.5f);
		popupView.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));

		// Measure the view so that we can center the window on the screen
		popupView.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dialogHeight, View.MeasureSpec.EXACTLY));
		int rootHeight = popupView.getMeasuredHeight();

		// Centres the measured dialog, e.g. a 1080 x 1920 display and a 390 px dialog give 345,
		// 765. The anchor is used only to pick the animation side.
		int xPos = (deviceWidth - popupView.getMeasuredWidth()) / 2;
		int yPos = (deviceHeight - rootHeight) / 2;

		// Check on which side of the screen we are and set correct animation
		if (anchorRect.left < deviceWidth / 2) {
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		} else {
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		}

		// Show popup
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
		String baseDir = "http://cmt.example/cmt/cmt_img.php?i=";
		String url = baseDir + itemId;
		// The wheel stands in while loadGreeting fetches. The starter is posted 50 ms later to run
		// the wheel's animation.
		if (!talk.imageLoader.isCached(url)) {
			talk.loadGreeting(image, url, url, animation, fname);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setImageResource(R.drawable.wheel_anim48);
			image.postDelayed(new GreetingAnimationStarter(this), 50);
		} else if (talk.talkApi.isGif(fname)) {
			image.setVisibility(View.GONE);
			animation.setVisibility(View.VISIBLE);
			byte[] imageBytes = talk.imageLoader.getCachedBytes(url);
			animation.loadFromBytes(imageBytes);
		} else {
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			talk.imageLoader.displayImageWithClick(url, image, 4,
					R.drawable.place_holder, 0, null);
		}
	}

	@Override
	public void dismiss() {
		// The GIF view's thread is stopped before the window closes.
		if (animation != null)
			animation.stopThread();
		super.dismiss();
	}

}
