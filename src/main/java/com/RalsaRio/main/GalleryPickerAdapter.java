/*
 * List adapter for the gallery picker that holds its buckets in a list, filled by addItem and
 * emptied by clear. Callers change the list and then call refresh so that the attached view
 * redraws. Each row shows the bucket's thumbnail, title and item count, using one of two layouts
 * chosen once by showAlbums. When a bucket has no thumbnail yet, the row shows a transparent
 * image.
 */
package com.RalsaRio.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class GalleryPickerAdapter extends BaseAdapter {
    LayoutInflater inflater;

    ArrayList<GalleryBucket> albums = new ArrayList<GalleryBucket>();

    /**
     * Set only at construction, so every view inflated by one adapter uses the same layout, and
     * getView's lookups match the recycled views.
     */
    private boolean showAlbums;

    GalleryPickerAdapter(LayoutInflater inflater, boolean showAlbums) {
        super();
        this.inflater = inflater;
        this.showAlbums = showAlbums;
    }

    public String getAlbumTitle(int position) {
        return albums.get(position).windowTitle;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void addItem(GalleryBucket gBucket) {
        albums.add(gBucket);
    }

    public int getAlbumSize(int position) {
        return albums.get(position).getMediaIconType();
    }

    public void clear() {
        albums.clear();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as objects; callers read bucket data by position through
        // getAlbumTitle and getAlbumSize.
        return null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        int layout;
        // A recycled view is reused as it is; only a missing view is inflated, using the layout
        // for the current mode.
        if (v == null) {
            if (showAlbums)
                layout = R.layout.album_list_item;
            else
                layout = R.layout.gallery_picker_item;
            v = inflater.inflate(layout, null);
        }
        GalleryBucket p = albums.get(pos);
        // only for albums
        if (showAlbums) {
            ImageView imageView = (ImageView) v.findViewById(R.id.thumbnail_list);
            TextView text = (TextView) v.findViewById(R.id.title_list);
            TextView count = (TextView) v.findViewById(R.id.count);
            // In album mode both branches set the same title and count; only the image differs.
            if (p.thumbnail != null) {
                imageView.setImageBitmap(p.thumbnail);
                text.setText(p.windowTitle);
                count.setText(" (" + p.itemCount + ")");
            } else {
                imageView.setImageResource(android.R.color.transparent);
                text.setText(p.windowTitle);
                count.setText(" (" + p.itemCount + ")");
            }
            text.requestLayout();
            count.requestLayout();
        } else {
            TextView text = (TextView) v.findViewById(R.id.title);
            GalleryPickerItem h = (GalleryPickerItem) v.findViewById(R.id.thumbnail);
            h.setOverlayResource(p.getOverlayResId());
            // In item mode the count is appended only when a thumbnail exists, giving "Title
            // (12)", while a bucket with no thumbnail shows just "Title".
            if (p.thumbnail != null) {
                h.setImageBitmap(p.thumbnail);
                text.setText(p.windowTitle + " (" + p.itemCount + ")");
            } else {
                h.setImageResource(android.R.color.transparent);
                text.setText(p.windowTitle);
            }
            text.requestLayout();

        }
        return v;
    }
}
