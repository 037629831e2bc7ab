/*
 * Click handler that opens LoginAndroidAccount with an empty extras bundle, for a result under
 * request code 2, which reaches LoginActivity's onActivityResult.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AndroidAccountClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	AndroidAccountClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity,
				LoginAndroidAccount.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 2);
	}
}
