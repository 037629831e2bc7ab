package com.RalsaRio.main;

import android.view.View;
import android.widget.ViewSwitcher;

class CardFlipClickListener implements android.view.View.OnClickListener 
{
	   final GreetingCardPreview preview;	   
	   
	   CardFlipClickListener( GreetingCardPreview gcartprev )
	    {
	        preview = gcartprev;	      
	    }
	   

	@Override
	public void onClick(View v) 
	{		
		
		ViewSwitcher vs = 
			  (ViewSwitcher)v;
		
        if(vs.getDisplayedChild() == 0)
		{
        	if(preview.wordShown)		
		     vs.showNext();        
		}
		else
		 vs.showPrevious();      	        	        
			
	}	
   

}
