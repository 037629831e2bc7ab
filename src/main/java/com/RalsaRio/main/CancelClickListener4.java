/*
 * Closes the owning logo popup menu when its view is clicked.
 */
package com.RalsaRio.main;

import android.view.View;

class CancelClickListener4 implements View.OnClickListener
{
	final UserLogoPopupMenu owner;

	CancelClickListener4(UserLogoPopupMenu f)
	{	owner = f;
	}

	@Override
	public void onClick(View v)
	{	owner.dismiss();
	}
}
