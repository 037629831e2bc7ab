/*
 * Redo for signature strokes: it moves the last undone stroke back onto strokes and redraws; with
 * nothing undone, the click does nothing.
 */
package com.RalsaRio.main;

import android.view.View;

class SignatureRedoClickListener implements View.OnClickListener {

	final Signature signature;

	SignatureRedoClickListener(Signature signature) {
		this.signature = signature;
	}

	@Override
	public void onClick(View v) {
		if (signature.undoneStrokes.size() > 0) {
			signature.strokes.add(signature.undoneStrokes.remove(signature.undoneStrokes.size() - 1));
			signature.signatureView.invalidate();
		}
	}

}
