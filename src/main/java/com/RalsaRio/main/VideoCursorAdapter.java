/*
 * CursorAdapter that fills each grid cell from a MediaStore video row: it sizes the thumbnail,
 * shows a generated snapshot or a frame placeholder, writes the title, and stores the row id as
 * payload and the duration string as tag for ManageVideos' shared click listener.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

public class VideoCursorAdapter extends CursorAdapter {
   final LayoutInflater inflater;
   int idColumn;
   int titleColumn;
   int durationColumn;
   final ManageVideos videos;

   public VideoCursorAdapter(final ManageVideos vv, Context context, Cursor cursor) {
      super(context, cursor, false);
      videos = vv;
      inflater = LayoutInflater.from(context);
      // Column indexes are looked up once, so any cursor later bound through this adapter must
      // keep the same column layout.
      idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
      titleColumn = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
      durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
   }

   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      // A null, closed or out-of-range cursor only logs, leaving the view as it was last bound.
      if ( cursor ==null || cursor.isClosed() || cursor.isBeforeFirst() || cursor.isAfterLast() ) {
         AppLog.logDebug("bad cursor","Bad cursor.");
      }
      else {
         ClickableImage thumb = (ClickableImage)view.findViewById(R.id.albumImage);
         ViewGroup.LayoutParams vg = thumb.getLayoutParams();
         // A fixed 95 by 85 dp size is converted to pixels with rounding: at density 1.5,
         // 95*1.5+0.5 = 143 and 85*1.5+0.5 = 128.
         vg.width =  (int) (95.0F * ImageLoader.density + 0.5F);
         vg.height =  (int) (85.0F * ImageLoader.density + 0.5F);
         thumb.setLayoutParams(vg);
         thumb.setScaleType(ImageView.ScaleType.FIT_XY);
         String id = cursor.getString(idColumn);
         String len = cursor.getString(durationColumn);
         Bitmap bm = null;
         // Snapshots are only generated when sharing is supported; otherwise every cell shows the
         // placeholder.
         if (videos.supportsSharing) {
            bm = ManageVideos.thumbUtil.generateSnapShot(context, id);
         }
         if(bm == null) {
            thumb.setImageResource(android.R.drawable.picture_frame);
         }
         else {
            thumb.setImageBitmap(bm);
         }
         thumb.setPayload(id);
         thumb.setTag(len);
         thumb.setOnClickListener(videos.clickListener);
         TextView portrait = (TextView) view.findViewById(R.id.albumImageTag);
         // The label color follows whether a snapshot was found: dark blue on the placeholder,
         // white over a real image.
         if (bm == null) {
            portrait.setTextColor(Color.rgb(0, 48, 128));
         }
         else {
            portrait.setTextColor(Color.WHITE);
         }
         portrait.setText(cursor.getString(titleColumn));
      }
   }//bindView

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      return inflater.inflate(R.layout.album_video, parent, false);
   }
}//VideoCursorAdapter
