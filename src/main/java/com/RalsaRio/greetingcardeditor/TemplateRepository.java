/*
 * Downloads a JSON set of card template options and keeps it in static lists shared across the
 * app. loadTemplatesOnce starts the download on a new thread. downloadTemplates reads the whole
 * response, and only when its sts field is OK does it refill each list from the array of the same
 * purpose. An exception stops the work at that point, so lists handled before it keep their new
 * values and later ones keep their old values.
 */
package com.RalsaRio.greetingcardeditor;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateRepository {
    /**
     * backgrounds and fonts hold Strings; the color, shadow flag and font size lists hold
     * Integers.
     */
    public static ArrayList backgrounds = new ArrayList();
    public static ArrayList fonts = new ArrayList();
    public static ArrayList startColors = new ArrayList();
    public static ArrayList endColors = new ArrayList();
    public static ArrayList shadowColors = new ArrayList();
    public static ArrayList shadowEnabledList = new ArrayList();
    public static ArrayList fontSizes = new ArrayList();
    /**
     * Set when the fetch starts, not when it finishes, so it does not show whether data has
     * arrived.
     */
    public static boolean templatesLoaded = false;

    /**
     * Fetch templates asynchronously in a background thread
     */
    public static void fetchTemplatesAsync(final Context context) {
        // Each call starts its own thread; loadTemplatesOnce is the path that limits this to a
        // single start.
        Thread fetchThread = new Thread(new TemplateFetchTask(context));
        fetchThread.start();
    }

    public static void downloadTemplates(Context context) {
        //download json
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            String jsData = "";
            String requestURL = "https://templates.example/api/fetchTemplates.php";
            Log.d("FFM", "downloadTemplates=, url=" + requestURL);
            URL url = new URL(requestURL);
            conn = (HttpURLConnection)url.openConnection();
            // Allows an installed HTTP response cache to answer the request.
            conn.setUseCaches(true);
            conn.connect();

            stream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            // Lines are joined with a carriage return, which JSON treats as whitespace, so parsing
            // is unaffected.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append('\r');
            }

            reader.close();
            jsData = buffer.toString();
            stream.close();

            JSONObject jResult = new JSONObject(jsData);
            JSONArray jArray;
            // A status other than OK, after trimming, leaves every list untouched.
            if (jResult.getString("sts").trim().equals("OK")) {
                jArray = jResult.getJSONArray("background");
                // Each list is cleared just before it is refilled, so a missing later key still
                // leaves the earlier lists updated.
                backgrounds.clear();
                Integer fetch_cnt = jArray.length();
                Log.d("FFM", "backgrounds=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    backgrounds.add((String) jArray.get(i));
                }

                jArray = jResult.getJSONArray("font");
                fonts.clear();

                fetch_cnt = jArray.length();
                Log.d("FFM", "fonts=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    fonts.add((String) jArray.get(i));
                }

                jArray = jResult.getJSONArray("startcolor");
                startColors.clear();
                fetch_cnt = jArray.length();
                Log.d("FFM", "startcolor=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    // Any JSON Number is accepted and narrowed through long to int, so an unsigned
                    // value such as 4278190080 wraps to the signed ARGB int 0xFF000000.
                    startColors.add((int)((Number) jArray.get(i)).longValue());
                }

                jArray = jResult.getJSONArray("endcolor");
                endColors.clear();
                fetch_cnt = jArray.length();
                Log.d("FFM", "endcolors=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    endColors.add((int)((Number) jArray.get(i)).longValue());
                }

                jArray = jResult.getJSONArray("shadowcolor");
                shadowColors.clear();
                fetch_cnt = jArray.length();
                Log.d("FFM", "shadowcolors=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    // A shadow color may arrive as a Long or otherwise must be an Integer; any
                    // other type throws and ends the download.
                    if (jArray.get(i) instanceof Long) {
                        shadowColors.add((int)((long) jArray.get(i)));
                    } else {
                        shadowColors.add((int)jArray.get(i));
                    }
                }

                jArray = jResult.getJSONArray("shadowenabled");
                shadowEnabledList.clear();
                fetch_cnt = jArray.length();
                Log.d("FFM", "pickedshadowenabled=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    // Flags and font sizes must be parsed as Integer values, or the cast throws
                    // and the remaining lists are skipped.
                    shadowEnabledList.add((int)jArray.get(i));
                }

                jArray = jResult.getJSONArray("fontsize");
                fontSizes.clear();
                fetch_cnt = jArray.length();
                Log.d("FFM", "pickedFontSizes=, fetch_cnt=" + fetch_cnt);
                for (Integer i = 0;i < fetch_cnt; i++) {
                    fontSizes.add((int)jArray.get(i));
                }
            }
        } catch (Exception ex){
            // Network and parsing failures are only logged, and callers get no sign of them.
            Log.v("font list download exception", ex.toString());
        } finally {
            // Runs on every path, releasing the stream and the connection even after an exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Trigger template fetch only once
     */
    public static void loadTemplatesOnce(Context context) {
        // The flag is set whether or not the download later succeeds, so a failed fetch is not
        // retried through this method.
        if (!templatesLoaded) {
            fetchTemplatesAsync(context);
            templatesLoaded = true;
        }
    }
}
