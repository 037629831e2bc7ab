/*
 * Shows a collage template: each polygon region holds one photo masked to that polygon, over a
 * background fill, and a flat bitmap of the whole frame can be built from it. Call loadBitmaps
 * first, because it sets the region size, offset and regionCount. loadRegions then scales the
 * percentage polygons, insets each one into an outline and renders one masked image per region.
 * Touch picks a region by an angle-sum hit test, and dragging moves its photo through
 * renderRegion. rotateRegion, flipRegion and swapRegions rebuild the masked images. onDraw and
 * composeResult both place regionImages at each region's right/bottom corner, so all three lists
 * must keep the same indexes.
 */
package com.RalsaRio.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

/**
 * A view that keeps three index-aligned lists: the source photos, the RegionState for each region,
 * and the rendered masked image for each region. The selection indexes point into all three.
 */
@SuppressLint("DrawAllocation") 
public class TemplateRegionImgView extends ImageView
{	
    /**
     * Index of the selected region, or -1 when nothing is selected. It is package-visible, so
     * other classes in the package can change it without going through clearSelection.
     */
    int selectedIndex;
    /**
     * The selection before the latest tap. swapRegions exchanges the photos of this region and the
     * selected one; it is -1 after a tap that hits no region, and clearSelection also sets it to
     * -1.
     */
    private int lastIndex;
    /**
     * The display density, read from the resources in the constructor. It scales every pixel width
     * in this class.
     */
    private double density = 1.5;
    /**
     * Reused for each selected-border draw, so onDraw does not allocate a new path.
     */
    private Path regionPath;
    private Paint borderPaint;
    private Paint highlightPaint;
    private View.OnClickListener clickListener;
    /**
     * Touch point at ACTION_DOWN. dragRegion adds the finger's movement since this point to
     * regionStartX/Y.
     */
    private float dragStartX;
    private float dragStartY;
    /**
     * The selected region's left/top when the drag began. Drags are applied as absolute offsets
     * from here, so rounding errors do not build up.
     */
    private int regionStartX;
    private int regionStartY;
    private ScaleGestureDetector scaleDetector;
    private boolean touchEnabled = false;
    /**
     * Cleared before each event goes to the scale detector. If it is true afterwards, onTouchEvent
     * skips select and drag.
     */
    boolean scaleHandled;
    /**
     * Margin around the region area that the background fills. It is set to three fifths of
     * borderWidth.
     */
    private int edge = 0;
    /**
     * Stroke width of the mask path when roundStroke is on. Half of it is added to the inset so
     * the stroke stays inside the border.
     */
    private int strokeWidth = 10;
    private int borderWidth = 4;
    
    /**
     * Origin of the region area in view coordinates. It is added to every polygon point, and
     * composeResult subtracts it again.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    private int regionHeight = 0;
    private int regionWidth = 0;
    
    private Paint drawPaint = null;
    
    private Paint fillPaint;
    private BitmapShader tileShader;
    
    /**
     * The background rectangle, size regionWidth+2*edge by regionHeight+2*edge, at origin zero.
     * onDraw translates the canvas to place it.
     */
    private Rect bounds = null;
	
	/**
	 * Decoded once and scaled to each mask's size as the base canvas. Its content is what the
	 * SRC_IN photo draw is clipped against.
	 */
	private Bitmap placeholderBitmap = null;
    
	private boolean roundStroke = false;
	
	/**
	 * Only ever recycled and cleared here; no shown code assigns it a bitmap.
	 */
	private Bitmap backgroundBitmap = null;
	
	private boolean highlightSelected = false;
	
	private int regionCount = 0;
	/**
	 * Kept as given to loadRegions: per region, a flat x,y,x,y list in percent of the region size.
	 */
	private int[][] points = null;
	
	/**
	 * Source photos, one per region. Rotate and flip replace an entry and recycle the old one.
	 * After recycleBitmaps this is null, and most methods stop doing anything.
	 */
	ArrayList regionBitmaps = null;
	/**
	 * RegionState per region. It holds the polygon in xCoords/yCoords and the inset outline in
	 * pictures/pictureUris. offsetX/offsetY hold the bounding-box width/height, right/bottom hold
	 * its corner, and left/top/zoom hold the photo placement.
	 */
	ArrayList regions = null;
	/**
	 * Rendered masked image per region. onDraw draws entry i at region i's right/bottom.
	 */
	private ArrayList regionImages = null;
    
