/*
 * Click listener that asks the MediaLibrary activity to open its search through onSearchRequested,
 * whatever view it is attached to.
 */
package com.RalsaRio.main;

import android.view.View;

class SearchClickListener2
   implements View.OnClickListener
{

    public void onClick(View view)
    {
       owner.onSearchRequested();
    }

    SearchClickListener2(MediaLibrary medialibrary)
    {
       super();
       owner = medialibrary;
    }

    final MediaLibrary owner;
}
