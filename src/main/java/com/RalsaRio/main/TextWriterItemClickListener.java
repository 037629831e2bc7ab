/*
 * Each font choice is a TextView tagged with its Integer index; a click passes that index to
 * activity.selectFont.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.TextView;

class TextWriterItemClickListener implements View.OnClickListener {

	 final TextWriterActivity activity;
	 TextWriterItemClickListener(TextWriterActivity activity){
		this.activity = activity;
    }

	 @Override
	 public void onClick(View view) {
        TextView txt = (TextView)(view);
        // A view with no tag yields null here, and selectFont receives it unchanged.
        Integer font_index = (Integer)txt.getTag();
        activity.selectFont(font_index);
     }
	 
};
