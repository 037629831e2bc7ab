/*
 * Validates the post, swaps the send controls for progress indicators and runs PostTask with the
 * text, prefixed by any chosen mood.
 */
package com.RalsaRio.mblog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class MBlogNewSendClickListener implements View.OnClickListener 
{
	final MBlogNew activity;
	
	MBlogNewSendClickListener(MBlogNew act)
	{
		activity = act;
	}
	
	public void onClick(View view)
	{
		View parent = (View)view.getParent();

		String text = activity.postText.getText().toString();
		if (text == null || text.length() == 0)
		{
			text = "";
		}

		
		// The post is refused only when there is no selected item, no photo, media or video URI,
		// no text, no mood and the action is not share; action must be non-null for this check.
		if (MBlogNew.selectedItemKey == null && MBlogNew.photoUri == null && activity.mediaUri == null && MBlogNew.videoUri == null && text.length() == 0 && !activity.action.equals("share") && TextUtils.isEmpty(activity.unusedString))
		{
			Toast.makeText(activity.context, "Please enter a message.", Toast.LENGTH_LONG).show();
			return;
		}
		
		activity.sendButton.setVisibility(View.GONE);
		activity.bottomButtons.setVisibility(View.INVISIBLE);
		activity.processingBar.setVisibility(View.VISIBLE);
		activity.processingLayout.setVisibility(View.VISIBLE);
		activity.smallProcessingBar.setVisibility(View.VISIBLE);
		
		// The mood is prepended as *mood* plus a space, e.g. mood X and text hi become "*X* hi";
		// MBlogNewTextWatcher reserves these three extra characters.
		if(!TextUtils.isEmpty(activity.unusedString))
			text = "*"+activity.unusedString+"* "+text;
		
		new PostTask(activity).execute(text);
	}
}
