/*
 * When run, attaches SetFFMUserLogo's photo adapter to its grid and hides the fetching layout.
 */
package com.RalsaRio.main;

import android.view.View;

class UserLogoAdapterRunner implements Runnable
{	final SetFFMUserLogo logo;

	UserLogoAdapterRunner(SetFFMUserLogo sl)
	{	logo = sl;
	}

	@Override
	public void run()
	{	logo.photoGrid.setAdapter(logo.photoAdapter);
		logo.fetchingLayout.setVisibility(View.GONE);
	}
}
