package com.RalsaRio.object;

public class UserSettings {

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
    
    public String getTitle() {
    	return privacy;
    }
    
    public void setPrivacy(String str) {
        privacy = str;
    }
    
    public void setVisible(boolean value) {
        visible = value;
    }
    
    public void setType(String str) {
    	type = str;
    }
    
    public void setEnabled(boolean value) {
    	enabled = value;
    }
    
    public boolean getVisible() {
    	return visible;
    }
    
    public void setDescription(String str) {
    	description = str;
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
    }
    
    public boolean getAllowGroup() {
    	return allowGroup;
    }
    
    public void setHidden(boolean value) {
    	hidden = value;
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
    
    public boolean isAllowed() {
    
        if (allowTalk || allowGroup || allowComments) {
            allowed = true;
        }
        else {
            allowed = false;
        }
        return allowed;
    }
	
    public boolean isTypeTwo() {
        return type.equals("2");
    }

    public boolean isTypeThree() {
    	return type.equals("3");
	}
    
    public boolean isReady() {
        return ready;
    }
    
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
    
    public String getCookie() {
    	return cookie;
    }
    
    public String getOwnerId() {
    	return ownerId;
    }
}
