/*
 * Holds a row's position, thumbnail view and caption, tied to one detail screen.
 */
package com.RalsaRio.mblog;

import android.view.View;

public class MBlogRowHolder {

    Integer position;
    View thumbView;
    String caption;
    
    final MBlogDetail detail;
    
    public MBlogRowHolder(MBlogDetail detail) {
        this.detail = detail;
    }
}
