package com.RalsaRio.main;

import android.view.View;

import com.RalsaRio.quickaction.ChatOptionsPopup;

class QuickActionClickListener implements View.OnClickListener 
{
    final ChatOptionsPopup quickAction;
    final AudioVideoAction audioVideoAction;    

	QuickActionClickListener(AudioVideoAction av, ChatOptionsPopup qa)
	{
	 audioVideoAction = av;
	 quickAction = qa;
	}
	
	@Override
	public void onClick(View view) 
	{
		quickAction.dismiss();		
	}	

}
