/*
 * Inserts the custom symbol code chosen by the clicked view's Integer tag at the input's cursor.
 * It then replaces the input with an icon-rendered copy of the new text and puts the cursor just
 * after the inserted code.
 */
package com.RalsaRio.main;

import android.text.SpannableStringBuilder;
import android.view.View;

class TalkSymbolInsertClickListener implements View.OnClickListener { //android.view.View.OnClickListener
	final Talk talk;
	TalkSymbolInsertClickListener(Talk talk) { this.talk=talk; }
	
	// custom symbol click
	@Override public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		try {
			// The leading space keeps the code apart from the text before it; a bad index throws
			// here and the click is silently dropped.
			String code = " " + talk.emoticons.customEmoticonCodes[position];
			String code1 = talk.postText.getText().toString();
			int cpos = talk.postText.getSelectionStart();
			StringBuffer sbuff = new StringBuffer(code1);
			String code2 = sbuff.insert(cpos, code).toString();
			SpannableStringBuilder codeBuf = new SpannableStringBuilder("");
			codeBuf.append(talk.emoticons.replaceWithIcons(code2));
			talk.postText.setText(codeBuf);
			talk.postText.setSelection(cpos + code.length());
		}
		catch (Exception error) {}		
	}
}
