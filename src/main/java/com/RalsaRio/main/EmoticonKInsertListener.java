/*
 * Inserts a code from customEmoticonCodes, indexed by the clicked view's Integer tag, at the
 * input's cursor. The edited text is then redrawn with icons via replaceWithIcons, and the cursor
 * moves past the new code.
 */
package com.RalsaRio.main;

import android.text.SpannableStringBuilder;
import android.view.View;

class EmoticonKInsertListener implements View.OnClickListener {
	final ChatRoom room;

	EmoticonKInsertListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Every exception in the insert, such as a bad index or a missing selection, is dropped
		// without feedback.
		try {
			String selectme = room.emoticonParser.customEmoticonCodes[position];
			// The added space is counted in the new cursor position, so with the cursor at 2 and a
			// 2-character code the cursor moves to 5.
			selectme = " " + selectme;
			String text = room.messageInput.getText().toString();
			int selectStart = room.messageInput.getSelectionStart();
			StringBuffer selectedBuff = new StringBuffer(text);
			selectedBuff.insert(selectStart, selectme);
			String new_str = selectedBuff.toString();
			SpannableStringBuilder displayBuf = new SpannableStringBuilder("");
			displayBuf.append(room.emoticonParser.replaceWithIcons(new_str));
			room.messageInput.setText(displayBuf);
			room.messageInput.setSelection(selectStart + selectme.length());
		} catch (Exception e) {
		}
	}
}
