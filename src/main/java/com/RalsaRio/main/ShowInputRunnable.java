/*
 * Returns Talk's compose bar to its ready state after a send. It hides the sending indicators,
 * calls onSendFinished, restores the attach icon and an empty, focused text box with the send
 * button, asks for the soft keyboard, calls Talk.hideKeyboard and then hides the input selection
 * layout.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable
{
    final Talk talk;

    ShowInputRunnable(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void run() {
        talk.findViewById(R.id.sendingTxt).setVisibility(View.GONE);
        talk.findViewById(R.id.wheelAnim).setVisibility(View.GONE);
        talk.onSendFinished();
        talk.moreStuffIcon.setImageResource(R.drawable.button_attach);
        talk.moreStuffIcon.setVisibility(View.VISIBLE);
        talk.postText.setVisibility(View.VISIBLE);
        talk.postText.setText(String.valueOf(""));
        // Focus is requested first because showSoftInput is aimed at postText.
        talk.postText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) talk.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(talk.postText, InputMethodManager.SHOW_IMPLICIT);
        talk.sendButton.setVisibility(View.VISIBLE);
        talk.hideKeyboard();
        talk.inputSelectLayout.setVisibility(View.GONE);
    }
}
