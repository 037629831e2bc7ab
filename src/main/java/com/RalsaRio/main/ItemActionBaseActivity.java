/*
 * Base for item-viewing screens. It turns item JSON into tag, summary and title state, shows like
 * and comment counts and tag text, fades the header, options and tag overlays in and out, and
 * builds the popup menus for sharing, deleting tags and tag actions. Subclasses implement
 * submitAction, which receives the like toggle, comments and new tags. The fields tags,
 * tagSummary, itemName, likeCount and commentCount are filled by parseTags or the subclass, then
 * read by updateCounts and showTagMenu. initTagViews has to run before updateCounts, because it
 * sets emoticons and the initial tags and summary. getUniqueRingtonePath is a standalone helper
 * that picks an unused file path.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.quickaction.ChatOptionsPopup;
import com.RalsaRio.quickaction.MoreOptionsPopup;
import com.RalsaRio.quickaction.QuickActionItem;
import com.RalsaRio.util.AppLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses assign commentEdit, commentLayout, headerLayout, optionsLayout, likesLayout and the
 * count views, because none of them are looked up here; the show and hide methods dereference them
 * without null checks.
 */
public abstract class ItemActionBaseActivity extends Activity
{
	protected LinearLayout contentLayout;
	protected LinearLayout addTagLayout;
	protected LinearLayout tagView;
	protected LinearLayout titleTagLayout;
	protected LinearLayout headerLayout;
	protected LinearLayout optionsLayout;
	protected LinearLayout likesLayout;
	protected LinearLayout commentLayout;
	protected LinearLayout likesRow;
	protected LinearLayout commentsRow;
	protected LinearLayout spacingLayout;
	protected LinearLayout titleFrameLayout;
	protected TextView likeLabel;
	protected TextView likesText;
	protected TextView commentsText;
	protected TextView itemNameText;
	protected TextView tagInfoText;
	protected Button addTagButton;
	protected EditTextBack commentEdit;
	protected EditTextBack addTagEdit;
	protected String tagSummary;
	protected String itemName;
	/**
	 * Raw list of tag strings; parseTags stores at most 10, and showTagMenu reads its size.
	 */
	protected ArrayList tags;
	/**
	 * Tracks whether likesLayout is meant to be shown, so the fade methods only touch it when it
	 * has content.
	 */
	protected boolean countsVisible = false;
	/**
	 * Its absolute value is displayed, and its sign chooses the like label.
	 */
	protected int likeCount = 0;
	protected int commentCount = 0;
	protected Emoticons emoticons;
	/**
	 * When non-null, and the viewer owns the item, showTagMenu adds the "Edit Title" entry.
	 */
	protected String titleEditId = null;
	SharedPreferences prefs;
	protected ProgressDialog progressDialog = null;
	/**
	 * Loaded from the "ttltag" preference in initTagViews; chooses whether the title frame gets
	 * its background drawable.
	 */
	protected boolean showTitleTagFrame = true;
	/**
	 * Built during field initialisation with this activity, so it exists before initTagViews
	 * attaches it to titleTagLayout.
	 */
	protected View.OnLongClickListener titleTagLongClickListener = new ToggleFrameLongClickListener(this);
	protected Context context = this;

