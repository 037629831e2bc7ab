/*
 * Sends a like or unlike for one item of an FFMFollowList off the UI thread, then patches that
 * item's stored counts. doInBackground stores the flag and position in fields and sends the
 * request. onPostExecute reads those same fields to update the item's JSON and ask the owner to
 * redraw its like info.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;
import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class LikeTask extends AsyncTask<Integer, Void, String> {

    final FFMFollowList followList;
    LikeTask(FFMFollowList followList) {
        super();
        this.followList = followList;
    }

    /**
     * Expects at least two arguments, the like flag (1 like, 0 unlike) and the item position; any
     * other flag sends nothing and returns null.
     */
    String sendLikeRequest(Integer... listTypes) {
        likeFlag = listTypes[0];
        position = listTypes[1];
        BlogItem blogItem = followList.buildBlogItem(position);

        String retval = null;
        AppLog.logDebug("FFM", "send like request like="+likeFlag+ ", pos="+position);
        if ( likeFlag==1 ) {
            retval = ItemApi.likePost("Like", blogItem);
        } else if ( likeFlag==0 ) {
            retval = ItemApi.likePost("Unlike", blogItem);
        }
        return retval;
    }

    void handleLikeResponse(String resp) {

        try {
            // A null response, bad JSON or a missing key leaves the item unchanged, because every
            // exception is caught and dropped.
            if ( resp==null ) return;

            JSONObject jobj = new JSONObject(resp);
            String sts = jobj.getString("sts");

            JSONObject jitem = (JSONObject)followList.items.get(position);
            if ( jitem==null ) return;
            Integer likescount = jitem.getInt("lkscnt");
            Integer liked = jitem.getInt("lbm");
            // On OK, liking adds one (lkscnt 5 becomes 6, lbm 1); unliking subtracts one but never
            // goes below zero.
            if ( sts.equals("OK")) {
                if ( likeFlag==1 ) {
                    liked = 1;
                    likescount++;
                }  else if ( likeFlag==0 ) {
                    liked = 0;
                    if ( likescount>0 ) likescount--;
                }
                jitem.put("lkscnt", likescount);
                jitem.put("lbm", liked);
                AppLog.logDebug("FFM", "post like res for pos="+position+", cnt=" + likescount + ", lbm="+liked);
                followList.updateLikeInfo(position, null);
            }
        } catch (Exception e) {

        }
    }

    Integer likeFlag = null;
    Integer position = null;

    protected String doInBackground(Integer... listTypes) {
        return sendLikeRequest(listTypes);
    }

    protected void onPostExecute(String result) {
        handleLikeResponse(result);
    }
}
