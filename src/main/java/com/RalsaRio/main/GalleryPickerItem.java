/*
 * Image view that paints a frame drawable over its image, plus an optional overlay drawable at its
 * intrinsic size in the bottom-right corner. Bounds are computed lazily in onDraw, where an empty
 * overlayBounds marks them as stale. setOverlayResource and onSizeChanged empty it, so the next
 * draw recomputes them.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

class GalleryPickerItem extends ImageView
{
    private Drawable frameDrawable;
    private Drawable overlayDrawable;
    private Rect overlayBounds = new Rect();
    
    public GalleryPickerItem(Context context) 
    { 
    	this(context, null); 
    }

    public GalleryPickerItem(Context context, AttributeSet attrs) 
    { 
    	this(context, attrs, 0); 
    }
    
    public GalleryPickerItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        //initialize frame drawable
        frameDrawable = getResources().getDrawable(R.drawable.frame_gallery_preview);
        // The callback lets the frame invalidate this view, and verifyDrawable accepts it so those
        // invalidations cause a redraw.
        frameDrawable.setCallback(this);
    }
    
    /**
     * Set a drawable used for overlay within the frame
     */
    public void setOverlayResource(int resource)
    {
    	// A negative id removes the overlay; any other id loads it and forces the bounds to be
    	// recomputed on the next draw.
    	if (resource >= 0)
    	{
    		this.overlayDrawable = getResources().getDrawable(resource);
    		overlayBounds.setEmpty();
    	}
    	else
    		overlayDrawable = null;
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (frameDrawable != null)
        {
			int[] myDrawableState = getDrawableState();
            // Passing the view's state, such as pressed or selected, lets a state-list frame
            // change with it.
            frameDrawable.setState(myDrawableState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Rect r = overlayBounds;
        if (r.isEmpty())
        {
            int width = getWidth();
            int height = getHeight();
            r.set(0, 0, width, height);
            frameDrawable.setBounds(r);
            
            if (overlayDrawable != null)
            {
            	int ovWidth = overlayDrawable.getIntrinsicWidth();
            	int ovHeight = overlayDrawable.getIntrinsicHeight();
            	// Anchored to the bottom-right corner: in a 100x80 view, a 24x24 overlay gets
            	// bounds 76,56 to 100,80.
            	overlayDrawable.setBounds(width - ovWidth, height - ovHeight,
            								width, height);
            }
        }

        frameDrawable.draw(canvas);
        
        if (overlayDrawable != null)
        	overlayDrawable.draw(canvas);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        overlayBounds.setEmpty();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr)
    {
        return super.verifyDrawable(dr)
        			|| dr == frameDrawable
        			|| dr == overlayDrawable;
    }
}
