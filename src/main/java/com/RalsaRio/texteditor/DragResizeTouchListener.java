/*
 * Moves, resizes and rotates the text layer by touch, and handles taps that open or close text
 * input. A press near the box corner starts a rotate-resize and a press inside starts a drag;
 * moves update textState and shift addonView through its padding, and release re-renders and ends
 * the gesture. The changed flag tells a tap from a gesture: only an up with no change in position,
 * size or rotation runs the state transitions.
 */
package com.RalsaRio.texteditor;

import android.view.MotionEvent;
import android.view.View;

import com.RalsaRio.util.AppLog;

class DragResizeTouchListener implements View.OnTouchListener {
	final FFMTextEditor editor;
	/**
	 * These flags live across the events of one gesture and are all cleared on every ACTION_UP.
	 */
	private boolean dragging, rotating, changed;
	private int originLeft, originTop, dragOffsetX, dragOffsetY, startSize; 
	/**
	 * Distance and angle from the box centre at press time, with the font size and rotation then,
	 * are the baselines for later moves.
	 */
	private double startDistance, startAngle, startRotation;

	DragResizeTouchListener(FFMTextEditor editor) {
		super();
		this.editor = editor;
		dragging = rotating = changed = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String TAG = "FFM";
		switch( event.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			// Touch position relative to the text box's top-left corner.
			int xpos = (int)event.getX()-editor.textState.x;
			int ypos = (int)event.getY()-editor.textState.y;
			AppLog.logDebug(TAG, "down xpos="+xpos+", ypos="+ypos+", cx="+editor.textState.width/2+", cy="+editor.textState.height/2);
			// The corner test runs first, so a press both near the corner and inside the box
			// rotates instead of dragging.
			if( editor.editState!=1 && editor.isNearCorner(editor.textState, xpos, ypos) && !rotating ) {
				dragOffsetX = editor.textState.corner3X+editor.textState.x;
				dragOffsetY = editor.textState.corner3Y+editor.textState.y;
				rotating = true;
				// initial pos/size/angle
				startAngle = editor.slopeAngle(editor.textState.width/2, editor.textState.height/2, xpos, ypos);
				startDistance = Math.sqrt(editor.distanceSquared(editor.textState.width/2, editor.textState.height/2, xpos, ypos));
				startSize = editor.textState.fontSize;
				startRotation = editor.textState.rotation;
				editor.renderText(false, 2);
				AppLog.logDebug(TAG, "rotateresize start angle="+startAngle+", size="+startDistance);
			}
			else if( editor.editState!=1 && editor.isInsideBox(editor.textState, xpos, ypos) && !dragging ) {
				dragging = true;
				dragOffsetX = (int)event.getX();
				dragOffsetY = (int)event.getY();
				originLeft = editor.textState.x;
				originTop = editor.textState.y;
				editor.renderText(false, 1);
			}
			break;
		case MotionEvent.ACTION_UP:
			editor.renderText(false, 0);
			// A tap in state 0 on the text, or with empty text, opens text input as state 2; a tap
			// in state 2 closes it; a tap in state 1 or 4 hides the color panel and returns to 0.
			if( !changed && editor.editState!=-1 ) {
				if( editor.editState==0 && (dragging || editor.textState.text.equals("")) ) {
					if( editor.drawer.isOpened() ) editor.drawer.animateClose(); // close it when start editing
					editor.colorPanel.setVisibility(View.GONE);
					editor.actionPanel.setVisibility(View.GONE);
					editor.setTextEditing(true);
					editor.editState = 2;
					editor.textInput.setFocusableInTouchMode(true);
					editor.textInput.requestFocus();
				}
				else if( editor.editState==2 ) {
					editor.actionPanel.setVisibility(View.VISIBLE);
					editor.setTextEditing(false);
					editor.editState = 0;
					String newtext = editor.textInput.getText().toString();
					// Empty input calls handleBack, and unchanged text skips commitText.
					if( newtext.length()==0 )
						editor.handleBack();
					else if( !newtext.equals(editor.textState.text) )
						editor.commitText();
				}
				else if( editor.editState==1 || editor.editState==4 ) {
					if( editor.drawer.isOpened() ) editor.drawer.animateClose();
					editor.colorPanel.setVisibility(View.GONE);
					editor.actionPanel.setVisibility(View.VISIBLE);
					editor.editState = 0;
				}
			}
			dragging = rotating = changed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if( dragging || rotating ) {
				if( rotating ) {
					xpos = (int)event.getX()-editor.textState.x;
					ypos = (int)event.getY()-editor.textState.y;
					AppLog.logDebug(TAG, "move xpos="+xpos+", ypos="+ypos+", cx="+editor.textState.width/2+", cy="+editor.textState.height/2);

					double d1 = editor.slopeAngle( editor.textState.width/2, editor.textState.height/2, xpos, ypos); 
					// The size scales with distance from the centre; e.g. start size 30, start
					// distance 100 and current distance 150 give 45.
					int intF = (int)Math.round(startSize*Math.sqrt(editor.distanceSquared(editor.textState.width/2, editor.textState.height/2, xpos, ypos))/startDistance);
					// Sizes below 10 are dropped, leaving size and rotation unchanged for this
					// move.
					if(intF<10) 
						break;
					// Adding 360 keeps the angle positive and one subtraction wraps it; e.g.
					// rotation 0, start angle 30 and current 50 give 340.
					double newangle = startRotation-d1+startAngle+360;
					if(newangle>360.0)
						newangle -= 360.0;
					if( editor.textState.fontSize!=intF || editor.textState.rotation!=newangle ){
						changed = true;
						AppLog.logDebug(TAG, "rotateresize size="+intF+", d0="+startAngle+", d1="+d1+", startangle="+startRotation+", newangle="+newangle);
						editor.textState.fontSize = intF;
						editor.textState.rotation = newangle;
						// The old centre is kept so that, after renderText(true, 2), x and y are
						// set from the new width and height to put the box back on it.
						xpos = editor.textState.x+editor.textState.width/2;
						ypos = editor.textState.y+editor.textState.height/2;
						editor.renderText(true, 2);
						editor.textState.x = xpos-editor.textState.width/2;
						editor.textState.y = ypos-editor.textState.height/2;
						editor.addonView.setPadding(editor.textState.x, editor.textState.y, 0, 0);
					}
				}
				else {
					// drag it
					int x = originLeft+(int)event.getX()-dragOffsetX;
					int y = originTop+(int)event.getY()-dragOffsetY;
					// Clamp the box inside the canvas; the left and top clamps run last, so a box
					// wider than the canvas pins to 0.
					if( x+editor.textState.width>editor.textState.canvasWidth )
						x = editor.textState.canvasWidth-editor.textState.width;
					if( x<0 )
						x = 0;
					if( y+editor.textState.height>editor.textState.canvasHeight )
						y = editor.textState.canvasHeight-editor.textState.height;
					if( y<0 )
						y = 0;
					// changed is set only on real movement, so a press that does not move still
					// counts as a tap on release.
					if( editor.textState.x!=x || editor.textState.y!=y ) {
						changed = true;
						editor.textState.x = x;
						editor.textState.y = y;
						editor.addonView.setPadding(x, y, 0, 0);
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
