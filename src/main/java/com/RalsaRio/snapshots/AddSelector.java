package com.RalsaRio.snapshots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.R;
import com.RalsaRio.object.UserSettings;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Chooses who a snapshot goes to: everyone, or one of the user's friend lists. Started with
 * "pos" by SendActivity, it returns the choice; started with a "snapshotid", it reshares that
 * snapshot to the chosen list.
 */
public class AddSelector extends Activity {

	/** One PhotoRecord(list_id, list_name, count) per friend list, filled by FriendListFetchTask. */
	ArrayList groups = new ArrayList();
	/** The committed choice (-1: public) and its list ids. */
	int selectedIndex = -1;
	ArrayList reshareTargets = new ArrayList();
	/** The choice being made, committed by ApplyDialogListener. */
	int initialPosition = -1;
	ArrayList pendingLists = new ArrayList();
	String snapshotId;
	UserSettings account;
	MediaHelper httpClient = new MediaHelper(this);
	private LinearLayout groupButtons;
	private Button publicButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		account = FFMApp.getAccount();
		if (account == null) {
			finish();
			return;
		}
		setContentView(R.layout.add_selector);
		selectedIndex = initialPosition = getIntent().getIntExtra("pos", -1);
		snapshotId = getIntent().getStringExtra("snapshotid");
		groupButtons = (LinearLayout) findViewById(R.id.groupButtons);
		publicButton = (Button) findViewById(R.id.selectPublic);
		publicButton.setTag(Integer.valueOf(-1));
		publicButton.setOnClickListener(new ClickHandlerListener(this));
		findViewById(R.id.back).setOnClickListener(new BackClickListener2(this));
		findViewById(R.id.addButton).setOnClickListener(new AddSelectorClickListener(this));
		findViewById(R.id.manageLists).setOnClickListener(new ManageFriendListsClickListener(this));
		showSelection();
		new FriendListFetchTask(this).execute(new String[] { "" });
	}

	/** The user's friend lists: sts, lists[{list_id, list_name, count}]. */
	String fetchFriendLists() {
		return httpClient.requestGet("http://mm3.service.example/api/friendLists.php", account.cookie,
				new Hashtable(), Boolean.valueOf(false));
	}

	/** Reshares the snapshot to the committed lists; returns the server's reply (sts). */
	String reshareSnapshot() {
		Hashtable params = new Hashtable();
		params.put("snapshot_id", snapshotId);
		params.put("lists", joinLists(reshareTargets));
		return httpClient.requestPost("https://media.example/api/resharesnapshot.php", account.cookie, params,
				Boolean.valueOf(true));
	}

	/** One button per friend list, tagged with its index in groups. */
	void addGroupButtons() {
		groupButtons.removeAllViews();
		for (int i = 0; i < groups.size(); i++) {
			PhotoRecord group = (PhotoRecord) groups.get(i);
			Button button = new Button(this);
			button.setText(group.getUrl() + " (" + group.getSortOrder() + ")");
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(new ClickHandlerListener(this));
			groupButtons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// The choice the composer passed in ("pos") gets its list id once the lists are known.
		if (initialPosition >= 0 && initialPosition < groups.size() && pendingLists.isEmpty()) {
			pendingLists.add(((PhotoRecord) groups.get(initialPosition)).getId());
			reshareTargets = pendingLists;
		}
		showSelection();
	}

	/** A tapped group (or public) becomes the pending choice. */
	public void clickHandler(View v) {
		initialPosition = ((Integer) v.getTag()).intValue();
		pendingLists = new ArrayList();
		if (initialPosition >= 0)
			pendingLists.add(((PhotoRecord) groups.get(initialPosition)).getId());
		showSelection();
	}

	/** Asks to apply the pending choice. */
	void handleAddClick() {
		new AlertDialog.Builder(this).setMessage("Send to " + choiceName(initialPosition) + "?")
				.setPositiveButton("OK", new ApplyDialogListener(this))
				.setNegativeButton("Cancel", new CancelDialogListener(this)).show();
	}

	/** Reshares to the committed choice, or hands it back to the composer. */
	void confirmSelection() {
		if (snapshotId != null) {
			new ReshareTask(this).execute(new String[] { "" });
			return;
		}
		Intent data = new Intent();
		data.putExtra("pos", selectedIndex);
		data.putExtra("lists", joinLists(reshareTargets));
		data.putExtra("names", choiceName(selectedIndex));
		setResult(RESULT_OK, data);
		finish();
	}

	/** A choice not yet applied is dropped only after asking. */
	@Override
	public void onBackPressed() {
		if (initialPosition == selectedIndex) {
			super.onBackPressed();
			return;
		}
		new AlertDialog.Builder(this).setMessage("Discard your choice?")
				.setPositiveButton("Yes", new FinishDialogListener(this))
				.setNegativeButton("No", new DismissDialogListener(this)).show();
	}

	/** Marks the pending choice in bold blue. */
	private void showSelection() {
		markButton(publicButton, initialPosition == -1);
		for (int i = 0; i < groupButtons.getChildCount(); i++)
			markButton((Button) groupButtons.getChildAt(i), i == initialPosition);
	}

	private static void markButton(Button button, boolean chosen) {
		button.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
		button.setTextColor(chosen ? 0xff203090 : 0xff202020);
	}

	private String choiceName(int index) {
		if (index < 0 || index >= groups.size())
			return "Public";
		return ((PhotoRecord) groups.get(index)).getUrl();
	}

	private static String joinLists(ArrayList ids) {
		String joined = "";
		for (int i = 0; i < ids.size(); i++)
			joined = joined + (i == 0 ? "" : ",") + ids.get(i);
		return joined;
	}
}