	/**
	 * Returns a path whose file cannot yet be opened for reading, keeping only the letters and
	 * digits of name. For example, "My Song!" with ".mp3" tries "MySong.mp3", then "MySong1.mp3",
	 * "MySong2.mp3", and so on. It returns null once all 100 candidates, suffixes 0 to 99, already
	 * exist.
	 */
	public static String getUniqueRingtonePath(CharSequence name, String extension)
	{
		int i = 0;
		// Build.VERSION.SDK is the API level as a string, so it is parsed to compare numerically.
		Integer sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		String dir;
		// Below API 8 there is no public ringtone directory call, so two fixed paths are tried in
		// turn, and "/sdcard" is used when neither becomes a directory.
		if (sdkVersion.intValue() < 8)
		{
			dir = "/mnt/sdcard/media/audio/ringtones";
			File file = new File("/mnt/sdcard/media/audio/ringtones");
			file.mkdirs();
			if (!file.isDirectory())
			{
				dir = "/sdcard/media/audio/ringtones";
				file = new File("/sdcard/media/audio/ringtones");
				file.mkdirs();
			}
			if (!file.isDirectory())
			{
				dir = "/sdcard";
			}
		}
		else
		{
			File file;
			if (sdkVersion.intValue() >= 8)
			{
				file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
			}
			else
			{
				file = Environment.getExternalStorageDirectory();
			}
			file.mkdirs();
			if (sdkVersion.intValue() >= 8)
			{
				dir = file.getAbsolutePath();
			}
			else
			{
				dir = file.getAbsolutePath() + File.separator + "ringtones";
			}
		}
		// Dropping every non-alphanumeric character keeps spaces and separators out of the file
		// name; a name with none left gives just the extension.
		String baseName = "";
		for (int j = 0; j < name.length(); j++)
		{
			if (Character.isLetterOrDigit(name.charAt(j)))
			{
				baseName = baseName + name.charAt(j);
			}
		}
		String path;
		while (i < 100)
		{
			// Suffix 0 is written without a number, so the first candidate is the bare name.
			if (i > 0)
			{
				path = dir + "/" + baseName + i + extension;
			}
			else
			{
				path = dir + "/" + baseName + extension;
			}
			// Opening in "r" mode throws when the file is absent, so reaching the catch means the
			// path is free.
			try
			{
				// the file already exists, so try the next number
				new RandomAccessFile(new File(path), "r").close();
				i++;
				continue;
			}
			catch (Exception exception)
			{
			}
			return path;
		}
		return null;
	}

	/**
	 * Copies the JSON keys name, search, privacy, desc, img, thumb and itnm into d, p, q, r, e, g
	 * and i, and returns the same object. name is copied only when d is empty, so an existing d is
	 * kept. An exception part way through leaves the fields copied so far in place. A null JSON
	 * returns the item unchanged.
	 */
	protected BlogItem parseItemInfo(JSONObject jsonobject, BlogItem blogitem)
	{
		if (jsonobject != null)
		{
			try
			{
				if (jsonobject.has("name") && TextUtils.isEmpty(blogitem.d))
				{
					blogitem.d = jsonobject.getString("name");
				}
				if (jsonobject.has("search"))
				{
					blogitem.p = jsonobject.getString("search");
				}
				if (jsonobject.has("privacy"))
				{
					blogitem.q = jsonobject.getString("privacy");
				}
				if (jsonobject.has("desc"))
				{
					blogitem.r = jsonobject.getString("desc");
				}
				if (jsonobject.has("img"))
				{
					blogitem.e = jsonobject.getString("img");
				}
				if (jsonobject.has("thumb"))
				{
					blogitem.g = jsonobject.getString("thumb");
				}
				if (jsonobject.has("itnm"))
				{
					blogitem.i = jsonobject.getString("itnm");
				}
			}
			catch (Exception exception)
			{
				AppLog.logDebug("FFM", "processitemtag exception");
			}
		}
		return blogitem;
	}

	/**
	 * Same pattern as parseItemInfo for an entry: search, privacy and desc go into j, k and l, and
	 * a null JSON leaves the entry untouched.
	 */
	protected BlogItemEntry parseEntryInfo(JSONObject jsonobject, BlogItemEntry blogitementry)
	{
		if (jsonobject != null)
		{
			try
			{
				if (jsonobject.has("search"))
				{
					blogitementry.j = jsonobject.getString("search");
				}
				if (jsonobject.has("privacy"))
				{
					blogitementry.k = jsonobject.getString("privacy");
				}
				if (jsonobject.has("desc"))
				{
					blogitementry.l = jsonobject.getString("desc");
				}
			}
			catch (Exception exception)
			{
				AppLog.logDebug("FFM", "processitemtag exception");
			}
		}
		return blogitementry;
	}

