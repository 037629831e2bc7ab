/*
 * Fetches profile data off the UI thread and applies it on return. Execute takes a type and an id.
 * Type "1" loads page data (counters, photos, comments, friend buttons) and restarts the slideshow
 * timer; any other type stores profileJson and shows the profile. A "phonereg" value in an OK
 * reply is decrypted into phoneNumber. For type "0" with id "0", the stored "phonereg" preference
 * is then brought in line with that number.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Timer;

import com.RalsaRio.util.AesCipher;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class ProfileDownloadTask extends AsyncTask {
    /**
     * id and type hold the execute arguments; downloadProfile sets them before fetching, and
     * handleProfileResponse reads them afterwards.
     */
    String id;
    final GTUserProfile profile;
    String type;

    ProfileDownloadTask(GTUserProfile gTUserProfile) {
        this.profile = gTUserProfile;
        this.type = "";
        this.id = "";
    }

    protected String downloadProfile(String... args) {
        this.type = args[0];
        this.id = args[1];
        AppLog.logDebug("FFM", "profile downloader=" + this.type);
        return this.profile.fetchProfile(this.type, this.id);
    }

    protected void handleProfileResponse(String json) {
        // A null response leaves all profile state and preferences unchanged.
        if (json != null) {
            AppLog.logDebug("FFM", "profile return=" + json.toString());
            try {
                JSONObject profile_json = new JSONObject(json);
                String status = profile_json.getString("sts").trim();
                // A non-OK status skips the data and phone handling, but the preference sync below
                // still runs with the existing phoneNumber.
                if (status.equals("OK")) {
                    if (profile_json.has("data")) {
                        if (this.type.equals("1")) {
                            this.profile.pageJson = profile_json.getJSONObject("data");
                            this.profile.showCounters();
                            // pageIndex goes back to 0 and alphaLevel to 230 before loadPhotos, so
                            // the new slideshow starts from the first page with a full tick
                            // budget.
                            this.profile.pageIndex = 0;
                            this.profile.alphaLevel = 230;
                            this.profile.loadPhotos(this.profile.pageIndex);
                            this.profile.showComments();
                            this.profile.updateFriendButtons();
                            // The old timer is cancelled first, so it stops posting scroll ticks
                            // before the new one starts.
                            if (this.profile.slideshowTimer != null) {
                                this.profile.slideshowTimer.cancel();
                            }
                            this.profile.slideshowTimer = new Timer();
                            if (this.profile.slideshowTimer == null) {
                                return;
                            }
                            // First tick after 500 ms, then one every 90 ms; each tick posts at
                            // most one scroll message.
                            this.profile.slideshowTimer.schedule(new SlideshowTimerTask(this.profile), 500, 90);
                            AppLog.logDebug("FFM", "slideshow timer scheduled");
                        } else {
                            this.profile.profileJson = profile_json.getJSONObject("data");
                            this.profile.showProfile();
                        }
                    }
                    if (profile_json.has("phonereg")) {
                        String phone = profile_json.getString("phonereg");
                        // The decrypted bytes become a String and surrounding whitespace is
                        // trimmed before it is stored.
                        this.profile.phoneNumber = new String(new AesCipher().decrypt(phone)).trim();
                    }
                }
                // Keep the stored phone registration flag in sync with the server
                if (this.id.equals("0") && this.type.equals("0")) {
                    SharedPreferences sPref = this.profile.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
                    int phone_reg = sPref.getInt("phonereg", 0);
                    SharedPreferences.Editor ed;
                    // The stored flag is written only when it disagrees with phoneNumber. For
                    // example, a stored 0 with a non-empty number becomes 1, and a stored 1 with
                    // an empty or null number becomes 0.
                    if (this.profile.phoneNumber != null && this.profile.phoneNumber.length() > 0 && phone_reg == 0) {
                        ed = sPref.edit();
                        ed.putInt("phonereg", 1);
                        ed.commit();
                    } else if ((this.profile.phoneNumber == null || this.profile.phoneNumber.length() == 0) && phone_reg == 1) {
                        ed = sPref.edit();
                        ed.putInt("phonereg", 0);
                        ed.commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected Object doInBackground(Object[] params) {
        // Copies params into a real String[], so this works even when execute received a plain
        // Object array; a non-String element throws ArrayStoreException.
        return downloadProfile(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object response) {
        handleProfileResponse((String) response);
    }
}
