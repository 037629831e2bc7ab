/*
 * Dialog listener that appends the chosen preset to Talk's post text and moves the cursor to the
 * end. The item index is used as the preset cursor row, and column 1 of that row is inserted with
 * a space on each side.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class InsertTextListener implements DialogInterface.OnClickListener
{
    final Talk talk;

    InsertTextListener(Talk talk)
    {
        this.talk = talk;
    }

    public void onClick(DialogInterface dialog, int item) {
        talk.presetCursor.moveToPosition(item);
        talk.postText.setText(talk.postText.getText().toString() + " " +
            talk.presetCursor.getString(1) + " ");
        talk.postText.setSelection(talk.postText.getText().toString().length());
    }
}
