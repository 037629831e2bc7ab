/*
 * Undo for signature strokes: it moves the newest stroke to undoneStrokes, where redo can restore
 * it, and redraws; with no strokes, it does nothing.
 */
package com.RalsaRio.main;

import android.view.View;

class SignatureUndoClickListener implements View.OnClickListener {

	final Signature signature;

	SignatureUndoClickListener(Signature signature) {
		this.signature = signature;
	}

	@Override
	public void onClick(View v) {
		if (signature.strokes.size() > 0) {
			signature.undoneStrokes.add(signature.strokes.remove(signature.strokes.size() - 1));
			signature.signatureView.invalidate();
		}
	}

}
