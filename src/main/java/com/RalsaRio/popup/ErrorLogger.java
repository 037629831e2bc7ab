/*
 * Static error-reporting hook; callers pass a message string to logError, whose body is empty.
 */
package com.RalsaRio.popup;

public class ErrorLogger 
{
	public static void logError(String errString)
	{
	}
}
