/*
 * Shows a popup for editing a topic, with a text input and buttons. Callers add QuickActionItem
 * entries with addAction and set a TextSubmitListener before calling show. show prepares the
 * window, rebuilds one edit view per action, measures the content and places the window near the
 * top of the screen or below the anchor. The update button submits the input text through
 * TopicSendListener, and the clear button dismisses through TopicCancelListener. Those listeners
 * and VoiceMessageHandler read this class's package-visible fields.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.RalsaRio.main.BitmapCache;
import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/**
 * Popup window, shows edit topic layout
 * 
 */
public class TopicPopup extends BasePopup {
	/** content holder */
	private ViewGroup actionContainer;

	/** layout inflater */
	private final LayoutInflater inflater;

	/** animation style */
	private int animationStyle;

	/** scroll view */
	private ScrollView scroller;
	
	private View content;
	
	/**
	 * Shared by every built clear button; it only dismisses the popup.
	 */
	View.OnClickListener dismissListener;
	
	/**
	 * Must be set before the update button is clicked, because TopicSendListener calls it
	 * directly.
	 */
	TextSubmitListener listener;
	
	final Context context;
	
	final Handler handler;
	
	/**
	 * Reassigned for each action view built, so with several actions only the last view's field is
	 * submitted.
	 */
	EditText input;
	
	/**
	 * Overwritten for each action in addActions; after a showing they hold the last action's
	 * values.
	 */
	String actionTag;
	String actionLabel;

	private Button clearButton;
	private Button updateButton;
	
	private ArrayList actions = new ArrayList();
	
	/**
	 * Constructor.
	 * 
	 * @param anchor the anchor view
	 */
	public TopicPopup(View anchor) {
		super(anchor);
		dismissListener = new TopicCancelListener(this);
		// Dismisses the popup on any message it receives, showing a toast first when arg1 is
		// positive.
		handler = new VoiceMessageHandler(this); 
		
		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		content = (ViewGroup) inflater.inflate(R.layout.topic_popup, null);
		setContentView(content);
		
		actionContainer = (ViewGroup) content.findViewById(com.RalsaRio.main.R.id.tracks);
		scroller = (ScrollView) content.findViewById(com.RalsaRio.main.R.id.scroller);
		// Style 5 selects the Right pop-up/pop-down animations in applyAnimation.
		animationStyle = 5;
	}

	/**
	 * Picks the popup animation for showing above or below the anchor.
	 */
	@SuppressWarnings("deprecation")
	private void applyAnimation(int winWidth, int anchorCenter, boolean onTop) {
		// Styles 2 and 5 both give Right; values outside 1–5 return without changing the window's
		// animation.
		int animdef = R.style.Animations_PopUpMenu_Right;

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
			animdef = (onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;

		default:
			return;
		}
		
		window.setAnimationStyle(animdef);
	}

	/**
	 * Add items to the popup
	 */
	private void addActions() {
		for (int i = 0; i < actions.size(); i++) {
			AppLog.logDebug("FFM", "actionList.size() i=" + i);
			actionTag = ((QuickActionItem) actions.get(i)).getLabel();
			actionLabel = ((QuickActionItem) actions.get(i)).getActionText();
			View action = createActionView();
			action.setFocusable(true);
			action.setClickable(true);
			actionContainer.addView(action);
		}
	}

	/**
	 * Create the edit topic view
	 * 
	 * @return action item {@link View}
	 */
	private View createActionView() {
		ViewGroup container = (ViewGroup) inflater.inflate(R.layout.edit_topic, null);
		ImageView img = (ImageView) container.findViewById(R.id.userLogo);
		TextView text = (TextView) container.findViewById(R.id.friendName);
		input = (EditText) container.findViewById(R.id.topictext);
		Button sendButton = (Button) container.findViewById(R.id.sendtalk_send);
		clearButton = (Button) container.findViewById(R.id.clean);
		updateButton = (Button) container.findViewById(R.id.update);
		// Update submits the text and then dismisses; clear only dismisses.
		updateButton.setOnClickListener(new TopicSendListener(this));
		clearButton.setOnClickListener(dismissListener);
		return container;
	}

	public void show() {
		prepareWindow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect =  new Rect(location[0], location[1],
			location[0] + anchor.getWidth(),
			location[1] + anchor.getHeight());
		// Action views are rebuilt on each show; the container is cleared first.
		actionContainer.removeAllViews();
		addActions();
		
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		content.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = content.getMeasuredHeight();
		int rootWidth = content.getMeasuredWidth();

		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// Horizontally centered. The default top edge is a fixed 120 dp from the screen top:
		// density 1.5 gives 180 px, and the cast truncates any fraction.
		int xPos = (screenWidth - rootWidth) / 2;
		int yPos = (int) (120 * BitmapCache.density);

		// Content taller than the space above the anchor moves to the anchor's bottom edge with
		// the downward animation. Otherwise it keeps the fixed 120 dp position and uses the upward
		// animation.
		if (rootHeight > anchorRect.top) {
			yPos = anchorRect.bottom;
			applyAnimation(screenWidth, anchorRect.centerX(), false);
		} else {
			applyAnimation(screenWidth, anchorRect.centerX(), true);
		}
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public void addAction(QuickActionItem action) {
		actions.add(action);
	}
	
	public void setListener(TextSubmitListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
