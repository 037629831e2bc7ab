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
import com.RalsaRio.main.CachedUser;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.R;

/**
 * A talk user's menu. Built with a CachedUser it is a card (logo, name, "Delete Talk",
 * "Block") whose rows get their listeners by id; built with a style number it is a row of
 * QuickActionItems, as ChatOptionsPopup shows them.
 */
public class QuickActionMenu extends ChatOptionsPopup {
	private final CachedUser user;
	private View card;
	private View.OnClickListener logoListener = null;
	private boolean self = false;
	private boolean built = false;

	/**
	 * A menu of items; style is the ChatOptionsPopup animation style (0 keeps none).
	 */
	public QuickActionMenu(View anchor, int style) {
		super(anchor);
		user = null;
		setAnimationStyle(style);
	}

	/**
	 * The card menu of one user.
	 */
	public QuickActionMenu(View anchor, CachedUser user) {
		super(anchor);
		this.user = user;
		LayoutInflater inflater = (LayoutInflater) anchor.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		card = inflater.inflate(R.layout.quick_action_menu, null);
		setContentView(card);
	}

	/**
	 * The userLogo listener goes on the logo when the card is built; any other row gets it at once.
	 */
	public void setActionListener(int id, View.OnClickListener listener) {
		if (card == null) {
			return;
		}
		if (id == R.id.userLogo) {
			logoListener = listener;
			if (built) {
				BitmapCache.getInstance().bindClickListener(
						(ClickableImage) card.findViewById(R.id.userLogo), user.userId, listener);
			}
			return;
		}
		View row = card.findViewById(id);
		if (row != null) {
			row.setOnClickListener(listener);
		}
	}

	/**
	 * The signed-in user's own card: the block row is hidden.
	 */
	public void setSelf(boolean self) {
		this.self = self;
	}

	/**
	 * Fills the card with the user's name and logo; show calls it when it wasn't called.
	 */
	public void build() {
		if (card == null) {
			return;
		}
		built = true;
		TextView name = (TextView) card.findViewById(R.id.username);
		if (user.nickname != null) {
			name.setText(user.nickname);
		}
		card.findViewById(R.id.blockTalker).setVisibility(self ? View.GONE : View.VISIBLE);

		ClickableImage logo = (ClickableImage) card.findViewById(R.id.userLogo);
		if (BitmapCache.getInstance() == null) {
			BitmapCache.init(anchor.getContext());
		}
		BitmapCache imageLoader = BitmapCache.getInstance();
		if (imageLoader.isCached(user.userId)) {
			imageLoader.displayImageWithClick(user.userId, logo, 4, R.drawable.userlogo, user.userId, logoListener);
		} else {
			imageLoader.showPlaceholder(logo, R.drawable.userlogo, user.userId, logoListener, null);
		}
	}

	/**
	 * A card opens centred above the anchor, or below it when there is no room; a menu of
	 * items opens as ChatOptionsPopup.show does.
	 */
	@Override
	public void show() {
		if (card == null) {
			super.show();
			return;
		}
		if (!built) {
			build();
		}
		prepareWindow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1],
				location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		card.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = card.getMeasuredHeight();
		int rootWidth = card.getMeasuredWidth();

		Display display = windowManager.getDefaultDisplay();
		int xPos = (display.getWidth() - rootWidth) / 2;
		int yPos = anchorRect.top - rootHeight;
		if (rootHeight > anchorRect.top) {
			yPos = anchorRect.bottom;
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
