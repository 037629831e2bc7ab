package com.RalsaRio.main;

/**
 * A grid position and the thumbnail URL loaded for it, bound to its owning BlogAlbum.
 */
class AlbumEntry{
	final BlogAlbum albumOwner;
	Integer position;
	String url;
	AlbumEntry(BlogAlbum albumOwner){
		this.albumOwner = albumOwner;
	}
}
