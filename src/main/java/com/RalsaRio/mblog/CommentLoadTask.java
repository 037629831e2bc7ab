package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches comments off the UI thread and prepends them to its comment list screen's lists on the
 * UI thread.
 */
class CommentLoadTask extends AsyncTask {
	final MBlogCommentList commentList;
	CommentLoadTask(MBlogCommentList commentList) {this.commentList= commentList; }
    /**
     * Needs four string params, passed in order; fewer throw on fid[3], which is swallowed and
     * returns null.
     */
    protected String fetchInBackground(String... fid) {
    	String json = null;
    	try {
    		json = commentList.fetchCommentList(fid[0], fid[1], fid[2], fid[3]);
    	} catch (Exception e) {
    		//function supports no UI stuff. can safely return null.
    	}
        return json;
    }
    protected void parseResult(String json) {
    	/*
    	 * parse comment data...
    	 */
        Boolean more = false;
        if (json != null) {

            try {
                JSONObject all = new JSONObject(json);
                if (all.getString("sts").trim().equals("OK")) {
                    if (all.has("data")) {
                        JSONArray jsonData = all.getJSONArray("data");
                        Integer count = jsonData.length();
                        JSONObject jo;
                        // Walking backwards while inserting at 0 keeps server order: data [a,b,c]
                        // ends as [a,b,c, older entries].
                        for (int i = count - 1; i >= 0; i--) {
                            jo = jsonData.getJSONObject(i);
                            // comments and loadedComments stay index-aligned.
                            commentList.comments.add(0, jo.getString("nid"));
                            commentList.loadedComments.add(0, jo);
                        }
                        if (count > 0) {
							commentList.commentAdapter.notifyDataSetChanged();
							commentList.listView.setVisibility(View.VISIBLE);
                        }
                    }
					// The fetching layout is hidden for an OK status here, a parse error in the
					// catch or a null result below.
					if (commentList.fetchingLayout != null && commentList.fetchingLayout.getVisibility() != View.GONE)
						commentList.fetchingLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                commentList.fetchingLayout.setVisibility(View.GONE);
            }
        } 
        else {
			if (commentList.fetchingLayout != null && commentList.fetchingLayout.getVisibility() != View.GONE)
				commentList.fetchingLayout.setVisibility(View.GONE);
        }
    	
    }
    @Override
    protected Object doInBackground(Object[] params) {
    	return fetchInBackground((String[])params);
    }
    @Override
    protected void onPostExecute(Object result) {
    	parseResult((String)result);
    }
}
