package com.RalsaRio.collage;

import java.io.InputStream;
import java.util.ArrayList;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

/**
 * Decodes the picked photos (content uris, at most 9) in the background, sized for the screen,
 * then lays them into the first template for their count and opens the template menu.
 */
class LoadImagesTask extends AsyncTask<ArrayList<String>, Void, ArrayList<Bitmap>> {
	final GridActivity activity;

	LoadImagesTask(GridActivity inActivity) {
		activity = inActivity;
	}

	private Bitmap decode(Uri uri, int maxSize) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize)
				sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			AppLog.logDebug("PicMix", "cannot decode " + uri);
			return null;
		}
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(ArrayList<String>... params) {
		ArrayList<Bitmap> result = new ArrayList<Bitmap>();
		int maxSize = Math.max(activity.displayWidth, activity.displayHeight);
		for (String path : params[0]) {
			if (result.size() == GridActivity.regionShapes.length)
				break;
			Bitmap bitmap = decode(Uri.parse(path), maxSize);
			if (bitmap != null)
				result.add(bitmap);
		}
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<Bitmap> result) {
		Object drawable = activity.reloadButton.getDrawable();
		if (drawable instanceof AnimationDrawable)
			((AnimationDrawable) drawable).stop();
		activity.reloadButton.setVisibility(View.GONE);
		if (result.size() == 0)
			return;
		activity.bitmaps.addAll(result);
		activity.imageCount = result.size();

		// the template area is the largest square the view holds, centred
		int width = activity.templateView.getWidth() > 0 ? activity.templateView.getWidth() : activity.displayWidth;
		int height = activity.templateView.getHeight() > 0 ? activity.templateView.getHeight() : activity.displayHeight / 2;
		int size = Math.min(width, height) - 2 * Math.round(8 * activity.density);
		activity.templateView.loadBitmaps(activity.bitmaps, size, size, (width - size) / 2, (height - size) / 2);
		activity.randomTemplate = 0;
		activity.templateView.loadRegions(GridActivity.regionShapes[activity.imageCount - 1][0]);
		activity.templateView.setBackgroundColor(activity.backgroundColor);
		activity.templateView.setClickListener(activity.menuClickListener);
		activity.templateView.setTouchEnabled(true);
		activity.templateView.invalidate();

		activity.buildTemplateMenu(activity.imageCount, 0);
		activity.buildOptionList(-1, true);
		activity.saveButton.setVisibility(View.VISIBLE);
		activity.selectMenuItem(1);
	}
}
