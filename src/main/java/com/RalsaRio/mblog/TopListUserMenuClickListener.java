/*
 * Opens MBlogUserList in "top" mode for the bottom-grid cell that was tapped, sending that cell's
 * entry from bottomKeys as "typeTop".
 */
package com.RalsaRio.mblog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.util.AppLog;

class TopListUserMenuClickListener implements View.OnClickListener{
	final MBlogTopList topList ;
	TopListUserMenuClickListener(MBlogTopList lt) {
		topList = lt;
	}

    public void onClick(View v) {
        try {
            if (topList.bottomGrid != null) {
                // A null grid does nothing. A view outside the grid gives INVALID_POSITION (-1),
                // so bottomKeys[-1] throws and the catch only logs it.
                int j = topList.bottomGrid.getPositionForView(v);
                Intent z = new Intent(topList, MBlogUserList .class);
                Bundle b = new Bundle();
                b.putString("type", "top");
                b.putString("typeTop", topList.bottomKeys[j]);
                z.putExtras(b);
                topList.startActivity(z);

            }
        } catch (Exception e) {
            AppLog.logVerbose("FFM", "MblogTopList:OnClickListener topUserMenuListener:" + "Exception" + e.toString());
        }
    }
}
