/*
 * Hides the soft keyboard for Talk's post text box, using that view's window token. Any exception
 * is swallowed, so running this never fails the code that posted it.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideInputRunnable implements Runnable
{
    final Talk talk;

    HideInputRunnable(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void run()
    {
        try {
            InputMethodManager mgr =
                    (InputMethodManager) talk.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(talk.postText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
