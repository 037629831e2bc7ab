/*
 * Fetches the roll list's new posts off the UI thread and merges them in afterwards.
 * doInBackground calls rollList.fetchInBackground and turns any exception into a null result.
 * onPostExecute runs on the UI thread, where it dismisses the progress dialog and skips the merge
 * when the list is stopped or this task is no longer rollList.fetchTask. Otherwise it adds each
 * post from a "data" array in an "OK" reply. It clears fetchTask so RollUpdateTimerTask can start
 * the next fetch, and redraws when anything was added.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class RollRefreshTask extends AsyncTask {
  final MBlogRollList rollList;

  RollRefreshTask(MBlogRollList rollList) {
    this.rollList = rollList;
  }

  protected String fetchInBackground(String... arguments) {
    String ret=null;
    try {
      ret=rollList.fetchInBackground();
    } catch(final Exception ex) {
      ret=null;
    }
    return ret;
  }

  protected void handleResult(String result) {
    if(rollList.progressDlg!=null) {
      try {
        // The dialog reference is cleared even if dismiss throws, so it is never dismissed twice.
        rollList.progressDlg.dismiss();
      } catch(Exception ee) {

      }
      rollList.progressDlg=null;
    }
    // This return comes before fetchTask is reset, so the field keeps pointing at this task.
    if(rollList.stopped) {
      AppLog.logVerbose("FFM", "updateDisabled");
      return;
    }
    // A task that was replaced or abandoned discards its result, so a stale reply cannot add posts
    // twice.
    if(rollList.fetchTask==null || rollList.fetchTask != this) return;
    AppLog.logVerbose("FFM", "ActivityDownloader, onPostExecute, ");
    JSONObject ret;
    int addCount=0;
    Boolean gotNew=false;
    if(result != null) {
      try {
        ret=new JSONObject(result);
        // A missing "sts" key throws, and the reply is then only logged.
        final String sts=ret.getString("sts").trim();
        if(sts.equals("OK")) {
          if(ret.has("data")) {
            final JSONArray posts=ret.getJSONArray("data");
            // Posts are visited from last to first. With three posts, indexes 2, 1 and 0 are
            // passed to addStatus in that order.
            for(int i=posts.length()-1;i>=0;i=i-1) {
              final JSONObject post=posts.getJSONObject(i);
              // addStatus decides whether a post is new; only posts it reports as added are
              // counted.
              final boolean added=rollList.addStatus(post);
              if(added) {
                addCount=addCount+1;
                gotNew=true;
                AppLog.logVerbose("FFM", "ActivityDownloader, onPostExecute, addCount=" + addCount);
              }
            }
            if(gotNew) rollList.imageLoaded=true;
          }
          if(rollList.fetchingLayout!=null) {
            // A visible fetching indicator also marks the list as loaded, even when nothing new
            // arrived.
            if(rollList.fetchingLayout.getVisibility()!=View.GONE) rollList.imageLoaded=true;
          }
        }
      } catch(final Exception jj) {
        // Posts added before the failure keep their count, so they are still shown by
        // updateStatusList below.
        AppLog.logVerbose("FFM", "ActivityDownloader, onPostExecute, Exception" + jj.getMessage());
      }
    } else AppLog.logVerbose("FFM","Json NULL");
    // Cleared on every path past the stale check, including null and error replies.
    rollList.fetchTask=null;
    // With no posts added the list is not redrawn.
    if(addCount>0) rollList.updateStatusList(addCount);
  }

  @Override
  protected Object doInBackground(Object[] arguments) {
    return fetchInBackground((String[]) arguments);
  }

  @Override
  protected void onPostExecute(Object result) {
    handleResult((String) result);
  }
}
