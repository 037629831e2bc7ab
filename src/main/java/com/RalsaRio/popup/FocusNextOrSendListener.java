/*
 * Handles editor actions on a text field in two ways. A hardware key event without Shift moves
 * focus to the view on the right. An action with no key event is consumed, and if it is the send
 * action the field's text goes to the activity's sendMessage.
 */
package com.RalsaRio.popup;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FocusNextOrSendListener implements TextView.OnEditorActionListener
{
	final TalkPopupActivity activity;
	FocusNextOrSendListener(TalkPopupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		// A null event means the action came from the soft keyboard rather than from a key press.
		if(event != null)
		{
			// With Shift held, handled stays false, so the framework's default handling runs.
			if(!event.isShiftPressed())
			{
				if(v != null)
				{
					View nextv = v.focusSearch(View.FOCUS_RIGHT);
					if(nextv != null)
					{
						nextv.requestFocus();
						handled = true;
					}
				}
			}
		}
		else
		{
			if(actionId == EditorInfo.IME_ACTION_SEND)
			{
				if(v != null)
				{
				  String chatMessage = v.getText().toString();
				  activity.sendMessage(chatMessage);
				}
			}
			// every action without a key event is consumed
			handled = true;
		}
		return handled;
	}

}