	/**
	 * Builds the share popup with two fixed entries, then two social-share entries only when p is
	 * not "N" and q is empty or "PUBLIC". For example, p "Y" with q "FRIENDS" gives just the two
	 * fixed entries. Any exception while building or showing the popup is swallowed, so no menu
	 * appears.
	 */
	void showShareMenu(Context context, View view, BlogItem blogitem)
	{
		if (view == null || blogitem == null)
		{
			return;
		}
		try
		{
			ChatOptionsPopup chatoptionspopup = new ChatOptionsPopup(view);
			chatoptionspopup.setCancelable(true);
			chatoptionspopup.setItemLayout(R.layout.ffm_submenu_item);
			int icons[] = new int[2];
			icons[0] = R.drawable.top_follow;
			icons[1] = R.drawable.attached_contact;
			String titles[] = new String[2];
			titles[0] = "Friends";
			titles[1] = "Contacts";
			ShareItemClickListener friendsListener = new ShareItemClickListener(this, blogitem, chatoptionspopup);
			DeleteItemClickListener contactsListener = new DeleteItemClickListener(this, blogitem, chatoptionspopup);
			ReportItemClickListener facebookListener = new ReportItemClickListener(this, blogitem, chatoptionspopup);
			HideItemClickListener twitterListener = new HideItemClickListener(this, blogitem, chatoptionspopup);
			View.OnClickListener listeners[] = new View.OnClickListener[2];
			listeners[0] = friendsListener;
			listeners[1] = contactsListener;
			// icons, titles and listeners are parallel arrays, and the loop is bounded by
			// icons.length, so all three must keep the same length.
			for (int i = 0; i < icons.length; i++)
			{
				QuickActionItem quickactionitem = new QuickActionItem();
				quickactionitem.setTitle(titles[i]);
				quickactionitem.setIcon(getResources().getDrawable(icons[i]));
				quickactionitem.setOnClickListener(listeners[i]);
				chatoptionspopup.addActionItem(quickactionitem);
			}

			// only searchable, public items may be shared outside the app
			if ((TextUtils.isEmpty(blogitem.p) || !blogitem.p.equals("N"))
					&& (TextUtils.isEmpty(blogitem.q) || blogitem.q.equals("PUBLIC")))
			{
				QuickActionItem quickactionitem1 = new QuickActionItem();
				quickactionitem1.setTitle("Facebook");
				quickactionitem1.setIcon(getResources().getDrawable(R.drawable.bt_fb_small));
				quickactionitem1.setOnClickListener(facebookListener);
				chatoptionspopup.addActionItem(quickactionitem1);
				QuickActionItem quickactionitem2 = new QuickActionItem();
				quickactionitem2.setTitle("Twitter");
				quickactionitem2.setIcon(getResources().getDrawable(R.drawable.twitter_bird_32));
				quickactionitem2.setOnClickListener(twitterListener);
				chatoptionspopup.addActionItem(quickactionitem2);
			}
			chatoptionspopup.setAnimationStyle(2);
			chatoptionspopup.setBackgroundColor2(-1070583760);
			chatoptionspopup.show();
		}
		catch (Exception exception)
		{
		}
	}

	/**
	 * Wraps a title and a listener in a QuickActionItem; the deletable flag is passed to
	 * MoreOptionsPopup, and showTagMenu sets it only for tags on the viewer's own item.
	 */
	protected void addMenuItem(MoreOptionsPopup moreoptionspopup, String title, View.OnClickListener onclicklistener, boolean deletable)
	{
		QuickActionItem quickactionitem = new QuickActionItem();
		quickactionitem.setTitle(title);
		quickactionitem.setOnClickListener(onclicklistener);
		quickactionitem.setDeletable(Boolean.valueOf(deletable));
		moreoptionspopup.addItem(quickactionitem);
	}

	/**
	 * Single hook for item actions. Callers here pass the current like label with null, "comment"
	 * with the text, or "addtag" with the tag.
	 */
	protected abstract void submitAction(String action, String value);

