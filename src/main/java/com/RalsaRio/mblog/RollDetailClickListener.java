/*
 * Opens the detail screen for a tapped roll-list row, passing the row's JSON and list position and
 * expecting a result under request code 1.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class RollDetailClickListener implements View.OnClickListener {

    final MBlogRollList rollList;

    RollDetailClickListener(MBlogRollList rollList){this.rollList = rollList;}

    @Override
    public void onClick(View v) {
        try{
            // The row view's tag must hold the item as a JSONObject; any other tag fails the cast
            // and is caught below.
            JSONObject itemJSON = (JSONObject)(v.getTag());
            rollList.itemView = v;
            int pos = rollList.listView.getPositionForView(v);
            AppLog.logVerbose("FFM", "detail_listener,pos=" + pos);

            Intent i = new Intent(rollList, MBlogDetail.class);
            Bundle bundle = new Bundle();
            bundle.putString("mblog", itemJSON.toString());
            bundle.putInt("pos", pos);
            i.putExtras(bundle);
            rollList.startActivityForResult(i, 1);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
