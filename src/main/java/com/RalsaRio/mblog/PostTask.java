/*
 * Submits a post, comment, repost or share in the background. It then restores the compose
 * screen's controls and decides from the server reply whether to stay, open another screen or
 * finish with a result. The activity's submitting flag is cleared on both the failure path and the
 * result path, and the action field selects how the reply string is read. On the finishing path,
 * the result intent carries the item position under pos plus whatever extras the action put in
 * resultExtras.
 */
package com.RalsaRio.mblog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

public class PostTask extends AsyncTask {

    final MBlogNew activity;

    public PostTask(MBlogNew activity){
        super();
        this.activity = activity;
    }


    protected String postInBackground(String... params) {
        String postResult = null;
        try{
            String text = params[0];
            // Runs on the background thread. Any exception yields a null result, which the UI side
            // treats as nothing to report.
            postResult = activity.submitPost(text);
        }catch(Exception ex){
            AppLog.logVerbose("PostTask:fetchingview. View.GONE ", ex.toString());
            activity.submitting = false;
        }

        return postResult;
    }



    protected void handlePostResult(String postResult) {
        // Controls are restored before the reply is examined, so every outcome, including null and
        // failed, leaves the screen usable.
        activity.submitting = false;
        activity.processingBar.setVisibility(View.GONE);
        activity.smallProcessingBar.setVisibility(View.GONE);
        activity.processingLayout.setVisibility(View.GONE);
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.bottomButtons.setVisibility(View.VISIBLE);

        try{
            // A null reply leaves the activity open without a toast.
            if(postResult==null)
                return;
            if(postResult.equals("failed")){
                activity.showToast("failed");
                return;
            }

            String message = "Posted successfully!";
            // For "new" with no target user the reply is not parsed. Otherwise the JSON "sts"
            // field is read, and "blocked" swaps the toast text. A post with an attached item
            // (resetPending cleared) opens the user's stream; a text post returns to its caller.
            if(activity.action.equals("new")){
                if(activity.userId==null || activity.userName==null){
                    if(!activity.resetPending)
                        activity.openUserBlog();
                }
                else{
                    JSONObject messageObj = new JSONObject(postResult);
                    String result=messageObj.getString("sts");
                    if(result.equals("blocked"))
                        message = "Your are blocked from " + activity.userName + ".";
                }
            } else if(activity.action.equals("comment")){
                String count = postResult.trim();
                // A reply of digits is the new comment count: it is stored on the post data and
                // flagged for the caller before closing.
                if(TextUtils.isDigitsOnly(count)){
                    activity.postData.commentCount = count;
                    activity.resultExtras.putBoolean("addComment",true);
                    activity.closeAfterPost();
                }
                else{
                    // Any other text becomes the toast itself, with a blocked notice reworded to
                    // name the user.
                    if(count.startsWith("You are blocked"))
                        message = "Your are blocked from " + activity.userName + ".";
                    else
                        message = count;
                }
            } else if(activity.action.equals("repost")) {
                activity.openUserBlog();
            } else if(activity.action.equals("share")) {
                // An empty reply means no friends were chosen, so the screen stays open for
                // another try.
                if(TextUtils.isEmpty(postResult)){
                    activity.showToast("Please select friends.");
                    return;
                }
                message="Sent successfully!";
            }

            activity.showToast(message);
            activity.resultExtras.putInt("pos",activity.position);
            Intent backIntent = new Intent();
            backIntent.putExtras(activity.resultExtras);
            activity.setResult(Activity.RESULT_OK, backIntent);
            activity.finish();

        }catch(Exception ex){
            AppLog.logVerbose("PostTask:onPostExecute:", ex.toString());
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // copyOf builds a real String[] from the raw Object[] that AsyncTask passes in. A
        // non-String argument would throw ArrayStoreException here.
        String[] params = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        return postInBackground(params);
    }

    @Override
    protected void onPostExecute(Object postResult){
        String result = (String)postResult;
        handlePostResult(result);
    }
}
