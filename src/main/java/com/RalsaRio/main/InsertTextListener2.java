/*
 * Inserts the tapped popup entry's title text into the comment input at the cursor. The whole
 * input is then re-rendered through replaceWithIcons, the cursor is placed after the inserted
 * text, and the popup is closed.
 */
package com.RalsaRio.main;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatGridPopup;

class InsertTextListener2 implements View.OnClickListener {
	final BlogCommentList list;
	final ChatGridPopup quickAction;
	InsertTextListener2(BlogCommentList listRef, ChatGridPopup popup) {
		list = listRef;
		quickAction = popup;
	}

    @Override
    public void onClick(View view) {
        String textToInsert = (String)((TextView)view.findViewById(R.id.title)).getText();
        String originalText = list.commentInput.getText().toString();
        int selectionStart = list.commentInput.getSelectionStart();
        StringBuffer sb = new StringBuffer(originalText);
        originalText = sb.insert(selectionStart, textToInsert).toString();
    	
    	SpannableStringBuilder scs = new SpannableStringBuilder("");
    	scs.append(list.appSettings.replaceWithIcons(originalText));
    	list.commentInput.setText(scs);
    	
        // For example, a cursor at 3 and an inserted ":)" of 2 characters leave the cursor at 5.
        list.commentInput.setSelection(selectionStart+textToInsert.length());

        quickAction.dismiss();
    }
}
