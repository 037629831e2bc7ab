package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

class SendListDoneClickListener implements android.view.View.OnClickListener 
{
  final GreentingSendList sendList;	 
  
  SendListDoneClickListener(GreentingSendList cekngcontactslist)
  {
      sendList = cekngcontactslist;
      
  }  
	
	public void onClick(View v) 
	{	
		
		InputMethodManager imm = 
		   (InputMethodManager)sendList.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(sendList.recipientsEditor.getWindowToken(), 0);		
		
		List 
		 selectedItemsL = new ArrayList();
		
        for(int i = 0,len=GreentingSendList.selectedItems.length; i < len; i++)
        {
         boolean bState = GreentingSendList.selectedItems[i] == 1 ? 
                                  true : false;
         
         if(bState)
          selectedItemsL.add(Integer.valueOf(i));
        }//i=0      
        
        String textContacts = sendList.recipientsEditor.getText().toString();
        
        if(selectedItemsL.size() == 0 && (textContacts == null || textContacts.length() == 0))
         sendList.finish();//GreentingSendList
        else
        {          	
           Cursor c = sendList.contactAdapter.getCursor(); 
	              
	        StringBuffer sb = null,sb2=null;
	        
	        sb = new StringBuffer();
	        sb2 = new StringBuffer();
	        	       
	        for(int i = 0; i < selectedItemsL.size(); i++)
	        {	        
	         c.moveToPosition((Integer)selectedItemsL.get(i));		         
	         String contactNumber = c.getString(
	         c.getColumnIndexOrThrow("_phonenumber"));	
	         
	         String contactName = c.getString(
	         c.getColumnIndexOrThrow("_name"));
	          
	         if(i == 0)
	         {
	          sb.append(contactNumber);	        	  
	          sb2.append(contactName);
	         }	         
	         else
	         {	         
	          sb.append("," + contactNumber);	        	        	 
	          sb2.append("," + contactName);	        
	         }//else 
	         
	        }//i=0
	        
	        if(textContacts != null && textContacts.length() != 0)
	        {	        	
	         if(selectedItemsL.size() != 0)
	         {    	      
	         sb.append("," + textContacts);
	         sb2.append("," + textContacts);
	         }
	         else
	         {	         
	         sb.append(textContacts);
	         sb2.append(textContacts);
	         }//else
	        }//textContacts       
	        
	        String containsLetters = sb.toString();
	     
	        Bundle b = new Bundle();
	        b.putString("numbers", containsLetters);
	        b.putString("names", sb2.toString());
	        
	        sendList.setResult(Activity.RESULT_OK,new Intent().putExtras(b));
	        
		    c.close();   
		    
		    sendList.finish();//GreentingSendList
		    
        }//else
	       
	}	
   
}
