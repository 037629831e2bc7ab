/*
 * Sends the reply typed in one chat row, then removes that row from the activity's list. It keeps
 * the row's input box, the id and display name of the row's sender, and the row position captured
 * when the row was bound.
 */
package com.RalsaRio.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

class TalkSendClickListener2 implements View.OnClickListener
{
    final GCMChatTalkAdapter adapter;
    final EditText input;
    final String userId;
    final String displayName;
    final int position;

    TalkSendClickListener2(GCMChatTalkAdapter adapter, EditText input, String userId, String displayName, int position)
    {
        this.adapter = adapter;
        this.input = input;
        this.userId = userId;
        this.displayName = displayName;
        this.position = position;
    }

    @Override
    public void onClick(View clickedView)
    {
        try {
            String comment = input.getText().toString();

            if (!TextUtils.isEmpty(comment))
            {
                // The order text, user id, display name is the order the task passes on. The row
                // is removed right after the task starts, before the send completes, so it
                // disappears even if sending fails.
                new SendMessageTask2(adapter.activity).execute(new String[] { comment, userId, displayName });
            
                ListView lv = (ListView) clickedView.getParent().getParent().getParent();
                adapter.activity.removeMessage(position);
            }
            else
            {
            	// Empty input sends nothing and only shows this toast.
            	Toast.makeText(adapter.activity.appContext, "Your message is empty!", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
        }
    }
}
