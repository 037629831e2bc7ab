/*
 * Shows a popup listing action items near its anchor. Callers queue QuickActionItem entries with
 * addItem and optionally set a title, item layout, logo and background color, then call show or
 * showAtAnchor. Each showing prepares the window through BasePopup, inflates one view per queued
 * item with itemLayout, and measures the root view to choose a position and animation. replaceText
 * works on item views that already exist, so it only finds text after a showing.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.MediaUploadHelper;
import com.RalsaRio.main.R;

import java.util.ArrayList;

/**
 * Popup window, shows action list as icon and text.
 */
public class ChatOptionsPopup extends BasePopup {
	/** root view */
	private final View rootView;

	/** content holder */
	private ViewGroup trackContainer;

	/** layout inflater */
	private final LayoutInflater inflater;

	/** animation style */
	private int animationStyle;

	/** main title view */
	private TextView titleView;

	/**
	 * A value of -1 means unset: the popup is then centered horizontally and placed against the
	 * anchor's top edge.
	 */
	private int arrowOffsetX  = -1;
	private int arrowOffsetY   = -1;

	/**
	 * Layout inflated for every item; setItemLayout ignores ids that are not positive.
	 */
	private int itemLayout  = R.layout.chatoption_item;
	private String title =  null;
	private ImageLoader bitmapLoader = null;
	private String logoName = null;
	/**
	 * -1 means the layout keeps its own color. Because -1 is also opaque white as an Android color
	 * int, white cannot be applied through setBackgroundColor2.
	 */
	private int backgroundColor = -1;

	/** flag to force the position to be below the anchor view */
	private boolean forceBelow = false;

	/**
	 * Queued items are kept across showings and rebuilt as views each time; nothing here removes
	 * them.
	 */
	private ArrayList items = new ArrayList();
	private final Context context;

	/**
	 * Constructor.
	 * 
	 * @param anchor the anchor view
	 */
	public ChatOptionsPopup(View anchor) {
		super(anchor);

		context = anchor.getContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = (ViewGroup) inflater.inflate(R.layout.chatoptions, null);
		
		setContentView(rootView);

		trackContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		titleView = (TextView)rootView.findViewById(R.id.mainTitle);

		// Style 5 selects the Left pop-up/pop-down animations in applyAnimation.
		animationStyle = 5;
	}

	/**
	 * @return the trackContainer
	 */
	public ViewGroup getTrackContainer() {
		return trackContainer;
	}

	/**
	 * @param layout itemLayout
	 */
	public void setItemLayout(int layout) {
		if (layout > 0) {
			itemLayout = layout;
		}
	}

	/**
	 * @param loader image loader
	 */
	public void setImageLoader(ImageLoader loader) {
		bitmapLoader = loader;
	}

	/**
	 * Add action item
	 * 
	 * @param action {@link QuickActionItem}
	 */
	public void addItem(QuickActionItem action) {
		items.add(action);
	}

	/**
	 * Same as addItem.
	 */
	public void addActionItem(QuickActionItem action) {
		addItem(action);
	}

	/**
	 * Set main title
	 * 
	 * @param title main title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Scans the built item views in order and replaces only the first title equal to oldText. It
	 * returns false when either argument is null or nothing matches. String.equals is compared
	 * against the view's CharSequence, so a match needs that text to be a String.
	 */
	public boolean replaceText(String oldText, String newText) {
		boolean strFound = false;
		if ((oldText == null) || (newText == null)) return strFound;

		for (int i=0; i<trackContainer.getChildCount(); i++) {
			View track = trackContainer.getChildAt(i);
			TextView v = (TextView) track.findViewById(R.id.title);
			if ((v != null) && (oldText.equals(v.getText()))) {
				v.setText(newText);
				strFound = true;
				break;
			}
		}
		return strFound;
	}

	/**
	 * @param animStyle the animStyle to set
	 */
	public void setAnimationStyle(int animStyle) {
		animationStyle = animStyle;
	}

	public void setLogoName(String name) {
		logoName = name;
	}


	/**
	 * Shows the popup below the anchor view.
	 */
	public void show() {
		// forceBelow is never reset, so after one show call every later showAtAnchor also places
		// the popup below the anchor.
		forceBelow = true;
		showAtAnchor();
	}

	/**
	 * @param color background color
	 */
	public void setBackgroundColor2(int color) {
		backgroundColor = color;
	}

	/**
	 * A cancelable popup takes focus, so the back key dismisses it.
	 */
	public void setCancelable(boolean cancelable) {
		// Focus lets the window receive key events, which is how the back key reaches it.
		setFocusable(cancelable);
	}

