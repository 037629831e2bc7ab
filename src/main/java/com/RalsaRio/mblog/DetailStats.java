/*
 * Holds a detail screen's counts, follow flag, title and body; the boxed fields start as null.
 */
package com.RalsaRio.mblog;

public class DetailStats {
    Integer likeCount;
    Integer commentCount;
    Integer saveCount;
    Integer shareCount;
    Boolean isFollowing;
    
    String title;
    String body;
    
    final MBlogDetail detail;
    
    public DetailStats(MBlogDetail detail) {
        this.detail = detail;
    }
}
