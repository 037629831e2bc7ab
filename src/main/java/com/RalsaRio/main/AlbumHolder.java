/*
 * Plain holder pairing a FacebookAlbum with a label and a number.
 */
package com.RalsaRio.main;

class AlbumHolder {
final FacebookAlbum album;
String label;
Integer number;
AlbumHolder(FacebookAlbum a)
{this.album = a;}
}
