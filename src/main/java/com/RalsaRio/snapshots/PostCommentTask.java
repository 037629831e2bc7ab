/*
 * Sends the comment request string off the UI thread. If the JSON reply's trimmed sts is OK, it
 * shows a centered toast and finishes the poster.
 */
package com.RalsaRio.snapshots;

import android.os.AsyncTask;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class PostCommentTask extends AsyncTask
{
  final CommentPoster poster;

  PostCommentTask(CommentPoster poster)
  {
    super();
    this.poster = poster;
  }

  protected String postComment(String... args)
  {
    String request = args[0];
    String result = null;
    try
    {
      result = this.poster.postComment(request);
    }
    catch (Exception e)
    {
    }
    return result;
  }

  protected void handlePostResult(String content)
  {
    try
    {
      if (content != null)
      {
        String status = new JSONObject(content).getString("sts").trim();
        // Any other status leaves the poster open with no message; a malformed reply is only
        // logged.
        if (status.equals("OK"))
        {
          this.poster.showCenteredToast("Comment posted");
          this.poster.finish();
        }
      }
      return;
    }
    catch (Exception e)
    {
      AppLog.logVerbose("fetchchatlist exception", e.toString());
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    // The caller must pass a real String[] to execute, because this cast checks the runtime array
    // type.
    return postComment((String[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    handlePostResult((String)result);
  }
}
