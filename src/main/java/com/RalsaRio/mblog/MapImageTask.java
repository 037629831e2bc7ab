/*
 * Loads a static road-map image centred on a latitude and longitude in the background and shows it
 * in the detail screen's gpsImage.
 */
package com.RalsaRio.mblog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class MapImageTask extends AsyncTask {
    final MBlogDetail detail;

    MapImageTask(MBlogDetail detail) {
        super();
        this.detail = detail;
    }
    
    /**
     * params[0] is the latitude and params[1] the longitude, inserted into the query as given;
     * fewer than two arguments throws. The request asks for a 290 by 100 image at zoom 12 with a
     * red marker on the same point. Network and URL errors return null.
     */
    protected Bitmap fetchMap(String... params) {

        Bitmap bm = null;
        try {
            String lat = params[0];
            String longi = params[1];
            URL aURI = new URL("http://maps.google.com/maps/api/staticmap?center=" + lat + "," + longi + "&zoom=12&size=290x100&maptype=roadmap&markers=markerStyles|color:red|" + lat + ","
                    + longi + "&sensor=true");
            try {
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) aURI.openConnection();
                conn.connect();

                InputStream is = null;
                is = conn.getInputStream();
                // decodeStream returns null when the data is not an image.
                bm = BitmapFactory.decodeStream(is);
                is.close();

            } catch (IOException ex) {
            }
        } catch (MalformedURLException mluex) {
        }
        return bm;
    }

    protected void showMap(Bitmap result) {
        // A null bitmap clears the image view.
        detail.gpsImage.setImageBitmap(result);
        detail.gpsImage.invalidate();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchMap(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showMap((Bitmap) result);
    }

}
