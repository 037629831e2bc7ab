/*
 * Per-row holder tying a user id and list position to an avatar image, its click listener and an
 * int range. Each field starts as null or zero.
 */
package com.RalsaRio.main;

import android.view.View;

public class NearMeItemHolder
{	
	final NearMeList activity;

	public NearMeItemHolder(NearMeList c)
	{
		activity=c;
		id=null;
		position=null;
		rangeStart=0;
		rangeEnd=0;
		image=null;
		clickListener=null;
	}

	String 						id;
	Integer 					position;
	int 						rangeStart;
	int 						rangeEnd;
	ClickableImage				image;
	View.OnClickListener 		clickListener;
}
