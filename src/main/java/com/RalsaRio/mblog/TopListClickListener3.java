/*
 * Starts the MBlogTopList screen from the roll list with a plain intent. No extras are passed and
 * no result is expected.
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.view.View;

// launches top roll lists
class TopListClickListener3 implements View.OnClickListener {


    final MBlogRollList rollList;

    TopListClickListener3(MBlogRollList rollList){this.rollList = rollList;}

    @Override
    public void onClick(View v) {
        Intent i = new Intent(rollList, MBlogTopList.class);
        rollList.startActivity(i);
    }
}
