/*
 * Base for fragment screens: initBase, which subclasses call themselves, caches the application
 * object, the account when logged in, and the ImageLoader and AppStateManager singletons, creating
 * each singleton when it is missing. showToast shows a long toast in the centre.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

public class FFMFragmentActivity extends FragmentActivity {
    protected FFMApp app;
    protected UserSettings account;
    protected AppStateManager mediaHelper;
    protected ImageLoader dataHelper;
    protected Context context;
    
    protected void showToast(String text) {
    	Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2); 
    	toast.show();
    }
  
    /**
     * Exceptions are logged and the remaining steps skipped, so fields after the failing step stay
     * null; account also stays null when logged out.
     */
    protected void initBase() {
    	 try { 
    		 context= this;
    		 app = (FFMApp) getApplication();
    		
    		 if (app.isLoggedIn())
       			 account = app.getAccount();
       		 
    		 if (ImageLoader.getInstance() == null)
       			 ImageLoader.init(this);
       		 
    		 if (AppStateManager.getInstance() == null)
       			 AppStateManager.createInstance();
       	     
    		 dataHelper = ImageLoader.getInstance();
    		 mediaHelper = AppStateManager.getInstance();
   		
       	 } catch (Exception e){
            	AppLog.logVerbose("Exception", e.toString());
       	 }
    }
}
