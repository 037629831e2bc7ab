/*
 * Loads the large widget's pictures on a background thread through ItemApi and passes the bitmap
 * array to the widget's updateProcess2 on the main thread. A load error is logged and null is
 * passed on, so updateProcess2 receives null when loading fails.
 */
package com.RalsaRio.main;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.RalsaRio.object.ItemApi;

public class WidgetBitmapTask
extends AsyncTask<String, Void, Bitmap[]> {
    final FFMWidgetProviderLarge widget;

    protected WidgetBitmapTask(FFMWidgetProviderLarge fFMWidgetProviderLarge) {
        this.widget = fFMWidgetProviderLarge;
    }

    public void updateImages(Bitmap[] results) {
        this.widget.updateProcess2(results);
    }

    /**
     * The arguments given to execute are not used; the widget's context is the only input to the
     * load.
     */
    protected Bitmap[] loadBitmaps(String ... args) {
        Bitmap[] results = null;
        try {
            results = ItemApi.loadWidgetPictures(this.widget.context);
        }
        catch (Exception e) {
            Log.v("Exception", "e=" + e.toString());
        }
        return results;
    }

    @Override
    protected Bitmap[] doInBackground(String ... args) {
        return this.loadBitmaps(args);
    }

    public void onPostExecute(Bitmap[] result) {
        this.updateImages(result);
    }

}
