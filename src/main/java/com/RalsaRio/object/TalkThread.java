package com.RalsaRio.object;

/**
 * One talk thread of the inbox and picker lists, filled from the
 * talkthreads rows of getTalkThreadsApp.php. A numeric threadId is a group talk.
 */
public class TalkThread {

	public String threadId;
	public String userId;
	public String userName;
	public String title;
	public int count;
	public int newCount;
	public String status;
	public String updated;
	/** Member count of a group talk. */
	public String groupCount;
	/** Member logos of a group talk. */
	public String[] logos;
	/** Logo of the other talker of a one-to-one talk. */
	public String logoUrl;
	/** Friend group id and name, for the group lists. */
	public String groupId;
	public String groupName;

	/** Thread id of a one-to-one talk between two users. */
	public static String makeThreadId(String friendId1, String friendId2) {
		return TalkWebApi.makeThreadId(friendId1, friendId2);
	}

	public String getThreadId() {
		return threadId;
	}

	public String getDisplayTitle() {
		return title;
	}

	public String getDisplayName() {
		return userName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	/** Key under which the talker's logo is loaded. */
	public String getLogoKey() {
		return logoUrl;
	}

	public String getPictureUrl() {
		return logoUrl;
	}

	public String getUpdated() {
		return updated;
	}

	public String getUpdatedTime() {
		return updated;
	}
}
