/*
 * Draws a signature from touch input. Pressing down starts a path, moving extends it with smoothed
 * curves, and lifting adds it to signature.strokes with its color in strokeColors. onDraw repaints
 * every committed stroke in its stored color and then the path in progress, all with
 * signature.paint. Stroke lists, colors, the redo list and the paint live on the Signature, and
 * SignatureSaveClickListener replays them the same way.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
    final Signature signature;
    /**
     * This is replaced with a new Path after each commit, because the committed object itself
     * stays in strokes and serves as the key in strokeColors.
     */
    public Path currentPath = new Path();
    private float lastX;
    private float lastY;
    public Bitmap bitmap;
    private Paint paint = new Paint(Paint.DITHER_FLAG);

    public SignatureView(Signature signature, Context context) {
        super(context);
        this.signature = signature;
    }

    /**
     * Commits current stroke to the stroke list.
     */
    private void commitStroke() {
        // extendStroke only curves to midpoints, so this line reaches the last touch point before
        // the path is stored.
        currentPath.lineTo(lastX, lastY);
        signature.strokes.add(currentPath);
        signature.strokeColors.put(currentPath, Signature.currentColor);

        // Reusing the old Path would change the stroke just committed, since the list and the map
        // still hold it.
        currentPath = new Path();
    }

    /**
     * Starts a new stroke and clears the redo stack.
     */
    private void beginStroke(float x, float y) {
        // Since we are drawing a new stroke, clear the undone strokes
        signature.undoneStrokes.clear();
        signature.refresh();

        // reset() matters when a previous gesture moved without lifting into a commit; it drops
        // that unfinished path.
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Continues the current stroke from the last point to a new point.
     */
    private void extendStroke(float x, float y) {
        float deltaX = Math.abs(x - lastX);
        float deltaY = Math.abs(y - lastY);

        // Moves under 4 pixels on both axes are ignored. From (10,10) to (12,13) nothing is added,
        // and lastX and lastY stay put, so small moves add up until one axis reaches 4.
        if (deltaX < 4.0F && deltaY < 4.0F) {
            return;
        }

        float controlX = lastX;
        float controlY = lastY;

        // The previous touch point is the control point and the curve ends halfway to the new
        // point. From last (0,0) to (8,4) this gives quadTo(0,0,4,2), which keeps the line smooth.
        float endX = (controlX + x) / 2;
        float endY = (controlY + y) / 2;

        currentPath.quadTo(controlX, controlY, endX, endY);

        lastX = x;
        lastY = y;
    }

    protected void onDraw(Canvas canvas) {
        for (Path finishedStroke : signature.strokes) {
            signature.paint.setColor(signature.strokeColors.get(finishedStroke));
            canvas.drawPath(finishedStroke, signature.paint);
        }
        signature.paint.setColor(Signature.currentColor);
        canvas.drawPath(currentPath, signature.paint);

        signature.refresh();
    }

    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // A new bitmap is made on every size change; SignatureSaveClickListener reads its width
        // and height to size the saved image.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // events when touching the screen
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(eventX, eventY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(eventX, eventY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                commitStroke();
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every event, including DOWN, keeps the view receiving the MOVE and UP
        // events of the same gesture.
        return true;
    }
}
