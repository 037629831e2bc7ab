/*
 * Holds one talk message. Its fields are filled either from a talks row by fromCursor or set
 * directly by other code. fromCursor reads columns by position, so it depends on the column order
 * of the table that TalkDbHelper creates and on a cursor already placed on a row. Fields with no
 * stored column keep their defaults: null, 0 or false.
 */
package com.RalsaRio.object;

import android.content.Context;
import android.database.Cursor;

public class TalkMessage {

	public int mid;
	public String uid;
	public String logo;
	public String subject;
	public String time;
	public String profile;
	public String name;
	public String blog;
	public int tp;
	public String fname;
	public String itemName;
	public String text;
	public String avatar;
	public String threadId;
	public String pix;
	public String url;
	public String sender;
	public String status;
	public String extra;
	public String type;
	public int count;
	public boolean read;
	public Boolean starred;
	public boolean checked = false;
	/** Group talk of a pushed message: gid, gcount, gname. */
	public String groupId, groupCount, groupName;
	/** List position of the message, for the menu that scrolls back to it. */
	public int position;
	
	public TalkMessage(){}
	
	
	/**
	 * Reads the cursor's current row without moving the cursor.
	 */
	public static TalkMessage fromCursor(Context context, Cursor c){
		TalkMessage msg = new TalkMessage();
		
		fillFromCursor(msg, c);
		
		return msg;
	}
	
	@SuppressWarnings("static-access")
	private static void fillFromCursor(TalkMessage msg, Cursor c){
		
		msg.mid = c.getInt(1);
		msg.uid = c.getString(2);
		msg.logo = c.getString(3);
		msg.type = c.getString(4);
		msg.time = c.getString(5);
		msg.profile = c.getString(6);
		msg.name = c.getString(7);
		msg.blog = c.getString(8);
		msg.tp = c.getInt(9);
		msg.fname = c.getString(10);
		msg.itemName = c.getString(11);
		msg.text = c.getString(12);
		msg.pix = c.getString(13);
		msg.url = c.getString(14);
		msg.threadId =c.getString(15);
		
	}

	public String getPix(){return pix;}
	
	public void setChecked(boolean checked){
		this.checked = checked;
	}
	
	public String getItemName(){return itemName;}
	
	public String getThreadId(){return threadId;}
	
	public String getName(){return name;}

	public String getText(){return text;}
	
	public String getUid() {
		return uid;
	}
	
	public String getTime(){return time;}
	
	public String getLogo(){return logo;}

	public String getUrl() {
		return url;
	}
	
}
