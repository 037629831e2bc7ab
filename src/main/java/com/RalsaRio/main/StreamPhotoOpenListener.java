/*
 * Click handler that opens StreamPhotoPlayer for the clicked grid cell. It passes the position,
 * user ids, totalCount, the item list with its start offset, and the clicked item.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

class StreamPhotoOpenListener implements View.OnClickListener {

    final StreamPhotoList photoList;

    StreamPhotoOpenListener(StreamPhotoList param) {

        this.photoList = param;

    }

    public void onClick(View view) {

        // A view that is not in the grid gives -1, and items.get(-1) then throws.
        int position = photoList.gridView.getPositionForView(view);

        Intent intent = new Intent(photoList, StreamPhotoPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        if(!TextUtils.isEmpty(photoList.userId)) {
            bundle.putString("uid", photoList.userId);

        }
        bundle.putString("user_id", photoList.lastSavedName);
        bundle.putInt("wallpaper_num", photoList.totalCount);
        int start = 0;

        // Up to 50 items, the whole list goes with start 0. Beyond that, pageItems is sent, and
        // start is the value pageStart returns for this position.
        if(photoList.items.size() <= 50) {
            intent.putParcelableArrayListExtra("sslist", photoList.items);
        } else {
            start = photoList.pageStart(position);
            intent.putParcelableArrayListExtra("sslist", photoList.pageItems);
        }
        bundle.putInt("start", start);
        intent.putExtra("item", (Parcelable) photoList.items.get(position));

        intent.putExtras(bundle);
        photoList.startActivity(intent);




    }





};
