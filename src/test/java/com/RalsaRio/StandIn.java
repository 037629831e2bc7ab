package com.RalsaRio;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.RalsaRio.main.FFMApp;

import backend.Backend;
import backend.Store;

/**
 * The tests' way to the backend stand-in: started once per test JVM, emptied for each test (call {@link #reset()} in
 * a @Before), users made in its store and signed in through the app's own session check, and a wait for the app's
 * background work.
 */
public final class StandIn {

	/** Empties the stand-in's state, the process's signed-in account and the saved pictures; the stand-in's store. */
	public static Store reset() {
		FFMApp.account = null;
		// FileProvider keeps each authority's roots for the process; each test has a data folder of its own
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// the app's fixed picture folder is on this machine's disk: each test starts with it empty
		File[] saved = new File("/mnt/sdcard/media/images").listFiles();
		for (int i = 0; saved != null && i < saved.length; i++)
			saved[i].delete();
		return Backend.reset().store;
	}

	/** A new account in the stand-in, not signed in on the device. */
	public static JSONObject user(String name, String email, String password) throws Exception {
		return store().createAccount(name, email, "", password);
	}

	/** A new account, signed in on the device as FFMApp.checkLogin signs in a stored session. */
	public static JSONObject signIn(String name, String email, String password) throws Exception {
		JSONObject account = user(name, email, password);
		if (!FFMApp.checkLogin(account.getString("uid"), account.getString("h")))
			throw new IllegalStateException("sign-in refused");
		return account;
	}

	public static Store store() {
		return Backend.current().store;
	}

	/** Taps the view that shows the text (or its nearest clickable parent) under a root view. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null)
			throw new AssertionError("no view shows \"" + text + "\"");
		while (!view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under a root that shows the text, or null. */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits for the queued AsyncTasks, then runs what they posted to the main thread. */
	public static void finishBackgroundWork() throws InterruptedException {
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		org.junit.Assert.assertTrue(done.await(30, java.util.concurrent.TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks and their replies), for 10 s at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
