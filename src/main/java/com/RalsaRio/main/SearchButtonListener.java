/*
 * Click listener for the friend search button. It switches the owner to the "search" tab, stores
 * the typed text in owner.key, and if the text is not empty hides the keyboard and reloads the
 * list. With empty text it only shows a prompt.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.RalsaRio.util.DeviceHelper;

class SearchButtonListener implements View.OnClickListener
{

    /** holds FriendListGroupListBase instance */
    final FriendListGroupListBase owner;
    
    /**
     * Class constructor specifying the FriendListGroupListBase instance to refer to
     * @param owner the  FriendListGroupListBase instance to refer to
     */
    SearchButtonListener(FriendListGroupListBase owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View arg0)
    {
        // The tab is set to "search" before the text is checked, so it changes even when no search
        // follows.
        owner.tabType = "search";
        owner.key = owner.searchInput.getText().toString();
        // An empty field gives an empty string here, which leads to the toast and no reload.
        if (owner.key == null || owner.key.length() == 0)
        {
            DeviceHelper.showLongToast(owner.context, "Please enter a name to search.");
        }
        else
        {
            InputMethodManager mgr = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed with the search field's window token before the reload
            // starts.
            mgr.hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);
            owner.refreshList();
        }
    }
    
}
