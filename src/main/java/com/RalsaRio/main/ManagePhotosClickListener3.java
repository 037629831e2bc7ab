/*
 * Click handler that opens ManagePhotos for a result. It uses 3333 both as the request code and as
 * the "manage" extra.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ManagePhotosClickListener3 implements View.OnClickListener {

    final StreamPhotoList photoList;

    ManagePhotosClickListener3(StreamPhotoList param) {

        this.photoList = param;

    }

    public void onClick(View v) {

        Intent intent = new Intent(photoList, ManagePhotos.class);
        Bundle bundle = new Bundle();
        bundle.putInt("manage", 3333);
        intent.putExtras(bundle);
        photoList.startActivityForResult(intent, 3333);


    }




};
