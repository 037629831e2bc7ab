/*
 * Downloads one page of blog album items on a background thread and merges them into the
 * BlogAlbum's picture, video or ringtone lists on the UI thread. doInBackground stores the action
 * code in the action field and asks the album for raw JSON; onPostExecute parses it, using the
 * same action to pick which list, total and dirty flag to touch. Items are keyed by action plus
 * item id, so fetching a page twice adds nothing twice. When something new was added, the adapter
 * is refreshed and a runnable is posted to the grid; any non-null reply hides the fetching layout,
 * even one that fails to parse.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.util.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class BlogAlbumLoader extends AsyncTask {
    /**
     * Action code of the current fetch, set in fetchAlbum and read in parseAlbum: "SS" selects
     * pictures, "RT" ringtones and "VD" videos.
     */
    String action;
    final BlogAlbum album;

    BlogAlbumLoader(BlogAlbum album)
    {
        this.album = album;
    }

    /**
     * Runs off the UI thread; params[0] is the action code, and a null code falls back to "SS".
     * Any exception from fetchItems becomes a null result, which parseAlbum ignores entirely, so
     * fetchingLayout keeps its visibility.
     */
    protected String fetchAlbum(String... params)
    {
        action = params[0];
        if (action == null)
            action = "SS";
        String result = null;
        try {
            result = album.fetchItems(action);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    protected void parseAlbum(String result)
    {
        if (result != null) {
            Boolean videos = false;
            Boolean ringtones = false;
            Boolean dirty = false;
            // Clears the matching dirty flag before parsing. An action other than the three codes
            // clears no flag and is filed under pictures below.
            if (action != null && action.equals("SS")) {
                album.setBigThumbDirty(false);
            } else if (action != null && action.equals("RT")) {
                ringtones = true;
                album.setRingtonesDirty(false);
            } else if (action != null && action.equals("VD")) {
                videos = true;
                album.setVideosDirty(false);
            }

            try {
                JSONObject json = new JSONObject(result);
                String sts = json.getString("sts");
                // A reply without "blog" throws here and skips everything below; the catch still
                // hides fetchingLayout.
                album.itemOwner = json.getString("blog"); // blog item owner

                // Only the status "OK", with surrounding whitespace ignored, adds items; any other
                // status still falls through and hides fetchingLayout.
                if (sts.trim().equals("OK")) {

                    int tnum = 0;
                    // "num" arrives as a string. A value of 0 or less leaves the stored total
                    // unchanged, and a non-numeric one throws into the outer catch.
                    if (json.has("num")) {
                        tnum = Integer.valueOf(json.getString("num"));
                        if (tnum > 0) {
                            if (ringtones) {
                                album.ringtoneTotal = tnum;
                            } else if (videos) {
                                album.videoTotal = tnum;
                            } else {
                                album.pictureTotal = tnum;
                            }
                        }
                    }

                    album.applyAlbumInfo(json);

                    // "pref" is the base URL prefix that is joined to the relative file and
                    // thumbnail names; without it those names stay relative.
                    String sz = null;
                    if (json.has("pref")) {
                        sz = json.getString("pref");
                    }

                    JSONArray items = json.getJSONArray("album");
                    Integer istart = 0;
                    int isize = items.length();

                    for (istart = 0; istart < isize; istart++) {
                        // get every blog item at position istart
                        JSONObject item = items.getJSONObject(istart);
                        // A malformed item is logged and skipped here so the rest of the page
                        // still loads.
                        try {
                            String tl = action + "_" + item.getString("id");
                            BlogItemEntry blogitem = new BlogItemEntry();
                            blogitem.file = item.getString("file");
                            blogitem.thumbUrl = item.getString("px");

                            // Videos and ringtones get the prefix plus "px". For pictures, a
                            // prefix that matches the pattern gives up its host (group 1) and last
                            // path segment (group 4), and the thumbnail becomes that host's
                            // still.php with u set to the segment and f to the file name;
                            // otherwise the prefix is prepended as for the other types.
                            if (videos || ringtones) {
                                if (sz != null) {
                                    blogitem.thumbUrl = sz + blogitem.thumbUrl;
                                }
                            } else {
                                String regex = "http://(.*)/d/(\\d+)/(\\d+)/(\\w+)";
                                Matcher matcher = Pattern.compile(regex).matcher(sz != null ? sz : "");
                                if (matcher.find()) {
                                    blogitem.thumbUrl = "http://" + matcher.group(1) + "/still.php?u=" +
                                                 matcher.group(4) + "&f=" + blogitem.file;
                                } else {
                                    if (sz != null) {
                                        blogitem.thumbUrl = sz + blogitem.thumbUrl;
                                    }
                                }
                            }

                            blogitem.id = item.getString("id");
                            // Name, size, info, type, full file URL and stream URL are filled in
                            // only when the album was opened from an intent.
                            if (album.fromIntent) {
                                if (item.has("name"))
                                    blogitem.name = item.getString("name");
                                if (item.has("size"))
                                    blogitem.size = item.getString("size");
                                if (item.has("info"))
                                    blogitem.info = item.getString("info");
                                if (item.has("type"))
                                    blogitem.type = item.getString("type");
                                if (sz != null && item.has("file"))
                                    blogitem.fileUrl = sz + blogitem.file;
                                if (videos && sz != null && item.has("file")) {
                                    // find the dot "." to strip the extension name
                                    int dot = blogitem.file.lastIndexOf('.');
                                    // Example: with prefix P, file "clip.mp4" gives P +
                                    // "stream_clip.3gp". A name with no dot, or whose only dot is
                                    // its first character, gives P + "stream_" plus the whole
                                    // name.
                                    if (dot > 0) {
                                        blogitem.streamUrl = sz + "stream_" +
                                            blogitem.file.substring(0, dot) + ".3gp";
                                    } else {
                                        blogitem.streamUrl = sz + "stream_" + blogitem.file;
                                    }
                                }
                            }

                            // BlogPhotoPlayer, which gets these entries as "sslist", reads them under these names.
                            blogitem.fileName = blogitem.file; blogitem.thumb = blogitem.thumbUrl; blogitem.title = blogitem.name;
                            // url prefers the full file URL and falls back to the thumbnail URL
                            // when there is none.
                            blogitem.url = blogitem.fileUrl != null ? blogitem.fileUrl : blogitem.thumbUrl;
                            // The grid (BlogAlbumAdapter, BlogAlbumScrollListener) shows the thumbnail, and a tone's name, type and size, under these names.
                            blogitem.d = blogitem.imageUrl = blogitem.thumbUrl; blogitem.f = blogitem.name; blogitem.i = blogitem.type; blogitem.g = blogitem.size;

                            // Entries with an empty thumbnail URL are dropped. The key set and
                            // item list grow together, so each count tracks only new items; for
                            // example, key "RT_42" seen on two fetches is added once.
                            if (tl.length() > 0 && blogitem.thumbUrl.length() > 0) {
                                if (ringtones) {
                                    if (!album.ringtones.contains(tl)) {
                                        // not a duplicate one
                                        album.ringtones.add(tl); // avoid duplicated entry
                                        album.ringtoneItems.add(blogitem);
                                        album.ringtoneCount += 1;
                                        dirty = true;
                                    }
                                } else if (videos) {
                                    if (!album.videos.contains(tl)) {
                                        album.videos.add(tl);
                                        album.videoItems.add(blogitem);
                                        album.videoCount += 1;
                                        dirty = true;
                                    }
                                } else {
                                    if (!album.pictures.contains(tl)) {
                                        album.pictures.add(tl);
                                        album.pictureItems.add(blogitem);
                                        album.pictureCount += 1;
                                        dirty = true;
                                    }
                                }
                            }
                        } catch (Exception err) {
                            AppLog.logVerbose("skipping ", err.toString());
                        }
                    } // end of for

                    // dirty is set only when at least one new item was added, so an empty or
                    // all-duplicate page leaves the grid, empty message and upload button
                    // untouched.
                    if (dirty) {
                        album.adapter.notifyDataSetChanged();
                        album.emptyMessage.setVisibility(View.GONE);
                        album.uploadButton.setVisibility(View.GONE);
                        // Posting defers the runnable until the grid has handled the data-set
                        // change queued above.
                        album.gridView.post(new BlogAlbumVisibleRangeRunnable(this));
                    }
                }

                if (album.fetchingLayout != null &&
                    album.fetchingLayout.getVisibility() != View.GONE)
                {
                    album.fetchingLayout.setVisibility(View.GONE);
                }

            } catch (Exception err) {
                // A reply that is not JSON, or that lacks "sts", "blog" or "album", ends here;
                // fetchingLayout is still hidden so the spinner does not stay up.
                AppLog.logVerbose("getview exception", err.toString());
                if (album.fetchingLayout != null) {
                    album.fetchingLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchAlbum((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        parseAlbum((String)result);
    }
};
