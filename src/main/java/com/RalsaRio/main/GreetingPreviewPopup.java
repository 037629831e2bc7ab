/*
 * Popup that shows one greeting from GreetingList.items at full size, centred on the screen, with
 * select and cancel buttons. showAt places the window, then either asks the list to fetch the
 * image while a loading wheel runs, or shows the cached copy at once. A cached copy appears as a
 * GIFView animation for GIF types and as a fit-centred still otherwise.
 * GreetingPreviewSaveListener reads the position that showAt stores, and dismiss stops the GIF
 * thread before the window closes.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.RalsaRio.object.ItemDetails;
import com.RalsaRio.quickaction.BasePopup;

public class GreetingPreviewPopup extends BasePopup
{
	final GreetingList list;
	ClickableImage image;
	Button selectButton;
	Button cancelButton;
	int position;
    private final View popupView;
    private final Context context;
    private final LayoutInflater inflater;

	GIFView animation;
	
    /**
     * These listeners are created during field initialisation, before the constructor body runs,
     * and receive this popup.
     */
    View.OnClickListener selectClickListener = new GreetingPreviewSaveListener(this);
	View.OnClickListener cancelClickListener = new GreetingPreviewCancelListener(this);

	public GreetingPreviewPopup(GreetingList l, View v)
	{
		super(v);

		list = l;
		context = v.getContext();
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The view is inflated without a parent, so showAt supplies wrap-content layout params
    	// before measuring it.
    	popupView = (ViewGroup) inflater.inflate(R.layout.greeting_preview_popup, null);
    	this.setContentView(popupView);

    	selectButton = (Button) popupView.findViewById(R.id.selectButton);
    	cancelButton = (Button) popupView.findViewById(R.id.cancelButton);
    	selectButton.setOnClickListener(selectClickListener);
    	cancelButton.setOnClickListener(cancelClickListener);
    	
		// When list.hasMmsApp() returns false, the select button's label becomes "Send".
		if (!list.hasMmsApp() && selectButton != null)
		{
			selectButton.setText("Send");
		}
		
		image = (ClickableImage) popupView.findViewById(R.id.greetingImage);
		animation = (GIFView) popupView.findViewById(R.id.greetingAnimation);
	}

	/**
	 * Shows the wheel drawable centred and posts the animation start 50 ms later on the view's
	 * queue. GreetingPreviewAnimationRunnable first checks that the scale type is still
	 * CENTER_INSIDE.
	 */
	public void startImageLoading()
	{
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		image.setImageResource(R.drawable.wheel_anim48);
		final Runnable wheelRunnable = new GreetingPreviewAnimationRunnable(this);
		image.postDelayed(wheelRunnable, 50);
	}

	public void showAt(int p)  
	{
		prepareWindow();
		position = p;

		// p must be a valid index into items, or get throws before the window is shown.
		ItemDetails itd = GreetingList.items.get(p);
	    String id = itd.getLink();
		
	    int screenWidth = windowManager.getDefaultDisplay().getWidth();
	    int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int location[] = new int[2];

		// Get the anchor view's location on the screen
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int popupHeight = popupView.getMeasuredHeight();
		int popupWidth = popupView.getMeasuredWidth();
		
		// The popup is centred on the screen; for example, a 720x1280 screen and a 600x800 popup
		// give (60, 240). The anchor decides only which side the animation comes from.
		int point_x = (screenWidth - popupWidth) / 2;
		int point_y = (screenHeight - popupHeight) / 2;
	    
		// Set the animation style of the window
		if (anchorRect.left < screenWidth / 2)
		{
			// Anchors in the left half of the screen use the left pop-down animation; all others
			// use the right.
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		}
		else
		{
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		}

		// Show the window at the calculated position
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, point_x, point_y);
		// GreetingPreviewSaveListener builds the same key from the item link to read the cached
		// bytes, so the two strings must stay identical.
		String urlPath = "http://cmt.greetings.example/cmt/cmt_img.php?i=" + id;
	    ItemDetails item = GreetingList.items.get(p);

	    if (!list.imageLoader.isCached(urlPath))
		{
	    	// When the image is not cached, the list fetches it for this popup's image view while
	    	// the wheel shows.
	    	list.requestImage(image, urlPath, urlPath, this, item.getType());
	    	startImageLoading();
		}
	    else
	    {
	        // GIF types hide the still image and play the animation from the cached bytes.
	        if (list.requestHelper.isGif(item.getType()))
		    {
	        	image.setVisibility(View.GONE);
	        	animation.setVisibility(View.VISIBLE);
	        	byte[] bytes = list.imageLoader.getCachedBytes(urlPath);
	    		animation.loadFromBytes(bytes);
		    }
	    	else
	    	{
		    	// FIT_CENTER replaces CENTER_INSIDE, so a pending wheel runnable will not start
		    	// its animation over the image.
		    	image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				list.imageLoader.displayImageWithClick(urlPath, image, 4, R.drawable.place_holder, Integer.valueOf(0), null);	
	    	}
	    }
	}

	@Override
	public void dismiss()
	{
		// The GIF thread is stopped before the window itself is dismissed.
		if (animation != null)
		{
			animation.stopThread();
		}

		super.dismiss();
	}
}
