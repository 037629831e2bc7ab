/*
 * Turns touches on the editing canvas into moving, rotating and scaling of the text item in
 * activity.textState. A touch that changes nothing is treated as a tap that switches text editing
 * on or off. ACTION_DOWN hit-tests the item and stores its starting position, scale, rotation and
 * touch offset in fields. Each ACTION_MOVE recomputes the new state from those start values, not
 * from the previous move, then redraws. ACTION_UP acts only if no move changed anything, reading
 * and writing the activity's editState to track these transitions.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class CanvasTouchListener implements View.OnTouchListener 
{
	final GreetingCradEditMainActivity activity;
	
	/**
	 * Text position at ACTION_DOWN; a move adds the finger displacement to it, and resize and
	 * rotate measure touches relative to it.
	 */
	private int originX;
	private int originY;
	/**
	 * Touch point relative to the text's top-left at ACTION_DOWN, the reference from which resize
	 * measures drag distance.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
	
	/**
	 * Touch point in view coordinates at ACTION_DOWN for a move, subtracted on each MOVE to get
	 * the finger's total displacement.
	 */
	private int downRawX;
	private int downRawY;
	private int startScale;
	
	private double startDistance;
	private double startAngle;
	private double startRotation;
	
	/**
	 * Half the text width and height, used as the pivot in text-relative coordinates.
	 */
	private double centerX;
	private double centerY;
	
	/**
	 * Set once any MOVE alters position, scale or rotation; ACTION_UP uses it to tell a drag from
	 * a tap.
	 */
	private boolean changed;
	/**
	 * Gesture flags from the hit tests; more than one can be set, and MOVE gives resizing
	 * priority, then rotating, then moving.
	 */
	private boolean moving;
	private boolean rotating;
	private boolean resizing;

	CanvasTouchListener(GreetingCradEditMainActivity mainActivity)
	{
		this.activity = mainActivity;
		
		moving    	= false;
		rotating	= false;
		resizing	= false;
		changed     = false;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(event.getAction())
		{
	    	case MotionEvent.ACTION_DOWN:
	    	{
	    		moving 	  	= false;
	    		rotating 	= false;
	    		changed		= false;
	    		resizing    = false;
	    		
	    		// Touch point translated into the text's own frame, so the hit tests and angle
	    		// math work relative to its top-left corner.
	    		int xpos = (int)event.getX() - activity.textState.positionX;
	    		int ypos = (int)event.getY() - activity.textState.positionY;
	    		
	    		touchOffsetX = xpos;
	    		touchOffsetY = ypos;
	    		
	    		centerX = activity.textState.width / 2;
	    		centerY = activity.textState.height / 2;
	    		
	    		originX = activity.textState.positionX;
	    		originY = activity.textState.positionY;
	    		
	    		// Scale at touch-down, kept on the activity as the base that resize multiplies on
	    		// every MOVE.
	    		activity.touchX = activity.textState.scaleX;
	    		activity.touchY = activity.textState.scaleY;	    		
	    		startRotation = activity.textState.rotation;
	    					
    			// The three hit tests are independent, so one touch may set several flags.
    			if (activity.hitTestCenter(activity.textState, xpos, ypos))
    			{    			
	    			resizing = true;				
    			}
        		
        		if (activity.hitTestHandle(activity.textState,xpos,ypos))
        		{
        			rotating = true;
        		}
	    		 
        		if (activity.isInsideSticker(activity.textState,xpos,ypos)) 
        		{
        			moving = true;
        		} 
        		
	    		// Gesture start values are captured only when editState is not 1.
	    		if (activity.editState != 1)
	    		{        		
	    			AppLog.logDebug("FFM","down xpos=" + xpos + ", ypos=" + ypos + ", cx=" + activity.textState.width / 2 + ", cy=" + activity.textState.height / 2);
	    			if (resizing)
	    			{    					
			    		// Distance from the text's center to the touch, the reference length for
			    		// this gesture.
			    		startDistance = Math.sqrt(activity.squaredDistance((activity.textState.width / 2),(activity.textState.height /2), xpos, ypos));
		    			
			    		downRawX = (int)event.getX();
		    			downRawY = (int)event.getY();
		    			activity.touchX = activity.textState.scaleX;
		    			activity.touchY = activity.textState.scaleY;
	    			}
	    			else if (rotating)
	    			{   
	    				downRawX = activity.textState.corner3X + activity.textState.positionX;
	    				downRawY = activity.textState.corner3Y + activity.textState.positionY;
	    				// Angle of the center-to-touch line at touch-down; MOVE rotates by how far
	    				// this angle changes.
	    				startAngle = activity.lineAngle((activity.textState.width / 2),(activity.textState.height /2), xpos, ypos);		    			
			    		startDistance = Math.sqrt(activity.squaredDistance((activity.textState.width / 2),(activity.textState.height /2), xpos, ypos));		    			
	    				// offsetX is the same value the toolbar's font size slider edits.
	    				startScale = activity.textState.offsetX;
	    				startRotation = activity.textState.rotation;	
	    						                    
	                	activity.renderText(false,2);
	    				AppLog.logDebug("FFM","rotateresize start angle=" + startAngle + ", size=" + startDistance);
	    			}
	    			else if (moving)
	    			{    			
	    				downRawX = (int)event.getX();
		    			downRawY = (int)event.getY();
		    			originX = activity.textState.positionX;
		    			originY = activity.textState.positionY;
	    				activity.renderText(false,1);
	    			}
	    		}
	    		
	    		activity.highlightSelection(-1);
	    		
	    		// Apart from the flag combination checked first, handles are left unchanged while
	    		// editState is 2 and shown otherwise.
	    		if (!moving && rotating && resizing)
	    			break;	    		
	    		if (activity.editState == 2)
	    			break;	    				        		
	    		
	    		activity.setHandlesVisible(true);
	    		break;    		
	    	}
	    	case MotionEvent.ACTION_UP:
	    	{	    		
	    		// Only a touch that ended with no change counts as a tap; editState -1 skips tap
	    		// handling entirely.
	    		if ((changed == false) && (activity.editState != -1))
	    		{
	    			// With editState 0, a tap on the text, or anywhere when the text is empty,
	    			// starts editing. Handles hide, editState becomes 2, and the text input is
	    			// brought to the front and focused so it receives typing.
	    			if ((activity.editState == 0) && ((moving) || (activity.textState.text.equals(""))))
	    			{
	    				// single tap on a non-selected object
	    				activity.setHandlesVisible(false);
	    				activity.setEditMode(true); 
	    				activity.editState  = 2;
	    				activity.textInput.bringToFront();
	    				activity.textInput.setFocusableInTouchMode(true);
	    				activity.textInput.requestFocus();
	    			}
	    			else if (activity.editState == 2)
	    			{
	    				// end text edit
	    				activity.setEditMode(false);     
		    			activity.editState  = 0;
	    				activity.setHandlesVisible(false);
	    			}
	    			else if ((activity.editState == 1) || (activity.editState == 4))
	    			{	    				
		    			activity.editState  = 0;
	    			}		    			
	    			else
	    			{
	    				if (activity.editState == 2)
	    				{
		    				activity.setEditMode(false);     
			    			activity.editState  = 0;
	    				}
	    				
	    				activity.setHandlesVisible(false);
	    			};
	    			
	    		}
	    		
	    		// Flags are cleared so no gesture carries over into the next touch.
	    		moving 	  	= false;
	    		rotating 	= false;
	    		changed		= false;
	    		resizing    = false;
	    		
	    		break;
	    	}
		    case MotionEvent.ACTION_MOVE:
		    {    
		    	if ((moving == true) || (rotating == true) || (resizing == true))
		    	{
		    		if (resizing)
		    		{
		    			// Touch relative to the text's position at touch-down, the same frame as
		    			// touchOffsetX and touchOffsetY.
		    			int xpos = (int)event.getX() - originX;
			    		int ypos = (int)event.getY() - originY;
			    		
			    		double distance = Math.sqrt(activity.squaredDistance((int)centerX,(int)centerY,xpos,ypos));
			    		
			    		// New scale is the start scale times (full width + horizontal drag) / full
			    		// width. E.g. width 200 (centerX 100), start scale 1.0, dragged 50 px
			    		// right: 1.0 * (200 + 50) / 200 = 1.25. Vertical scale uses the height the
			    		// same way.
			    		float sx = (float)(activity.touchX * ((2 * centerX) + xpos - touchOffsetX) / (2 * centerX));			    		
			    		
			    		float sy = (float)(activity.touchY * ((2 * centerY) + ypos - touchOffsetY) / (2 * centerY));
				    					    		
			    		int size = (int)Math.round((startScale * distance / startDistance));		            
       		            
       		            // With no drag since touch-down the state is left untouched and changed
       		            // stays false.
       		            if ((xpos == touchOffsetX) && (ypos == touchOffsetY))
       		            {
       		            	break;
       		            }
       		            
       		            // Scales are floored at 0.5 horizontally and 0.2 vertically so they cannot
       		            // get tiny or negative; there is no upper limit.
       		            activity.textState.scaleX = sx;
       		            if (activity.textState.scaleX < 0.5F)
       		            {
       		            	activity.textState.scaleX = 0.5f;       		            	
       		            }
       		         
       		            activity.textState.scaleY = sy;
       		            if (activity.textState.scaleY < 0.2f)
       		            {
       		            	activity.textState.scaleY = 0.2f;       		            	
       		            }
       		         
       		            activity.redrawOverlay();    

       		            changed = true;
		    		}
		    		else if (rotating == true)
		    		{    			    			
		    			int xpos = (int)event.getX() - originX;
			    		int ypos = (int)event.getY() - originY;
			    		
			    		AppLog.logDebug("FFM","move xpos=" + xpos + ", ypos=" + ypos + ", cx=" + activity.textState.width / 2 + ", cy=" + activity.textState.height / 2);
			    		  					    		
			    		double angle = activity.lineAngle((int)centerX, (int)centerY, xpos, ypos);
			    					    		
			    		// Start rotation minus the angle change since touch-down, plus 360, with
			    		// one 360 taken off if the sum exceeds 360. E.g. start rotation 30, start
			    		// angle 90, current angle 60: 30 - 60 + 90 + 360 = 420, wrapped to 60.
			    		double newAngle = startRotation - angle + startAngle + 360.0;
		            	
		                if (newAngle > 360)
		                {
		                	newAngle -= 360;
		                }		               	
		                		                
		                // Redraw and mark changed only when the angle actually differs.
		                if (activity.textState.rotation != newAngle)
		                {
			                activity.textState.rotation = newAngle;
			                activity.redrawOverlay();				               
			                changed = true;	 
		                }
		    		} 		    		
		    		else if (moving == true)
		        	{           		    			
			            // New position is the start position plus the finger's total displacement.
			            // E.g. origin 100, touch down at 150, now at 190: 190 + 100 - 150 = 140.
			            int xpos = (int)event.getX() + originX - downRawX;
			            int ypos = (int)event.getY() + originY - downRawY;		        		    		   		            
			            
			            // Keeps the text inside screenWidth by screenHeight. The 0 limit is applied
			            // last, so it wins when the text is larger than the area.
			            if ((xpos + activity.textState.width) > activity.textState.screenWidth)
			            {	
			            	xpos = activity.textState.screenWidth - activity.textState.width;
			            }			            
			            
			            if (xpos < 0)
			            {
			            	xpos = 0;
			            }
		            	

		    			if ((ypos + activity.textState.height) > activity.textState.screenHeight)
			            {	
			            	ypos = activity.textState.screenHeight - activity.textState.height;
			            }			            
			            
			            if (ypos < 0)
			            {
			            	ypos = 0;
			            }
	            	
			            // Only a real change moves the overlay: the image is offset through its
			            // padding and the overlay is laid out again.
			            if ((activity.textState.positionX != xpos) || (activity.textState.positionY != ypos))
			            {			    		        		    		   		            
			            	activity.textState.positionX = xpos;
			            	activity.textState.positionY = ypos;
			            	changed = true;	            
			            	
			            	activity.addonImage.setPadding(xpos,ypos,0,0);
			            	activity.layoutOverlay();			            	
			            }					
		        	}  
		    	}		        	
		    	
		        break;
		    }
		 }
		 
		 // Consuming every event, ACTION_DOWN included, keeps the gesture's following MOVE and UP
		 // events coming to this listener.
		 return true; 
	}
};
