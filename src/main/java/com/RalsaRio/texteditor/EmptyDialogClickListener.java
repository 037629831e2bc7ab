/*
 * Dialog click listener whose onClick is empty, so pressing the button runs no editor code.
 */
package com.RalsaRio.texteditor;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final FFMTextEditor editor;

	EmptyDialogClickListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which) { 
	}
}
