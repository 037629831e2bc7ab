package com.RalsaRio.main;

import android.view.View;

class ContactPickerClickListener implements android.view.View.OnClickListener {
    
	final GreentingSendList sendList;
	
	ContactPickerClickListener(GreentingSendList cekngcontactslist)
    {
        sendList = cekngcontactslist;
        
    }	
			
    public void onClick(View v) {
    	sendList.openContactPicker();
    }


}
