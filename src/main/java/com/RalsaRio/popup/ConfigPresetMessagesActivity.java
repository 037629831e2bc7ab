package com.RalsaRio.popup;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Adds, edits and deletes the preset quick messages. Returns RESULT_OK once a
 * preset has changed.
 */
public class ConfigPresetMessagesActivity extends ListActivity {

	/** Position of the preset being edited, -1 for a new one. */
	static int presetIndex = -1;
	/** The edit field of the preset dialog. */
	EditText listView;
	private QuickMessageDatabase db;
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new QuickMessageDatabase(this).open(false);
		TextView add = new TextView(this);
		add.setText("+ Add quick message");
		add.setPadding(20, 30, 20, 30);
		getListView().addHeaderView(add);
		refresh();
	}

	private void refresh() {
		cursor = db.getAllMessages();
		startManagingCursor(cursor);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { "quickmessage" }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int index = position - l.getHeaderViewsCount();
		if (index < 0)
			editPreset(-1, "");
		else if (cursor.moveToPosition(index))
			editPreset(index, cursor.getString(1));
	}

	/** Shows the edit dialog of the preset at index (-1: a new one). */
	private void editPreset(int index, String text) {
		presetIndex = index;
		listView = new EditText(this);
		listView.setText(text);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(index < 0 ? "New quick message" : "Edit quick message");
		builder.setView(listView);
		builder.setPositiveButton("Save", new PresetSaveListener(this));
		if (index >= 0) {
			builder.setNeutralButton("Delete", new PresetConfirmListener(this));
		}
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	/** Saves text into the preset at index, or adds it when index is -1. */
	void savePreset(int index, String text) {
		if (index >= 0 && cursor.moveToPosition(index))
			db.updateMessage(cursor.getLong(0), text);
		else
			db.addMessage(text);
		setResult(RESULT_OK);
		refresh();
	}

	/** Deletes the preset at index. */
	void deletePreset(int index) {
		if (index >= 0 && cursor.moveToPosition(index)) {
			db.deleteMessage(cursor.getLong(0));
			setResult(RESULT_OK);
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
