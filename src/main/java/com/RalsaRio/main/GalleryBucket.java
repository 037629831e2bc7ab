package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.RalsaRio.collage.CollagePhotos;
import com.RalsaRio.library.ImageList;

/**
 * One gallery folder: its media type, id, title, image list and cover.
 */
class GalleryBucket {
    public final int mediaType;
    public final String bucketId;
    public final Uri coverUri;
    public final String windowTitle;
    public final ImageList bucket;
    public final int itemCount;
    public Bitmap thumbnail;
    
    /**
     * bucket must be non-null; itemCount is read once, so later changes to the list are not
     * reflected.
     */
    public GalleryBucket(int mediaType, String bedId, String windowTitle, final ImageList bucket) {
    	this.mediaType = mediaType;
        this.bucketId = bedId;
        this.windowTitle = windowTitle;
            this.bucket = bucket;
            this.itemCount = bucket.getCount();
            // An empty bucket has a null coverUri.
            if(itemCount > 0) {
                coverUri = bucket.getImageAt(0).getUri();
            } else {
                coverUri = null;
            }
    }
    
    // Maps a bucket media type to the media type value passed on to ManagePhotos
    public static int mapMediaType(int mediaType) {
    	// 0 and 2 map to 1, 1 and 3 to 4, and anything else, including 4, to 5.
    	switch (mediaType) {
    	case 0:
    	case 2:
    		return 1;
    	case 1:
    	case 3:
    		return 4;
    	default:
    		return 5;
    	}
    }

    public int getMediaIconType() {
        return mapMediaType(mediaType);
    }

    /**
     * The static collageMode flag picks CollagePhotos, which gets no media type; otherwise
     * ManagePhotos opens with manage 3.
     */
    public void openBucket(Activity gv) {
    	if (GalleryPicker.collageMode) { 
    	Intent intent = new Intent(gv, CollagePhotos.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	intent.putExtra("windowTitle", windowTitle);
        intent.putExtra("bucketId", bucketId);
        
        gv.startActivity(intent);
        
    	} else	{
        Intent intent = new Intent(gv, ManagePhotos.class);
    	intent.putExtra("windowTitle", windowTitle);
        intent.putExtra("manage", 3);
        intent.putExtra("bucketId", bucketId);
        intent.putExtra("mediaTypes", getMediaIconType());
        gv.startActivity(intent);
    	}
}

    public void setThumbnail(Bitmap thumbnail) {
    	this.thumbnail = thumbnail;
    }

    public int getOverlayResId() {

        // Here type 4 uses the video overlay; unknown types get the folder overlay.
        switch (mediaType) {
            case 0:
            case 2:
                return R.drawable.frame_overlay_gallery_camera;
            case 1:
            case 3:
            case 4:
                return R.drawable.frame_overlay_gallery_video;
            default:
                return R.drawable.frame_overlay_gallery_folder;
        }
    }

  }
