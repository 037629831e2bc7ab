/*
 * Opens the detail screen for a tapped post row. The view's tag must hold the post as a
 * JSONObject. The post's text and its list position are passed as extras, and the tapped view is
 * kept in the list's itemView field. The screen is started for a result with request code 1.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class DetailOpenClickListener implements View.OnClickListener {
    final MBlogList list;

    DetailOpenClickListener(MBlogList list) {
        super();
        this.list = list;
    }
    
    public void onClick(View view) {
        try {
            JSONObject mblog = (JSONObject) view.getTag();
            list.itemView = view;
            int pos = list.statusList.getPositionForView(view);
            AppLog.logVerbose("FFM","detail_listener,pos="+pos);
                                          
            Intent intent = new Intent(list, MBlogDetail.class);

            Bundle extras = new Bundle();
            extras.putString("mblog", mblog.toString());
            extras.putInt("pos", pos);
            intent.putExtras(extras);

            list.startActivityForResult(intent, 1);
        } catch (Exception e) {
            // A missing tag causes a NullPointerException at toString, which is only printed.
            e.printStackTrace();
        }
    }
}
