package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.CallbackManager;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's app invite dialog, under the short name the app's code uses
 * (sign-in service, not rebuilt). It needs the Facebook app, which is absent: e() (can show) is
 * false, and a dialog shown anyway answers its callback as cancelled on the main thread.
 */
public class a {
	private FacebookCallback<f> callback;

	public a(Activity activity) {
	}

	/** Whether the invite dialog can be shown. */
	public static boolean e() {
		return false;
	}

	/** Registers the callback that gets the dialog's outcome. */
	public void a(CallbackManager callbackManager, FacebookCallback<f> callback) {
		this.callback = callback;
	}

	/** Shows the dialog for the content. */
	public void a(AppInviteContent content) {
		final FacebookCallback<f> target = callback;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onCancel();
			}
		});
	}
}
