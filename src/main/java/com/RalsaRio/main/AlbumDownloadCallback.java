/*
 * Graph request callback that hands each completed response, with the media type fixed at
 * construction, to FacebookAlbum.handleMediaResponse.
 */
package com.RalsaRio.main;

class AlbumDownloadCallback implements com.facebook.GraphRequest.Callback{
final FacebookAlbum album;
final String mediaType;
AlbumDownloadCallback(FacebookAlbum a, String mt)
{this.album = a; this.mediaType = mt;}
public void onCompleted(com.facebook.GraphResponse response)
{album.handleMediaResponse(response, mediaType);}
}
