package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Base of the screens that tell friends about the app (About, invites, match add): the title,
 * and a bar of share buttons at the bottom. Share sends the app's link through any app that
 * takes text; Done and Close leave the screen.
 */
public class ShareAppBaseActivity extends Activity {
	/** Share texts sent and not yet finished, oldest first. */
	static final ArrayList<String> pendingItems = new ArrayList<String>();

	private final int titleRes;
	Context context;
	/** The app's page in the store; the About screen's update link opens it too. */
	public String websiteUrl;
	/** This screen's share text. */
	String item;

	public ShareAppBaseActivity(int titleRes) {
		this.titleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		websiteUrl = "http://play.google.com/store/apps/details?id=" + getPackageName();
		item = "Come and chat with me: " + websiteUrl;
	}

	public void setupTitleBar() {
		setTitle(titleRes);
	}

	/**
	 * Lays the Share, Done and Close buttons over the bottom of the owner's content.
	 */
	public void setupShareButtons(Activity owner) {
		LinearLayout bar = new LinearLayout(owner);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(0xFF303030);
		bar.setOnClickListener(new ShareAppNoOpClickListener(this));
		addButton(bar, "Share", new ShareAppSendClickListener(this));
		addButton(bar, "Done", new ShareAppFinishClickListener(this));
		addButton(bar, "Close", new ShareAppCloseClickListener(this));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		((ViewGroup) owner.findViewById(android.R.id.content)).addView(bar, params);
	}

	private void addButton(LinearLayout bar, String label, android.view.View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(listener);
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * Offers the share text to the apps that send text.
	 */
	void send() {
		if (!pendingItems.contains(item)) {
			pendingItems.add(item);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, item);
		startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * The share is done: the screen closes with RESULT_OK.
	 */
	void finishShare() {
		removeItem(item);
		setResult(RESULT_OK);
		finish();
	}

	void close() {
		removeItem(item);
		finish();
	}

	static void removeItem(String shareText) {
		pendingItems.remove(shareText);
	}
}
