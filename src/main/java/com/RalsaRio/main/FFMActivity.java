/*
 * Abstract base activity. initialize sets the shared fields and creates the ImageLoader and
 * AppStateManager singletons on first use; showToast shows a long message in the center of the
 * screen.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

public abstract class FFMActivity extends Activity {

	protected ImageLoader sessionManager;
	protected FFMApp app;
	protected AppStateManager configManager;
	protected UserSettings account;
	protected Context context;

	protected void initialize() {
		try {
			context = this;
			app = ((FFMApp) getApplication());

			// account stays null when no user is logged in.
			if(FFMApp.isLoggedIn()) account = FFMApp.getAccount();

			if (ImageLoader.getInstance() == null) {
				ImageLoader.init(this);
			}
			if (AppStateManager.getInstance() == null) {
				AppStateManager.createInstance();
			}

			sessionManager = ImageLoader.getInstance();
			configManager = AppStateManager.getInstance();

		} catch (Exception ex) {
			// A failure is only logged, so fields assigned after the failing step stay null.
			AppLog.logVerbose("Exception", ex.toString());
		}

	}
	
	protected void showToast(String str){
		Toast toast = Toast.makeText(this,  str, Toast.LENGTH_LONG);
		// Half of the toast's default offsets are used.
		toast.setGravity(Gravity.CENTER,toast.getXOffset()/2, toast.getYOffset()/2);
		toast.show();
	}

}
