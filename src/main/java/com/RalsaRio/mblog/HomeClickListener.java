package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

import com.RalsaRio.main.ffmList;

class HomeClickListener implements View.OnClickListener {
    final MBlogList list;

    HomeClickListener(MBlogList list) {
        super();
        this.list = list;
    }

    public void onClick(View view) {
        Intent intent = new Intent(list, ffmList.class);
        intent.setFlags(67108864);
        list.startActivity(intent);
        list.finish();
    }
}
