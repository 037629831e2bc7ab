/*
 * Renders one incoming talk message inside the popup. The text is sorted into one of three kinds:
 * an MMS-like item, a chat room invite, or plain text with optional color and size markup. The
 * sender, time and avatar views are then filled. Clicks on the sender name or the MMS view button
 * reach openTalk, and the invite button reaches joinChatroom, through small listener classes that
 * hold this view. Avatar downloads go to the shared ImageLoader on a Message bound to an
 * ImageHandler, which calls back into handleImageMessage.
 */
package com.RalsaRio.popup.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.RalsaRio.main.ChatRoom;
import com.RalsaRio.main.ClickableImage;
import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.ProfileResources;
import com.RalsaRio.main.R;
import com.RalsaRio.main.Talk;
import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.popup.TalkPopupActivity;
import com.RalsaRio.util.AppLog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkPopupView extends LinearLayout {
	private TextView fromView;
	private TextView messageView;
	private Button inviteButton;
	private TextView headerView;
	private TextView mmsSubjectView = null;
	private ScrollView messageScroll = null;
	private ClickableImage fromImage = null;
	/**
	 * The message currently shown; openTalk reads its name, uid and thread id.
	 */
	private TalkMessage message;
	private Drawable placeholder = null;
	private Bitmap bitmap = null;
	ImageLoader imageLoader = null;
	private View mmsLayout = null;
	private View buttonLayout = null;
	private Context context = null;

	/**
	 * One listener instance is reused for the invite button each time an invite is bound.
	 */
	View.OnClickListener joinClickListener = new JoinChatroomClickListener(this);

	/**
	 * Uses the no-argument Handler constructor, so it is tied to the looper of the thread that
	 * constructs this view.
	 */
	final Handler handler = new ImageHandler(this);

	private boolean loaded = false;
	/**
	 * In density-independent units; applyImageStyle scales it, so 10 becomes 20 pixels at density
	 * 2.0.
	 */
	private static int imagePadding = 10;

	/**
	 * Closes the popup activity, then starts the Talk screen in a new task with the current
	 * message's name, uid and thread id; any failure is only logged.
	 */
	final void openTalk() {
		try {
			((TalkPopupActivity) getContext()).finish();

			AppLog.log("FFM", "context:" + this.context.toString());
			Intent openIntent = new Intent(this.context, Talk.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Bundle b = new Bundle();
			b.putString("friend_name", message.getName());
			b.putString("friend_id", message.getUid());
			b.putString("tid", message.getThreadId());
			openIntent.putExtras(b);

			context.startActivity(openIntent);
		} catch (Exception e) {
			AppLog.log("FFF", "joinChatroom: exception =" + e.toString());
		}
	}

	/**
	 * Inflates the message layout into this view and caches its children; on an exception it only
	 * logs, leaving the fields not yet found null.
	 */
	private void initViews(Context context) {
		try {
			inflate(context, R.layout.talk_flipper_message, this);
			fromView = (TextView) findViewById(R.id.FromTextView);
			messageView = (TextView) findViewById(R.id.MessageTextView);
			inviteButton = (Button) findViewById(R.id.chatInvite);
			headerView = (TextView) findViewById(R.id.HeaderTextView);
			messageScroll = (ScrollView) findViewById(R.id.MessageScrollView);
			mmsLayout = findViewById(R.id.MmsLinearLayout);
			buttonLayout = findViewById(R.id.ViewButtonLinearLayout);
			mmsSubjectView = (TextView) findViewById(R.id.MmsSubjectTextView);
			fromView.setOnClickListener(new OpenTalkClickListener(this));
			fromImage = (ClickableImage) findViewById(R.id.FromImageView);

			// The view button is looked up inside the MMS layout and opens the conversation, just
			// as the sender name does.
			Button viewButton = (Button) mmsLayout.findViewById(R.id.ViewMmsButton);
			viewButton.setOnClickListener(new ViewMmsClickListener(this));
		} catch (Exception e) {
			AppLog.log("TalkPopupView,exception", e.toString());
		}

	}

	/**
	 * Clears the image's background and padding, sets four equal margins of imagePadding scaled by
	 * screen density, and shows the placeholder.
	 */
	private void applyImageStyle(ImageView iv) {
		iv.setBackgroundResource(0);
		iv.setPadding(0, 0, 0, 0);
		// Assumes the parent layout supplies MarginLayoutParams; otherwise this cast throws.
		MarginLayoutParams lay = (MarginLayoutParams) iv.getLayoutParams();
		int margin = (int) (imagePadding * getResources().getDisplayMetrics().density);
		lay.setMargins(margin, margin, margin, margin);
		// Setting the params again makes the view apply the changed margins.
		iv.setLayoutParams(lay);
		iv.setImageDrawable(placeholder);

	}

	/**
	 * Styles the sender image only while no bitmap is held.
	 */
	private void ensureImageStyled() {
		if (bitmap == null) {
			applyImageStyle(fromImage);
		}
	}

	/**
	 * Chooses one of three renderings for the text. In every case it then starts the avatar load
	 * and sets the sender name and time.
	 */
	private void bindMessage(TalkMessage msg) {
		String text = msg.getText();
		Pattern pmms = Pattern.compile("(.*)<a href=(.*)><img (.*)src=(.*)>(.*)</a>(.*)<item>(.*)");
		Matcher mmms = pmms.matcher(text);
		Pattern pmms2 = Pattern.compile("(.*)<item>(.*)");
		Matcher mmms2 = pmms2.matcher(text);

		// If either pattern matches, for example any text containing <item>, the message is
		// treated as MMS: it is marked checked and only the MMS layout is shown.
		if (mmms.find() || mmms2.find()) {
			msg.setChecked(true);
			mmsSubjectView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			mmsLayout.setVisibility(View.VISIBLE);
		} else {

			mmsSubjectView.setVisibility(View.GONE);
			messageView.setVisibility(View.VISIBLE);
			mmsLayout.setVisibility(View.GONE);

			// Check whether it is a chat room invite
			text = text.replace("\"", "");

			// For "Ann invites you to chat at Lobby.<a href=x?k=abc&j=1>" the room key is abc and
			// the room name is " Lobby" with its dot removed.
			String pat0 = "(.*)invites you to chat at(.*)<a href=(.*)k=(.*)&j=1(.*)";
			Pattern p1 = Pattern.compile(pat0);
			Matcher m = p1.matcher(text);
			if (m.find()) {
				String roomkey = m.group(4);
				String roomname = m.group(2).replace(".", "");
				String msgtext = m.group(1) + "invites you to chat at " + roomname;
				msgtext = msgtext.trim();
				HashMap hashmap = new HashMap();
				hashmap.put("key", roomkey);
				hashmap.put("name", roomname);
				// The tag carries the key and name to joinChatroom, which reads them back from the
				// clicked view.
				inviteButton.setTag(hashmap);
				inviteButton.setOnClickListener(joinClickListener);
				inviteButton.setVisibility(View.VISIBLE);
				messageView.setText(msgtext);

			} else {

				mmsSubjectView.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
				mmsLayout.setVisibility(View.GONE);

				// Maps a markup size to a display text size; the entry for 12 is used when the
				// requested size has no entry.
				HashMap<Integer, Integer> t = Talk.fontSettings;
				HashMap<String, Integer> color = Talk.emojiSettings;
				Integer rsize = 12;

				Integer csize = 12;
				String rcolor = "Black";
				String rmsg = text.toString();

				// "[color=Red]hi[/color]" sets rcolor to Red and keeps hi; size markup is then
				// searched only inside that remaining text.
				pat0 = "\\[color=(\\w+)\\](.*)\\[/color\\]";
				Pattern p0 = Pattern.compile(pat0);
				Matcher m0 = p0.matcher(text.toString());
				if (m0.find()) {
					rcolor = m0.group(1);
					rmsg = m0.group(2);
				}

				m0 = Pattern.compile("\\[size=(\\w+)\\](.*)\\[/size\\]").matcher(rmsg);
				if (m0.find()) {
					// A non-numeric size such as "big" leaves csize at 12.
					try { csize = Integer.valueOf(m0.group(1)); } catch (NumberFormatException nfe) { }
					rmsg = m0.group(2);
				}
				rsize = t.get(12);

				if (t.containsKey(csize)) {
					rsize = t.get(csize);
				}

				if (rmsg.length() > 0) {
					messageView.setVisibility(View.VISIBLE);
					// Default color, used when the color name has no entry in the emoji settings
					// map.
					Integer rcol = -15724528;

					if (color.containsKey(rcolor)) {
						rcol = color.get(rcolor);
					}

					messageView.setTextColor(rcol);
					messageView.setTextSize(rsize);
					SpannableStringBuilder mb = new SpannableStringBuilder("");
					// ProfileResources is created on first use before icon codes in the text are
					// replaced.
					if (ProfileResources.getInstance() == null) {
						ProfileResources.init(context);
					}
					mb.append(ProfileResources.getInstance().replaceWithIcons(rmsg));

					messageView.setText(mb);
				} else {
					messageView.setVisibility(View.GONE);
				}

			}
		}

		// The ImageLoader singleton is likewise created on first use; postImageLoad depends on
		// imageLoader being set here.
		if (ImageLoader.getInstance() == null) {
			ImageLoader.init(context);
		}
		imageLoader = ImageLoader.getInstance(); // get ImageLoader instance
		String uid = msg.getUid();
		String url = msg.getUrl(); // image's url
		imageLoader.displayImageWithClick(uid, fromImage, 4, R.drawable.userlogo, uid, null);

		// A download is queued only when uid and url are both non-empty and nothing is cached for
		// uid; postImageLoad receives uid as its url parameter and the message url as its
		// localPath.
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(url) && !imageLoader.isCached(uid)) {
			postImageLoad(uid, url, null, 4, R.id.userLogo, 0, null);
		}

		String time = msg.getTime();
		SpannableString sp = new SpannableString(msg.getName());
		// The whole sender name is underlined, and Linkify adds links for any web, email, phone or
		// map text in it.
		sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
		Linkify.addLinks(sp, Linkify.ALL);
		fromView.setText(sp);
		headerView.setText(time);

	}

	/**
	 * Original mode shows the scrolling message and the sender and hides the button row. The other
	 * modes show the button row instead. Message mode also hides the sender, while popup mode
	 * restyles the avatar.
	 */
	public void setViewMode(int mode) {
		if (mode == TalkPopupViewFlipper.MODE_ORIGINAL) {
			buttonLayout.setVisibility(View.GONE);
			messageScroll.setVisibility(View.VISIBLE);
			fromView.setVisibility(View.VISIBLE);
		} else {
			buttonLayout.setVisibility(View.VISIBLE);
			messageScroll.setVisibility(View.GONE);
			if (mode == TalkPopupViewFlipper.MODE_MESSAGE) {
				fromView.setVisibility(View.GONE);
			} else {
				ensureImageStyled();
			}
		}
	}

	/**
	 * Runs on the handler's thread with the PendingImage built by postImageLoad and shows the
	 * image for its url; errors are logged with the request's position.
	 */
	protected void handleImageMessage(Message msg) {
		PendingImage p = (PendingImage) msg.obj;
		try {
			imageLoader.displayImageWithClick(p.url, fromImage, p.displayMode, R.drawable.userlogo, p.url, null);

		} catch (Exception e) {
			AppLog.log("postimg pos=" + p.position, "Error");
		}
	}

	/**
	 * Join the chat room stored in the tag of the clicked invite button.
	 */
	public void joinChatroom(View view) {
		// Starts ChatRoom in a new task with the room key and name from the tag, plus the user id
		// and hash code from getTitle2 and getThumbUrl; a missing tag or account is only logged.
		try {
			HashMap tag = (HashMap) view.getTag();
			String roomkey = (String) tag.get("key");
			String roomname = (String) tag.get("name");
			AppLog.log("FFM", "join Chatroom, context:" + context.toString());
			Intent openIntent = new Intent(context, ChatRoom.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Bundle b = new Bundle();
			UserSettings account = FFMApp.getAccount();
			b.putString("user_id", account.getTitle2());

			b.putString("hash_code", account.getThumbUrl());
			b.putString("room_key", roomkey);
			b.putString("room_name", roomname);
			openIntent.putExtras(b);

			context.startActivity(openIntent);
		} catch (Exception e) {
			AppLog.log("FFF", "joinChatroom: exception =" + e.toString());
		}
	}

	/**
	 * Resets the loaded flag and rebinds every view to the given message.
	 */
	public void setMessage(TalkMessage msg) {
		this.loaded = false;
		message = msg;
		bindMessage(msg);
	}

	/**
	 * Packs the request into a PendingImage on a Message bound to this view's handler and passes
	 * it with the download to the ImageLoader; imageLoader must already be set by bindMessage.
	 */
	public void postImageLoad(String url, String localPath, String fallbackUrl, int displayMode, int logoID, int pos, Boolean force) {
		Message msg = Message.obtain(handler);
		PendingImage p = new PendingImage(this);
		p.position = pos;
		p.url = url;
		p.fallbackUrl = fallbackUrl;
		p.displayMode = displayMode;
		p.logoId = logoID;
		p.force = force;
		msg.obj = p;
		imageLoader.requestDownload(url, localPath, msg);
	}

	/**
	 * Constructor used for layout inflation; no message is bound until setMessage is called.
	 */
	public TalkPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		this.context = context;
	}

	public TalkPopupView(Context context, TalkMessage talkMessage) {
		super(context);
		initViews(context);
		this.context = context;
		setMessage(talkMessage);

	}
}
