/*
 * Any click on the attached view calls the owning SetFFMUserLogo's applyServerLogo.
 */
package com.RalsaRio.main;

import android.view.View;

class UserLogoSaveListener implements View.OnClickListener
{	final SetFFMUserLogo logo;

	UserLogoSaveListener(SetFFMUserLogo sl)
	{	logo = sl;
	}

	@Override
	public void onClick(View v)
	{	logo.applyServerLogo();
	}
}
