package com.RalsaRio.main;

/**
 * An album's index and title, bound to its owning BlogAlbum.
 */
class AlbumEntry{
	final BlogAlbum albumOwner;
	Integer index;
	String title;
	AlbumEntry(BlogAlbum albumOwner){
		this.albumOwner = albumOwner;
	}
}
