/*
 * Switches the picker from its album list to the photos of the tapped album. It points the grid at
 * the album's items, slides or hides the list, sets showingPhotos and titles the screen with the
 * album name.
 */
package com.RalsaRio.snapshots;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.RalsaRio.main.R;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final FBPhotoPickerActivity activity;
	
	AlbumItemClickListener(FBPhotoPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes activity.photos, whose entries are MediaBundle.
		activity.albums = ((MediaBundle) activity.photos.get(position)).getItems();
        // The grid now shares activity.albums, which PhotoPickerItemClickListener later indexes
        // with the same positions.
        activity.photosGrid.setAdapter(new PhotoGridAdapter(activity.context, 0, activity.albums));
        // API 12 and up slide the list off to the left by its own width; older versions just
        // remove it from layout.
        if (Build.VERSION.SDK_INT >= 12)
            activity.albumsList.animate().x(-activity.albumsList.getWidth());
        else
            activity.albumsList.setVisibility(View.GONE);
        activity.showingPhotos = true;
        ((TextView) activity.findViewById(R.id.title)).setText(((MediaBundle) activity.photos.get(position)).getName());
        if (Build.VERSION.SDK_INT >= 11 && activity.getActionBar() != null)
        	activity.getActionBar().setTitle(((MediaBundle) activity.photos.get(position)).getName());

	}
}
