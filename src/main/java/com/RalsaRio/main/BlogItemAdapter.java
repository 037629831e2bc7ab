/*
 * Adapter that builds the grid cells of a StreamPhotoList and starts loading the next page.
 * getView inflates one of three layouts picked by feedType ("VD", "RT" or any other). RT cells
 * show tone text fields, while other cells show info text and a thumbnail fetched through the
 * list's imageLoader. When the last loaded position is bound, the fetching layout is shown and a
 * StreamPageLoadTask runs. That task hides the layout again when it finishes, so the visible
 * layout keeps a second load from starting.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/**
 * Reads the list's items, feedType, loadedCount, hasMore and the loader views directly from
 * photoList instead of from the ArrayAdapter's own storage.
 */
public class BlogItemAdapter extends ArrayAdapter {
    final StreamPhotoList photoList;
    public BlogItemAdapter(final StreamPhotoList param, Context context, int textViewResourceId,
                           ArrayList objects) {

        super(context, textViewResourceId, objects);
        this.photoList = param;

    }

    /**
     * Any exception is swallowed, and the partly filled row is still returned.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TextView itemInfo;
        ClickableImage photoImage;


        try {


            // Layout and size are set only for a new row. A recycled convertView keeps the layout
            // it was inflated with, so this relies on feedType staying fixed for the adapter's
            // life.
            if(convertView == null) {
                LayoutInflater inflater = photoList.getLayoutInflater();
                if(photoList.feedType.equals("VD")) {
                    row =  inflater.inflate(R.layout.blogvd_item, null);
                } else if (photoList.feedType.equals("RT")) {
                    row = inflater.inflate(R.layout.blogtone_item, null);
                }
                else {
                    row =  inflater.inflate(R.layout.blog_item, null);
                }

                int sizeX = 0;
                int sizeY = 0;


                try  {

                    if(photoList.feedType.equals("RT")) {
                        // The dp sizes become pixels, rounded by adding 0.5 before truncation. At
                        // density 1.5, RT gives 195x150 and other feeds give 195x203, since
                        // 135*1.5 is 202.5, plus 0.5 is 203.
                        sizeX = (int) (130 * ImageLoader.density + 0.5f);
                        sizeY = (int) (100 * ImageLoader.density + 0.5f);
                    } else {
                        sizeX = (int) (130 * ImageLoader.density + 0.5f);
                        sizeY = (int) (135 * ImageLoader.density + 0.5f);
                    }


                    row.setLayoutParams(new AbsListView.LayoutParams(sizeX, sizeY));


                } catch(Exception ie) {

                    // If the layout params fail, the row is returned unbound.
                    return row;

                }
            }


            // Positions past the loaded items get an empty row instead of an index error.
            if(position >= photoList.items.size()) {

                return row;
            }

            BlogItem blogItem = photoList.items.get(position);

            if(blogItem == null) {
                return row;
            }

            // RT rows only set text fields whose values are non-null. Otherwise they keep whatever
            // a recycled row showed.
            if(photoList.feedType.equals("RT")) {
                TextView tonetype;

                TextView tonename;
                TextView tonesize;

                tonetype = (TextView)row.findViewById(R.id.tonetype);
                tonename = (TextView)row.findViewById(R.id.tonename);
                tonesize = (TextView)row.findViewById(R.id.tonesize);
                if(blogItem.info != null) {
                    tonesize.setText(blogItem.info + " KB");
                }
                if(blogItem.name != null) {
                    tonename.setText(blogItem.name);
                }
                if(blogItem.fileType != null) {
                    tonetype.setText(blogItem.fileType);
                }





            } else {
                itemInfo = (TextView)row.findViewById(R.id.itemInfo);

                itemInfo.setText(blogItem.info);
                photoImage = (ClickableImage)row.findViewById(R.id.albumImage);

                // The old bitmap is freed before the reused view gets a new thumbnail.
                photoImage.recycleBitmap();
                photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                photoList.imageLoader.displayImageWithOptions(blogItem.thumbUrl, photoImage, 4,
                        R.drawable.place_holder, position, photoList.imageLoadCallback, Boolean.valueOf(false),
                        photoList.thumbWidth, photoList.thumbHeight);


                // firstLoad is true while the grid is flinging, so uncached thumbnails are not
                // requested then. StreamPhotoScrollListener requests them once scrolling goes
                // idle.
                if(!photoList.firstLoad) {
                    if(!photoList.imageLoader.isCached(blogItem.thumbUrl)) {
                        photoList.requestImage(blogItem.thumbUrl, position);
                    }
                }



            }






            // the last loaded row triggers loading of the next page
            if((position + 1) == photoList.loadedCount) {

                // Loading stops once hasMore is false, which StreamPageLoadTask sets on an empty,
                // short or complete page.
                if(!photoList.hasMore) {
                    return row;
                }

                // A visible fetching layout means a page load is already running.
                if (photoList.fetchingLayout.getVisibility() != View.GONE) {
                    return row;
                }

                // Pins the fetching indicator to the bottom of its parent before showing it.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                photoList.fetchingLayout.setLayoutParams(rlp);
                photoList.fetchingLayout.setVisibility(View.VISIBLE);

                // The cast requires fetchWheel's drawable to be an AnimationDrawable.
                AnimationDrawable loadingWheel2 = (AnimationDrawable)photoList.fetchWheel.getDrawable();
                loadingWheel2.start();


            } else {
                // Rows other than the last loaded one return without starting a load.
                return row;
            }



            try {
                // A failure to start the task is only logged, and the fetching layout stays
                // visible.
                new StreamPageLoadTask(photoList).execute();
            } catch(Exception ts) {
                AppLog.logVerbose("itemlist downloader exception", ts.toString());
            }



        } catch(Exception e) {





        }
        return row;
    }



};