	public void showAtAnchor() {
		prepareWindow();

		int[]location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect =  new Rect(location[0], location[1],
				location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		// An empty or null title leaves the title view as it was.
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		// Item views are rebuilt in trackContainer on each call.
		trackContainer.removeAllViews();
		addItemViews();

		if (backgroundColor != -1) {
			LinearLayout mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLayout);
			mainLayout.setBackgroundColor(backgroundColor);
		}

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = rootView.getMeasuredHeight();
		int rootWidth = rootView.getMeasuredWidth();

		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();

		int xPos = 0;
		int yPos = 0;

		if (arrowOffsetX != -1) {
			xPos = arrowOffsetX;
		} else {
			// Centers horizontally: a 1080 px screen and a 600 px popup give xPos 240.
			xPos = (screenWidth - rootWidth)/2;
		}
		if (arrowOffsetY != -1) {
			yPos = arrowOffsetY;
		} else {
			yPos = anchorRect.top - rootHeight;
		}

		// When the popup plus a 5 px margin does not fit above the anchor, it drops below instead.
		// For example, anchor top 300 and height 400 give 405 > 300, so yPos becomes the anchor's
		// bottom.
		if (forceBelow) {
			yPos = anchorRect.bottom;
			applyAnimation(screenWidth, anchorRect.centerX(), false);
		} else if (rootHeight + 5 > anchorRect.top) {
			yPos = anchorRect.bottom;
			applyAnimation(screenWidth, anchorRect.centerX(), false);
		} else {
			applyAnimation(screenWidth, anchorRect.centerX(), true);
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Picks the upward or downward variant of the configured style. Styles 1 and 5 both give Left.
	 * Any value outside 1–5 returns without changing the window's animation.
	 */
	private void applyAnimation(int winWidth, int anchorCenter, boolean onTop) {
		int animdef = R.style.Animations_PopDownMenu_Left;

		switch (animationStyle) {
		case 1:
			animdef = (onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;

		case 2:
			animdef = (onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;

		case 3:
			animdef = (onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			break;

		case 4:
			animdef = (onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			break;

		case 5:
			animdef = (onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;

		default:
			return;
		}

		window.setAnimationStyle(animdef);
	}

	/**
	 * Add items to the popup
	 */
	private void addItemViews() {
		for (int i = 0; i < items.size(); i++) {
			View track = createItemView(((QuickActionItem) items.get(i))
					.getLabel(), ((QuickActionItem) items.get(i)).getIcon(),
					((QuickActionItem) items.get(i)).getClickListener(),
					((QuickActionItem) items.get(i)).isSelected());

			// Each item view is made focusable and clickable so it can take focus and receive
			// clicks inside the popup.
			track.setFocusable(true);
			track.setClickable(true);
			trackContainer.addView(track);

		}
	}

	/**
	 * Create item view
	 * 
	 * @param title title
	 * @param icon icon
	 * 
	 * @return action item {@link View}
	 */
	private View createItemView(String title, Drawable icon, View.OnClickListener listener,
		Boolean selected) {
		LinearLayout container = (LinearLayout) inflater.inflate(itemLayout, null);
		if (selected != null) {
			if (selected) {
				container.setBackgroundResource(R.drawable.action_item_btn_sel);
			} else {
				container.setBackgroundResource(R.drawable.action_item_btn);
			}
		} else {
			container.setBackgroundResource(R.drawable.action_item_btn);
		}
		ImageView img = (ImageView) container.findViewById(R.id.icon);
		TextView text = (TextView) container.findViewById(R.id.title);

		if (icon != null) {
			// An item titled blog is drawn from the cached logo file, but only when a logo name
			// and loader are set and the item has an icon. A missing file, or one of 10 bytes or
			// fewer, falls back to the icon.
			if ("blog".equals(title) && logoName != null && bitmapLoader != null) {
				byte[] ba = MediaUploadHelper.readCacheFile(context, "logo_" + logoName + ".jpg");
				if (ba != null && ba.length > 10) {
					// 32 dp in pixels, rounded to nearest: density 2 gives 64.5, which truncates
					// to 64.
					int minSide = (int) (32*BitmapCache.density+ 0.5f);
					Bitmap bm1 = bitmapLoader.decodeBytesScaled(ba, false, minSide, minSide, false);
					img.setImageBitmap(bm1);
					img.setBackgroundResource(android.R.drawable.picture_frame);
				} else {
					img.setImageDrawable(icon);
				}
			} else {
				img.setImageDrawable(icon);
			}
		}
		
		// A null title keeps the layout's default text.
		if (title != null) {
			text.setText(title);
		}
		
		if (listener != null) {
			container.setOnClickListener(listener);
		}
		
		return container;
	}

}
