/*
 * Ends the AfterSaveDialog on a tap, reporting the choose-contact button's id as the chosen
 * option.
 */
package com.RalsaRio.main;

import android.view.View;

class ChooseContactClickListener2 implements View.OnClickListener 
{
	final AfterSaveDialog activity;
	ChooseContactClickListener2(AfterSaveDialog a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) 
	{
     activity.finishWithChoice(R.id.button_choose_contact);
    }
}
