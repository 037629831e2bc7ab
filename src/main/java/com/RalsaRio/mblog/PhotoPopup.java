/*
 * Shows a centred popup previewing a photo with its size and dimensions, plus delete and cancel
 * buttons. The constructor inflates the layout and wires the buttons once; show() must then be
 * called to load the image and place the window. The image comes either from a picked photo
 * (MBlogNew.photoUri), resized through the activity, or from the cached thumbnail of the selected
 * item. A placeholder is shown when neither is available.
 */
package com.RalsaRio.mblog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;
import com.RalsaRio.object.BlogItem;
import com.RalsaRio.quickaction.BasePopup;

public class PhotoPopup extends BasePopup {

    final MBlogNew activity;

    private final View popupView;
	private final Context context;
	private final LayoutInflater inflater;

    TextView imageSizeText;
    ClickableImage photoImage;

    Button deleteButton;
    Button cancelButton;

    View.OnClickListener deleteListener;
    View.OnClickListener cancelListener;


	public PhotoPopup(MBlogNew activity, View anchor){
		super(anchor);
        this.activity = activity;

        cancelListener = new PhotoCancelListener(this);
        deleteListener = new PhotoDeleteListener(this);

		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes the popup's content, not part of an
		// existing hierarchy.
		popupView  = (ViewGroup)inflater.inflate(R.layout.display_photo_popup, null);

		setContentView(popupView);

        deleteButton = (Button)popupView.findViewById(R.id.deleteButton);
        cancelButton = (Button)popupView.findViewById(R.id.cancelButton);

        deleteButton.setOnClickListener(deleteListener);
        cancelButton.setOnClickListener(cancelListener);

        imageSizeText = (TextView)popupView.findViewById(R.id.imageSize);
        photoImage = (ClickableImage)popupView.findViewById(R.id.photoImage);
	}

	public void show() {
		prepareWindow();

		//get anchor's location;
		final int[] aLoc = new int[2];
		anchor.getLocationOnScreen(aLoc);
		final Rect anchorRect = new Rect(aLoc[0], aLoc[1], aLoc[0] + anchor.getWidth(), aLoc[1] + anchor.getHeight());

		//get width and height of popupView;
		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The content is measured before showing so its size is known for centring.
		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int height = popupView.getMeasuredHeight();
		final int width = popupView.getMeasuredWidth();

		// The popup is centred on screen regardless of the anchor. With a 720-pixel screen and a
		// 600-pixel popup, x is (720-600)/2 = 60.
		final int x = (BitmapCache.screenWidth - width) / 2;
		final int y = (BitmapCache.screenHeight - height) / 2;


        byte [] imageByteArray = null;
        String messages = null;

        if(MBlogNew.photoUri!=null){
            // The dimensions text uses the activity's imageWidth and imageHeight read after this
            // call. A size prefix is added only when imageBytes is positive.
            imageByteArray = activity.getResizedImageData(MBlogNew.photoUri,false);
            String dimensions = String.valueOf(activity.imageWidth) + " x " + String.valueOf(activity.imageHeight);
            messages = dimensions;
            if(activity.imageBytes>0){
                // Bytes are rounded to the nearest 1000: 123456 gives (123456+500)/1000 = 123, and
                // 123500 gives 124.
                String imageSizeMessage = String.valueOf((activity.imageBytes + 500) / 1000) + "KB" + "  " + dimensions;
                messages = imageSizeMessage;
            }

        }else if(MBlogNew.selectedItemThumb!=null && activity.imageCache.isCached(MBlogNew.selectedItemThumb)){
            imageByteArray = activity.imageCache.getCachedBytes(MBlogNew.selectedItemThumb);
            // imageBytes is zeroed so no earlier photo size lingers; here the size text comes from
            // the blog item.
            activity.imageBytes = 0;
            BlogItem item = activity.blogItem;
            messages = item.sizeKb + " KB";
            if(item.imageInfo!=null){
                messages = messages + " " + item.imageInfo;
            }
        }

        Bitmap bitMap = null;
        // Without bytes from either source, the placeholder drawable is shown.
        if(imageByteArray==null){
            photoImage.setImageResource(R.drawable.place_holder);
        }else{
            bitMap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoImage.setImageBitmap(bitMap);

        }

        // With no message, the size line is hidden instead of shown empty.
        if(messages==null){
            imageSizeText.setVisibility(View.GONE);
        }else{
            imageSizeText.setText(messages);
        }

		int arrowPos = 0;
		// Only the animation depends on the anchor: a left edge in the screen's left half picks
		// the left-hand pop-down animation.
		if (anchorRect.left < BitmapCache.screenWidth / 2) {
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		} else {
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		}

		window.showAt(anchor, arrowPos, x, y);
	}


}
