/*
 * Click handler for the preview's cancel button that dismisses the popup, which also stops any GIF
 * thread through the popup's dismiss override.
 */
package com.RalsaRio.main;

import android.view.View;

class GreetingPreviewCancelListener implements View.OnClickListener
{
	final GreetingPreviewPopup preview;

	GreetingPreviewCancelListener(GreetingPreviewPopup p)
	{
		preview = p;
	}

	@Override
	public void onClick(View v)
	{
		preview.dismiss();
	}
}
