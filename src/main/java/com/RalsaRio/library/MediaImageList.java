package com.RalsaRio.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * The pictures (or videos) of one media store table, optionally of one bucket (folder), ordered
 * by date taken. Sort 1 puts the oldest first, any other value the newest.
 */
class MediaImageList implements ImageList {
    private final ContentResolver resolver;
    private final Uri baseUri;
    private final String bucketId;
    private final int sort;
    private Cursor cursor;
    private HashMap<Integer, ImageItem> items = new HashMap<Integer, ImageItem>();

    MediaImageList(ContentResolver resolver, Uri baseUri, int sort, String bucketId) {
        this.resolver = resolver;
        this.baseUri = baseUri;
        this.sort = sort;
        this.bucketId = bucketId;
        query();
    }

    private void query() {
        String order = sort == 1 ? " ASC" : " DESC";
        String[] projection = { "_id", "_data", "datetaken", "title", "mime_type" };
        String selection = bucketId == null ? null : "bucket_id = ?";
        String[] args = bucketId == null ? null : new String[] { bucketId };
        try {
            cursor = resolver.query(baseUri, projection, selection, args,
                    "datetaken" + order + ", _id" + order);
        } catch (Exception e) {
            cursor = null;
        }
        items.clear();
    }

    @Override
    public synchronized ImageItem get(int index) {
        ImageItem item = items.get(index);
        if (item != null) {
            return item;
        }
        if (cursor == null || index < 0 || !cursor.moveToPosition(index)) {
            return null;
        }
        item = new ImageItem(this, resolver, baseUri, cursor.getLong(0), cursor.getLong(2),
                cursor.getString(1), cursor.getString(3), cursor.getString(4));
        items.put(index, item);
        return item;
    }

    @Override
    public synchronized void clear() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        items.clear();
    }

    @Override
    public synchronized boolean remove(ImageItem item) {
        if (item == null || item.getSource() != this) {
            return false;
        }
        int deleted = resolver.delete(item.getUri(), null, null);
        if (cursor != null) {
            cursor.close();
        }
        query();
        return deleted > 0;
    }

    @Override
    public synchronized int size() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int indexOf(ImageItem target) {
        int count = size();
        for (int i = 0; i < count; i++) {
            ImageItem item = get(i);
            if (item != null && item.getId() == target.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean removeAt(int index) {
        ImageItem item = get(index);
        return item != null && remove(item);
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public HashMap toMap() {
        HashMap map = new HashMap();
        int count = size();
        for (int i = 0; i < count; i++) {
            ImageItem item = get(i);
            if (item != null) {
                map.put(item.getId(), item.getUri());
            }
        }
        return map;
    }

    /** The media store table of images on the given volume. */
    static Uri imagesUri(boolean internal) {
        return internal ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /** The media store table of videos on the given volume. */
    static Uri videosUri(boolean internal) {
        return internal ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
