/*
 * Plain holder pairing a name with a list position, tied to its owning MBlogList.
 */
package com.RalsaRio.mblog;

public class ItemInfo {
    final MBlogList list;
    String name;
    Integer position;

    public ItemInfo(MBlogList list) {
        this.list = list;
    }
}
