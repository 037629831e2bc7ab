package com.RalsaRio.main;

/**
 * A user record as the user cache (AppStateManager) keeps it: a ChatterInfo, plus the few
 * fields only the cache's readers name.
 */
public class CachedUser extends ChatterInfo
{
    public String userName;
    public String firstName;
    public String nick;
    public String link;
    public String info;
    public String interest;

    /** Photo host ("px"), under the names the screens use. */
    public String pixUrl;
    public String serverHost;
    public String photoServer;

    public Boolean avatarVisible;
    public Integer fbStatus;
}
