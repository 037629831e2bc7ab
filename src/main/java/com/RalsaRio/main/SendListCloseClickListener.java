package com.RalsaRio.main;

import android.view.View;

class SendListCloseClickListener implements android.view.View.OnClickListener 
{
   final GreentingSendList sendList;	
   
   SendListCloseClickListener(GreentingSendList cekngcontactslist)
   {
       sendList = cekngcontactslist;
       
   }
   
	@Override
	public void onClick(View v) 
	{
      sendList.finish();		
	}	

}
