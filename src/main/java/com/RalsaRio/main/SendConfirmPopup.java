/*
 * Shows a popup asking the user to confirm sending one photo, with a 150dp preview plus send and
 * cancel buttons. The constructor builds and wires the view once. show() measures the view,
 * centers it on screen and picks an entry animation from the anchor's horizontal position. Send
 * returns ManagePhotos.photoUri as the activity result, while cancel only dismisses.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.quickaction.BasePopup;

public class SendConfirmPopup extends BasePopup
{
	final ManagePhotos photos;
	private View contentView2;
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * These listeners are created by the field initializers before the constructor body runs, and
	 * they keep this popup so they can dismiss it.
	 */
	private final View.OnClickListener cancelListener = new CancelClickListener2(this);
	private final View.OnClickListener sendListener = new SendClickListener(this);
	private Button sendButton;
	private Button cancelButton;
	private ClickableImage photoImage;

	public SendConfirmPopup(ManagePhotos photos, View anchor, int position) {
		super(anchor);
		this.photos = photos;
		context = anchor.getContext();
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView2 = (ViewGroup) inflater.inflate(R.layout.sendconfirm, null);

		// set contentView
		setContentView(contentView2);

		// handle buttons
		sendButton = (Button) contentView2.findViewById(R.id.sendButton);
		cancelButton = (Button) contentView2.findViewById(R.id.cancelButton);

		sendButton.setOnClickListener(sendListener);
		cancelButton.setOnClickListener(cancelListener);

		photoImage = (ClickableImage) contentView2
				.findViewById(R.id.photoImage);
		// The stored thumbnail comes from imageList at position, while a background load reads
		// ManagePhotos.photoUri.
		ImageItem currItem = photos.imageList.get(position);

		// Any failure while setting up the preview is swallowed. The buttons were wired earlier,
		// so the popup still works.
		try {
			ViewGroup.LayoutParams params = photoImage.getLayoutParams();
			// A 150dp square rounded to pixels: density 2 gives 150 * 2 + 0.5, which is 300 px.
			params.width = (int) (ImageLoader.density * 150 + 0.5f);
			params.height = (int) (ImageLoader.density * 150 + 0.5f);
			photoImage.setLayoutParams(params);
			photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Bitmap m = currItem.getThumbnail();

			// With no thumbnail, the placeholder shows now and the background task replaces it
			// once the bytes are cached and decoded.
			if (m == null) {
				ThumbnailLoadTask task = new ThumbnailLoadTask(photos);
				task.setSource(ManagePhotos.photoUri, photoImage, "");
				task.execute(new Integer[0]);
			}
			if (m == null) {
				photoImage
						.setImageResource(android.R.drawable.ic_menu_report_image);
			} else {
				photoImage.setImageBitmap(m);
			}
		} catch (Exception e) {
		}
	}

	public void show()
	{
		prepareWindow();
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		
		Rect anchorRect = new Rect(location[0], location[1], 
		                          location[0] + anchor.getWidth(),
		                          location[1] + anchor.getHeight()
		                          ); 
		  
		// The content is set to wrap its children before measuring, so the measured size follows
		// the layout's own content.
		contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		  
		contentView2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		  
		int rootHeight = contentView2.getMeasuredHeight();
		int rootWidth = contentView2.getMeasuredWidth();
		
		// centered on screen
		int xpos = (ImageLoader.screenWidth - rootWidth)/2;
		// On a 720 x 1280 screen, a 400 x 300 popup is placed at (160, 490).
		int ypos = (ImageLoader.screenHeight - rootHeight)/2;
		  
		// The animation follows the anchor's left edge. On a 720 px screen, a left edge below 190
		// picks Left, above 430 picks Right, and anything else picks Center.
		if (anchorRect.left < ((ImageLoader.screenWidth / 3) - 50))
		{
		        window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		}
		else if (anchorRect.left > ((2 * ImageLoader.screenWidth / 3) - 50))
		{
		        window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		}
		else
		{
		        window.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
		}
		  
		// With NO_GRAVITY, xpos and ypos are absolute screen coordinates.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xpos, ypos);
	}
}
