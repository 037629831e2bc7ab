/*
 * Fetches details of FFMPhotoPlayer's current item in the background and applies an OK reply on
 * the UI thread. That covers like and comment counts, owner info in mode 1, tag data and a merged
 * blogItem. Unless hasPendingAction is set, it then loads the new image and the owner logo;
 * otherwise it keeps the old image URL. The views are refreshed last.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LoadPhotoInfoTask extends AsyncTask {

    final FFMPhotoPlayer player;
    int mode;

    LoadPhotoInfoTask(FFMPhotoPlayer player) {
        this.player = player;
    }

    protected String loadPhotoInfo(Integer... params) {
        // The mode is stored in a field so that onPhotoInfoLoaded, which runs later, knows which
        // request was made.
        mode = params[0].intValue();
        String st = ItemApi.getItemInfo(player.blogItem, mode);
        return st;
    }

    protected void onPhotoInfoLoaded(String st) {
        try {
            if (st != null) {
                JSONObject jobject = new JSONObject(st);
                String sts = jobject.getString("sts").trim();
                AppLog.debug("FFM", "sts=" + sts);
                if (sts.equals("OK")) {
                    // "lks" and "cmt" are required; if either is missing, the exception skips
                    // every step after it.
                    player.likeCount = jobject.getInt("lks");
                    player.commentCount = jobject.getInt("cmt");
                    if (mode == 1) {
                        String userName = jobject.getString("name");
                        String age = jobject.getString("age");
                        String sex = jobject.getString("sex");
                        // The values are passed as name, sex, age, which is a different order from
                        // the reads above.
                        player.updateUserInfo(userName, sex, age);
                        player.userName = userName;
                    }
                    player.applyPhotoInfo(jobject);
                    String oldUiurl = player.blogItem.imageUrl;
                    player.blogItem = player.mergeBlogItem(jobject, player.blogItem);
                    if (!player.hasPendingAction) {
                        player.fetchPhoto(player.blogItem.imageUrl);
                        int id = player.blogItem.imageUrl.indexOf("/d/");
                        // For an imageUrl of the form prefix + "/d/" + rest, logoUrl becomes
                        // prefix + "/logo.php?s=1&i=" + ownerId. If "/d/" is absent or sits at
                        // index 0, logoUrl is left unchanged, but loadUserLogo still runs.
                        if (id > 0) {
                            player.logoUrl = player.blogItem.imageUrl.substring(0, id) + "/logo.php?s=1&i=" + player.blogItem.ownerId;
                        }
                        player.loadUserLogo();
                    } else {
                        // keep the previous image url
                        player.blogItem.imageUrl = oldUiurl;
                    }
                    player.refreshViews();
                    player.updateControlVisibility();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadPhotoInfo((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPhotoInfoLoaded((String) result);
    }
}
