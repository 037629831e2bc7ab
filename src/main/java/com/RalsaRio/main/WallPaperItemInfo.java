/*
 * Holds an item id, which starts null, and item text, together with the player they belong to.
 */
package com.RalsaRio.main;

public class WallPaperItemInfo {
	final WallPaperPhotoPlayer player;
	public WallPaperItemInfo(WallPaperPhotoPlayer player) {
		this.player = player;
	}
	Long itemId = null;
	String itemText;
}
