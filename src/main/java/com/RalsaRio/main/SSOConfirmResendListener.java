/*
 * On click, calls the owning SSOConfirmUser's openProfileAndFinish.
 */
package com.RalsaRio.main;

import android.view.View;

class SSOConfirmResendListener implements View.OnClickListener
{	final SSOConfirmUser owner;

	SSOConfirmResendListener(SSOConfirmUser c)
	{	owner = c;
	}

	@Override
	public void onClick(View v)
	{	owner.openProfileAndFinish();
	}
}
