package com.RalsaRio.main;

import android.view.View;

/**
 * Moves the newest path onto the undone list so redo can restore it. Does nothing when the drawing
 * is empty.
 */
class SignatureUndoClickListener implements View.OnClickListener {

	final Signature signature;

	SignatureUndoClickListener(Signature signature) {
		this.signature = signature;
	}

	@Override
	public void onClick(View v) {
		if (signature.paths.size() > 0) {
			signature.undonePaths.add(signature.paths.remove(signature.paths.size() - 1));
			signature.signatureView.invalidate();
		}
	}

}
