/*
 * A popup that previews one list item's full image, centered on the screen, with Send and Cancel
 * buttons. After construction, showItem positions and shows the window, then does one of three
 * things: queues a download and shows a spinner, plays a cached GIF in the GIFView, or displays a
 * cached still image. The send listener reads position and the list's items to save and share that
 * same image. dismiss stops the GIF thread before closing.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.BasePopup;

public class ImageHolder extends BasePopup {
	private final Context context;
	private final View popupView;
	private final LayoutInflater inflater;

	ClickableImage image;

	GIFView gifView;

	TextView sendButton;
	TextView cancelButton;
	int position;

	/**
	 * Both listeners hold this popup and read its fields only when clicked, after the constructor
	 * has finished.
	 */
	View.OnClickListener sendClickListener = new GreetingSendClickListener(this);
	View.OnClickListener cancelClickListener = new GreetingCancelClickListener(this);


	final WallpaperList list;

	public ImageHolder(WallpaperList wallpaperList, View view) {
		super(view);
		this.list = wallpaperList;

		context = view.getContext();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ImageClickListener builds a new holder for each tap, so the layout is inflated once per
		// preview.
		popupView = (ViewGroup) inflater.inflate(R.layout.greeting_preview_popup, null);
		setContentView(popupView);

		sendButton = (TextView)popupView.findViewById(R.id.selectButton); 
		cancelButton = (TextView)popupView.findViewById(R.id.cancelButton); 

		sendButton.setOnClickListener(sendClickListener);
		cancelButton.setOnClickListener(cancelClickListener);

		sendButton.setText("Send");

		image = (ClickableImage)popupView.findViewById(R.id.greetingImage); 
		gifView = (GIFView)popupView.findViewById(R.id.greetingAnimation);

	}

	public void startAnimation()
	{
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image.setImageResource(R.drawable.wheel_anim48);
		image.postDelayed(new GreetingImageAnimRunnable(this), 50);
	}


	public void showItem(int pos)
	{
		// prepareWindow is called before the window is sized and shown below.
		prepareWindow();
		// The position is stored so the Send click saves the same item that is shown.
		position = pos;
		BlogItem item = (BlogItem) list.items.get(pos);

		int width = windowManager.getDefaultDisplay().getWidth();		
		int height = windowManager.getDefaultDisplay().getHeight();

	    int[] location = new int[2];
	    anchor.getLocationOnScreen(location);

	    Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

	    popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	    popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int popupWidth = popupView.getMeasuredWidth();	
		int popupHeight = popupView.getMeasuredHeight();	

        // The popup is centered on the screen: a 1080x1920 screen and a 600x800 popup give x 240
        // and y 560.
        int xPos = (width - popupWidth)/2;
        int yPos = (height - popupHeight)/2;

        // Position the popup in the center of the screen
        if (anchorRect.left < width/2) {
        	// The animation side follows the half of the screen holding the anchor's left edge,
        	// while the popup itself stays centered.
        	window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
        } else {
        	window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
        }
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

		
		String url = item.imageUrl;
		
		if (!list.imageLoader.isCached(url))
		{
			// If the full image is not cached, a load is queued that carries this holder and the
			// file name. A spinner is shown, and its animation is started 50 ms later by
			// GreetingAnimRunnable.
			list.queueImageLoad(image, url, url, this, item.fileName);
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setImageResource(R.drawable.wheel_anim48);
			image.postDelayed(new GreetingAnimRunnable(this), 50);
			return;
		}
		// GIFs are detected by file name. They hide the still image and decode the cached bytes in
		// the GIFView.
		if (list.webHelper.isGif(item.fileName))
		{
			image.setVisibility(View.GONE);
			gifView.setVisibility(View.VISIBLE);
			byte[] bytes = list.imageLoader.getCachedBytes(url);
			gifView.loadFromBytes(bytes);
		}
		else {
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			list.imageLoader.displayImageWithClick(url, image, 4, R.drawable.place_holder,
				Integer.valueOf(0), null);
		}
	}

	@Override
	public void dismiss()
	{
		// The GIF thread is stopped first, so it does not keep running after the popup is gone.
		if (gifView != null)
		  gifView.stopThread();
		super.dismiss();
	}

}
