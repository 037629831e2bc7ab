/*
 * Plain holder of per-entry paging and display values, owned by an MBlogList.
 */
package com.RalsaRio.mblog;

public class ListItemState {
    final MBlogList list;
    Integer position;
    Integer offset;
    Boolean flag;
    String title;
    String text;
    Integer total;
    Integer page;
    Integer count;

    public ListItemState(MBlogList list) {
        this.list = list;
    }
}
