/*
 * Downloads profile data on a background thread through the profile's fetchProfile and applies it
 * on the main thread. Mode "1" loads the feed: it refreshes counters, photos from slide 0,
 * comments and friend buttons, then restarts the slideshow timer. Any other mode loads the profile
 * JSON and shows it. An encrypted "phonereg" value in an OK reply is decrypted into phoneNumber.
 * When mode and index are both "0", the stored phone registration flag is brought in line with
 * that number.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Timer;

import org.json.JSONObject;

import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.AesCipher;

class ProfileDownloadTask4 extends AsyncTask<String, Void, String> {
    final FFMUserProfileMe profile;
    String mode;
    String index;

    ProfileDownloadTask4(FFMUserProfileMe fFMUserProfileMe) {
        this.mode = "";
        this.index = "";
        profile = fFMUserProfileMe;
    }

    protected String downloadProfile(String ... args) {
        // Two arguments are required: args[0] is the mode and args[1] the index. Both are kept in
        // fields because handleResult branches on them after the background call returns.
        this.mode = args[0];
        this.index = args[1];
        AppLog.logDebug("FFM", "profile downloader=" + this.mode);
        String profileResult = null;
        profileResult = profile.fetchProfile(this.mode, this.index);
        return profileResult;
    }

    protected void handleResult(String result) {
        // A null result leaves the screen and the stored flag unchanged, with nothing logged.
        if (result != null) {
            AppLog.logDebug("FFM", "profile return=" + result.toString());
            try {
                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("sts").trim();
                if (status.equals("OK")) {
                    if (jObj.has("data")) {
                        if (this.mode.equals("1")) {
                            profile.feedJson = jObj.getJSONObject("data");
                            profile.showCounters();
                            // Each feed load restarts the photos from the first slide before
                            // rendering.
                            profile.slideIndex = 0;
                            profile.maxAlpha = 230;
                            profile.renderPhotos(profile.slideIndex);
                            profile.showComments();
                            profile.updateFriendButtons();
                            // Any earlier timer is cancelled before a new one is made, so repeated
                            // feed loads leave one slideshow timer running.
                            if (profile.slideshowTimer != null) {
                                profile.slideshowTimer.cancel();
                            }
                            profile.slideshowTimer = new Timer();
                            if (profile.slideshowTimer == null) {
                                return;
                            }
                            // The slideshow task first runs after 500 ms and then every 90 ms.
                            // Each tick posts a message only while none is pending.
                            profile.slideshowTimer.schedule(new SlideshowTimerTask3(profile), 500, 90);
                            AppLog.logDebug("FFM", "slideshow timer scheduled");
                        } else {
                            profile.profileJson = jObj.getJSONObject("data");
                            profile.showProfile();
                        }
                    }
                    // "phonereg" is read whenever the status is OK, whether or not "data" was
                    // present.
                    if (jObj.has("phonereg")) {
                        String pregstr = jObj.getString("phonereg");
                        AesCipher cipher = new AesCipher();
                        // The decrypted bytes become a string with the platform default charset,
                        // and padding whitespace is trimmed.
                        profile.phoneNumber = new String(cipher.decrypt(pregstr)).trim();
                    }
                }
                // keep the stored phone registration flag in sync with the profile
                if (this.index.equals("0") && this.mode.equals("0")) {
                    // This check sits outside the OK branch, so a non-OK reply still syncs the
                    // flag against whatever phoneNumber the profile already holds.
                    SharedPreferences prefs = profile.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
                    // A missing preference reads as 0. Only a change is written: a non-empty
                    // number with flag 0 sets it to 1, a null or empty number with flag 1 sets it
                    // to 0, and matching states write nothing.
                    int prevPhoneReg = prefs.getInt("phonereg", 0);
                    if (profile.phoneNumber != null && profile.phoneNumber.length() > 0 && prevPhoneReg == 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("phonereg", 1);
                        editor.commit();
                    } else if ((profile.phoneNumber == null || profile.phoneNumber.length() == 0) && prevPhoneReg == 1) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("phonereg", 0);
                        editor.commit();
                    }
                }
            } catch (Exception e) {
                // A JSON error stops processing where it happens; UI updates made before that
                // point stay applied.
                e.printStackTrace();
            }
        }
    }

    protected String doInBackground(String ... args) {
        return this.downloadProfile(args);
    }

    @Override
    protected void onPostExecute(String despatchable) {
        this.handleResult(despatchable);
    }

}
