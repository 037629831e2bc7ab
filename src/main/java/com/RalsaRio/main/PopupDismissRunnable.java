/*
 * When run, closes the popup menu owned by the given PhotoClickListener2.
 */
package com.RalsaRio.main;

class PopupDismissRunnable implements Runnable
{	final PhotoClickListener2 owner;

	PopupDismissRunnable(PhotoClickListener2 f)
	{	owner = f;
	}

	@Override
	public void run()
	{	owner.owner.dismiss();
	}
}