    public TemplateRegionImgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // Base widths are in density-independent units. With density 1.5, borderWidth 4 becomes 6,
        // strokeWidth 10 becomes 15, and edge becomes round(6/5*3)=4.
        density = context.getResources().getDisplayMetrics().density;
        
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.place_holder);

        borderWidth = (int) Math.round((double) borderWidth*density);
        strokeWidth = (int) Math.round((double) strokeWidth*density);
        edge = Math.round(((float) borderWidth/5)*3);
        
        // The field defaults to false, but every instance starts with rounded strokes; setBorder
        // can change this later.
        roundStroke = true;
        
        AppLog.logDebug("FFM", "border=" + borderWidth + ", edge=" + edge);
        
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(0xc0f0f000);
        borderPaint.setStyle(Paint.Style.STROKE);
        // borderWidth is already density-scaled and is scaled again here. At density 1.5 with
        // borderWidth 6 this gives min(6,8)*1.5 = 9 pixels.
        borderPaint.setStrokeWidth(Math.round(Math.min(6, borderWidth + 2)*density));
        
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        highlightPaint.setColor(0xc000f020);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(Math.round(Math.min(6, borderWidth + 2)*density));
        
        backgroundBitmap = null;
        
        // Create regions.
        regionBitmaps = new ArrayList();
        // The lists start empty, not null, so that loadBitmaps and loadRegions pass their null
        // checks.
        regions = new ArrayList();
        regionImages = new ArrayList();
        
        regionPath = new Path();
        scaleDetector = new ScaleGestureDetector(context, new RegionScaleListener(this));
        
        // bounds and fillPaint stay null until loadBitmaps and a background setter run. Until then
        // onDraw skips the background and composeResult returns null.
        bounds = null;
        
        fillPaint = null;
        
        drawPaint = new Paint();
    }
    
    /**
     * Returns the angle in degrees at (cx,cy) between the rays to (x1,y1) and (x2,y2), using the
     * law of cosines on squared side lengths. It returns 0 when any two of the points coincide,
     * which keeps the sqrt and acos away from a zero divisor.
     */
    private double angleAt(int cx, int cy, int x1, int y1, int x2, int y2)
    {
    	double result = 0;
    	if (!(cx==x1 && cy==y1 || x1==x2 && y1==y2 || cx==x2 && cy==y2))
    	{
    		int a = squaredDistance(cx, cy, x1, y1);
    		int b = squaredDistance(x1, y1, x2, y2);
    		int c = squaredDistance(cx, cy, x2,  y2);
    		// Example: centre (0,0), points (10,0) and (0,10) give a=100, b=200, c=100. The cosine
    		// is (100+100-200)/2/10/10 = 0, so the angle is 90.
    		result = Math.acos((a+c-b)/2/Math.sqrt(a)/Math.sqrt(c))*180/Math.PI;
    	}
    		
    	return result;
    }
    
    /**
     * Squared distance in int. It overflows if a coordinate difference goes past about 46340
     * pixels.
     */
    private int squaredDistance(int x1, int y1, int x2, int y2)
    {
    	int difx = x1 - x2;
    	int dify = y1 - y2;
    	
    	return difx*difx + dify*dify;
    }
    
    /**
     * Hit test for a tap. It moves the old selection into lastIndex, then picks the first region
     * whose polygon contains the point. It fires the click listener with the region index as the
     * view tag, and records where a drag would start.
     */
    private void selectAt(float x, float y)
    {
    	lastIndex = selectedIndex;
    	// selectedIndex is reset before the loop, so the check below always passes on a hit, and
    	// the listener fires on every tap that lands in a region, even if that region was already
    	// selected.
    	selectedIndex = -1;
        for (int i=0; i< regions.size(); i++)
        {
        	if (containsPoint((RegionState) regions.get(i), (int) x, (int) y))
        	{
        		if (selectedIndex != i)
        		{
					selectedIndex = i;
					if (clickListener != null)
					{
						// The tag is set before onClick, so the listener can read the tapped index
						// with getTag.
						setTag(selectedIndex);
						clickListener.onClick((View) this);
					}
        		}
        		break;
        	}
        }
        // A miss clears both indexes, so the next two taps are needed before swapRegions can act.
        if (selectedIndex == -1)
        	lastIndex = -1;
        
        invalidate();
        
        if (selectedIndex >= 0)
        {
        	dragStartX = x;
        	dragStartY = y;
        	regionStartX = ((RegionState)regions.get(selectedIndex)).left;
        	regionStartY = ((RegionState)regions.get(selectedIndex)).top;
        }
    }
    
    /**
     * Rebuilds the outline lists from the polygon. With three or more points, each vertex is
     * pushed inward by outlineWidth. With one point, that point is copied. With two, the first
     * point is added twice. With none, the lists stay empty, and the path code later fails on
     * get(0).
     */
    private void computeOutline(RegionState region, int outlineWidth)
    {
    	region.pictures = new ArrayList();
    	region.pictureUris = new ArrayList();
    	if (region.xCoords.size() == 0)
    	{
    		
    	}
    	else if (region.xCoords.size() == 1)
    	{
    		region.pictures.add(region.xCoords.get(0));
    		region.pictureUris.add(region.yCoords.get(0));
    	}
    	else if (region.xCoords.size() == 2)
    	{
    		region.pictures.add(region.xCoords.get(0));
    		region.pictureUris.add(region.yCoords.get(0));
    		
    		region.pictures.add(region.xCoords.get(0));
    		region.pictureUris.add(region.yCoords.get(0));
    	}
    	else
    	{
        	for (int i=0; i< region.xCoords.size(); i++)
        		computeVertex(region, i, outlineWidth);
    	}
    }
    
    /**
     * Works out one outline vertex. It finds the bisector of the corner formed by the previous and
     * next vertices and moves along it by outlineWidth/sin(half angle), so the new point is
     * outlineWidth from both edges. It also refreshes the region's bounding box.
     */
    private void computeVertex(RegionState region, int index, int outlineWidth)
    {
    	int cx, cy, x1, y1, x2, y2;
    	int count = region.xCoords.size();
    	
    	// Adding count before the modulo keeps the previous index non-negative when index is 0.
    	x1 = (Integer) region.xCoords.get((count + index - 1)%count);
    	y1 = (Integer) region.yCoords.get((count + index - 1)%count);
    	
    	cx = (Integer) region.xCoords.get(index);
    	cy = (Integer) region.yCoords.get(index);
    	
    	x2 = (Integer) region.xCoords.get((index + 1)%count);
    	y2 = (Integer) region.yCoords.get((index + 1)%count);
    	
    	double angle = angleBetween(cx, cy, x1, y1, x2, y2);
    	// Find the bisecting angle.
    	double bisect = angle*0.5;
    	// determine which side of full circle.
    	double angleCur = angleOf(cx, cy, x1, y1);
    	double angleNext = angleOf(cx, cy, x2, y2);
    	
    	// Direction of the offset point; flipped when the two edges straddle the zero angle.
    	double direction;
    	
    	// Edge angles lie in [0, 2π). When they differ by more than π, their plain average points
    	// away from the corner, so it is turned by π and brought back into range. Example: 0.1 and
    	// 6.0 average to 3.05, and 3.05-π wraps to about 6.19.
    	if (angleCur - angleNext > Math.PI || angleNext - angleCur > Math.PI)
    	{
    		direction = (angleNext + angleCur)*0.5 - Math.PI;
    		if (direction <0)
    			direction += Math.PI*2;
    	}
    	else
    	{
    		direction = (angleNext + angleCur)*0.5;
    	}
   	
    	// Example: vertex (0,0), previous (100,0) at angle 0, next (0,100) at π/2. The bisector is
    	// π/4 and t = 10/sin(π/4) ≈ 14.14 for width 10, so the new point is (10,10), inside the
    	// corner. A near-straight corner makes sin small and t large.
    	double t = 1.0*outlineWidth/Math.sin(bisect);
    	
    	int x3 = (int) Math.round((double) cx + Math.cos(direction)*t);
    	int y3 = (int) Math.round((double) cy + Math.sin(direction)*t);
    	
    	region.pictures.add(x3);
    	region.pictureUris.add(y3);
    	
    	// The minimum starts at regionWidth/regionHeight, not at the first point, and the maximum
    	// starts at 0. Coordinates already include offsetX/offsetY.
    	int minX = regionWidth;
    	int minY = regionHeight;
    	int maxX = 0;
    	int maxY = 0;
    	
    	for (int i=0; i<region.xCoords.size(); i++)
    	{
    		if ((Integer) region.xCoords.get(i) < minX)
    			minX = (Integer) region.xCoords.get(i);
    		if ((Integer) region.xCoords.get(i) > maxX)
    			maxX = (Integer) region.xCoords.get(i);
    		if ((Integer) region.yCoords.get(i) < minY)
    			minY = (Integer) region.yCoords.get(i);
    		if ((Integer) region.yCoords.get(i) > maxY)
    			maxY = (Integer) region.yCoords.get(i);
    	}
    	
    	// These fields hold the bounding-box width and height. The cover-zoom code divides them by
    	// the photo size.
    	region.offsetX = maxX-minX;
    	region.offsetY = maxY-minY;
    	
    	// The bounding-box corner. Outline points are shifted by it into mask-local coordinates,
    	// and the mask is drawn at it.
    	region.right = minX;
    	region.bottom = minY;
    }
    
    // Angle of x1,y1 from cx, cy
    // in radians, 0 to 2*PI
    private double angleOf(int cx, int cy, int x1, int y1)
    {
    	int difx = x1 - cx;
    	int dify = y1 - cy;
    	// atan2 returns (-π, π]; negative results are moved up by 2π so both edge angles compare
    	// on one 0 to 2π scale.
    	double angle = Math.atan2(dify, difx);
    	if (angle < 0)
    		angle += Math.PI*2;
    	return angle;
    }
    
    /**
     * An unsigned difference of two edge angles, so it can be above π. The caller takes half of it
     * and only uses its sine, which gives the same value for the interior or reflex half-angle.
     */
    private double angleBetween(int cx, int cy, int x1, int y1, int x2, int y2)
    {
    	// Angle of x1,y1 from cx, cy
    	double angle1 = angleOf(cx, cy, x1, y1);
    	
    	// Angle of x2,y2 from cx, cy
    	double angle2 = angleOf(cx, cy, x2, y2);
    	
    	return Math.abs(angle1-angle2);
    }
    
    /**
     * Sets the selected photo's offset inside its mask to the drag start offset plus the finger
     * movement, then re-renders only that region.
     */
    private void dragRegion(float x, float y)
    {
    	if (selectedIndex >= 0)
    	{
        	RegionState regionState = (RegionState) regions.get(selectedIndex);
        	int newX = regionStartX + Math.round(x-dragStartX);
        	int newY = regionStartY + Math.round(y-dragStartY);
        	
        	regionState.left = newX;
        	regionState.top = newY;
        	
        	renderRegion(selectedIndex);
        	
        	invalidate();
    	}
    }
    
    /**
     * Sums the angles each polygon edge makes at the point. For a convex polygon, an interior
     * point sees a full turn of about 360 degrees and an outside point sees less. Fewer than two
     * vertices gives 0, so it is never a hit.
     */
    private boolean containsPoint(RegionState region, int x, int y)
    {
    	boolean result = false;
    	double totalAngle = 0;
    	for (int i=0; i<region.xCoords.size(); i++)
    	{
    		int x1 = (Integer) region.xCoords.get(i);
    		int y1 = (Integer) region.yCoords.get(i);
    		
    		int x2 = (Integer) region.xCoords.get((i+1)%region.xCoords.size());
    		int y2 = (Integer) region.yCoords.get((i+1)%region.yCoords.size());
    		
    		totalAngle += angleAt(x, y, x1, y1, x2, y2);
    	}
    	// The 357 threshold leaves 3 degrees for rounding in the integer sides and the acos.
    	if (!(totalAngle < 357))
    		result = true;
    	
    	return result;
    }
    
    private void onTouchUp(float x, float y)
    {
    }
    
    /**
     * Redraws a region's mask with its photo at the current zoom and left/top offset. The canvas
     * grows by any positive offset so the shifted photo fits. Strips the photo no longer covers
     * are cleared, then the photo is drawn with SRC_IN so it only shows where the canvas already
     * has coverage.
     */
    void renderRegion(int index)
    {
    	if (regionBitmaps != null)
    	{
    		RegionState regionState = (RegionState)regions.get(index);
			Bitmap srcBitmap = (Bitmap) regionBitmaps.get(index);
			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();
			
			int zoomWidth = (int) Math.round(regionState.zoom * width);
			int zoomHeight = (int) Math.round(regionState.zoom * height);
			Bitmap bitmap = Bitmap.createScaledBitmap(srcBitmap, zoomWidth, zoomHeight, true);
			
			int bitmapWidth, bitmapHeight;
			if (regionState.left > 0)
				bitmapWidth = zoomWidth + regionState.left;
			else 
				bitmapWidth = zoomWidth;
			if (regionState.top > 0)
				bitmapHeight = zoomHeight + regionState.top;
			else
				bitmapHeight = zoomHeight;
			
			Bitmap tempBitmap = Bitmap.createScaledBitmap(placeholderBitmap, bitmapWidth, bitmapHeight, true);
	        Canvas cv = new Canvas(tempBitmap);
	        Paint paint = new Paint();
	        paint.setAntiAlias(true);
	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
	        if (roundStroke)
	        {
		        paint.setStrokeJoin(Paint.Join.ROUND);
		        paint.setStrokeCap(Paint.Cap.ROUND);
		        paint.setStrokeWidth(strokeWidth);
	        }
	        
	        Path path = new Path();
	        
	        // Outline points minus the bounding-box corner give mask-local coordinates, because
	        // onDraw places this bitmap at right/bottom.
	        path.moveTo((Integer) regionState.pictures.get(0) - regionState.right, (Integer) regionState.pictureUris.get(0) - regionState.bottom);
	        for (int j=0; j< regionState.xCoords.size(); j++)
	        {
	        	path.lineTo((Integer) regionState.pictures.get(j) - regionState.right, (Integer) regionState.pictureUris.get(j) - regionState.bottom);
	        }
	        
	        path.close();
	        
	        // Draw a path.
	        cv.drawPath(path, paint);
	        
	    	Paint clearPaint = new Paint();
	    	clearPaint.setAntiAlias(true);
	    	clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    	
	    	// A transparent source with SRC_OUT leaves nothing behind, so each rectangle drawn
	    	// with this paint becomes fully transparent.
	    	clearPaint.setColor(Color.TRANSPARENT);
	    	clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
	        
	    	int left, right, top, bottom;
	    	// We assume the bitmap right never cut off.
	    	left = regionState.left;
	    	right = regionState.left + zoomWidth;
	    	top = regionState.top;
	    	bottom = regionState.top + zoomHeight;
	    	
			int activeLeft, activeRight, activeTop, activeBottom;
	    	activeLeft = left;
	    	activeRight = right;
	    	activeTop = top;
	    	activeBottom = 0;
	    	
	    	// Example with zoomed photo 100x80 and left=20, top=30: the canvas is 120x110, and the
	    	// three rectangles clear (0,0)-(20,30), the top strip (20,0)-(120,30) and the left
	    	// strip (0,30)-(20,110). With left=-20 the photo ends at x=80, so the strip from 80 to
	    	// 100 is cleared.
	    	if (left < 0)
	    	{
	    		activeLeft = zoomWidth + left;
	    		activeRight = 0;
	    		left = zoomWidth;
	    	}
	    	else
	    	{
	    		left = 0;
	    	}
	    	
	    	if (top < 0)
	    	{
	    		activeTop = zoomHeight + top;
	    		top = zoomHeight;
	    	}
	    	else
	    	{
	    		top = 0;
	    		activeBottom = bottom;
	    	}
	        
			path.reset();
			path.moveTo(left, top);
			path.lineTo(activeLeft, top);
			path.lineTo(activeLeft, activeTop);
			path.lineTo(left, activeTop);
			path.close();
			
	        cv.drawPath(path, clearPaint);
	        
			path.reset();
			path.moveTo(activeLeft, top);
			path.lineTo(activeRight, top);
			path.lineTo(activeRight, activeTop);
			path.lineTo(activeLeft, activeTop);
			path.close();
	        
	        cv.drawPath(path, clearPaint);
			
			path.reset();
			path.moveTo(left, activeTop);
			path.lineTo(activeLeft, activeTop);
			path.lineTo(activeLeft, activeBottom);
			path.lineTo(left, activeBottom);
			path.close();
	        
	        cv.drawPath(path, clearPaint);
	        
	        // Draw a bitmap inside the path
	    	Paint bitPaint = new Paint();
	    	bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

	    	// Drawn at the raw offset, so a negative left/top crops the photo's top-left corner.
	    	cv.drawBitmap(bitmap, regionState.left, regionState.top, bitPaint);
    		
    		// set, not add: loadRegions must have filled this index first.
    		regionImages.set(index, tempBitmap);
    	}
    }
    
    /**
     * Frees the photos and sets the list to null. After this, load methods return false and
     * drawing stops after the background. The rendered regionImages are not recycled.
     */
    public void recycleBitmaps()
    {
    	if (backgroundBitmap != null)
    		backgroundBitmap.recycle();
    	backgroundBitmap = null;
    	
    	if (regionBitmaps != null)
    	{
    		for (int i=0; i<regionBitmaps.size(); i++)
        	{
    			((Bitmap)regionBitmaps.get(i)).recycle();
        	}
    		regionBitmaps.clear();
    		regionBitmaps = null;
    	}
    }
    
    /**
     * Index -1 means the selected region. The photo is turned 90 degrees for good, the old bitmap
     * is recycled, the cover zoom is recalculated for the new shape, and the drag offset goes back
     * to 0.
     */
    public void rotateRegion(int index)
    {
    	if (index == -1)
    		index = selectedIndex;
    	
    	if (regionBitmaps != null)
    	{
        	if (index >= 0 && index < regionBitmaps.size())
        	{
        		Bitmap scaledBitmap = (Bitmap) regionBitmaps.get(index);
        		
        		Matrix matrix = new Matrix();
        		matrix.postRotate(90);
        		
        		int width = scaledBitmap.getWidth(); 
        		int height = scaledBitmap.getHeight();
        		
        		Bitmap rotateBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, 
        				width, height, matrix, true);
        		scaledBitmap.recycle();
        		System.gc();
        		
        		regionBitmaps.set(index, rotateBitmap);
        		
        		// Adjust region.
        		RegionState region = (RegionState) regions.get(index);
        		
        		// width and height are measured before rotation, so they are swapped here to get
        		// the rotated size. Example: box 200x100 and rotated photo 400x300 give 0.5 and
        		// 0.333. The larger, 0.5, scales the photo to 200x150, which covers the box in
        		// both directions.
        		double zoomWidth = 1.0*region.offsetX/height;
        		double zoomHeight = 1.0*region.offsetY/width;
        		
        		double zoom = zoomWidth;
        		if (!(zoom > zoomHeight))
        			zoom = zoomHeight;
        		
        		region.zoom = zoom;
        		region.left = 0;
        		region.top = 0;
        		
        		int zoomW = (int) Math.round((double) height*zoom);
        		int zoomH = (int) Math.round((double) width*zoom);
        		
        		Bitmap bitmap = Bitmap.createScaledBitmap(rotateBitmap, zoomW, zoomH, true);
        		Bitmap tempBitmap = Bitmap.createScaledBitmap(placeholderBitmap, 
        				zoomW, zoomH, true);
        		
    	        Canvas cv = new Canvas(tempBitmap);
    	        
    	        Paint paint = new Paint();
    	        paint.setAntiAlias(true);
    	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    	        if (roundStroke)
    	        {
    		        paint.setStrokeJoin(Paint.Join.ROUND);
    		        paint.setStrokeCap(Paint.Cap.ROUND);
    		        paint.setStrokeWidth(strokeWidth);
    	        }
    	        
    	        Path path = new Path();
    	        
    	        path.moveTo((Integer) region.pictures.get(0) - region.right, (Integer) region.pictureUris.get(0) - region.bottom);
    	        for (int j=0; j< region.xCoords.size(); j++)
    	        {
    	        	path.lineTo((Integer) region.pictures.get(j) - region.right, (Integer) region.pictureUris.get(j) - region.bottom);
    	        }
    	        
    	        path.close();
    	        
    	        // Draw a path.
    	        cv.drawPath(path, paint);
    	        Paint bitPaint = new Paint();
    	    	bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    	    	cv.drawBitmap(bitmap, 0, 0, bitPaint);
        		
        		regionImages.set(index, tempBitmap);
        		
        		invalidate();
        	}
    	}
    }
    
    /**
     * Changes the border width (in density-independent units) and stroke style, then recomputes
     * every outline and re-renders every region. Each region keeps its zoom and offset.
     */
    public void setBorder(int width, boolean roundStroke)
    {
    	borderWidth = (int) Math.round((double) width*density);
        edge = Math.round(((float) borderWidth/5)*3);
        
        this.roundStroke = roundStroke;
        
        AppLog.logDebug("FFM", "border=" + borderWidth + ", edge=" + edge);
    	
    	borderPaint.setStrokeWidth(Math.round(Math.min(6, borderWidth + 2)*density));
        highlightPaint.setStrokeWidth(Math.round(Math.min(6, borderWidth + 2)*density));
    	
    	for (int i=0; i<regionCount; i++)
    	{
    		RegionState regionState = (RegionState)regions.get(i);
    		if (this.roundStroke)
    			computeOutline(regionState, borderWidth + strokeWidth/2);
    		else
    			computeOutline(regionState, borderWidth);
    		
			renderRegion(i);
    	}
    	
        // edge changes with the border, so the background rectangle is rebuilt as well.
        bounds = new Rect(0, 0, regionWidth + edge*2, regionHeight + edge*2);

    	invalidate();
    }
    
    /**
     * Sets an image background; it needs loadBitmaps to have run, because the frame size comes
     * from it. For a 300x200 region with edge 5, the frame is 310x210.
     */
    public void setBackgroundImage(Bitmap image)
    {
    	if (image != null)
    	{
        	if (regionBitmaps != null)
        	{
        		// An image narrower than the frame and no taller than it tiles at its own size.
        		// Anything else is stretched to exactly the frame, so it forms one tile.
        		if (image.getWidth() < regionWidth + edge*2 && image.getHeight() <= regionHeight + edge*2)
        		{
                	tileShader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        		}
        		else
        		{
        			Bitmap scaledImage = Bitmap.createScaledBitmap(image, regionWidth + edge*2, 
        					regionHeight + edge*2, true);
                	tileShader = new BitmapShader(scaledImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        		}
            	
            	fillPaint = new Paint(Paint.DITHER_FLAG);
            	
            	fillPaint.setStyle(Paint.Style.FILL);
            	fillPaint.setShader(tileShader);
            	
            	invalidate();
        	}
    	}
    }
    
    public void setClickListener(View.OnClickListener clickListener)
    {
    	this.clickListener = clickListener;
    }
    
    public void setTouchEnabled(boolean enabled)
    {
    	touchEnabled = enabled;
    }
    
    /**
     * Sets the template area size and position and stores one photo per region, with regionCount
     * following bitmaps.size(). Photos from an earlier call are dropped, so indexes line up with
     * regions. Any exception returns false with the fields partly set.
     */
    public boolean loadBitmaps(ArrayList bitmaps, int regionWidth, int regionHeight, 
    		int offsetX, int offsetY)
    {
    	if (bitmaps == null)
    		return false;
    	if (regionBitmaps == null)
    		return false;
    	try
    	{
	        // The size and offset are stored before the photos are checked. computeVertex and the
	        // background setters read them later.
	        this.regionWidth = regionWidth;
	        this.regionHeight = regionHeight;
	        this.offsetX = offsetX;
	        this.offsetY = offsetY;
	        
			regionCount = bitmaps.size();
	        bounds = new Rect(0, 0, this.regionWidth + edge*2, this.regionHeight + edge*2);
	        
	    	// Clearing here means a failure partway leaves fewer photos than regionCount.
	    	regionBitmaps.clear();
	    	for (int i=0; i<bitmaps.size(); i++)
	    	{
	    		int width = ((Bitmap)bitmaps.get(i)).getWidth();
	    		int height = ((Bitmap)bitmaps.get(i)).getHeight();
	    		Bitmap tempBitmap;
	    		tempBitmap = Bitmap.createScaledBitmap((Bitmap)bitmaps.get(i), width, height, true);
	    		if (tempBitmap == null)
	    			return false;
	    		regionBitmaps.add(tempBitmap);
	    	}
	        selectedIndex = -1;
	        lastIndex = -1;
	        return true;
    	}
    	catch (Exception ex)
    	{
    	}
    	return false;
    }
    
    /**
     * Builds a RegionState for each of the regionCount regions from percentage points, then
     * renders each photo masked at its cover zoom. points needs at least regionCount rows; any
     * exception returns false and leaves regions and regionImages partly filled.
     */
    public boolean loadRegions(int[][] points)
    {
    	if (regionBitmaps == null)
    		return false;
    	if (regions == null)
    		return false;
    	if (regionImages == null)
    		return false;
    	this.points = points;
    	try
    	{
	    	// Both lists are cleared so indexes start at 0 and match regionBitmaps.
	    	regions.clear();
	    	regionImages.clear();
	    	// Compute region values.
	    	for (int i=0; i<regionCount; i++)
	    	{
	    		RegionState region = new RegionState(this);
	    		region.left = 0;
	    		region.top = 0;
	    		region.zoom = 1;
	    		region.xCoords = new ArrayList();
	    		region.yCoords = new ArrayList();
	    		for (int j=0; j<points[i].length/2; j++)
	    		{
	    			// Points are percentages of the region size plus the view offset. Example: 50
	    			// with regionWidth 300 and offsetX 10 gives 10+150 = 160.
	    			int x = offsetX + Math.round(((float)points[i][j*2]*regionWidth)/100);
	    			int y = offsetY + Math.round(((float)points[i][j*2+1]*regionHeight)/100);
	    			region.xCoords.add(x);
	    			region.yCoords.add(y);
	    		}
	    		
	    		if (roundStroke)
	    			computeOutline(region, borderWidth + strokeWidth/2);
	    		else
	    			computeOutline(region, borderWidth);
	    		regions.add(region);
	    	}
	    	
	    	for (int i=0; i<regionCount; i++)
	    	{
	    		Bitmap srcBitmap = (Bitmap) regionBitmaps.get(i);
	    		
	        	RegionState region = (RegionState)regions.get(i);
	    		Bitmap bitmap;
	    		int width, height;
	    		width = srcBitmap.getWidth();
	    		height = srcBitmap.getHeight();
	    		// Cover zoom: the larger of the box-to-photo ratios. A 200x100 box and a 400x400
	    		// photo give 0.5 and 0.25, so the photo becomes 200x200.
	    		double zoomWidth = 1.0*region.offsetX/width;
	    		double zoomHeight = 1.0*region.offsetY/height; 
	    		double zoom = zoomWidth;
	    		if (!(zoom > zoomHeight))
	    			zoom = zoomHeight;
	    		region.zoom = zoom;
	    		
	    		int w = (int) Math.round((double) width*zoom);
	    		int h = (int) Math.round((double) height*zoom);
	    		bitmap = Bitmap.createScaledBitmap(srcBitmap, w, h, true);
	    		Bitmap tempBitmap = Bitmap.createScaledBitmap(placeholderBitmap, w, h, true);
    			
    	        AppLog.logDebug("FFM", "createbitmap w=" + w + ", h=" + h);
    			
    	        Canvas cv = new Canvas(tempBitmap);
    	        Paint paint = new Paint();
    	        paint.setColor(0xfff0f000);
    	        paint.setAntiAlias(true);
    	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    	        if (roundStroke)
    	        {
    		        paint.setStrokeJoin(Paint.Join.ROUND);
    		        paint.setStrokeCap(Paint.Cap.ROUND);
    		        paint.setStrokeWidth(strokeWidth);
    	        }
    	        
    	        AppLog.logDebug("FFM", "region x=" + region.right + ", y=" + region.bottom);
    	        
    	        Path path = new Path();
    	        
    	        path.moveTo((Integer) region.pictures.get(0) - region.right, (Integer) region.pictureUris.get(0) - region.bottom);
    	        for (int j=0; j< region.xCoords.size(); j++)
    	        {
    	        	path.lineTo((Integer) region.pictures.get(j) - region.right, (Integer) region.pictureUris.get(j) - region.bottom);
    	        }
    	        
    	        path.close();
    	        
    	        // Draw a path.
    	        cv.drawPath(path, paint);
    	        Paint bitPaint = new Paint();
    	    	bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    	    	// Offsets start at 0 here, so the photo's top-left meets the mask's top-left.
    	    	cv.drawBitmap(bitmap, 0, 0, bitPaint);
	    		regionImages.add(tempBitmap);
	    	}
	    	
	        return true;
    	}
    	catch (Exception ex)
    	{
    	}
    	return false;
    }
    
    /**
     * Builds the frame as one bitmap: the background over the full frame, then each region's
     * masked image. It returns null until a background paint exists or when there are no photos.
     */
    public Bitmap composeResult()
    {
    	Bitmap bitmap = null;
    	
    	if (regionBitmaps != null && bounds != null && fillPaint != null)
        {
        	if (regionBitmaps.size() != 0)
        	{
        		bitmap = Bitmap.createScaledBitmap(placeholderBitmap, regionWidth + edge*2, regionHeight + edge*2, true);
        		Canvas cv = new Canvas(bitmap);
        		
        		// Draw background.
        		cv.drawRect(bounds, fillPaint);
        		
        		// Draw each image.
                for (int i=0; i<regionBitmaps.size(); i++)
                {
	        		Bitmap frameBitmap = (Bitmap)regionImages.get(i);
	        		// Converts view coordinates into frame coordinates. With offsetX 10, edge 5
	        		// and a region corner at 160, the image lands at x=155.
	        		cv.drawBitmap(frameBitmap, ((RegionState)regions.get(i)).right - offsetX + edge, ((RegionState)regions.get(i)).bottom - offsetY + edge, new Paint());
                }
        	}
        }
    	return bitmap;
    }
    
    /**
     * Index -1 means the selected region. The photo is mirrored left to right for good and the old
     * bitmap is recycled. The size does not change, so the zoom comes out the same, and the mask
     * is redrawn with the photo at 0,0. left/top are not reset.
     */
    public void flipRegion(int index)
    {
    	if (index == -1)
    		index = selectedIndex;
    	
    	if (regionBitmaps != null)
    	{
        	if (index >= 0 && index < regionBitmaps.size())
        	{
        		Bitmap scaledBitmap = (Bitmap) regionBitmaps.get(index);
        		Matrix matrix = new Matrix();
        		matrix.preScale(-1, 1);
        		int width = scaledBitmap.getWidth(); 
        		int height = scaledBitmap.getHeight();
        		Bitmap flipBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, 
        				width, height, matrix, true);
        		scaledBitmap.recycle();
        		System.gc();
        		regionBitmaps.set(index, flipBitmap);
        		
        		// Adjust region.
        		RegionState region = (RegionState) regions.get(index);
        		
        		double zoomWidth = 1.0*region.offsetX/width;
        		double zoomHeight = 1.0*region.offsetY/height;
        		
        		double zoom = zoomWidth;
        		if (!(zoom > zoomHeight))
        			zoom = zoomHeight;
        		
        		region.zoom = zoom;
        		
        		int zoomW = (int) Math.round((double) width*zoom);
        		int zoomH = (int) Math.round((double) height*zoom);
        		
        		Bitmap bitmap = Bitmap.createScaledBitmap(flipBitmap, zoomW, zoomH, true);
        		Bitmap tempBitmap = Bitmap.createScaledBitmap(placeholderBitmap, 
        				zoomW, zoomH, true);
        		
    	        Canvas cv = new Canvas(tempBitmap);
    	        
    	        Paint paint = new Paint();
    	        paint.setAntiAlias(true);
    	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    	        if (roundStroke)
    	        {
    		        paint.setStrokeJoin(Paint.Join.ROUND);
    		        paint.setStrokeCap(Paint.Cap.ROUND);
    		        paint.setStrokeWidth(strokeWidth);
    	        }
    	        
    	        Path path = new Path();
    	        
    	        path.moveTo((Integer) region.pictures.get(0) - region.right, (Integer) region.pictureUris.get(0) - region.bottom);
    	        for (int j=0; j< region.xCoords.size(); j++)
    	        {
    	        	path.lineTo((Integer) region.pictures.get(j) - region.right, (Integer) region.pictureUris.get(j) - region.bottom);
    	        }
    	        
    	        path.close();
    	        
    	        // Draw a path.
    	        cv.drawPath(path, paint);
    	        Paint bitPaint = new Paint();
    	    	bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    	    	cv.drawBitmap(bitmap, 0, 0, bitPaint);
        		
        		regionImages.set(index, tempBitmap);
        		
        		invalidate();
        	}
    	}
    }
    
    public void setHighlightSelected(boolean value)
    {
    	highlightSelected = value;
    }
    
    public int getLastIndex()
    {
    	return lastIndex;
    }
    
    /**
     * Exchanges the photos of the previous and current selection, then re-renders both at cover
     * zoom with offsets reset to 0. If either index is -1 or both are the same, nothing changes
     * and nothing is deselected.
     */
    public void swapRegions(boolean deselectAll)
    {
    	if (regionBitmaps == null)
    		return;
    	if (lastIndex < 0 || selectedIndex < 0)
    		return;
    	if (lastIndex != selectedIndex)
    	{
    		Bitmap temp = (Bitmap)regionBitmaps.get(selectedIndex);
    		regionBitmaps.set(selectedIndex, regionBitmaps.get(lastIndex));
    		regionBitmaps.set(lastIndex, temp);
    		
    		// Both touched indexes go through one render loop, so they get identical treatment.
    		int[] indexes = new int[2]; 
    		indexes[0] = selectedIndex;
    		indexes[1] = lastIndex;
    	
    		for (int k=0; k<indexes.length; k++)
    		{
    			int index = indexes[k];
            	Bitmap srcBitmap = (Bitmap) regionBitmaps.get(index);
        		
            	RegionState region = (RegionState)regions.get(index);
        		Bitmap bitmap;
        		int width, height;
        		width = srcBitmap.getWidth();
        		height = srcBitmap.getHeight();
        		double zoomWidth = 1.0*region.offsetX/width;
        		double zoomHeight = 1.0*region.offsetY/height; 
        		double zoom = zoomWidth;
        		if (!(zoom > zoomHeight))
        			zoom = zoomHeight;
        		region.zoom = zoom;
        		region.left = 0;
        		region.top = 0;
        		
        		int w = (int) Math.round((double) width*zoom);
        		int h = (int) Math.round((double) height*zoom);
        		bitmap = Bitmap.createScaledBitmap(srcBitmap, w, h, true);
        		Bitmap tempBitmap = Bitmap.createScaledBitmap(placeholderBitmap, w, h, true);
        		
    	        Canvas cv = new Canvas(tempBitmap);
    	        
    	        Paint paint = new Paint();
    	        paint.setAntiAlias(true);
    	        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    	        if (roundStroke)
    	        {
    		        paint.setStrokeJoin(Paint.Join.ROUND);
    		        paint.setStrokeCap(Paint.Cap.ROUND);
    		        paint.setStrokeWidth(strokeWidth);
    	        }
    	        
    	        Path path = new Path();
    	        
    	        path.moveTo((Integer) region.pictures.get(0) - region.right, (Integer) region.pictureUris.get(0) - region.bottom);
    	        for (int j=0; j< region.xCoords.size(); j++)
    	        {
    	        	path.lineTo((Integer) region.pictures.get(j) - region.right, (Integer) region.pictureUris.get(j) - region.bottom);
    	        }
    	        
    	        path.close();
    	        
    	        // Draw a path.
    	        cv.drawPath(path, paint);
    	        Paint bitPaint = new Paint();
    	    	bitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    	    	cv.drawBitmap(bitmap, 0, 0, bitPaint);
        		regionImages.set(index, tempBitmap);
        	}
    		if (deselectAll)
    			clearSelection();
    	}
    }
    
    /**
     * lastIndex is always cleared; a redraw is only requested when something was selected.
     */
    public void clearSelection()
    {
    	lastIndex = -1;
    	if (selectedIndex != -1)
    	{
            selectedIndex = -1;
        	
            invalidate();
    	}
    }
    
    /**
     * Draws the background, each masked region image at its bounding-box corner, and then the
     * selected region's polygon in the highlight or border colour.
     */
    @Override public void onDraw(Canvas canvas)
    {	
        if (bounds != null && fillPaint != null)
        {
        	// Draw background.
        	canvas.translate(offsetX-edge, offsetY-edge);
        	canvas.drawRect(bounds, fillPaint);
        	canvas.translate(-offsetX+edge, -offsetY+edge);
        }
    	
    	if (regionBitmaps == null)
    		return;
    	
        if (regionBitmaps.size() == 0)
        	return;
        
        // Draw each image.
        for (int i=0; i<regionBitmaps.size(); i++)
        {
        	canvas.drawBitmap((Bitmap)regionImages.get(i), ((RegionState)regions.get(i)).right, ((RegionState)regions.get(i)).bottom, drawPaint);
        }
    	
        // Draw region border
        if (selectedIndex >= 0)
        {
		    // The border follows the original polygon points, not the inset outline, so it lies
		    // outside the masked photo.
		    regionPath.reset();
		    RegionState region = (RegionState)regions.get(selectedIndex);
		    for (int j=0; j< region.xCoords.size(); j++)
		    {
		        if (j == 0)
		        {
		        	regionPath.moveTo((Integer) region.xCoords.get(j), (Integer) region.yCoords.get(j));
		        }
		        else
		        {
		        	regionPath.lineTo((Integer) region.xCoords.get(j), (Integer) region.yCoords.get(j));
		        }
		    }
		    regionPath.close();
		    
		    if (highlightSelected)
		    	canvas.drawPath(regionPath, highlightPaint);
		    else
		    	canvas.drawPath(regionPath, borderPaint);
        }
    }
    
    @Override public boolean onTouchEvent(MotionEvent event)
    {      
    	// Returning false while touch is off lets the event go on to other handlers.
    	if (!touchEnabled)
    		return false;
    	
    	scaleHandled = false;
    	// The detector sees every event before select or drag, so a gesture that sets scaleHandled
    	// is consumed without moving the selection.
    	scaleDetector.onTouchEvent(event);
    	
    	if (scaleHandled)
    	{
    		return true;
    	}
    	
        float x = event.getX();
        float y = event.getY();

        // The action is compared unmasked, so secondary-pointer actions match no case and are just
        // consumed.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                selectAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                dragRegion(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                break;
        }	
        return true;
    }
    
    /**
     * Replaces the fill with a solid colour and drops any tiled image shader. super is not called,
     * so the view's own background is not changed.
     */
    @Override 
    public void setBackgroundColor(int color)
    {	
    	if (backgroundBitmap != null)
    		backgroundBitmap.recycle();
    	backgroundBitmap = null;
    	
    	fillPaint = new Paint(Paint.DITHER_FLAG);
    	
    	fillPaint.setColor(color);
    	fillPaint.setStyle(Paint.Style.FILL);
    	
    	tileShader = null;
    	
    	invalidate();
    }

}
