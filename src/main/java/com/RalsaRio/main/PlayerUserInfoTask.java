/*
 * Background task that fetches like, comment and user details for the player's current item, then
 * applies them on the UI thread. Mode 1 also reads name, age and sex. displayFlag decides whether
 * the visible basics and counts are refreshed.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class PlayerUserInfoTask extends AsyncTask<Integer, Void, String>{

    final StreamPhotoPlayer player;
    int mode;
    int displayFlag;
    String userId;

    PlayerUserInfoTask(StreamPhotoPlayer param) {

        this.player = param;
    }

    /**
     * params[0] is the mode and params[1] is displayFlag. Both must be present. userId is captured
     * before the request so the reply can be matched later.
     */
    protected String fetchUserInfo(Integer... params) {
        //params[0] = mode
        mode = params[0].intValue();
        displayFlag = params[1].intValue();
        userId = player.currentItem.userId;
        return ItemApi.getItemInfo(player.currentItem, mode);
    }

    protected void showUserInfo(String result) {
        // A visible header forces a refresh, whatever flag was passed.
        if(player.headerLayout.getVisibility() == View.VISIBLE) {
            displayFlag = 1;
        }


        if(result != null)  {
            try {
                JSONObject jsonObj = new JSONObject(result);
                String sts = jsonObj.getString("sts").trim();
                AppLog.logDebug("FFM", "sts=" + sts);
                if(sts.equals("OK")) {
                    player.likeCount = jsonObj.getInt("lks");
                    player.commentCount = jsonObj.getInt("cmt");
                    String age;
                    String sex;
                    if(mode == 1) {
                        player.userName = jsonObj.getString("name");
                        // currentItem may have changed while the request ran. The name is stored
                        // on the item only if it still belongs to the same user.
                        if(userId != null && userId.equals(player.currentItem.userId)) {
                            player.currentItem.userName = player.userName;
                        }

                        age = jsonObj.getString("age");
                        sex = jsonObj.getString("sex");
                        AppLog.logDebug("FFM", "display userinfo=" + player.userName);
                        if(displayFlag == 1) {
                            player.showUserBasics(player.userName, sex, age);
                        }



                    }
                    // Details apply for every OK reply, in either mode.
                    player.applyDetails(jsonObj);
                    if(displayFlag == 1) {
                        player.refreshCounts();
                    }



                }
            }
            catch(Exception e) {



                // A malformed reply is printed, and fields set before the failure keep their new
                // values.
                e.printStackTrace();
            }
        }


    }

    @Override
    protected String doInBackground(Integer... params) {
        return fetchUserInfo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showUserInfo(result);
    }



};
