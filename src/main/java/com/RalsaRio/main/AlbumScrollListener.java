/*
 * Scroll listener for the album grid. A fling sets album.isLoading, which makes AlbumGridAdapter
 * skip thumbnail loads. Settling to idle clears it, refreshes the title for the visible range,
 * then loads thumbnails the image loader has not cached.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AbsListView;

import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

class AlbumScrollListener implements AbsListView.OnScrollListener
{final FacebookAlbum album;
AlbumScrollListener(FacebookAlbum a){this.album = a;}
public void onScroll(AbsListView view,int first,int count,int total){}
public void onScrollStateChanged(AbsListView view,int scrollState)
{if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
album.isLoading = false; AppLog.logVerbose("scroll view", "IDLE");
int a = album.gridView.getFirstVisiblePosition(); int b = album.gridView.getLastVisiblePosition();
album.updateTitle(a, b); 
if (!album.mediaType.equals("RT"))
{ArrayList imgList = null;
// SS reads ssCache; any other non-RT type reads videoCache.
if (album.mediaType.equals("SS")) imgList = album.ssCache;
else imgList = album.videoCache;
// load thumbnails for the visible items and a few beyond them
for (int i = a ; i <= b + 3 && i < imgList.size(); i++)
{View vw = album.gridView.getChildAt(i-a);
if (vw != null){ClickableImage item = (ClickableImage)vw.findViewById(R.id.albumImage);
if (item != null)
{BlogItemEntry img = (BlogItemEntry)imgList.get(i);
if (img != null){if (!album.imageLoader.isCached(img.d))  album.loadThumbnail(img.d, img.d, i);}
}}}}
} else if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING) album.isLoading = true;
}
}
