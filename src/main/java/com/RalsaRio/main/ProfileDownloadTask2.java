/*
 * Fetches profile data in the background and applies it on the UI thread. The background step
 * passes mode and phase to profile.fetchProfile. On an "OK" reply, mode "1" fills pageJson,
 * counters, photos and comments and restarts the slideshow timer, while any other mode fills
 * profileJson and shows the profile. A "phonereg" field is decrypted into profile.phoneNumber. For
 * mode "0" with phase "0", the stored "phonereg" preference flag is synced with whether a number
 * is present.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.RalsaRio.util.AesCipher;
import com.RalsaRio.util.AppLog;

import java.util.Timer;

import org.json.JSONObject;

class ProfileDownloadTask2 extends AsyncTask<String, Void, String> {
    
    /**
     * mode and phase are set in doInBackground and read later in onPostExecute.
     */
    String mode = "";
    String phase = "";
    
    ProfileDownloadTask2(FFMUserProfile profile) {
        this.profile = profile;
    }
    
    final FFMUserProfile profile;
    
    protected String downloadProfile(String ... params) {
        String retString = null;

        // Two parameters are required; with fewer, this throws before any fetch happens.
        mode = params[0];
        phase = params[1];
        AppLog.logDebug("FFM", "profile downloader=" + mode);

        retString = profile.fetchProfile(mode, phase);

        return retString;
    }
    
    protected void handleProfileResult(String json_ret) {
        // A null reply does nothing here: no view update and no preference change.
        if (json_ret != null) {
            String status;

            AppLog.logDebug("FFM",
                    "profile return=" + json_ret.toString());
            try {
                JSONObject profileRequest = new JSONObject(json_ret);

                status = profileRequest.getString("sts").trim();
                if (status.equals("OK")) {
                    if (profileRequest.has("data")) {
                        if (mode.equals("1")) {
                            profile.pageJson = profileRequest.getJSONObject("data");
                            profile.showCounters();

                            // The slideshow restarts at page zero with alphaLevel 230.
                            // SlideshowScrollHandler lowers alphaLevel by one per step and stops
                            // the timer at zero.
                            profile.pageIndex = 0;
                            profile.alphaLevel = 230;
                            profile.loadPhotos(profile.pageIndex);
                            profile.showComments();

                            profile.updateFriendButtons();

                            // The old timer is cancelled first so that two timers never drive the
                            // photo strip after a reload.
                            if (profile.slideshowTimer != null) {
                                profile.slideshowTimer.cancel();
                            }
                            profile.slideshowTimer = new Timer();
                            if (profile.slideshowTimer == null) {
                                return;
                            }
                            // The first tick comes after 500 ms and then every 90 ms. With
                            // alphaLevel at 230, scrolling stops after 230 handled steps, which is
                            // about 0.5 s + 230 × 90 ms ≈ 21 s when the UI thread keeps up.
                            profile.slideshowTimer.schedule(new SlideshowTimerTask2(profile), 500,
                                    90);
                            AppLog.logDebug("FFM", "slideshow timer scheduled");
                        } else {
                            profile.profileJson = profileRequest.getJSONObject("data");
                            profile.showProfile();
                        }

                    }
                    // This is checked whenever the status is "OK", even when "data" is missing.
                    if (profileRequest.has("phonereg")) {
                        String phoneReg = profileRequest.getString("phonereg");
                        AesCipher aesCipher = new AesCipher();
                        // The decrypted bytes become a string with surrounding whitespace trimmed
                        // off.
                        profile.phoneNumber = (new String(aesCipher
                                .decrypt(phoneReg))).trim();
                    }

                }

                // The sync runs whatever the status was, using whatever phoneNumber the profile
                // already holds.
                if (phase.equals("0") && mode.equals("0")) {
                    SharedPreferences settings = profile.getSharedPreferences("RalsaRio", Context.MODE_PRIVATE);
                    int phoneRegStored = settings.getInt("phonereg", 0);

                    // The flag is written only when it changes: 0 becomes 1 when a number is
                    // present, and 1 becomes 0 when none is. Any other stored value is left alone.
                    if (profile.phoneNumber != null && profile.phoneNumber.length() > 0 && phoneRegStored == 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("phonereg", 1);
                        editor.commit();
                    } else if (!(profile.phoneNumber != null && profile.phoneNumber.length() > 0) && phoneRegStored == 1) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("phonereg", 0);
                        editor.commit();                    
                    }
                }
            } catch (Exception ex) {
                // A JSON or decrypt error ends handling at that point, which also skips the
                // preference sync.
                ex.printStackTrace();
            }
        }
        
    }
    
    @Override
    protected String doInBackground(String... params) {
        return downloadProfile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleProfileResult(result);
    }

}
