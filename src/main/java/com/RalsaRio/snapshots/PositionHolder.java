/*
 * Wraps one int position, fixed when the holder is built.
 */
package com.RalsaRio.snapshots;

public class PositionHolder {

	private int position;
	
	public PositionHolder(int pos) {
		this.position = pos;
	}

}
