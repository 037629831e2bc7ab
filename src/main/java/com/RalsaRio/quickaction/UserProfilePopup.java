/*
 * Shows a profile card for one ChatterInfo near the anchor. The constructor picks a layout by type
 * (2, 1, or anything else) and creates the shared BitmapCache if it does not exist yet. Callers
 * register click listeners and call setSelf before show. show fills the card from the profile,
 * hides the action entries for the user's own profile, loads the logo image and positions the
 * window. Listeners for the follower count and the logo are stored and attached during show; all
 * others are attached to their views immediately.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;

/**
 * Popup window that shows a user's profile.
 */
public class UserProfilePopup extends BasePopup {
	/**
	 * Attached only in type 2 layouts, and only when the follower count is nonzero.
	 */
	private View.OnClickListener followCountListener = null;
	private View.OnClickListener logoListener = null;
	/**
	 * When true, show hides every action entry the layout contains.
	 */
	private Boolean isSelf = false;
	private int profileType = 0;
	private ChatterInfo profile;
	
	private final View rootView;
	
	private final LayoutInflater inflater;

	private int animationStyle;
	private BitmapCache imageLoader;
	private final Context context;
	public UserProfilePopup(View anchor, ChatterInfo chatterInfo, int type) {
		super(anchor);
		profileType = type;
		profile = chatterInfo;
		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Type 2 uses the status layout with a follower count; type 1 and every other value use
		// the two chat profile layouts.
		if (profileType == 2) {
			rootView = (ViewGroup) inflater.inflate(R.layout.statusprofile, null);
		} else if (profileType == 1) {
			rootView = (ViewGroup) inflater.inflate(R.layout.chatuserprofilepc, null);
		} else {
			rootView = (ViewGroup) inflater.inflate(R.layout.chatuserprofile, null);
		}
		setContentView(rootView);

		// Creates the shared cache on first use so imageLoader is never left null.
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(context);
		}
		imageLoader = BitmapCache.getInstance();
		
		animationStyle = 5;
	}

	/**
	 * Picks the popup animation for showing above or below the anchor.
	 */
	@SuppressWarnings("deprecation")
	private void applyAnimation(int winWidth, int anchorCenter, boolean onTop) {
		// Styles 1 and 5 both give Left; values outside 1–5 return without changing the window's
		// animation.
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

	public void show() {
		prepareWindow();

		int[] location = new int[2];
		TextView writeat = null;
		TextView poke = null;
		TextView talk = null;
		TextView ignore = (TextView) rootView.findViewById(R.id.ignore);
		TextView history = (TextView) rootView.findViewById(R.id.history);
		TextView addFriend = (TextView) rootView.findViewById(R.id.addfriend);
		TextView picChat = (TextView) rootView.findViewById(R.id.picchat);
		
		// Each entry is checked for null because not every layout contains every action view.
		if (isSelf) {
			talk = (TextView) rootView.findViewById(R.id.talk);
			poke = (TextView) rootView.findViewById(R.id.poke);
			writeat = (TextView) rootView.findViewById(R.id.writeat);
			if (talk != null) talk.setVisibility(View.GONE);
			if (poke != null) poke.setVisibility(View.GONE);
			if (writeat != null) writeat.setVisibility(View.GONE);
			
			if (picChat != null) picChat.setVisibility(View.GONE);
			if (ignore != null) ignore.setVisibility(View.GONE);
			if (history != null) history.setVisibility(View.GONE);
			if (addFriend != null) addFriend.setVisibility(View.GONE);
		} 
		
		if (profileType != 2) {
			// A null ignored flag is treated the same as not ignored.
			if (profile.ignored != null && profile.ignored.booleanValue()) {
				ignore.setText("Unignore");
			} else {
				ignore.setText("Ignore");
			}
		} else {
			TextView followCount = (TextView) rootView.findViewById(R.id.followcnt);
			// A zero count hides the view. Otherwise the absolute value is shown, plural above 1:
			// -3 shows "3 followers", while 1 or -1 shows "1 follower".
			if (profile.followerCount.intValue() != 0) {
				followCount.setVisibility(View.VISIBLE);
				int fCount = Math.abs(profile.followerCount.intValue());
				if (fCount > 1) {
					followCount.setText(fCount + " followers");
				} else {
					followCount.setText(fCount + " follower");
				}
				followCount.setOnClickListener(followCountListener);
			} else {
				followCount.setVisibility(View.GONE);
			}
		}
 
		ClickableImage logo = (ClickableImage)rootView.findViewById(R.id.userLogo);
		TextView tv = (TextView) rootView.findViewById(R.id.username);
		TextView tv1 = (TextView) rootView.findViewById(R.id.age);
		TextView tv2 = (TextView) rootView.findViewById(R.id.sex);

		if (profile.nickname != null) {
			tv.setText(profile.nickname);
		}

		if (profile.age != null) {
			tv1.setText(profile.age);
		}
		
		if (profile.sex != null) {
			tv2.setText(profile.sex);
		}
		
		// A cached logo is drawn directly. Otherwise a placeholder is shown with the same user id
		// and click listener.
		if (imageLoader.isCached(profile.userId)) {
			imageLoader.displayImageWithClick(profile.userId, logo, 4, R.drawable.userlogo, profile.userId, logoListener);
		} else {
			imageLoader.showPlaceholder(logo, R.drawable.userlogo, profile.userId, logoListener, null);
		}

		anchor.getLocationOnScreen(location);
		Rect anchorRect =  new Rect(location[0], location[1],
			location[0] + anchor.getWidth(),
			location[1] + anchor.getHeight());
		
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView
				.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = rootView.getMeasuredHeight();
		int rootWidth = rootView.getMeasuredWidth();

		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();

		int xPos = 0;
		int yPos = 0;

		xPos = (screenWidth - rootWidth)/2;
		// Default placement is centered, with the popup's bottom edge on the anchor's top edge.
		yPos = anchorRect.top - rootHeight;

		// Keeps a 100 px margin above: with anchor top 500 and height 450, 450 > 400, so the card
		// goes below the anchor.
		if (rootHeight > anchorRect.top - 100) {
			yPos = anchorRect.bottom;
			applyAnimation(screenWidth, anchorRect.centerX(), false);
		} else {
			applyAnimation(screenWidth, anchorRect.centerX(), true);
		}

		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * The follower count and logo ids are only stored, since their views are set up in show; null
	 * is stored too. For any other id the listener is attached now, and a null listener or a
	 * missing view is ignored.
	 */
	public void setOnClickListener(int id, View.OnClickListener listener) {
		if (id == R.id.followcnt) {
			followCountListener = listener;
			return;
		}
		if (id == R.id.userLogo) {
			logoListener = listener;
			return;
		}
		TextView tv = (TextView) rootView.findViewById(id);
		if (listener != null && tv != null) {
			tv.setOnClickListener(listener);
		}
	}
	
	public void setSelf(boolean is) {
		isSelf = is;
	}
}
