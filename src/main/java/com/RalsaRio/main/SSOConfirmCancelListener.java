/*
 * On click, asks the owning SSOConfirmUser to open its password request.
 */
package com.RalsaRio.main;

import android.view.View;

class SSOConfirmCancelListener implements View.OnClickListener
{	final SSOConfirmUser owner;

	SSOConfirmCancelListener(SSOConfirmUser c)
	{	owner = c;
	}

	@Override
	public void onClick(View v)
	{	owner.openPasswordRequest();
	}
}
