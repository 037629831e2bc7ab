package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.CallbackManager;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's app invite dialog (sign-in service, not rebuilt). It needs the
 * Facebook app, which is absent: canShow() is false, and a dialog shown anyway answers its callback
 * as cancelled on the main thread.
 */
public class AppInviteDialog {
	private FacebookCallback<Result> callback;

	/**
	 * Stand-in for the Facebook SDK's app invite result. The stand-in dialog never succeeds, so
	 * none is made.
	 */
	public static final class Result {
	}

	public AppInviteDialog(Activity activity) {
	}

	/** Whether the invite dialog can be shown. */
	public static boolean canShow() {
		return false;
	}

	/** Registers the callback that gets the dialog's outcome. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/** Shows the dialog for the content. */
	public void show(AppInviteContent content) {
		final FacebookCallback<Result> target = callback;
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
