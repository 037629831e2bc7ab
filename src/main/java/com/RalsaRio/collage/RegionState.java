/*
 * Per-region state of a template view: bounds, pan offsets, zoom, outline coordinates and its
 * picture lists.
 */
package com.RalsaRio.collage;

import java.util.ArrayList;

public class RegionState {
	int left;
	int right;
	int top;
	int bottom;
	int offsetX;
	int offsetY;
	double zoom;
	final TemplateRegionImgView owner;
	ArrayList xCoords;
	ArrayList yCoords;
	ArrayList pictures;
	ArrayList pictureUris;
	
	public RegionState(TemplateRegionImgView t){
		owner = t;
	}
	
}
