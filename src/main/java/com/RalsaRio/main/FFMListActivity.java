/*
 * Same setup as FFMFragmentActivity for list screens: initBase caches the application, the account
 * if logged in and the two helper singletons, creating those when missing.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;

public abstract class FFMListActivity extends ListActivity {
	
    protected FFMApp app;
    protected UserSettings account;
    protected AppStateManager mediaHelper;
    protected ImageLoader dataHelper;
    
    /**
     * Unlike the fragment base this has no try, so any exception here reaches the calling screen.
     */
    protected void initBase() {
    	app = (FFMApp) getApplication();
		
    	if (app.isLoggedIn())
   			 account = app.getAccount();
   		 
    	if (ImageLoader.getInstance() == null)
   			 ImageLoader.init(this);
   		 
    	if (AppStateManager.getInstance() == null)
   			 AppStateManager.createInstance();
   	     
    	dataHelper = ImageLoader.getInstance();
    	mediaHelper = AppStateManager.getInstance();

    }
    
	protected void showToast(String text) {
    	Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2); 
    	toast.show();
    }

}
