/*
 * Holds the logged-in account's settings. Login fills the stored fields (sdir, hash, userName,
 * blog, pix, cookie and others), and many alias fields and getters expose the same values under
 * other names. linkNames copies each stored value into its aliases and pushes the notification and
 * privacy prefs into their paired flags through the setters. Aliases do not follow later changes
 * on their own, so linkNames must run after the stored fields are set. Several setters keep two
 * fields in step: privacy with picChatPrivacy, visible with allowPicChatNotif, type with
 * confirmed, description with talkRingtone, notify with allowSoundNotif, and hidden with
 * allowVibrateNotif.
 */
package com.RalsaRio.object;

public class UserSettings {

    /**
     * isAllowed recomputes this on every call, so the initial true holds only until then.
     */
    public boolean allowed = true;
    public boolean ready = true;
    public boolean allowComments = true;
    public boolean allowTalk = true;
    public boolean allowGroup = true;
    public boolean friendsOnly = true;
    public boolean notify = true;
    public boolean hidden = false;
    public boolean enabled = true;
    public boolean chatEnabled = true;
    public boolean visible = true;
    public boolean archived = false;
    public String privacy = "Public";

    /**
     * TalkWebApi sends this session cookie with its requests; linkNames also copies it into the
     * token aliases.
     */
    public String cookie;
    public String name;
    public String avatarUrl;
    public String logoUrl;
    public String thumbUrl;
    public String subject;
    public String description = "";
    public String tag;
    public String date; 
    public String type;
    public String ownerId;
    public String sessionToken;
    public String title;

    // Stored by FFMApp.loadAccount from the login prefs.
    public String sdir;
    public String hash;
    public String userName;
    public String email;
    public String blog;
    public String pix;
    public String myBlog;
    public String tone;
    public String video;
    public String confirmed;
    public String phone;
    public String talkRingtone;
    public String picChatPrivacy = "Public";
    public boolean emptyPassword = false;
    public boolean allowStatusBarNotif = true;
    public boolean allowSoundNotif = true;
    public boolean allowVibrateNotif = false;
    public boolean allowPicChatNotif = true;

    // The same values under the names the screens read them by; filled by linkNames().
    public String userId, uid, id, snapDir, userDir;
    public String hashCode, userHash, hashKey, pswd, authHash;
    public String nickname, username, uname, displayName;
    public String siteUrl, baseUrl, apiBaseUrl, serverUrl, itemToken;
    public String blogUrl;
    public String pixUrl, photoToken, videoToken, audioToken;
    public String sessionKey, authToken, token, authKey;
    public String location;

    /**
     * Copies what login stored (sdir, hash, userName, blog, pix, ...) to every name the readers
     * use, so each reader gets the stored value. FFMApp.loadAccount calls it before publishing.
     */
    public void linkNames() {
        // After this, an sdir of "u1" makes title, userId, uid, id, snapDir and userDir all "u1".
        title = userId = uid = id = snapDir = userDir = sdir;
        thumbUrl = hashCode = userHash = hashKey = pswd = authHash = hash;
        name = nickname = username = uname = displayName = userName;
        avatarUrl = email;
        // archived ends up mirroring emptyPassword.
        archived = emptyPassword;
        subject = pixUrl = photoToken = pix;
        date = videoToken = video;
        tag = audioToken = tone;
        ownerId = siteUrl = baseUrl = apiBaseUrl = serverUrl = itemToken = blog;
        logoUrl = blogUrl = myBlog;
        sessionToken = sessionKey = authToken = token = authKey = cookie;
        // confirmed goes through setType so type matches it; isVerified, isBlocked and the isType
        // tests read that copy.
        setType(confirmed);
        // Each setter writes its flag together with the stored pref: allowSoundNotif false makes
        // notify false, so isSoundNotif returns false.
        setNotify(allowSoundNotif);
        setHidden(allowVibrateNotif);
        setVisible(allowPicChatNotif);
        setPrivacy(picChatPrivacy);
        setDescription(talkRingtone);
    }

    /**
     * Reads sdir directly rather than the userId alias, so it is current even before linkNames;
     * the next four getters do the same.
     */
    public String getUserId() {
        return sdir;
    }

    public String getUid() {
        return sdir;
    }

    public String getUserKey() {
        return sdir;
    }

    public String getUserPath() {
        return sdir;
    }

    public String getICode() {
        return sdir;
    }

    /**
     * The four hash getters read hash directly, not its aliases.
     */
    public String getHash() {
        return hash;
    }

    public String getHashCode() {
        return hash;
    }

    public String getUserHash() {
        return hash;
    }

