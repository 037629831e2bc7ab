/*
 * Fixed labels for the community, video, picture and ringtone menus. Each WithBlog array is its
 * base array with one blog entry inserted: second for videos, third for pictures and ringtones.
 */
package com.RalsaRio.util;

public class MenuItems {
	
	public static final String[] communityMenu = { "Talks", "PM Inbox",
		 "PMM Inbox", "Friend Requests" }; 
	
	public static final String[] videoMenu = { "FFM Videos",
		 "Upload Video", "Video Gallery" };
	
	public static final String[] videoMenuWithBlog = { "FFM Videos", "My Blog Videos",
		 "Upload Video", "Video Gallery" };
	
	public static final String[] pictureMenu = { "FFM Pictures",
		 "Upload Picture", "Picture Gallery", "Picture Manager" };
	
	/**
	 * Picture Manager stays last in both picture arrays, but its index moves from 3 to 4.
	 */
	public static final String[] pictureMenuWithBlog = { "FFM Pictures", "Upload Picture", "My Blog Pictures",
		 "Picture Gallery", "Picture Manager" };
	
	public static final String[] ringtoneMenu = { "Ringtone Maker",
	 "FFM Ringtones", "Upload Ringtone", "Ringtone Manager" };
	
	public static final String[] ringtoneMenuWithBlog = { "Ringtone Maker", "FFM Ringtones", "My Blog Ringtones",
		 "Upload Ringtone", "Ringtone Manager" };
}
