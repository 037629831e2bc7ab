/*
 * Selects the font whose index is stored as the clicked TextView's tag.
 */
package com.RalsaRio.texteditor;

import android.view.View;
import android.widget.TextView;

class TagClickListener implements View.OnClickListener {
	final FFMTextEditor editor;

	TagClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must hold an Integer; a null tag throws on unboxing.
		int ind = (Integer)((TextView)v).getTag();
		editor.selectFont(ind);
	}
}