	/**
	 * Two-entry confirmation popup: "no" only dismisses, and "yes" hands tag to
	 * DeleteTagClickListener together with the popup.
	 */
	protected void showDeleteTagConfirm(View view, String tag)
	{
		ChatOptionsPopup chatoptionspopup = new ChatOptionsPopup(view);
		chatoptionspopup.setItemLayout(R.layout.ffm_submenu_item);
		int icons[] = new int[2];
		icons[0] = R.drawable.menu_no;
		icons[1] = R.drawable.menu_yes;
		String titles[] = new String[2];
		titles[0] = "no";
		titles[1] = "yes";
		View.OnClickListener listeners[] = new View.OnClickListener[2];
		listeners[0] = new DismissQuickActionClickListener(this, chatoptionspopup);
		listeners[1] = new DeleteTagClickListener(this, chatoptionspopup, tag);
		for (int i = 0; i < icons.length; i++)
		{
			QuickActionItem quickactionitem = new QuickActionItem();
			quickactionitem.setTitle(titles[i]);
			quickactionitem.setIcon(getResources().getDrawable(icons[i]));
			quickactionitem.setOnClickListener(listeners[i]);
			chatoptionspopup.addActionItem(quickactionitem);
		}

		chatoptionspopup.setBackgroundColor2(-1070583760);
		chatoptionspopup.setAnimationStyle(3);
		chatoptionspopup.show();
	}

	/**
	 * The menu order is the album entry, then one "#tag" entry per tag, then "Add Tags" when the
	 * user is signed in and has fewer than 10 tags, then "Edit Title" for the owner when
	 * titleEditId is set. ownerId and tags must be non-null, since both are dereferenced.
	 */
	protected void showTagMenu(View view, String ownerId, String unusedValue, String albumId)
	{
		MoreOptionsPopup moreoptionspopup = new MoreOptionsPopup(view, 0, 1);
		ShowFollowersClickListener showfollowersclicklistener = new ShowFollowersClickListener(this, moreoptionspopup, ownerId, albumId);
		TagClickListener tagclicklistener = new TagClickListener(this, moreoptionspopup);
		SearchClickListener searchclicklistener = new SearchClickListener(this, moreoptionspopup);
		OpenUrlClickListener openurlclicklistener = new OpenUrlClickListener(this, moreoptionspopup);
		String labels[] = new String[4];
		labels[0] = "More in this Album";
		labels[1] = "#";
		labels[2] = "Add Tags";
		labels[3] = "Edit Title";
		View.OnClickListener listeners[] = new View.OnClickListener[4];
		listeners[0] = showfollowersclicklistener;
		listeners[1] = tagclicklistener;
		listeners[2] = searchclicklistener;
		listeners[3] = openurlclicklistener;
		boolean isOwner;
		String userId;
		// Signed out, userId stays null, so the owner-only checks below fail.
		if (FFMApp.isLoggedIn())
		{
			userId = FFMApp.getAccount().getUserId();
			isOwner = ownerId.equals(userId);
		}
		else
		{
			isOwner = false;
			userId = null;
		}
		addMenuItem(moreoptionspopup, labels[0], listeners[0], false);
		int size = tags.size();
		for (int j = 0; j < size; j++)
		{
			// Each tag entry is "#" plus the tag, for example "#beach", and all of them share one
			// TagClickListener.
			addMenuItem(moreoptionspopup, labels[1] + (String) tags.get(j), listeners[1], isOwner);
		}

		// parseTags caps tags at 10, so a full list of 10 hides "Add Tags".
		if (FFMApp.isLoggedIn() && size < 10)
		{
			addMenuItem(moreoptionspopup, labels[2], listeners[2], false);
		}
		if (titleEditId != null && FFMApp.isLoggedIn() && ownerId.equals(userId))
		{
			addMenuItem(moreoptionspopup, labels[3], listeners[3], false);
		}
		moreoptionspopup.showInMode(1);
	}

	/**
	 * Formats the sex and age line. "M" with "25" gives "Male, 25", "F" with an empty age gives
	 * "Female", no sex with "25" gives "25", and neither gives empty text. A null userName shows
	 * as an empty name.
	 */
	protected void setUserInfo(String userName, String sex, String age)
	{
		TextView nameview = (TextView)findViewById(R.id.userName);
		TextView textview = (TextView)findViewById(R.id.sexAge);
		nameview.setText(userName == null ? "" : userName);
		if (sex != null && sex.equals("M"))
		{
			textview.setVisibility(View.VISIBLE);
			textview.setText(age != null && age.length() > 0 ? "Male, " + age : "Male");
		}
		else if (sex != null && sex.equals("F"))
		{
			textview.setVisibility(View.VISIBLE);
			textview.setText(age != null && age.length() > 0 ? "Female, " + age : "Female");
		}
		else if (age != null && age.length() > 0)
		{
			textview.setVisibility(View.VISIBLE);
			textview.setText(age);
		}
		else
		{
			textview.setText("");
		}
	}

