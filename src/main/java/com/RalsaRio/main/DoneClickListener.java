/*
 * Returns the current selection to the calling activity: the chosen ids and item identifiers go
 * into a result intent with RESULT_OK, then the screen finishes.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
	
	final FriendListPMM pmm;
	
	DoneClickListener(FriendListPMM pmm) {
		this.pmm = pmm;
	}
	
	@Override
    public void onClick(View v) {
        final Bundle extras = new Bundle();
        // Keys are added only when there is something to report, so the caller sees no "lst" entry
        // when nothing is selected and no item keys when those fields are null.
        if(pmm.selectedIds.size() > 0) {
            extras.putStringArrayList("lst", pmm.selectedIds);
        }
        if(pmm.itemId != null) {
            extras.putString("item_id", pmm.itemId);
        }
        if(pmm.itemUid != null) {
            extras.putString("item_uid", pmm.itemUid);
        }

        Intent output = new Intent();
        output.putExtras(extras);
        pmm.setResult(Activity.RESULT_OK, output);
        pmm.finish();
    }
}
