/*
 * Item click handler for the tone list: it selects the tapped ToneItem, then opens the upload
 * activity in mode 5, highlights the choice and shows the footer in mode 2 with a non-negative
 * selected position, or otherwise returns the URI as the "url" result and finishes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ToneItemClickListener2 implements AdapterView.OnItemClickListener {

   final ManageTones tones;

   ToneItemClickListener2(final ManageTones t) {
      tones = t;
   }

   public void onItemClick(AdapterView <?> parent, View v, int position, long id) {
      // A null list or an out-of-range position is ignored, leaving the selection unchanged.
      if(tones.displayList != null && position >= 0 && position < tones.displayList.size()) {
         tones.selectedTone = (ToneItem) tones.displayList.get(position);
         if(tones.mode == 5) {
            tones.openUploadActivity();
         }
         else {
            tones.selectedUrl = tones.selectedTone.uri.toString();
            if (tones.mode == 2 && tones.selectedPosition != null && tones.selectedPosition.intValue() >=0) {
               // Redrawing lets ToneListAdapter paint the row whose URI matches selectedUrl with
               // the selected background.
               tones.adapter.notifyDataSetChanged();
               tones.updateSelection();
               tones.footerLayout.setVisibility(View.VISIBLE);
            }
            else {
               Intent intent = new Intent();
               Bundle extras = new Bundle();
               extras.putString("url", tones.selectedTone.uri.toString());

               intent.putExtras(extras);
               tones.setResult(Activity.RESULT_OK, intent);
               tones.finish();
            }
         }
      }
   }
}//ToneItemClickListener2