	/**
	 * Resets tags and tagSummary and then refills them from the JSON, so a null JSON leaves the
	 * earlier values untouched. itemName changes only when "inm" is present, so otherwise it keeps
	 * its earlier value.
	 */
	protected void parseTags(JSONObject jsonobject)
	{
		if (jsonobject != null)
		{
			try
			{
				tags = new ArrayList();
				tagSummary = "";
				if (jsonobject.has("inm"))
				{
					itemName = jsonobject.getString("inm");
				}
				if (jsonobject.has("tags"))
				{
					JSONArray tagArray = jsonobject.getJSONArray("tags");
					Integer tagCount = Integer.valueOf(tagArray.length());
					Integer index = Integer.valueOf(0);
					// Reads at most the first 10 tags, however long the array is.
					while (index.intValue() < tagCount.intValue() && index.intValue() < 10)
					{
						String tag = tagArray.getString(index.intValue());
						tags.add(tag);
						index = Integer.valueOf(1 + index.intValue());
					}
				}
				// Records the summary length before the loop; it is measured against this length
				// to decide when to truncate.
				int i = tagSummary.length();
				// Tags are joined with spaces. Example: mountainview, nightsky, longexposure and
				// stars reach 38 characters after the third tag, which exceeds 25 while another
				// tag remains, so the result is "#mountainview #nightsky #longexposure ...". The
				// last tag is never followed by "...".
				for (int j = 0; j < tags.size(); j++)
				{
					if (j == -1 + tags.size())
					{
						tagSummary = tagSummary + "#" + (String)tags.get(j);
					}
					else
					{
						tagSummary = tagSummary + "#" + (String)tags.get(j) + " ";
					}
					// cut the summary short once it grows too long
					if (tagSummary.length() - i > 25 && j < -1 + tags.size())
					{
						tagSummary = tagSummary + "...";
						break;
					}
				}

				// With no tags and an empty item name, ". . ." is shown so the tag area is not
				// blank; itemName must be non-null here.
				if (tagSummary.length() == 0 && itemName.length() == 0)
				{
					tagSummary = ". . .";
				}
			}
			catch (Exception exception)
			{
				AppLog.logDebug("FFM", "processitemtag exception");
			}
		}
	}

	/**
	 * Acts only while the header is visible, so repeated calls do nothing. One AlphaAnimation
	 * instance drives every overlay so they fade together. The views become INVISIBLE, keeping
	 * their layout space, and the comment input and keyboard are closed as well.
	 */
	protected void hideControls(boolean animate)
	{
		if (headerLayout.getVisibility() == View.VISIBLE)
		{
			if (animate)
			{
				Animation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
				alphaanimation.setDuration(500L);
				optionsLayout.startAnimation(alphaanimation);
				headerLayout.startAnimation(alphaanimation);
				if (countsVisible)
				{
					likesLayout.startAnimation(alphaanimation);
				}
				if (tagView != null)
				{
					tagView.startAnimation(alphaanimation);
				}
			}
			optionsLayout.setVisibility(View.INVISIBLE);
			headerLayout.setVisibility(View.INVISIBLE);
			if (countsVisible)
			{
				likesLayout.setVisibility(View.INVISIBLE);
			}
			if (tagView != null)
			{
				tagView.setVisibility(View.INVISIBLE);
			}
			showCommentInput(false);
		}
	}

