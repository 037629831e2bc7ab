package com.RalsaRio.collage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.library.ImageItem;
import com.RalsaRio.library.ImageList;
import com.RalsaRio.library.ImageManager;
import com.RalsaRio.library.ScopeMode;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.main.R;

/**
 * Collage photo picker, opened from a GalleryPicker album ("bucketId", "windowTitle"). Taps add
 * photos to the strip below the grid, up to 9; Start opens GridActivity with them. The picks are
 * kept in selectedPhotos across albums.
 */
public class CollagePhotos extends Activity {
	/** Photos picked so far, in strip order. */
	static ArrayList<ImageItem> selectedPhotos = new ArrayList<ImageItem>();

	Context context;
	ArrayList<ImageItem> photoList = new ArrayList<ImageItem>();
	PhotoGridAdapter adapter;
	ImageLoader imageCache;
	GridView photoGrid;
	TextView headerText;
	TextView countText;
	LinearLayout selectedContainer;
	HorizontalScrollView scrollView;
	private String bucketId;

	/**
	 * Reads the bytes behind a content uri. With reduce set the picture is scaled down to
	 * thumbnail size and returned as JPEG. Returns null when it cannot be read.
	 */
	byte[] fetchBytes(Uri uri, boolean reduce) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			byte[] bytes = out.toByteArray();
			if (!reduce)
				return bytes;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int target = Math.round(100 * getResources().getDisplayMetrics().density);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target)
				sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			if (bitmap == null)
				return null;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			bitmap.recycle();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** Ids of the album's pictures, newest first; the caller closes the cursor. */
	Cursor queryImages() {
		String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
		String[] args = bucketId == null ? null : new String[] { bucketId };
		return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, selection, args,
				MediaStore.Images.Media.DATE_TAKEN + " DESC");
	}

	/** Reads the album into photoList; runs on PhotoLoaderThread. */
	void loadPhotos() {
		final String requested = bucketId;
		ImageList list = ImageManager.makeImageList(getContentResolver(), ScopeMode.ALL,
				ImageManager.INCLUDE_IMAGES, 2, requested);
		final ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
		for (int i = 0; i < list.getCount(); i++) {
			ImageItem item = list.getImageAt(i);
			if (item != null)
				photos.add(item);
		}
		runOnUiThread(new Runnable() {
			public void run() {
				if (requested == null ? bucketId != null : !requested.equals(bucketId))
					return;
				photoList = photos;
			}
		});
		runOnUiThread(new AdapterRefreshTask(this));
	}

	/** Rebuilds the strip from selectedPhotos. */
	private void showSelected() {
		selectedContainer.removeAllViews();
		for (ImageItem item : selectedPhotos) {
			View inflated = getLayoutInflater().inflate(R.layout.collage_selected_item, null);
			ImageView imageView = (ImageView) inflated.findViewById(R.id.addedimg);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Bitmap bitmap = item.getBitmap();
			if (bitmap == null && item.getUri() != null) {
				byte[] bytes = imageCache.getCachedBytes(item.getUri().toString());
				if (bytes != null)
					bitmap = imageCache.decodeBytes(bytes, false);
			}
			imageView.setImageBitmap(bitmap);
			inflated.setTag(item);
			inflated.setOnClickListener(new RemovePhotoClickListener(this));
			selectedContainer.addView(inflated);
		}
		countText.setText("Selected: " + selectedContainer.getChildCount());
	}

	private void openAlbum(Intent intent) {
		bucketId = intent.getStringExtra("bucketId");
		String title = intent.getStringExtra("windowTitle");
		headerText.setText(title != null ? title : "Loading...");
		new PhotoLoaderThread(this, "collage photos").start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collage_photos);
		context = this;
		if (ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		imageCache = ImageLoader.getInstance();

		headerText = (TextView) findViewById(R.id.collageHeader);
		countText = (TextView) findViewById(R.id.collageCount);
		photoGrid = (GridView) findViewById(R.id.collageGrid);
		selectedContainer = (LinearLayout) findViewById(R.id.collageSelected);
		scrollView = (HorizontalScrollView) findViewById(R.id.collageStrip);
		findViewById(R.id.collageStart).setOnClickListener(new StartGridClickListener(this));
		findViewById(R.id.collageClear).setOnClickListener(new ClearSelectionListener(this));

		adapter = new PhotoGridAdapter(this, getLayoutInflater());
		photoGrid.setOnScrollListener(new ScrollLoadListener(this));
		photoGrid.post(new SetAdapterTask(this));
		showSelected();
		openAlbum(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showSelected();
		openAlbum(intent);
	}
}
