/*
 * Shows a single downloaded photo or GIF full-screen and reports back to the caller. onCreate
 * binds the layout and calls readIntent. readIntent checks the "mark" and "mid" extras and either
 * finishes at once or clears the holder and calls loadSnapPhoto. loadSnapPhoto shows the fetching
 * layout and asks the shared ImageLoader for the URL, passing a Message aimed at messageHandler
 * whose obj is that URL. showPhoto takes a Message of that shape, restarts a one-second repeating
 * timer, and builds a GIFView or an image view from the loader's cache. mark and messageId are
 * shared by all of these steps and go back to the caller through finishWithResult.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.RalsaRio.library.ImageViewTouch;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;

import java.util.Timer;

public class FFMSnapMsgPlayer extends Activity  implements GestureDetector.OnGestureListener, View.OnClickListener {

    protected Context context = this;
    Button openBoxButton;
    ImageView displayView;
    private LinearLayout viewHolder;
    private LinearLayout fetchingLayout;
    ImageView fetchWheel;

    private GestureDetector gestureDetector;
    private ImageLoader imageLoader;
    Integer mark;
    private Integer messageId;
    private MediaHelper helper = new MediaHelper(this);
    
    @Override
    public void onClick(View v) {
    }
    
    final Handler timerHandler = new CountdownTextHandler(this);
    /**
     * Replaced on each showPhoto call, and the old timer is cancelled first, so at most one
     * countdown schedule runs for this activity.
     */
    Timer countdownTimer = null;
    
    /**
     * msg.obj must be the URL string, as loadSnapPhoto builds it. The image itself is read from
     * ImageLoader's cache by that URL, not from the message.
     */
    void showPhoto(Message msg){
        fetchingLayout.setVisibility(View.GONE);
        // Cancelling before replacing keeps a second photo, for example after onNewIntent, from
        // leaving two timers firing every second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // The first run comes after 1000 ms, then again every 1000 ms until the timer is
        // cancelled.
        countdownTimer.schedule(new CountdownTask2(this), 1000, 1000);
        openBoxButton.setText(String.valueOf(mark));
        String url = (String) msg.obj;
        AppLog.logDebug("FFM", "displayphoto url="+url);
        // With a null URL the timer and button are still updated, but no view is added to the
        // holder.
        if (url != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            boolean isGif = helper.isGif(url);
            // GIFs are built from the raw cached bytes rather than from a decoded bitmap.
            if (isGif) {
                displayView = new GIFView(context);
                viewHolder.addView(displayView, layoutParams);
                //we can just scale the gif to fill in place without panning
                displayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                byte[] bytes = imageLoader.getCachedBytes(url);
                ((GIFView)displayView).loadFromBytes(bytes);
            } else {
                // Build.VERSION.SDK is the API level as a string. Level 8 and above get
                // ImageViewTouch, whose tap Message is routed to imageHandler.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    displayView = new ImageViewTouch(context);
                    Message newMessage = imageHandler.obtainMessage();
                    ((ImageViewTouch)displayView).setTapMessage(newMessage);
                } else {
                    displayView = new ImageView(context);
                }
                viewHolder.addView(displayView, layoutParams);
                Bitmap bm = imageLoader.getCachedBitmap(url, 0, 0);
                // On a cache miss the empty view stays in the holder and the gc call is skipped.
                if (bm == null) {
                    return;
                }
                // This must repeat the check above, because the ImageViewTouch cast only holds for
                // a view created in that branch.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    ((ImageViewTouch)displayView).setImageBitmapReset(bm, true);
                } else {
                    displayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    displayView.setImageBitmap(bm);
                }
            }

            System.gc();
        }
    }
    
    final Handler imageHandler = new TouchEventHandler(this);
    
    private final Handler messageHandler = new PlayerMessageHandler4(this);

    @Override
    protected void onResume(){
        super.onResume();
    }
    
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every OnGestureListener callback in this class returns false, so the result reports
        // whatever the detector makes of that.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // GIFView runs a thread, which stopThread ends here before the activity is torn down.
        if (displayView instanceof GIFView) {
            ((GIFView)displayView).stopThread();
        } 
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed closes the activity;
        // finishWithResult also calls finish itself.
        finishWithResult();
        super.onBackPressed();
    }
    
    /**
     * mark and messageId are unboxed into the bundle, so both must be non-null here; readIntent
     * assigns them on every path before calling this.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("mark", mark);
        bundle.putInt("mid", messageId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private void loadSnapPhoto() {
        UserSettings account = FFMApp.getAccount();
        if (account != null) {
            //show fetching wheel
            fetchingLayout.setVisibility(View.VISIBLE);
            // The same URL string goes to requestDownload twice and becomes msg.obj, so showPhoto
            // can later look the image up in the cache by it.
            String url =  "http://mm4.snaps.example/snappic.php?d="+account.title+"&h="+account.thumbUrl+"&mid="+messageId;
            Message msg = Message.obtain(messageHandler);
            msg.obj = url;
            imageLoader.requestDownload(url, url, msg);
            // The start runnable runs 200 ms after the fetching layout is made visible.
            fetchingLayout.postDelayed(new StartAnimationRunnable2(this), 200);
        }
    }
    
    private void readIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mark = bundle.getInt("mark");
            messageId = bundle.getInt("mid");
            // A missing or non-positive value for either key ends the activity at once, returning
            // the values just read.
            if (mark == null || messageId == null || mark.intValue() <= 0 || messageId.intValue() <= 0) {
                finishWithResult();
                return;
            }
        } else {
            // Both are set to 0 first so finishWithResult can unbox them when there are no extras.
            mark = 0;
            messageId = 0;
            finishWithResult();
            return;
        }
        // The previous photo view is removed before a new load, since onNewIntent can reuse this
        // activity.
        viewHolder.removeAllViews();
        loadSnapPhoto();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        //initialize if necessary
        if (ImageLoader.getInstance() == null) {
            ImageLoader.init(this);
        }
        this.imageLoader = ImageLoader.getInstance();
        this.gestureDetector = new GestureDetector(this);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ffmsnapplayer);
        viewHolder = (LinearLayout)this.findViewById(R.id.viewholder);
        fetchingLayout = (LinearLayout)this.findViewById(R.id.fetchingLayout);
        openBoxButton = (Button)this.findViewById(R.id.openBox);
        fetchWheel = (ImageView)this.findViewById(R.id.fetchWheel);
        // Views must be bound before this, because readIntent and loadSnapPhoto use viewHolder and
        // fetchingLayout.
        Intent intent = getIntent();
        readIntent(intent);
    }
}
