/*
 * Updates the remaining-characters label on every edit and shows a toast on each edit once the
 * limit is reached.
 */
package com.RalsaRio.mblog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

class MBlogNewTextWatcher implements TextWatcher
{
	final MBlogNew activity;
	
	MBlogNewTextWatcher(MBlogNew act)
	{
		activity = act;
	}
	
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) 
	{
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) 
	{
		// Remaining is textLimit minus length, less mood length plus 3 for the asterisks and space
		// added at send: limit 140, 100 chars, 3-letter mood gives 34.
		int len = activity.textLimit - text.length();
		if(!TextUtils.isEmpty(activity.unusedString))
			len = len - activity.unusedString.length() - 3;
		activity.textLimitLabel.setText(String.valueOf(len));
		if(len <= 0)
			Toast.makeText(activity, activity.lengthLimitMessage, Toast.LENGTH_LONG).show();
	} 

	public void afterTextChanged(Editable editable) 
	{
	}
}
