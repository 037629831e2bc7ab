/*
 * Shows a card bitmap that can be dragged, or scaled and rotated by dragging near one corner,
 * keeping its geometry in a CardTransform. resetState centres the bitmap using the screen width
 * and the parent FrameLayout's height, and it sets the four corner points. onTouchEvent chooses
 * move or scale mode on ACTION_DOWN and applies that mode on ACTION_MOVE. Scaling rebuilds the
 * shown bitmap and its overlay from the originals through one matrix, maps the corners through the
 * same matrix, and then repositions the two handle views and the overlay. The card's offset inside
 * this view is kept as left and top padding.
 */
package com.RalsaRio.greetingcardeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public  class RotatableImageView extends ImageView {
    /**
     * In move mode, the raw touch point at ACTION_DOWN; later moves subtract it to get the total
     * drag distance.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * Scale-mode snapshots taken at ACTION_DOWN: the rotation, the finger's distance from the
     * image centre, and the finger's direction from that centre.
     */
    private double startAngle;
    private double startDistance;
    private double startAngleOffset;
    private int baseDeltaX;
    private int baseDeltaY;

    /**
     * Card offset when the drag began, so each move adds the whole finger offset to it instead of
     * adding up small steps.
     */
    private int dragOriginX;
    private int dragOriginY;
    private float startScaleX;
    private float startScaleY;
    private double density = 1;
    /**
     * Mode chosen at ACTION_DOWN; at most one is set there, and both are cleared on up or cancel.
     */
    private boolean moving = false;
    private boolean scaling = false;
    public Context context;

    /**
     * Unscaled original; every scale or rotation is rebuilt from it instead of from the previously
     * transformed bitmap.
     */
    public Bitmap bitmap;
    public Bitmap overlayBitmap;
    public CardTransform state;
    public ImageView startHandle;
    public ImageView endHandle;
    private CardSelectionListener listener;

    /**
     * Unrotated bitmap corners as x,y pairs: top-left, top-right, bottom-right, bottom-left. The
     * state's x0..y3 hold these same corners after the current matrix is applied.
     */
    private float[] cornerPoints;
    public ImageView imageOverlay;

    /**
     * Can be attached to other views so that their touches drive this view.
     */
    View.OnTouchListener touchListener = new CardTouchListener(this);

    public RotatableImageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Angle at the current point between points A and B, in degrees
     */
    private double angleAtPoint(int currentX, int currentY, int xA, int yA, int xB, int yB) {
        // Returns 0 when any two points coincide, because a zero distance would otherwise divide
        // by zero below.
        if ((currentX == xA && currentY == yA) || (xA == xB && yA == yB) || (currentX == xB && currentY == yB)) {
            return 0;
        }
        int a = squaredDistance(currentX, currentY, xA, yA);
        int b = squaredDistance(xA, yA, xB, yB);
        int c = squaredDistance(currentX, currentY, xB, yB);
        // Law of cosines with squared sides. For example, point (0,0), A (1,0) and B (0,1) give
        // a=1, b=2, c=1, so the cosine is 0 and the angle is 90.
        double angleOfA = Math.acos((-b + a + c) / 2 / Math.sqrt(a) / Math.sqrt(c)) * 180 / Math.PI;
        return angleOfA;
    }

    private int squaredDistance(int currentX, int currentY, int x2, int y2) {
        return (currentX - x2) * (currentX - x2) + (currentY - y2) * (currentY - y2);
    }

    /**
     * Maps the corner points through the matrix and shifts them so the smallest x and y are 0.
     */
    private void transformCorners(Matrix m) {
        float[] rotated = new float[8];
        m.mapPoints(rotated, cornerPoints);

        this.state.x0 = (int)rotated[0];
        this.state.y0 = (int)rotated[1];
        this.state.x1 = (int)rotated[2];
        this.state.y1 = (int)rotated[3];
        this.state.x2 = (int)rotated[4];
        this.state.y2 = (int)rotated[5];
        this.state.x3 = (int)rotated[6];
        this.state.y3 = (int)rotated[7];

        // Rotation can push corners negative; for example, 90 degrees maps (w,0) to (0,w) and
        // (0,h) to (-h,0). Shifting by the minimum puts the corners in the new bitmap's own
        // coordinates.
        int xy = Math.min(Math.min(this.state.x0, this.state.x1), Math.min(this.state.x2, this.state.x3));
        int xy3 = Math.min(Math.min(this.state.y0, this.state.y1), Math.min(this.state.y2, this.state.y3));

        this.state.x0 -= xy;
        this.state.y0 -= xy3;
        this.state.x1 -= xy;
        this.state.y1 -= xy3;
        this.state.x2 -= xy;
        this.state.y2 -= xy3;
        this.state.x3 -= xy;
        this.state.y3  -= xy3;
    }

    private boolean isNearHandle(int currentX, int currentY) {
        //check to see if x,y is inside target for scaling and rotating
        int x = currentX - this.state.handleSize/2;
        int y = currentY - this.state.handleSize/2;
        // Only corner 2, the original bottom-right, is a handle target. The point is shifted by
        // half a handle and accepted within two handle sizes per axis, so a handleSize of 32 gives
        // a 128-by-128 square.
        if (Math.abs(this.state.x2 - x) < this.state.handleSize * 2 && Math.abs(this.state.y2 - y) < this.state.handleSize * 2){
            Log.d("FFM", "true xy2(" + this.state.x2 + "," + this.state.y2 + "), x(" + x + "," + y + ")");
            return true;
        }
        Log.d("FFM", "false xy2(" + this.state.x2 + "," + this.state.y2 + "), x(" + x + "," + y + "), diff=" + Math.abs(this.state.x2 - x) + ", " + Math.abs(this.state.y2 - y));
        return false;
    }

    /**
     * Direction from (x,y) to (x1,y1) in degrees, from -180 to 180. It is negated because screen y
     * grows downward, so counter-clockwise on screen comes out positive.
     */
    private double angleDegrees(int x, int y, int x1, int y1) {
        return -180*Math.atan2(y1-y, x1-x)/Math.PI;
    }

    /**
     * The point is inside when the angles it makes with the four edges add up to a full turn.
     */
    private boolean isInsideCard(int x, int y) {
        double total = 0;
        x -= this.state.handleSize/2;
        y -= this.state.handleSize/2;
        // Uses the same half-handle shift as isNearHandle. For a point outside the quadrilateral,
        // the four angles add up to less than 360.
        total += angleAtPoint(x, y, this.state.x0, this.state.y0, this.state.x1, this.state.y1);
        total += angleAtPoint(x, y, this.state.x1, this.state.y1, this.state.x2, this.state.y2);
        total += angleAtPoint(x, y, this.state.x2, this.state.y2, this.state.x3, this.state.y3);
        total += angleAtPoint(x, y, this.state.x3, this.state.y3, this.state.x0, this.state.y0);
        if(total < 357) //use < 357 for some tolerance
            return false;
        else
            return true;
    }

    /**
     * Returns false, doing nothing, when a rebuild is already marked busy; the caller then leaves
     * the position and handles unchanged.
     */
    private boolean applyScaleAndRotation() {
        if (this.state.busy) {
            return false;
        }
        this.state.busy = true;
        Matrix m = new Matrix();
        Log.d("FFM", "scale ratio X=" + this.state.scaleX + ", d0=" + startAngleOffset + ", scale ratio Y=" + this.state.scaleY + ", startangle=" + startAngle + ", newangle=" + this.state.angle);
        // Scale comes before rotation, so the card is resized along its own axes and then turned.
        m.postScale(this.state.scaleX, this.state.scaleY);
        m.postRotate((float) this.state.angle);
        // The new bitmap's size is the bounds of the transformed image, which is why width and
        // height are measured again below.
        Bitmap scaledBitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), m, true);
        setImageBitmap(scaledBitmap);

        //handle layer
        Bitmap tmpbmp = Bitmap.createBitmap(this.overlayBitmap, 0, 0, this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight(), m, true);
        imageOverlay.setImageBitmap(tmpbmp);
        transformCorners(m);
        // measure(0,0) is an unspecified spec, which yields the natural size from the new bitmap
        // plus padding. Subtracting the padding on every side leaves the image size.
        this.measure(0,0);
        this.state.width = this.getMeasuredWidth() - this.state.left - this.getPaddingRight();
        this.state.height = this.getMeasuredHeight() - this.state.top - this.getPaddingBottom();

        this.invalidate();
        this.state.busy = false;
        return true;
    }

    /*
     * Moves the handles and the overlay to follow the current rotation and scale
     */
    public void updateHandlePositions() {
        FrameLayout.LayoutParams startLayout = (FrameLayout.LayoutParams) startHandle.getLayoutParams();
        // Each handle is centred on its corner: corner minus half a handle plus the card offset.
        // For example, x2 200, left 50 and handleSize 32 give a left margin of 234.
        startLayout.setMargins(this.state.x2  - this.state.handleSize/2 + this.state.left, this.state.y2 - this.state.handleSize/2 + this.state.top, 0, 0);
        startHandle.setLayoutParams(startLayout);

        FrameLayout.LayoutParams endLayout = (FrameLayout.LayoutParams) endHandle.getLayoutParams();
        endLayout.setMargins(this.state.x3  - this.state.handleSize/2 + this.state.left, this.state.y3 - this.state.handleSize/2 + this.state.top, 0, 0);
        endHandle.setLayoutParams(endLayout);

        // The overlay gets its own natural size and is placed at the card's offset, so it lies
        // over the image.
        this.imageOverlay.measure(0,0);
        FrameLayout.LayoutParams startLayout1 = new FrameLayout.LayoutParams(this.imageOverlay.getMeasuredWidth(), this.imageOverlay.getMeasuredHeight());
        startLayout1.gravity = Gravity.TOP;
        startLayout1.setMargins(this.state.left, this.state.top, this.state.handleSize , this.state.handleSize);
        imageOverlay.setLayoutParams(startLayout1);
    }

    public void setCardBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(this.bitmap);
        // resetState must come before setPadding, because the padding uses the left and top it
        // computes.
        resetState();
        setPadding(this.state.left, this.state.top, this.state.handleSize*2, this.state.handleSize*2);
    }

    public void setListener(CardSelectionListener listener) {
        this.listener = listener;
    }

    public void setControlsVisible(boolean isVisible) {
        if (isVisible) {
            startHandle.setVisibility(View.VISIBLE);
            endHandle.setVisibility(View.VISIBLE);
            imageOverlay.setVisibility(View.VISIBLE);
            // Showing the controls also reports selection, unboxing the view tag, so the tag must
            // be a non-null Integer and the listener must be set.
            listener.onCardSelected((Integer)this.getTag());
        } else {
            startHandle.setVisibility(View.GONE);
            endHandle.setVisibility(View.GONE);
            imageOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh transform with no rotation, scale 1 and a 32-pixel handle, then centres the
     * bitmap. For example, a 1080-wide screen and a 400-wide bitmap give left 340.
     */
    public void resetState(){
        density = this.getResources().getDisplayMetrics().density;
        this.state = new CardTransform(this);
        this.state.angle = 0;
        this.state.handleSize = 32;

        this.state.screenWidth =  ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        // The parent must be a FrameLayout that has already been measured; otherwise the cast
        // fails or top is computed from a zero height.
        this.state.screenHeight =  ((FrameLayout) getParent()).getMeasuredHeight();
        this.state.width = this.bitmap.getWidth(); // real dimension
        this.state.height = this.bitmap.getHeight(); // real dimension
        this.state.left = (this.state.screenWidth -  this.state.width) / 2;
        this.state.top = (this.state.screenHeight - this.state.height) / 2;
        this.state.scaleX = 1;
        this.state.scaleY = 1;
        this.state.busy = false;

        // The corners start as the bitmap's own rectangle, so the state's x0..y3 match
        // cornerPoints until the first transform.
        cornerPoints = new float[8];//Top Left
        cornerPoints[0] = 0;//x0
        cornerPoints[1] = 0;//y0
        cornerPoints[2] = this.state.width;//x1 width
        cornerPoints[3] = 0;//y1
        cornerPoints[4] = this.state.width;//x2 width
        cornerPoints[5] = this.state.height;//y2 height
        cornerPoints[6] = 0;//x3
        cornerPoints[7] = this.state.height;//y3

        this.state.x0 = (int)cornerPoints[0];
        this.state.y0 = (int)cornerPoints[1];
        this.state.x1 = (int)cornerPoints[2];
        this.state.y1 = (int)cornerPoints[3];
        this.state.x2 = (int)cornerPoints[4];
        this.state.y2 = (int)cornerPoints[5];
        this.state.x3 = (int)cornerPoints[6];
        this.state.y3 = (int)cornerPoints[7];
    }

    /**
     * Widens the hit rectangle by two handle sizes up and left and four down and right, so hit
     * tests that use getHitRect also count touches on the nearby handles.
     */
    @Override
    public void getHitRect (Rect outRect){
        outRect.set(getLeft()- this.state.handleSize*2, getTop()- this.state.handleSize*2, getRight() + this.state.handleSize*4, getBottom()+ this.state.handleSize*4);
        Log.d("FFM", "Left: " + outRect.left +"Top: " + outRect.top +"Right: " + outRect.right +"Bottom: " + outRect.bottom );
    }

    /**
     * Returning false on a down that hits neither the handle nor the card lets the touch pass to
     * views underneath. Once a down is accepted, the later events of that gesture are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case  MotionEvent.ACTION_DOWN:{
                boolean isNearHandle, isInsideCard;
                // Touches are converted to image-relative coordinates by removing the card offset.
                int xpos = (int)event.getX() - this.state.left;
                int ypos = (int)event.getY() - this.state.top;
                isNearHandle = isNearHandle(xpos, ypos);
                isInsideCard = isInsideCard(xpos, ypos);
                if ( !isNearHandle && !isInsideCard) {
                    return false;
                } else{
                    // The handle test wins when both tests pass, so a touch on the corner scales
                    // rather than moves.
                    if (isNearHandle) {
                        scaling = true;
                        dragStartX = this.state.x0 + this.state.left;
                        dragStartY = this.state.y0 + this.state.top;
                        // All of these are measured from the image centre (width/2, height/2), the
                        // same reference the move handler uses.
                        startAngleOffset = angleDegrees(this.state.width / 2, this.state.height / 2, xpos, ypos);
                        startDistance = Math.sqrt(squaredDistance(this.state.width / 2, this.state.height / 2, xpos, ypos));
                        baseDeltaX = Math.abs(xpos - this.state.width / 2);
                        baseDeltaY = Math.abs(ypos - this.state.height / 2);
                        startAngle = this.state.angle;
                        startScaleX = this.state.scaleX;
                        startScaleY = this.state.scaleY;
                    } else if (isInsideCard) {
                        moving = true;
                        dragStartX = (int) event.getX();
                        dragStartY = (int) event.getY();
                        dragOriginX = this.state.left;
                        dragOriginY = this.state.top;
                    }
                    setControlsVisible(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (moving || scaling) {
                    if (scaling) {
                        int xpos = (int) event.getX() - this.state.left;
                        int ypos = (int) event.getY() - this.state.top;
                        Log.d("FFM", "move xpos=" + xpos + ", ypos=" + ypos + ", cx=" + this.state.width / 2 + ", cy=" + this.state.height / 2);
                        double deltaAngle = angleDegrees(this.state.width / 2, this.state.height / 2, xpos, ypos);
                        double newDistance = Math.sqrt(squaredDistance(this.state.width / 2, this.state.height / 2, xpos, ypos));
                        double diffX = Math.abs(xpos - this.state.width / 2);
                        double diffY = Math.abs(xpos - this.state.height / 2);
                        // Scale follows the ratio of distances; for example, start scale 1, start
                        // distance 100 and current distance 150 give 1.5.
                        float newX = (float) (startScaleX * newDistance / startDistance);
                        float newY = (float) (startScaleY * newDistance / startDistance);
                        // The new angle is the start angle plus how far the finger turned since
                        // down, with 360 subtracted once when above 360. For example, start 0,
                        // offset 30 and current 10 give 380, which becomes 20.
                        double newA = startAngle - deltaAngle + startAngleOffset + 360;
                        if (newA > 360){
                            newA -=360;
                        }
                        if (newX != this.state.scaleX || newY != this.state.scaleY || this.state.angle != newA) {
                            this.state.scaleX = newX;
                            // Each axis has a floor of 0.5, so the card never shrinks below half
                            // its original size.
                            if(this.state.scaleX < 0.5){
                                this.state.scaleX = (float)0.5;
                            }
                            this.state.scaleY = newY;
                            if(this.state.scaleY < 0.5){
                                this.state.scaleY = (float)0.5;
                            }
                            this.state.angle = newA;
                            // The centre is recorded before the rebuild, so left and top are
                            // recomputed from the new width and height and the card stays centred
                            // where it was.
                            int xpos1 = this.state.left + this.state.width / 2;
                            int ypos1 = this.state.top + this.state.height / 2;
                            boolean isSuccess = applyScaleAndRotation();
                            if (isSuccess) {
                                this.state.left = xpos1 - this.state.width / 2;
                                this.state.top = ypos1 - this.state.height / 2;
                                this.setPadding(this.state.left, this.state.top, this.state.handleSize, this.state.handleSize);
                                updateHandlePositions();
                                invalidate();
                            }
                        }
                    } else {
                        // Position is the drag origin plus the total finger offset, clamped so the
                        // image stays within the screen width and the parent height. For example,
                        // screen 1080, width 400 and xpos 900 clamp to 680. If the image is wider
                        // than the screen, the zero clamp wins.
                        int xpos = dragOriginX + (int) event.getX() - dragStartX;
                        int ypos = dragOriginY + (int) event.getY() - dragStartY;
                        //boundary detection
                        if (this.state.width + xpos > this.state.screenWidth){
                            xpos = this.state.screenWidth - this.state.width;
                        }
                        if (xpos < 0){
                            xpos = 0;
                        }
                        if (this.state.height + ypos > this.state.screenHeight){
                            ypos = this.state.screenHeight - this.state.height;
                        }
                        if (ypos < 0){
                            ypos = 0;
                        }
                        if (this.state.left != xpos || this.state.top != ypos ){
                            this.state.left = xpos;
                            this.state.top = ypos;
                            this.setPadding(xpos, ypos, 0, 0);
                            updateHandlePositions();
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends either mode; the event still counts as consumed.
                moving = false;
                scaling = false;
                break;
        }
        return true;
    }

}
