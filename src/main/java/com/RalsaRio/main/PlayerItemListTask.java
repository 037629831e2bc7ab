/*
 * Background task that reloads the player's window of stream items. fetchItems runs off the UI
 * thread, sets isLoadingList and calls fetchStreamList. parseItems runs on the UI thread, replaces
 * streamList with at most 50 parsed items and sets loadedCount and startIndex. If the player's
 * absolute position falls inside the new window, parseItems also selects that item and requests
 * its image.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PlayerItemListTask extends AsyncTask<Boolean, Void, String> {

    final StreamPhotoPlayer player;

    PlayerItemListTask(StreamPhotoPlayer param) {


        this.player = param;
    }

    /**
     * Any exception is swallowed and yields null, so parseItems then changes only the loading
     * state.
     */
    protected String fetchItems(Boolean... params) {
        player.isLoadingList = true;
        String result = null;
        try {
            AppLog.logDebug("FFM", "fetchingitemlist");

            // params[0] must be present. Without it, the index error is caught here and the result
            // is null.
            result = player.fetchStreamList(params[0]);

        } catch (Exception ex) {
        }


        return result;
    }

    protected void parseItems(String result) {

        if(result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                String sts = jsonObj.getString("sts").trim();
                // A reply counts only when sts is "OK" and it has a data array.
                if(sts.equals("OK") && jsonObj.has("data")) {
                    String aid;
                    BlogItem blogItem;
                    JSONObject itemInfo;
                    JSONArray blogItems = jsonObj.getJSONArray("data");
                    Integer arrayLen = Integer.valueOf(blogItems.length());
                    // The window is replaced, not appended to, and only once the whole reply has
                    // parsed.
                    ArrayList<BlogItem> items = new ArrayList<BlogItem>();
                    // The cap counts entries across all albums. For example, albums of 30 and 30
                    // entries give 30 plus 20, and then both loops stop.
                    outer:
                    for(Integer il = 0; il < arrayLen; il++) {
                        itemInfo = blogItems.getJSONObject(il.intValue());
                        aid = itemInfo.getString("aid");
                        JSONArray docs = itemInfo.getJSONArray("arr");
                        String uid = itemInfo.getString("uid");
                        String unm = itemInfo.getString("unm");
                        int docLen = docs.length();
                        JSONObject imgJson;

                        for(Integer dl = 0; dl < docLen; dl++) {
                            imgJson = docs.getJSONObject(dl.intValue());
                            blogItem = player.parseBlogItem(aid, uid, unm, imgJson);
                            items.add(blogItem);
                            if(items.size() >= 50) {
                                break outer;
                            }
                        }

                    }
                    player.streamList.clear();
                    player.streamList.addAll(items);
                    player.loadedCount = items.size();
                    // nextStartIndex is set outside this task, before it runs.
                    player.startIndex = player.nextStartIndex;
                    AppLog.logDebug("FFM", "postexe cnt=" + String.valueOf(player.loadedCount) + ", start=" +
                            player.startIndex);
                    // position is absolute, and the window starts at startIndex. With position
                    // 120, startIndex 100 and loadedCount 50, idx is 20.
                    if(player.position >= player.startIndex && (player.position - player.startIndex) < player.loadedCount) {
                        int idx = player.position - player.startIndex;
                        AppLog.logDebug("FFM", "curpos=" + player.position + ", idx=" + idx);
                        if(idx >= 0 && idx < player.streamList.size()) {
                            player.currentItem = player.streamList.get(idx);

                            String imgUrl = player.currentItem.imageUrl ;

                            player.requestImage(imgUrl);
                        }
                    }
                }
            } catch(Exception ex) {

            }
        }

        // The fetching layout is hidden after every outcome, including a null or failed reply.
        if (player.fetchingLayout != null && player.fetchingLayout.getVisibility() != View.GONE) {
            player.fetchingLayout.setVisibility(View.GONE);
        }


        // Cleared last, after every outcome.
        player.isLoadingList = false;
    }

    @Override
    protected String doInBackground(Boolean... params) {
        return fetchItems(params);
    }

    @Override
    protected void onPostExecute(String result) {
        parseItems(result);
    }







};
