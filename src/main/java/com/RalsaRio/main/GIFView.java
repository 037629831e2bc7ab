/*
 * Plays an animated GIF in an ImageView: loading reads the data into a GifDecoder and starts a
 * GifFrameThread, and onDraw paints the pixels array scaled to the view while not paused. decoder
 * and frameDelay are static, so all GIFView instances share them, and the latest load replaces the
 * decoder for every view. A Java Thread can be started only once, so startThread replaces any
 * thread that has already run.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GIFView extends ImageView{

    Context context;
    public static GifDecoder decoder = null;
    public int frameIndex;
    GifFrameThread gifThread = new GifFrameThread(this);

    private volatile boolean paused = false;
    Bitmap frame = null;
    int[] pixels;

    final Handler drawHandler = new Handler();
    final Runnable invalidateTask = new GIFViewFrameRunnable(this);
    InputStream inputStream = null;

    final Handler updateHandler = new GIFViewRedrawHandler(this);
    static long frameDelay = 0;

    public GIFView(Context context, AttributeSet attribs){
        super(context, attribs);
        this.context = context;
    }

    public GIFView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Thread.start throws IllegalThreadStateException unless the thread is NEW, hence the stop and
     * replace.
     */
    private void startThread(){
           paused = false;
           if(gifThread.getState() != Thread.State.NEW) {
               stopThread();
               gifThread = new GifFrameThread(this);
           }
           gifThread.start();
       }

    public void stopThread(){
        if(gifThread.isAlive())
            gifThread.stopThread();
    }

    /** Same as stopThread(); BlogPhotoPlayer calls it so. */
    public void release() { stopThread(); }

    /** Same as loadFromBytes(bytes); BlogPhotoPlayer calls it so. */
    public void setGifBytes(byte[] bytes) { loadFromBytes(bytes); }

    /**
     * Reuses the existing shared decoder if there is one. Any exception is swallowed and playback
     * is not started.
     */
    public void loadFromUri(Uri uri){

        try{

            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if(decoder == null)
                decoder = new GifDecoder();
            decoder.read(inputStream);
            startThread();
        }
        catch(Exception e){

        }
    }
    
    /**
     * paused is set while the decoder is swapped so onDraw skips drawing; if read throws,
     * startThread never runs and the view stays paused.
     */
    public void loadFromBytes(byte[] gifData){

        try{

        	InputStream inputStream = new ByteArrayInputStream(gifData);
            if(gifThread.isAlive())
            	gifThread.stopThread();
            paused = true;
            decoder = new GifDecoder();
            decoder.read(inputStream);
            startThread();
        }
        catch(Exception e){

        }
    }

    @Override
    protected void onDraw(Canvas canvas){

        int[] location;
        int x, y;
        // Nothing is drawn until frame pixels exist and playback is unpaused.
        if(pixels != null && !paused){
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

            canvas.save(Canvas.MATRIX_SAVE_FLAG);

            int imgWidth = decoder.getWidth();
            int imgHeight = decoder.getHeight();

            Matrix m = new Matrix();

            location = new int[2];
            this.getLocationInWindow(location);
            x = location[0];
            y = location[1];

            // scale the frame to fit the view, keeping its aspect ratio
            RectF rect = new RectF(x, y, x + getWidth(), y + getHeight());
            RectF imgRect = new RectF(0f, 0f, imgWidth, imgHeight);
            m.setRectToRect(imgRect, rect, Matrix.ScaleToFit.CENTER);
            canvas.setMatrix(m);
            // The pixels array is read with a stride of imgWidth, one image row per imgWidth ints.
            canvas.drawBitmap(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight, false, paint);


           canvas.restore();
        }
    }
}
