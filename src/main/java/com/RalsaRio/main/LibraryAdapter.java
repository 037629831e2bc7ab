/*
 * Array adapter for MediaLibrary that titles each row from the static MediaLibrary.categoryNames
 * list at the same position.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LibraryAdapter extends ArrayAdapter
{

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // The owner's mappedColor background is set only when a row is first inflated; recycled
        // rows keep it.
        if(view == null)
        {
            view = owner.getLayoutInflater().inflate(R.layout.library_item, viewgroup, false);
            view.setBackgroundResource(owner.mappedColor);
        }
        // An index past categoryNames or a missing title view is ignored, so the row keeps its
        // previous text.
        try
        {
            CharSequence s = (CharSequence)MediaLibrary.categoryNames.get(i);
            ((TextView)view.findViewById(R.id.libraryTitle)).setText(s);
        } catch (Exception e) {}

        return view;
    }

    final MediaLibrary owner;

    public LibraryAdapter(MediaLibrary medialibrary, Context context, int i, ArrayList arraylist)
    {
       super(context, i, arraylist);
       owner = medialibrary;
    }
}
