/*
 * Full-screen preview player for a single audio item. The item is identified either by a custom
 * "playtone" VIEW link, which is rewritten to an http URL, or by the Intent data Uri. onCreate
 * shows a loading dialog, creates the MediaPlayer and posts AudioPreviewRunnable. onPrepared or
 * onError then dismisses the dialog, and on success PlaybackRunnable is posted to the UI thread.
 * The activity also acts as its own MediaController.MediaPlayerControl, with wrappers that
 * tolerate a null or failing player. controlsHandler receives PROGRESS_UPDATE messages, and
 * updateProgress and updateButtons keep the seek bar, time labels and play/pause buttons in step
 * with mediaPlayer.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;
import com.google.android.gms.ads.AdView;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AudioPlayer extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl
{
   MediaPlayer mediaPlayer;
   private MediaController mediaControl;
   ProgressDialog loadingDialog;
   private String ringtoneName;
   private Button playButton;
   private Button pauseButton;
   private SeekBar seekBar;
   private TextView totalTimeView;
   TextView currentTimeView;
   Formatter timeFormatter;
   StringBuilder timeBuilder;
   /**
    * While this is true, updateProgress leaves the seek bar and time labels alone.
    */
   boolean userSeeking;
   boolean controlsVisible;
   boolean resumePending;
   /**
    * The message code sent to controlsHandler to refresh progress; hideControls removes any that
    * are pending.
    */
   private static final int PROGRESS_UPDATE = 2;  
   LinearLayout controllerLayout;
   private Handler uiHandler = new Handler();
   Context context = this;
   private View.OnClickListener buttonListener = new PlayerClickListener (this);
   
   Handler controlsHandler = new AudioPlayerHandler (this);
   
   private SeekBar.OnSeekBarChangeListener seekListener = new AudioSeekBarListener (this);
   
   /**
    * Turns milliseconds into minutes and seconds text, adding hours only when there is at least
    * one. For example, 3,725,000 ms gives tsec 3725 and tmin 62, which reduce to 5 and 2 with thr
    * 1, giving "1:02:05"; 125,000 ms gives "02:05".
    */
   String formatTime(int dur)
   {
      StringBuilder fmtBuilder = timeBuilder;
      Formatter fmt = timeFormatter;
      int tsec = dur / 1000;
      int tmin = tsec / 60;
      tsec %= 60;
      tmin %= 60;
      int thr = dur / 1000 / 3600;
      // The Formatter appends into timeBuilder, so clearing it first keeps earlier results out of
      // the returned string. initViews must have created both before any call.
      fmtBuilder.setLength(0);
      if (thr > 0)
      {
         return fmt.format("%d:%02d:%02d", new Object[]{Integer.valueOf(thr), Integer.valueOf(tmin), Integer.valueOf(tsec)}).toString();
      }
      
      return fmt.format("%02d:%02d", new Object[]{Integer.valueOf(tmin), Integer.valueOf(tsec)}).toString();
   }
   
   private String queryTitle(Uri u)
   {
      // Reads the "title" column from the first row of the content query, or returns null when
      // there is no row.
      Cursor c = managedQuery(u, null, null, null, null);
      if ((c != null) && (c.moveToFirst()))
      {
         return c.getString(c.getColumnIndexOrThrow("title"));
      }
      return null;
   }

   final void initViews()
   {
      Button b = (Button)findViewById(R.id.PauseBtn);
      if (b != null)
      {
         b.requestFocus();
         b.setOnClickListener(buttonListener);
         pauseButton = b;
      }
      b = (Button)findViewById(R.id.PlayBtn);
      if (b != null)
      {
         b.setOnClickListener(buttonListener);
         // Play is hidden at start and Pause gets focus; updateButtons later shows whichever one
         // fits the player state.
         b.setVisibility(View.GONE);
         playButton = b;
      }
      SeekBar sb = (SeekBar)findViewById(R.id.SeekBar);
      if (sb != null)
      {
         sb.setOnSeekBarChangeListener(seekListener);
         // A maximum of 1000 lets updateProgress set the position in thousandths of the duration.
         sb.setMax(1000);
         seekBar = sb;
      }
      totalTimeView = ((TextView)findViewById(R.id.TotalTime));
      currentTimeView = ((TextView)findViewById(R.id.CurrentTime));
      timeBuilder = new StringBuilder();
      timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
   }

   final void updateButtons ()
   {
      // Visibility is left untouched when initViews found either button missing.
      if ((playButton == null) || (pauseButton == null))
      {
         return;
      }
      
      try {
         // Exactly one of Pause and Play is made visible; if isPlaying throws, both keep their
         // previous state.
         if (mediaPlayer.isPlaying ())
         {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
         }
         else
         {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
         }
      }
      catch (Exception ex)
      {
      }
   }
   
   final void togglePlayback()
   {
      try {
         if (mediaPlayer.isPlaying ())
         {
            mediaPlayer.pause ();
         }
         else
         {
            mediaPlayer.start();
            // Starting playback sends PROGRESS_UPDATE to controlsHandler; pausing sends nothing.
            controlsHandler.sendEmptyMessage(PROGRESS_UPDATE);
         }
      }
      
      catch (Exception ex)
      {
      }
      updateButtons ();
   }
   
   final int updateProgress()
   {
      // Returns 0 without touching the views when there is no player or the user is dragging the
      // bar, so the bar does not jump under the finger. Returns -1 if the player throws
      // IllegalStateException.
      if ((mediaPlayer == null) || userSeeking)
      {
         return 0;
      }
      
      int position = -1;
      int duration = -1;
      try {
         position = mediaPlayer.getCurrentPosition();
         duration = mediaPlayer.getDuration();
         if ((seekBar != null) && (duration > 0))
         {
            // Long math keeps 1000 * position from overflowing int; for example, 30,000 ms of
            // 120,000 gives 250. Requiring a positive duration avoids division by zero.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int)pos);
         }
         if (totalTimeView != null)
         {
            totalTimeView.setText(formatTime(duration));
         }
         if (currentTimeView != null)
         {
            currentTimeView.setText(formatTime(position));
         }
      }
      catch (IllegalStateException ex)
      {
         position = -1;
      }
      return position;
   }

   public void hideControls()
   {
      if ((controllerLayout != null) && (controlsVisible))
      {
         try
         {
            // Dropping queued PROGRESS_UPDATE messages stops progress refreshes while the controls
            // are hidden.
            controlsHandler.removeMessages(PROGRESS_UPDATE);
            controllerLayout . setVisibility (android.view.View.GONE);
         }
         catch (IllegalArgumentException ex)
         {
            AppLog.logWarn("MediaController", "already removed");
         }
        
         controlsVisible = false;
      }
   }

   public void showControls()
   {
      // Only the first call shows the layout and refreshes progress and focus; later calls refresh
      // the buttons alone. Both paths then send PROGRESS_UPDATE.
      if (!controlsVisible)
      {
         controllerLayout .setVisibility (android.view.View.VISIBLE);
         updateButtons ();
         updateProgress();
         if (pauseButton != null)
            pauseButton.requestFocus();
         
         controlsVisible = true;
      }
      else
      {
         updateButtons ();
      }
      
      controlsHandler.sendEmptyMessage(PROGRESS_UPDATE);
   }
   
   public boolean canPause()
   {
      return true;
   }
   
   public boolean canSeekBackward()
   {
      return true;
   }
   
   public boolean canSeekForward()
   {
      return true;
   }
   
   public int getAudioSessionId()
   {
      return 0;
   }
   
   public int getBufferPercentage()
   {
      return 0;
   }
   
   /**
    * Returns -1 when there is no player or it throws; getDuration and isPlaying follow the same
    * pattern, returning -1 and false.
    */
   public int getCurrentPosition()
   {
      int position = -1;
      if (mediaPlayer != null)
      {
         try
         {
            position = mediaPlayer.getCurrentPosition();
         }
         catch (Exception ex)
         {
         }
      }
      
      return position;
   }
   
   public int getDuration()
   {
      int duration = -1;
      if (mediaPlayer != null)
      {
         try
         {
            duration = mediaPlayer.getDuration();
         }
         catch (Exception ex)
         {
         }
      }
      
      return duration;
   }
   
   public boolean isPlaying()
   {
      boolean playing = false;
      if (mediaPlayer != null)
      {
         try
         {
            playing = mediaPlayer.isPlaying();
         }
         catch (Exception ex)
         {
         }
      }
      
      return playing;
   }
   
   public void onBackPressed ()
   {
      // Shows the app-wide interstitial before the activity closes.
      FFMApp.getInstance().showInterstitial();
      finish ();
   }
   
   public void onCompletion(MediaPlayer arg0)
   {
      // Rewinds to the start and resets the time text to "00:00", then redraws the bar and
      // buttons; Play shows because the player has stopped.
      mediaPlayer.seekTo(0);
      if (currentTimeView != null)
      {
         currentTimeView.setText(formatTime(0));
      }
      updateProgress();
      updateButtons ();
   }
   
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
   
      setContentView(R.layout.audio_player);
      loadingDialog = new ProgressDialog(this);
      if (loadingDialog != null)
      {
         try
         {
            loadingDialog.setTitle("Loading Ringtone");
            loadingDialog.setMessage("Loading Ringtone ..., Please Wait");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
         }
         catch (Exception ex)
         {
         }
      }
      LinearLayout mainLlayout = (LinearLayout)findViewById(R.id.main_audio_view);
      controllerLayout = (LinearLayout)findViewById(R.id.mediacontroller);
      Intent intent = getIntent();
      Uri uri = intent.getData();
      String scheme = intent.getScheme();
      if ((scheme != null) &&
                                       (scheme.equals("playtone")) &&
                                       (Intent.ACTION_VIEW.equals(getIntent().getAction())))
      {
         List parts = uri.getPathSegments();
         String host = uri.getHost();
         int size = parts.size();
         String path = "";
         for (int i = 0; i < size - 1; i++)
         {
            path = path + "/" + (String)parts.get(i);
         }
         uri = Uri.parse("http://" + host + path);
         if (size > 0)
         {
            ringtoneName = ((String)parts.get(size - 1)).replace('+', ' ');
         }
      }
      else
      {
         Bundle extras = intent.getExtras();
         // Otherwise the name comes from the "name" extra or, if that is absent, from the item's
         // title in the content provider.
         if ((extras != null) && (extras.containsKey ("name")))
         {
            ringtoneName = extras.getString ("name");
         }
         else
         {
            ringtoneName = queryTitle(uri);
         }
      }
      TextView titleView = (TextView)findViewById(R.id.now_playing_text);
      titleView.setText(ringtoneName);
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaControl = new MediaController(this);
   
      // AudioPreviewRunnable receives the resolved uri and runs 100 ms later on the main layout's
      // message queue.
      mainLlayout.postDelayed (new AudioPreviewRunnable (this, uri), 100L);
      
      // Set up the ad view and add it to ffmAdLayout
      String unitId = getResources().getString(R.string.ffm_admob_300x250b);
      // A medium-rectangle ad is added to ffmAdLayout and loaded with a default request.
      AdView adView = new AdView(this);
      adView.setAdUnitId( unitId);
      adView.setAdSize( com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
      adView.setVisibility(View.VISIBLE);
      LinearLayout layout = (LinearLayout)findViewById(R.id.ffmAdLayout);
      layout.addView(adView);
      adView.loadAd( new com.google.android.gms.ads.AdRequest.Builder().build());
   }
   
   public boolean onError(MediaPlayer mp, int what, int extra)
   {
      try
      {
         if (loadingDialog != null)
         {
            loadingDialog.dismiss();
         }
         if (mediaPlayer != null)
         {
            if (mediaPlayer.isPlaying ())
            mediaPlayer.stop();
            mediaPlayer.release();
         }
         Toast.makeText(context, "Sorry, this ringtone cannot be previewed on your phone.", Toast.LENGTH_LONG).show();
      }
      catch (Exception ex)
      {
         mediaPlayer.release();
      }
      // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
      return true;
   }
   
   public void onPrepared(MediaPlayer mp)
   {
      AppLog.logDebug("AudioPlayer", "onPrepared");
      if (loadingDialog != null)
      {
         loadingDialog.dismiss();
      }
      // The work after preparation is posted to uiHandler instead of running inside the callback.
      uiHandler.post(new PlaybackRunnable (this));
   }
   
   public void onResume()
   {
      super.onResume();
      // The flag is cleared first, so position, buttons and controls are refreshed once per
      // pending resume.
      if (resumePending)
      {
         resumePending = false;
         updateProgress();
         updateButtons ();
         showControls();
      }
   }
   
   protected void onStop()
   {
      if (loadingDialog != null)
      {
         loadingDialog.dismiss();
      }
      // AudioPlayerReleaser runs on a new thread, and finish() then ends the activity, so leaving
      // the screen closes the preview.
      Thread releaser = new Thread(new AudioPlayerReleaser (this));
      releaser.start();
      super.onStop();
      finish ();
   }

   public boolean onTouchEvent(MotionEvent event)
   {
      // Returning false leaves touch events unconsumed by this activity.
      return false;
   }

   public void pause()
   {
      if (mediaPlayer != null)
      {
         try
         {
            mediaPlayer.pause();
         }
         catch (Exception ex)
         {
         }
      }
   }

   public void seekTo(int pos)
   {
      if (mediaPlayer != null)
      {
         try
         {
            mediaPlayer.seekTo(pos);
         }
         catch (Exception ex)
         {
         }
      }
   }

   public void start()
   {
      mediaPlayer.start();
   }
}