    public String getFileName() {
        return hash;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Unlike getUserName, this reads the username alias, which is null until linkNames copies
     * userName into it.
     */
    public String getUsername() {
        return username;
    }

    public String getPixUrl() {
        return pix;
    }

    /**
     * The five blog getters read blog directly, and the four below read cookie directly.
     */
    public String getBlogUrl() {
        return blog;
    }

    public String getServerUrl() {
        return blog;
    }

    public String getSiteUrl() {
        return blog;
    }

    public String getBaseUrl() {
        return blog;
    }

    public String getUploadBase() {
        return blog;
    }

    public String getSessionKey() {
        return cookie;
    }

    public String getSessionToken() {
        return cookie;
    }

    public String getCredentials() {
        return cookie;
    }

    public String getAuthToken() {
        return cookie;
    }

    /** The phone is confirmed ("confirmed" is "1"). */
    public boolean isVerified() {
        // type is filled only by setType, so before setType or linkNames it is null and this
        // returns false.
        return "1".equals(type);
    }

    /** Blocked from posting; the same test as isTypeTwo. */
    public boolean isBlocked() {
        // Unlike isTypeTwo, this returns false instead of throwing when type is null.
        return "2".equals(type);
    }

    /**
     * The notification getters read the generic flags: talk from allowComments, popup from ready,
     * pm from allowTalk, pmm from allowGroup, like from friendsOnly, friend from enabled, and
     * visitor from chatEnabled.
     */
    public boolean isTalkNotif() {
        return allowComments;
    }

    public boolean isTalkPopup() {
        return ready;
    }

    public boolean isPmNotif() {
        return allowTalk;
    }

    public boolean isPmmNotif() {
        return allowGroup;
    }

    public boolean isLikeNotif() {
        return friendsOnly;
    }

    public boolean isFriendNotif() {
        return enabled;
    }

    public boolean isVisitorNotif() {
        return chatEnabled;
    }

    /**
     * notify is kept equal to allowSoundNotif by setNotify, and in the same way hidden tracks
     * vibrate and visible tracks pic chat.
     */
    public boolean isSoundNotif() {
        return notify;
    }

    public boolean isVibrateNotif() {
        return hidden;
    }

    public boolean isPicChatNotif() {
        return visible;
    }
    
    /**
     * Returns privacy; the title field is read by getTitle2.
     */
    public String getTitle() {
    	return privacy;
    }
    
    public void setPrivacy(String value) {
        privacy = value;
        picChatPrivacy = value;
    }
    
    public void setVisible(boolean value) {
        visible = value;
        allowPicChatNotif = value;
    }
    
    public void setType(String value) {
    	type = value;
    	confirmed = value;
    }
    
    public void setEnabled(boolean value) {
    	enabled = value;
    }
    
    public boolean getVisible() {
    	return visible;
    }
    
    public void setDescription(String value) {
    	description = value;
    	talkRingtone = value;
    }
    
    public void setChatEnabled(boolean value) {
    	chatEnabled = value;
    }
    
    public boolean getEnabled() {
    	return enabled;
    }
    
    public void setFriendsOnly(boolean value) {
    	friendsOnly = value;
    }
    
    public boolean getChatEnabled() {
    	return chatEnabled;
    }
    
    public void setAllowComments(boolean value) {
    	allowComments = value;
    }
    
    public boolean getFriendsOnly() {
    	return friendsOnly;
    }
    
    public void setAllowTalk(boolean value) {
    	allowTalk = value;
    }
    
    public boolean getAllowComments() {
    	return allowComments;
    }
    
    public void setAllowGroup(boolean value) {
    	allowGroup = value;
    }
    
    public boolean getAllowTalk() {
    	return allowTalk;
    }
    
    public void setNotify(boolean value) {
    	notify = value;
    	allowSoundNotif = value;
    }
    
    public boolean getAllowGroup() {
    	return allowGroup;
    }
    
    public void setHidden(boolean value) {
    	hidden = value;
    	allowVibrateNotif = value;
    }
    
    public boolean getNotify() {
    	return notify;
    }
    
    public void setReady(boolean value) {
    	ready = value;
    }
    
    public boolean getHidden() {
    	return hidden;
    }
    
    /**
     * Recomputed on each call and stored in allowed: true when talk, group or comments is allowed,
     * so all three false gives false.
     */
    public boolean isAllowed() {
    
        if (allowTalk || allowGroup || allowComments) {
            allowed = true;
        }
        else {
            allowed = false;
        }
        return allowed;
    }
	
    /**
     * Throws NullPointerException when type is null, that is, before setType or linkNames has run;
     * isTypeThree behaves the same way.
     */
    public boolean isTypeTwo() {
        return type.equals("2");
    }

    public boolean isTypeThree() {
    	return type.equals("3");
	}
    
    public boolean isReady() {
        return ready;
    }
    
    /**
     * These getters return alias fields, so they are null until linkNames runs. Then title is
     * sdir, name is userName, avatarUrl is email, thumbUrl is hash, subject is pix, tag is tone,
     * date is video and ownerId is blog.
     */
    public String getTitle2() {
    	return title;
    }
    
    public String getName() {
    	return name;
    }
    
    public String getAvatarUrl() {
    	return avatarUrl;
    }
    
    public String getThumbUrl() {
    	return thumbUrl;
    }
    
    public String getSubject() {
    	return subject;
    }
    
    public String getTag() {
    	return tag;
    }
    
    public String getDate() {
    	return date;
    }
    
    /**
     * Reads cookie directly, so it does not depend on linkNames.
     */
    public String getCookie() {
    	return cookie;
    }
    
    public String getOwnerId() {
    	return ownerId;
    }
}
