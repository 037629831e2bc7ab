/*
 * Inserts the picked grid entry's title text at the post field's cursor, rebuilds the field with
 * emoticon icons and closes the popup.
 */
package com.RalsaRio.mblog;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.main.R;
import com.RalsaRio.quickaction.ChatGridPopup;

//inserts the picked emoticon at the cursor
class MBlogNewInsertListener implements View.OnClickListener
{
	final MBlogNew activity;
	
	final ChatGridPopup menu;
	
	MBlogNewInsertListener(MBlogNew act, ChatGridPopup mnu)
	{
		activity = act;
		menu = mnu;
	}
	
	public void onClick(View v)
	{
		TextView emo = (TextView)v.findViewById(R.id.title);     		
    	String currentText = activity.postText.getText().toString();
    	int pos = activity.postText.getSelectionStart();
    	String toInsert = (String)emo.getText();
    	// The whole field is rebuilt from plain text with the title inserted, then passed through
    	// replaceWithIcons.
    	String actualText = new StringBuffer(currentText).insert(pos, toInsert).toString();
    	final SpannableStringBuilder sb = new SpannableStringBuilder("");
    	sb.append(activity.emoticonHolder.replaceWithIcons(actualText));
    	activity.postText.setText(sb);
    	// Cursor lands right after the insertion: text "hi", cursor 2, title "ab" gives cursor 4.
    	activity.postText.setSelection(pos+toInsert.length());
    	
    	menu.dismiss();
	}
}
