package com.RalsaRio.object;

/**
 * The values of one stream post or comment as the composers (MBlogNew, CommentPoster) fill them
 * and ApiRequests.addActivity sends them. Flags are "0" or "1" and start at "0".
 */
public class PostParams {
	public String action;
	public String text;
	public String userId;
	public String userName;
	public String sessionDir;
	public String parentId;
	public String partTwo;
	public String friendId;
	public String mblogId;
	public String actionId;
	public String parentActionId;
	public String photoId;
	public String commentCount;
	public String hasMedia = "0";
	public String mediaFlag = "0";
	public String hasLocation = "0";
	public String latitude;
	public String longitude;
}
