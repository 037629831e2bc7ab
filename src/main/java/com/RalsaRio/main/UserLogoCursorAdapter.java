/*
 * Fills the logo picker's photo grid from an image query, drawing one 120x120 cell per row keyed
 * by the MediaStore _ID. With useFallbackPicker set, a cell shows its image through the owner's
 * imageCache, and a LogoFetchTask starts for an uncached image unless a fling is under way.
 * Otherwise the cell gets a thumbnail generated on the spot. In both paths the row id goes with
 * the cell and clicks go to the owner's imageClickListener.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.RalsaRio.util.AppLog;

public class UserLogoCursorAdapter extends CursorAdapter
{	final LayoutInflater inflater;
	/**
	 * Set only when the constructor's cursor is open and on a row; otherwise it keeps its default
	 * of 0.
	 */
	int idColumn;
	final SetFFMUserLogo owner;

	public UserLogoCursorAdapter(SetFFMUserLogo f, Context context, Cursor c)
	{	super(context, c, false);
		owner = f;
		inflater = LayoutInflater.from(context);
		boolean successful = c != null && !c.isClosed() && !c.isBeforeFirst() && !c.isAfterLast();
		if(successful) idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
		else AppLog.error("bad cursor", "Bad cursor.");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{	boolean successful = cursor != null && !cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast();
		if(successful)
		{
			ClickableImage ci = (ClickableImage)view.findViewById(R.id.albumImage);
			ci.setScaleType(ImageView.ScaleType.FIT_XY);

			ViewGroup.LayoutParams params = ci.getLayoutParams();
			// Fixed size in pixels, applied on every bind so recycled views keep the same cell
			// size.
			params.width = 120;
			params.height = 120;
			ci.setLayoutParams(params);

			String id = cursor.getString(idColumn);
			// The id is appended to the volume's image content URI, so id "42" becomes that URI
			// followed by "/42".
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.getContentUri(owner.storageVolume), id);

			if(uri == null) return;

			if(owner.useFallbackPicker)
			{	String url = uri.toString();
				// isRunning is true during a fling; UserLogoScrollListener fetches the visible
				// cells once scrolling stops.
				if(!owner.isRunning
						&& !owner.imageCache.isCached(url))
				{	LogoFetchTask fetcher = new LogoFetchTask(owner);
					fetcher.setTarget(uri, ci, id);
					fetcher.execute(new Integer[0]);
				}
				// Runs even when a fetch was just started, so the cell is bound to its URL right
				// away.
				owner.imageCache.displayImageWithClick(url, ci, 4, R.drawable.place_holder, id, owner.imageClickListener);
			}
			else
			{	Bitmap thumbnail = SetFFMUserLogo.thumbUtil.generateThumbNail(context, id);
				// A standard system icon stands in when no thumbnail could be made.
				if(thumbnail == null)
					ci.setImageResource(android.R.drawable.ic_menu_report_image);
				else
					ci.setImageBitmap(thumbnail);
				ci.setPayload(id);
				ci.setOnClickListener(owner.imageClickListener);
			}
		}
		else
		{	AppLog.error("bad cursor", "Bad cursor.");
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{	View view = inflater.inflate(R.layout.album_picture, parent, false);
		return view;
	}
}
