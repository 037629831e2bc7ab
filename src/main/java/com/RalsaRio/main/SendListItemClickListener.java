package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.util.LogUtil;

class SendListItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{
   final GreentingSendList sendList;	
	   
   SendListItemClickListener(GreentingSendList cekngcontactslist)
   {
       sendList = cekngcontactslist;
       
   }
	
	@Override
	public void onItemClick(AdapterView av, View arg1, int arg2, long arg3) 
	{			
	  LogUtil.logDebug("recentlist", "onItemClick CALLED");
	  
	  GreentingSendList.selectedItems[arg2] = 
		GreentingSendList.selectedItems[arg2] == 
					   0 ? 1 : 0;
	  
      sendList.listView.setItemChecked(arg2, 
    GreentingSendList.selectedItems[arg2] == 1 ? true : false);
	
    if(sendList.countSelected(sendList.listView) > 0)
    sendList.footerLayout.setVisibility(View.VISIBLE);
	 else
	  sendList.footerLayout.setVisibility(View.INVISIBLE);
	
	}	  
	

}
