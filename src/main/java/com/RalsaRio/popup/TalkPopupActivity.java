package com.RalsaRio.popup;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.main.R;
import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.object.TalkWebApi;
import com.RalsaRio.popup.controls.TalkPopupViewFlipper;

/**
 * Popup over the current screen that pages through incoming talk messages and
 * sends a quick reply, typed, spoken or taken from the preset messages.
 * The intent carries one message: friend_id, friend_name, tid, text, time, logo.
 */
public class TalkPopupActivity extends Activity {

	/** The message pages. */
	TalkPopupViewFlipper backgroundColor;
	/** The reply input. */
	EditText footerLayout;
	/** The edit field of the preset dialog. */
	EditText InputDialog;
	/** The preset messages. */
	Cursor alarmTab;
	/** Preset store, opened writable or read-only from the options. */
	QuickMessageDatabase friendMenuItems;
	boolean voiceInputPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(this);
		ImageView prev = new ImageView(this);
		prev.setImageResource(android.R.drawable.ic_media_previous);
		prev.setOnClickListener(new PreviousViewClickListener(this));
		TextView count = new TextView(this);
		ImageView next = new ImageView(this);
		next.setImageResource(android.R.drawable.ic_media_next);
		next.setOnClickListener(new NextViewClickListener(this));
		ImageView close = new ImageView(this);
		close.setImageResource(R.drawable.menu_no);
		close.setOnClickListener(new CloseClickListener(this));
		header.addView(prev);
		header.addView(count, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		header.addView(next);
		header.addView(close);
		root.addView(header);

		backgroundColor = new TalkPopupViewFlipper(this);
		backgroundColor.setListener(new PagerIndicatorUpdater(this, count, prev, next));
		root.addView(backgroundColor, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout footer = new LinearLayout(this);
		ImageView menu = new ImageView(this);
		menu.setImageResource(android.R.drawable.ic_menu_more);
		menu.setOnClickListener(new MenuClickListener(this));
		footerLayout = new EditText(this);
		footerLayout.setImeOptions(EditorInfo.IME_ACTION_SEND);
		footerLayout.setSingleLine(true);
		footerLayout.setOnEditorActionListener(new FocusNextOrSendListener(this));
		ImageView speak = new ImageView(this);
		speak.setImageResource(R.drawable.button_voice);
		speak.setOnClickListener(new SpeechInputClickListener(this));
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(new SendClickListener(this));
		footer.addView(menu);
		footer.addView(footerLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		footer.addView(speak);
		footer.addView(send);
		root.addView(footer);
		setContentView(root);

		friendMenuItems = new QuickMessageDatabase(this);
		addMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addMessage(intent);
	}

	/** Adds the message that the intent carries as a new page. */
	private void addMessage(Intent intent) {
		Bundle b = intent.getExtras();
		if (b == null || b.getString("friend_id") == null)
			return;
		TalkMessage m = new TalkMessage();
		m.uid = b.getString("friend_id");
		m.name = b.getString("friend_name");
		m.threadId = b.getString("tid");
		m.text = b.getString("text");
		m.time = b.getString("time");
		m.logo = b.getString("logo");
		ArrayList list = new ArrayList();
		list.add(m);
		backgroundColor.addMessages(list);
		TalkPopupViewFlipper.setModeFor(backgroundColor.getChildCount() > 1, false);
		backgroundColor.applyMode();
	}

	/** Sends the reply to the talk of the message on show, then closes that page. */
	void sendMessage(String text) {
		if (text == null || text.trim().length() == 0 || backgroundColor.getChildCount() == 0)
			return;
		final TalkMessage m = backgroundColor.getCurrentMessage();
		final String reply = text;
		footerLayout.setText("");
		Toast.makeText(this, "Sending...", Toast.LENGTH_SHORT).show();
		new Thread() {
			public void run() {
				String status = TalkWebApi.sendTalk(reply, m.getUid(), m.getThreadId());
				ErrorLogger.logError("TalkPopupActivity:sendMessage:status=" + status);
			}
		}.start();
		clearMessages();
	}

	/** Removes the page on show; the last page closes the popup. */
	void clearMessages() {
		if (backgroundColor.getChildCount() <= 1)
			closeActivity();
		else
			backgroundColor.removeCurrent();
	}

	/** Shows the list of preset messages to pick from. */
	void choosePreset() {
		showDialog(3);
	}

	/** Shows the options: presets store mode and preset editing. */
	void showOptions() {
		showDialog(4);
	}

	/** Shows the popup menu. */
	void showMenu() {
		showDialog(2);
	}

	void closeActivity() {
		WakeLockHelper.releaseAllLocks();
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 2:
			LinearLayout menu = new LinearLayout(this);
			menu.setOrientation(LinearLayout.VERTICAL);
			menu.addView(menuButton("Quick messages", new OpenPresetsClickListener(this)));
			menu.addView(menuButton("Reply with quick message", new ChooseClickListener(this)));
			menu.addView(menuButton("Edit quick message", new ShowDialogClickListener(this)));
			menu.addView(menuButton("Options", new OptionsClickListener(this)));
			menu.addView(menuButton("Send", new QuickSendClickListener(this)));
			Button dismiss = menuButton("Dismiss message", null);
			menu.addView(dismiss);
			builder.setTitle("Talk");
			builder.setView(menu);
			AlertDialog menuDialog = builder.create();
			dismiss.setOnClickListener(new ConfirmDismissListener(this, menuDialog));
			return menuDialog;
		case 3:
			friendMenuItems.open(true);
			alarmTab = friendMenuItems.getAllMessages();
			startManagingCursor(alarmTab);
			builder.setTitle("Quick messages");
			builder.setCursor(alarmTab, new PresetItemSelectListener(this), "quickmessage");
			builder.setNegativeButton("Cancel", new NoopClickListener(this));
			break;
		case 4:
			CharSequence[] items = { "Edit quick messages" };
			builder.setTitle("Options");
			builder.setMultiChoiceItems(items, new boolean[] { false }, new MultiChoiceListener(this, items));
			builder.setPositiveButton("OK", new DialogOkListener(this));
			break;
		case 5:
			friendMenuItems.open(true);
			alarmTab = friendMenuItems.getAllMessages();
			startManagingCursor(alarmTab);
			InputDialog = new EditText(this);
			builder.setTitle("Edit quick message");
			builder.setView(InputDialog);
			builder.setCursor(alarmTab, new PresetSelectListener(this), "quickmessage");
			builder.setPositiveButton("Options", new DialogEditListener(this));
			builder.setOnCancelListener(new CancelDialogListener(this));
			break;
		default:
			return super.onCreateDialog(id);
		}
		Dialog d = builder.create();
		d.setOnDismissListener(new EmptyDismissListener(this));
		return d;
	}

	private Button menuButton(String label, View.OnClickListener listener) {
		Button b = new Button(this);
		b.setText(label);
		b.setOnClickListener(listener);
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8888 && voiceInputPending) {
			voiceInputPending = false;
			if (resultCode == RESULT_OK && data != null) {
				ArrayList matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (matches != null && matches.size() > 0)
					footerLayout.setText(footerLayout.getText().toString() + matches.get(0));
			}
		}
	}

	@Override
	protected void onDestroy() {
		friendMenuItems.close();
		super.onDestroy();
	}
}
