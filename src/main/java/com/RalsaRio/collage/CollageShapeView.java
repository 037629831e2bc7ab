/*
 * Draws polygons as stroked outlines pulled a few pixels in from their corners. setShapes must run
 * first. It converts percentage points to pixels, computes an inset vertex per corner, and keeps
 * one closed Path per polygon for onDraw to stroke in a color set by the selected flag.
 */
package com.RalsaRio.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

import java.util.ArrayList;

public class CollageShapeView extends ImageView{
	
	private Paint paint;
	private int[][] pointsPercent;
	/**
	 * Distance in pixels each edge is pulled inward when outlines are built.
	 */
	private int insetDistance = 3;
	private boolean selected;
	private int viewWidth;
	private int viewHeight;
	private int shapeCount;
	
	/**
	 * Parallel lists: index i of shapeData holds a PolygonShape, and the same index of paths holds
	 * its outline.
	 */
	private ArrayList shapeData;
	private ArrayList paths;
	
	
	
	public CollageShapeView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		selected = false;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		
		
		shapeData = new ArrayList();
		paths = new ArrayList();
	}

	// angle of the line from (x1,y1) to (x2,y2), normalized to [0, 2*PI)
	private double angleOf(int x1, int y1,int x2, int y2){
		
		double result =  Math.atan2((y2-y1), (x2-x1));
		
		if (result<0){
			result += (2 * Math.PI);
		}
		
		return result;
		
	}
	
	
	/**
	 * Absolute difference of the directions from (x1,y1) to the other two points. It is not folded
	 * into 0..PI, so it can exceed PI.
	 */
	private double angleDiff(int x1, int y1,int x2, int y2,int x3, int y3){
		
		
		double angle1 = angleOf(x1, y1,x2, y2);
		double angle2 = angleOf(x1, y1,x3, y3);
		double diff = Math.abs(angle1 - angle2);
		return diff;
		
	}
	
	private void computeInset(PolygonShape shape, int inset){
		
		shape.insetXs = new ArrayList();
		shape.insetYs = new ArrayList();
		
		// An empty polygon gets empty inset lists. With one or two points there is no corner to
		// bisect, so points are stored without any offset.
		if (shape.xs.size() == 0){
			return;
		}
		
		if (shape.xs.size() == 1){
			shape.insetXs.add(shape.xs.get(0));
			shape.insetYs.add(shape.ys.get(0));
		}else if (shape.xs.size() == 2){
			shape.insetXs.add(shape.xs.get(0));
			shape.insetYs.add(shape.ys.get(0));
			shape.insetXs.add(shape.xs.get(0));
			shape.insetYs.add(shape.ys.get(0));
		}else{
			for (int i=0 ; i<shape.xs.size(); i++){
				computeInsetVertex(shape, i, inset);
			}
		}
		
		
		
	}
	
	// moves vertex i inwards along the bisector of its two edges
	private void computeInsetVertex(PolygonShape shape, int i, int inset){
		
		// Adding the size first keeps the index non-negative: i = 0 wraps to the last vertex.
		int prev = (shape.xs.size() + i-1) % shape.xs.size();
		int next = (i+1) % shape.xs.size();
		int x1 = (Integer) shape.xs.get(prev);
		int y1 = (Integer) shape.ys.get(prev);
		int x2 = (Integer) shape.xs.get(i);
		int y2 = (Integer) shape.ys.get(i);
		int x3 = (Integer) shape.xs.get(next);
		int y3 = (Integer) shape.ys.get(next);
		double middleAngle;

		double diff  = angleDiff(x2,y2,x1,y1,x3,y3);
		double ins = diff / 2.0;
		double angle1p = angleOf(x2,y2,x1,y1);
		double angle2p = angleOf(x2,y2,x3,y3);
		// If the two directions lie more than PI apart, their plain average points the opposite
		// way. It is therefore turned by PI: 350 and 10 degrees average to 180, which is corrected
		// to 0.
		if (angle1p - angle2p> Math.PI || angle2p - angle1p> Math.PI){
			middleAngle = (angle1p + angle2p) / 2.0 - Math.PI;
			if (middleAngle <0){
				middleAngle += (2 * Math.PI);
			}
		}else{
			middleAngle = (angle1p + angle2p) / 2.0;
		}
		// Dividing by the sine of the half-angle puts the point inset pixels from both edges.
		// Corner (0,0) with neighbors (0,100) and (100,0) gives half-angle PI/4, hypo about 4.24
		// and point (3,3).
		double hypo = (1.0 * inset) / Math.sin(ins);
		Integer insetX = (int) Math.round(hypo * Math.cos(middleAngle) + x2);
		Integer insetY = (int) Math.round(hypo * Math.sin(middleAngle) + y2);
		shape.insetXs.add(insetX);
		shape.insetYs.add(insetY);
		
	}
	
	// points are given as percentages of width and height, x and y alternating
	public void setShapes(int[][] points, int width, int height){
		
		viewWidth = width;
		viewHeight = height;
		pointsPercent = points;
		shapeCount = pointsPercent.length;
		
		for (int i=0; i< shapeCount; i++){
			PolygonShape shape = new PolygonShape(this);
			shape.xs = new ArrayList();
			shape.ys = new ArrayList();
			for (int j=0; j< pointsPercent[i].length/2; j++){
				// Example: 50 percent of a 300-pixel width rounds to 150.
				int x = Math.round((1.0f * pointsPercent[i][j*2] * viewWidth) / 100f);
				int y = Math.round((1.0f * pointsPercent[i][j*2+1] * viewHeight) / 100f);
				
				shape.xs.add(x);
				shape.ys.add(y);
			}	
			
			computeInset(shape, insetDistance);
			
			shapeData.add(shape);
			
			
			// The outline runs through the inset points, not the original corners.
			Path path2 = new Path();
			for (int x=0 ; x<shape.xs.size(); x++){
				if (x==0){
					path2.moveTo((Integer) shape.insetXs.get(x), (Integer) shape.insetYs.get(x));
				}else{
					path2.lineTo((Integer) shape.insetXs.get(x), (Integer) shape.insetYs.get(x));
				}
			}
			
			path2.close();
			
			paths.add(path2);
		}
	}
	
	
	@Override
	public void onDraw(Canvas canvas){
		
		
		for (int i=0; i< shapeCount; i++){
			
			if (selected){
				paint.setColor(0xFFE0E020);
			}else{
				paint.setColor(0xFFF0F0F0);
			}
			
			Path path2 = (Path) paths.get(i);
			canvas.drawPath(path2, paint);
		}
	}


	/**
	 * Keeps its own flag instead of the View selected state and redraws only when the value
	 * changes.
	 */
	@Override
	public void setSelected(boolean b) {
		
		if (selected != b){
			selected = b;
			invalidate();
		}
		
		
	}
	
}
