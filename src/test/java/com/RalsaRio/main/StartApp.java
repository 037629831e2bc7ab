package com.RalsaRio.main;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app under Robolectric (its host here) from the manifest's launcher,
 * prints the view tree and writes a PNG screenshot under target/.
 */
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartAppRun.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
