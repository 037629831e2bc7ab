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
    
    public void onClick(View paramView) {
        try {
            JSONObject mblog = (JSONObject) paramView.getTag();
            list.itemView = paramView;
            int pos = list.statusList.getPositionForView(paramView);
            AppLog.logVerbose("FFM","detail_listener,pos="+pos);
                                          
            Intent intent = new Intent(list, MBlogDetail.class);

            Bundle localBundle = new Bundle();
            localBundle.putString("mblog", mblog.toString());
            localBundle.putInt("pos", pos);
            intent.putExtras(localBundle);

            list.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