	/**
	 * Requires sign-in, then starts SendFFMPMM with the item as a Parcelable under "item".
	 */
	void sendItemMessage(BlogItem blogitem)
	{
		if (!FFMApp.isLoggedIn())
		{
			Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(context, SendFFMPMM.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", blogitem);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The "action" extra "item" and the item extra tell the share activity what it is sharing;
	 * shareOnFacebook uses the same extras.
	 */
	public void shareOnTwitter(BlogItem blogitem)
	{
		Intent intent = new Intent(context, TwitterShareActivity.class);
		intent.putExtra("action", "item");
		intent.putExtra("item", blogitem);
		startActivity(intent);
	}

	protected void setTitleEditId(String id)
	{
		titleEditId = id;
	}

	/**
	 * addTagLayout is set to GONE in both branches; showing focuses commentEdit and forces the
	 * soft keyboard. Hiding also clears commentEdit, and addTagEdit when it exists, so text does
	 * not carry over to the next open. commentEdit and commentLayout must be non-null.
	 */
	protected void showCommentInput(boolean show)
	{
		if (show)
		{
			if (addTagLayout != null)
			{
				addTagLayout.setVisibility(View.GONE);
			}
			commentLayout.setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
		}
		else
		{
			if (addTagLayout != null)
			{
				addTagLayout.setVisibility(View.GONE);
				addTagEdit.setText("");
			}
			commentLayout.setVisibility(View.GONE);
			commentEdit.setText("");
		}
		InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show)
		{
			// SHOW_FORCED lets the keyboard open from code, not only from a touch on the field.
			inputmethodmanager.toggleSoftInputFromWindow(commentEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
		else
		{
			inputmethodmanager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
			if (addTagEdit != null)
			{
				inputmethodmanager.hideSoftInputFromWindow(addTagEdit.getWindowToken(), 0);
			}
		}
	}

	public void shareOnFacebook(BlogItem blogitem)
	{
		Intent intent = new Intent(context, FacebookShareActivity.class);
		intent.putExtra("action", "item");
		intent.putExtra("item", blogitem);
		startActivity(intent);
	}

	/**
	 * Maps n to a share code: "VD" gives 4, "SS" gives 3, and anything else gives 2; n must be
	 * non-null. Every "http" in o becomes "ffmsms", and the wShare path with b and that code is
	 * appended. A null o starts nothing.
	 */
	public void shareViaSms(BlogItem blogitem)
	{
		String type = blogitem.n;
		int i = ((type.equals("VD")) ? 4 : ((type.equals("SS")) ? 3 : 2));
		String baseUrl = blogitem.o;
		if (baseUrl != null)
		{
			String url = baseUrl.replace("http", "ffmsms") + "iui/wShare.php?i=" + blogitem.b + "&s=" + String.valueOf(i);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}

	/**
	 * Looks up the optional tag views; a layout without them leaves them null, which is why later
	 * code checks them. Colours are applied to the comment views only when they have already been
	 * assigned.
	 */
	protected void initTagViews()
	{
		tagView = (LinearLayout)findViewById(R.id.tagview);
		titleTagLayout = (LinearLayout)findViewById(R.id.titletag);
		tagInfoText = (TextView)findViewById(R.id.taginfo);
		itemNameText = (TextView)findViewById(R.id.itemname);
		spacingLayout = (LinearLayout)findViewById(R.id.spacing);
		addTagLayout = (LinearLayout)findViewById(R.id.addtagLL);
		addTagEdit = (EditTextBack)findViewById(R.id.addtagText);
		if (addTagEdit != null)
		{
			addTagEdit.setBackgroundResource(android.R.drawable.edit_text);
			addTagEdit.setHideTarget(addTagLayout);
		}
		addTagButton = (Button)findViewById(R.id.addtagBT);
		if (addTagButton != null)
		{
			// addTagLayout is dereferenced whenever the button exists, so a layout with addtagBT
			// must also contain addtagLL.
			addTagLayout.setBackgroundColor(-8750470);
			addTagButton.setTextColor(-14671840);
		}
		if (commentEdit != null)
		{
			commentEdit.setBackgroundResource(android.R.drawable.edit_text);
			commentEdit.setTextColor(-14671840);
		}
		if (commentLayout != null)
		{
			commentLayout.setBackgroundColor(-8750470);
		}
		tags = new ArrayList();
		tagSummary = "";
		prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		// The field default, true, stays in effect until the user has stored a "ttltag" value.
		if (prefs.contains("ttltag"))
		{
			showTitleTagFrame = prefs.getBoolean("ttltag", true);
		}
		if (titleTagLayout != null)
		{
			titleTagLayout.setOnLongClickListener(titleTagLongClickListener);
			// The frame is the direct parent of titleTagLayout and must be a LinearLayout for this
			// cast to succeed.
			titleFrameLayout = (LinearLayout)titleTagLayout.getParent();
			if (showTitleTagFrame)
			{
				titleFrameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.picturetagframe));
			}
			else
			{
				titleFrameLayout.setBackgroundDrawable(null);
			}
		}
		// Emoticons is created on first use and then shared, so updateCounts can always render
		// itemName through it.
		if (Emoticons.getInstance() == null)
			Emoticons.init(this);
		emoticons = Emoticons.getInstance();
	}

	/**
	 * Mirror of hideControls, but it always animates, and it acts only while the header is hidden.
	 * likesLayout returns only if countsVisible.
	 */
	protected void showControls()
	{
		if (headerLayout.getVisibility() != View.VISIBLE)
		{
			Animation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
			alphaanimation.setDuration(500L);
			headerLayout.startAnimation(alphaanimation);
			headerLayout.setVisibility(View.VISIBLE);
			if (countsVisible)
			{
				likesLayout.startAnimation(alphaanimation);
				likesLayout.setVisibility(View.VISIBLE);
			}
			optionsLayout.startAnimation(alphaanimation);
			optionsLayout.setVisibility(View.VISIBLE);
			if (tagView != null)
			{
				tagView.startAnimation(alphaanimation);
				tagView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Signed-out users get a toast; signed-in users get the text input through
	 * showCommentInput(true).
	 */
	protected void beginAddTag()
	{
		try
		{
			if (!FFMApp.isLoggedIn())
			{
				Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				showCommentInput(true);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	protected void toggleLike()
	{
		try
		{
			if (!FFMApp.isLoggedIn())
			{
				Toast.makeText(context, "You are not signed in.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The label reads "Like" or "Unlike" as set by updateCounts, so the subclass
				// receives the action that matches the current state.
				submitAction((String)likeLabel.getText(), null);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	protected void postComment()
	{
		try
		{
			// Empty text gives a toast and is never sent; anything else, including whitespace
			// only, goes to submitAction as "comment".
			String comment = commentEdit.getText().toString();
			if (TextUtils.isEmpty(comment))
			{
				Toast.makeText(this, "Empty comment!", Toast.LENGTH_LONG).show();
			}
			else
			{
				submitAction("comment", comment);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	protected void updateCounts()
	{
		// countsVisible decides whether hideControls and showControls touch likesLayout, so it
		// must stay in step with this visibility.
		if (likeCount == 0 && commentCount == 0)
		{
			likesLayout.setVisibility(View.GONE);
			countsVisible = false;
		}
		else
		{
			countsVisible = true;
			likesLayout.setVisibility(View.VISIBLE);
		}
		if (likeCount != 0)
		{
			likesRow.setVisibility(View.VISIBLE);
			if (Math.abs(likeCount) == 1)
			{
				likesText.setText("1 like");
			}
			else
			{
				likesText.setText(Math.abs(likeCount) + " likes");
			}
		}
		else
		{
			likesRow.setVisibility(View.GONE);
		}
		if (commentCount != 0)
		{
			commentsRow.setVisibility(View.VISIBLE);
			if (Math.abs(commentCount) == 1)
			{
				commentsText.setText("1 comment");
			}
			else
			{
				commentsText.setText(Math.abs(commentCount) + " comments");
			}
		}
		else
		{
			commentsRow.setVisibility(View.GONE);
		}
		// a negative like count means the current user already liked the item
		if (likeCount < 0)
		{
			likeLabel.setText("Unlike");
		}
		else
		{
			likeLabel.setText("Like");
		}
		// itemName must be non-null whenever itemNameText or tagInfoText exist; it is passed
		// through emoticons, so icon codes are rendered as images.
		if (itemNameText != null)
		{
			if (itemName.length() > 0)
			{
				itemNameText.setVisibility(View.VISIBLE);
				SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder("");
				spannablestringbuilder.append(emoticons.replaceWithIcons(itemName));
				itemNameText.setText(spannablestringbuilder);
			}
			else
			{
				itemNameText.setVisibility(View.GONE);
			}
		}
		if (tagInfoText != null)
		{
			tagView.setVisibility(View.VISIBLE);
			if (tagSummary.length() > 0)
			{
				tagInfoText.setVisibility(View.VISIBLE);
				tagInfoText.setText(tagSummary);
			}
			else
			{
				tagInfoText.setVisibility(View.GONE);
			}
			// The spacer is shown only when both the title and the tag summary are visible, to
			// separate them.
			if (tagSummary.length() > 0 && itemName.length() > 0)
			{
				spacingLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				spacingLayout.setVisibility(View.GONE);
			}
		}
	}

	protected void postNewTag()
	{
		try
		{
			// Empty input gives a toast; any other text goes to submitAction as "addtag", and
			// exceptions are dropped without a message.
			String tag = addTagEdit.getText().toString();
			if (TextUtils.isEmpty(tag))
			{
				Toast.makeText(this, "empty new tag!", Toast.LENGTH_LONG).show();
			}
			else
			{
				submitAction("addtag", tag);
			}
		}
		catch (Exception exception) { }
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	// The players that extend this class call the members above under these names.
	protected void initViews() { initTagViews(); }
	protected void showActionPanel() { showControls(); }
	protected void show_action_panel() { showControls(); }
	protected void hideActionPanel(boolean animate) { hideControls(animate); }
	protected void hide_action_panel(boolean animate) { hideControls(animate); }
	protected void submitComment() { postComment(); }
	protected void submitTag() { postNewTag(); }
	protected void toggleTagInput(boolean show) { showCommentInput(show); }
	protected void bindUserInfo(String userName, String sex, String age) { setUserInfo(userName, sex, age); }
	protected void updateUserInfo(String userName, String sex, String age) { setUserInfo(userName, sex, age); }
	protected void showUserInfo(String userName, String sex, String age) { setUserInfo(userName, sex, age); }
	protected void displayUserInfo(String userName, String sex, String age) { setUserInfo(userName, sex, age); }
	protected void showUserBasics(String userName, String sex, String age) { setUserInfo(userName, sex, age); }
	protected void updateTags(JSONObject json) { parseTags(json); }
	protected void showTags(JSONObject json) { parseTags(json); }
	protected void applyItemJson(JSONObject json) { parseTags(json); }
	protected void applyPhotoInfo(JSONObject json) { parseTags(json); }
	protected void applyDetails(JSONObject json) { parseTags(json); }
	protected void refreshView() { updateCounts(); }
	protected void refreshViews() { updateCounts(); }
	protected void refreshInfo() { updateCounts(); }
	protected void refreshInfoView() { updateCounts(); }
	protected void refreshCounts() { updateCounts(); }
	protected void refreshEngagementView() { updateCounts(); }
	/**
	 * Both return the same object that parseItemInfo filled in.
	 */
	protected BlogItem updateBlogItem(JSONObject json, BlogItem item) { return parseItemInfo(json, item); }
	protected BlogItem mergeBlogItem(JSONObject json, BlogItem item) { return parseItemInfo(json, item); }
	protected void setEditUrl(String id) { setTitleEditId(id); }
	protected void showItemMenu(View view, String ownerId, String itemId, String albumId) { showTagMenu(view, ownerId, itemId, albumId); }

	/** Shows or hides the ad bar (R.id.ffmAdLayout) of the item screens. */
	protected void setAdVisible(boolean visible)
	{
		// Layouts without the ad view are left unchanged.
		View ad = findViewById(R.id.ffmAdLayout);
		if (ad != null)
		{
			ad.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	protected void updateAdVisibility(boolean visible) { setAdVisible(visible); }
	protected void showAd(boolean visible) { setAdVisible(visible); }

	/** Ends the busy state of an item action: the progress dialog, which marks it, goes. */
	protected void setBusy(boolean busy)
	{
		// Passing true does nothing here. Passing false dismisses the dialog and clears the field,
		// so a second call does nothing further.
		if (!busy && progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
