/*
 * Background task that fetches the next page of the stream and appends it to the list. fetchPage
 * calls fetchActivityList with the list's searchKey off the UI thread. parsePage adds only "SS"
 * entries to items and displayItems and updates loadedCount, hasMore, lastAid and page. When items
 * are added, it refreshes the adapter and title. BlogItemAdapter starts this task, and its
 * fetching layout stays visible until parsePage hides it.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

class StreamPageLoadTask extends AsyncTask<String, Void, String>{

    final StreamPhotoList photoList;

    StreamPageLoadTask(StreamPhotoList param) {

        this.photoList = param;
    }

    /**
     * The urls argument is ignored. Exceptions are logged and give null.
     */
    protected String fetchPage(String... urls) {

        String result = null;

        try {
            result = photoList.fetchActivityList(photoList.searchKey);


        } catch (Exception e) {
            AppLog.logVerbose("Exception", e.toString());
        }
        return result;

    }

    protected void parsePage(String result){

        if(result != null) {


            try {
                String aid;
                BlogItem blogItem;
                JSONObject itemInfo;
                boolean newitems = false;

                JSONObject json = new JSONObject(result);
                String sts = json.getString("sts").trim();
                if(sts.equals("OK")) {
                    // The page count rises for any OK reply, even one without data.
                    photoList.page ++;
                    if(!json.has("data")) {


                        return;
                    }
                    JSONArray blogItems = json.getJSONArray("data");
                    Integer arrayLen = Integer.valueOf(blogItems.length());
                    // An empty data array marks the stream as finished.
                    if(arrayLen.intValue() == 0) {
                        photoList.hasMore = false;
                    }

                    outer:
                    for( Integer il = 0; il < arrayLen; il++) {

                        itemInfo = blogItems.getJSONObject(il.intValue());
                        aid = itemInfo.getString("aid");

                        photoList.lastAid = aid;
                        JSONArray docs = itemInfo.getJSONArray("arr");
                        String uid = itemInfo.getString("uid");
                        String unm = itemInfo.getString("unm");

                        int docLen = docs.length();
                        JSONObject imgJson;
                        String type;

                        // Incremented once per album read, not per entry.
                        photoList.firstLoadedIndex = photoList.firstLoadedIndex + 1;

                        for(Integer dl = 0; dl < docLen; dl++) {

                            imgJson = docs.getJSONObject(dl.intValue());

                            type = imgJson.getString("type");
                            // Other types are skipped before the count check, so they never end
                            // the stream.
                            if(type.equals("SS")) {
                                blogItem = photoList.parseBlogItem(aid, uid, unm, imgJson);
                                photoList.items.add(blogItem);
                                photoList.displayItems.add(blogItem);

                                photoList.loadedCount++;
                                newitems = true;

                            } else {
                                continue;
                            }


                            // The check uses totalCount from the previous page, because cnt is
                            // read only after this loop. With totalCount 120, the entry that
                            // brings loadedCount to 120 stops both loops.
                            if(photoList.loadedCount < photoList.totalCount) {

                                newitems = true;



                            } else {
                                photoList.hasMore = false;
                                break outer;
                            }

                        }
                        if(!photoList.hasMore) {
                            break outer;
                        }


                    }
                    if(!TextUtils.isEmpty(photoList.userId)) {
                        if(json.has("cnt")) {
                            photoList.totalCount = json.getInt("cnt");
                        }
                        // For a user stream, a page with fewer than 50 albums is treated as the
                        // last one.
                        if(arrayLen.intValue() < 50) {
                            photoList.hasMore = false;
                        }
                    }



                }


                if(newitems) {
                    photoList.albumAdapter.notifyDataSetChanged();
                    // The title is updated 50 ms later, after the grid has had a chance to lay out
                    // the new rows.
                    photoList.gridView.postDelayed(new StreamStatusUpdater(this), 50);
                }

            } catch (Exception ex) {
                AppLog.logVerbose("error", ex.toString());
            }



        }


        // Hiding the layout lets BlogItemAdapter start the next page load.
        if (photoList.fetchingLayout != null && photoList.fetchingLayout.getVisibility() != View.GONE) {
            photoList.fetchingLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected String doInBackground(String... urls) {
        return fetchPage(urls);
    }

    @Override
    protected void onPostExecute(String result) {
        parsePage(result);
    }



};
