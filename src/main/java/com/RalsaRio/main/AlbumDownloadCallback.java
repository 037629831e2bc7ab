package com.RalsaRio.main;

/**
 * Passes each response to handleMediaResponse with the media type fixed at construction.
 */
class AlbumDownloadCallback implements com.facebook.am{
final FacebookAlbum album;
final String mediaType;
AlbumDownloadCallback(FacebookAlbum a, String mt)
{this.album = a; this.mediaType = mt;}
public void a(com.facebook.GraphResponse response)
{album.handleMediaResponse(response, mediaType);}
}
