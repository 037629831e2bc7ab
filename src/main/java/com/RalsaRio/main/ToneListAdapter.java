/*
 * ArrayAdapter that draws ManageTones' tone rows: type, title, a default-tone marker, and a
 * duration plus size line, highlighting the row that matches selectedUrl in mode 2. Rows are read
 * from tones.displayList rather than from the list given to the constructor, so the two must hold
 * the same items in the same order or rows and count disagree.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ToneListAdapter extends ArrayAdapter {
   final ManageTones tones;

   public ToneListAdapter(final ManageTones t, Context context, int textViewResourceId, ArrayList objects) {
      super(context, textViewResourceId, objects);
      tones = t;
   }

   public View getView(int position, View itemView, ViewGroup parent) {
      View item = itemView;
      if(tones.displayList != null && position >= 0 && position < tones.displayList.size()) {
         ToneItem toneItem = (ToneItem) tones.displayList.get(position);
         if (toneItem != null) {
            // Recycled rows keep whatever the last bound tone set; type and title text are only
            // replaced when the new tone's values are non-null.
            if(item == null){
               LayoutInflater layoutInflater = tones.getLayoutInflater();
               item = layoutInflater.inflate(R.layout.tone_phone_item, parent, false);
               item.setBackgroundResource(tones.bgColor);
            }


            TextView textView = (TextView) item.findViewById(R.id.tonetype);
            if (toneItem.type != null) {
               textView.setText(toneItem.type.toUpperCase());
            }

            String dts = "";
            // Duration is in milliseconds, rounded to whole seconds: 1499 gives (1499+500)/1000 =
            // 1, while 1500 gives 2.
            dts += String.valueOf((toneItem.duration + 500)/1000) + " secs, ";

            textView = (TextView) item.findViewById(R.id.tonename);
            if (toneItem.title != null) {
                  // Titles longer than 20 characters are cut to their first 20, with no ellipsis
                  // added.
                  if (toneItem.title.length() > 20) {
                     textView.setText(toneItem.title.substring(0,20));
                  }
                  else {
                     textView.setText(toneItem.title);
                  }
               }

            if ( tones.mode == 2 && tones.selectedUrl != null  &&  tones.selectedPosition != null && tones.selectedPosition.intValue() >=0 ) {
               // The plain background is set first so a recycled row that was highlighted before
               // loses its highlight.
               item.setBackgroundResource(tones.bgColor);

               if (toneItem != null && toneItem.uri != null && toneItem.uri.toString().equals(tones.selectedUrl)) {
                  item.setBackgroundResource(R.drawable.action_item_selected);
               }
            }


            textView = (TextView) item.findViewById(R.id.defaulttone);
            if (toneItem != null && toneItem.uri != null && tones.defaultToneUri != null &&
               toneItem.uri.toString().equals(tones.defaultToneUri.toString())) {
               textView.setVisibility(View.VISIBLE);
            }
            else {
               textView.setVisibility(View.GONE);
            }

            textView = (TextView) item.findViewById(R.id.tonesize);
            if (textView != null) {
               // Size is shown as stored with a KB suffix, for example "3 secs, 48 KB".
               textView.setText(dts + String.valueOf(toneItem.size) + " KB");
            }
         }
         else {
            item = null;
         }
      }
      else {
         // A null list, an out-of-range position or a null item yields a null view.
         item = null;
      }

      return item;
   }//getView
}
