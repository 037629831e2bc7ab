package com.RalsaRio.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Builds the lists of phone pictures the viewers and albums page through.
 */
public class ImageManager {
    /** Pictures are included. */
    public static final int INCLUDE_IMAGES = 1;
    /** Videos are included. */
    public static final int INCLUDE_VIDEOS = 4;

    /** What a list holds: where (scope), which media, in which order, of which bucket. */
    public static class ImageListParam implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ImageListParamCreator();
        public ScopeMode scope;
        public int inclusion;
        public int sort;
        public String bucketId;

        public ImageListParam(ScopeMode scope, int inclusion, int sort, String bucketId) {
            this.scope = scope;
            this.inclusion = inclusion;
            this.sort = sort;
            this.bucketId = bucketId;
        }

        ImageListParam(Parcel parcel) {
            scope = ScopeMode.values()[parcel.readInt()];
            inclusion = parcel.readInt();
            sort = parcel.readInt();
            bucketId = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(scope.ordinal());
            out.writeInt(inclusion);
            out.writeInt(sort);
            out.writeString(bucketId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /** A list that holds nothing. */
    public static ImageList emptyImageList() {
        return new EmptySource();
    }

    /**
     * The pictures (inclusion 1) and/or videos (4) of the bucket, or of every bucket when bucketId
     * is null, on the volumes the scope names. Sort 1 is oldest first, other values newest first.
     */
    public static ImageList makeImageList(ContentResolver cr, ScopeMode scope, int inclusion, int sort, String bucketId) {
        return makeImageList(cr, new ImageListParam(scope, inclusion, sort, bucketId));
    }

    /** Builds the list the param describes. */
    public static ImageList makeImageList(ContentResolver cr, ImageListParam param) {
        if (cr == null || param.scope == ScopeMode.NONE) {
            return emptyImageList();
        }
        ArrayList<ImageList> lists = new ArrayList<ImageList>();
        boolean internal = param.scope == ScopeMode.INTERNAL || param.scope == ScopeMode.ALL;
        boolean external = param.scope == ScopeMode.EXTERNAL || param.scope == ScopeMode.ALL;
        if ((param.inclusion & INCLUDE_IMAGES) != 0) {
            if (external) lists.add(new MediaImageList(cr, MediaImageList.imagesUri(false), param.sort, param.bucketId));
            if (internal) lists.add(new MediaImageList(cr, MediaImageList.imagesUri(true), param.sort, param.bucketId));
        }
        if ((param.inclusion & INCLUDE_VIDEOS) != 0) {
            if (external) lists.add(new MediaImageList(cr, MediaImageList.videosUri(false), param.sort, param.bucketId));
            if (internal) lists.add(new MediaImageList(cr, MediaImageList.videosUri(true), param.sort, param.bucketId));
        }
        if (lists.isEmpty()) {
            return emptyImageList();
        }
        if (lists.size() == 1) {
            return lists.get(0);
        }
        return new MergedList(lists.toArray(new ImageList[lists.size()]), param.sort);
    }

    /** Same as makeImageList; FacebookPhotoPlayer asks under this name. */
    public static ImageList queryImageList(ContentResolver cr, ScopeMode scope, int inclusion, int sort, String bucketId) {
        return makeImageList(cr, scope, inclusion, sort, bucketId);
    }

    /** Same as makeImageList; GreetingPlayer asks under this name. */
    public static ImageList getImageList(ContentResolver cr, ScopeMode scope, int inclusion, int sort, String bucketId) {
        return makeImageList(cr, scope, inclusion, sort, bucketId);
    }

    /** True while the media scanner is working on a volume. */
    public static boolean isScanning(ContentResolver cr) {
        Cursor cursor = null;
        try {
            cursor = cr.query(MediaStore.getMediaScannerUri(), new String[] { "volume" }, null, null, null);
            return cursor != null && cursor.moveToFirst() && "external".equals(cursor.getString(0));
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
