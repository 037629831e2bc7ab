/*
 * One polygon's pixel vertices and their inset copies, kept as parallel Integer lists.
 */
package com.RalsaRio.collage;

import java.util.ArrayList;

public class PolygonShape {

	
	ArrayList xs;
	ArrayList ys;
	
	ArrayList insetXs;
	ArrayList insetYs;
	
	final CollageShapeView owner;
	
	public PolygonShape(CollageShapeView t){
		owner = t;
	}
	
	
}
