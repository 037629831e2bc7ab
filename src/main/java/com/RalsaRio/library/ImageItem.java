package com.RalsaRio.library;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One picture of an ImageList: its media store id and Uri, its sort key (date taken), path,
 * title and mime type.
 */
public class ImageItem {
    private final ImageList source;
    private final ContentResolver resolver;
    private final Uri baseUri;
    private final long id;
    private final long key;
    private final String dataPath;
    private final String title;
    private final String mimeType;

    public ImageItem(ImageList source, ContentResolver resolver, Uri baseUri, long id, long key,
            String dataPath, String title, String mimeType) {
        this.source = source;
        this.resolver = resolver;
        this.baseUri = baseUri;
        this.id = id;
        this.key = key;
        this.dataPath = dataPath;
        this.title = title;
        this.mimeType = mimeType;
    }

    /** The list that holds this picture. */
    public ImageList getSource() {
        return source;
    }

    /** The merge key: the date the picture was taken. */
    public long getKey() {
        return key;
    }

    public long getId() {
        return id;
    }

    /** The picture's content Uri. */
    public Uri getUri() {
        return ContentUris.withAppendedId(baseUri, id);
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The media store's small thumbnail of the picture, or null when there is none. */
    public Bitmap getThumbnail() {
        try {
            return MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Same as getThumbnail(); the collage screens ask under this name. */
    public Bitmap getBitmap() {
        return getThumbnail();
    }
}
