/*
 * Dialog button listener with an empty onClick, so pressing the button leaves only the dialog's
 * default dismissal.
 */
package com.RalsaRio.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
		final PhoneSignupActivity activity;
	
		DialogDismissListener(PhoneSignupActivity sa) {
			activity = sa;
		}
		
	    @Override
	    public void onClick(DialogInterface dialog, int whichButton) {
	    }

	}
