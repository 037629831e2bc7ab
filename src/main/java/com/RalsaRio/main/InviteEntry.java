/*
 * Pairs an index with a label for an entry belonging to an FBUserList activity.
 */
package com.RalsaRio.main;

public class InviteEntry 
{
	final FBUserList activity;
	Integer index;
	String label;
	public InviteEntry(FBUserList a)
	{
		activity = a;
	}
}
