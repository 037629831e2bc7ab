/*
 * Dialog shown after a download that lets the user mark the audio item at a content Uri as
 * ringtone, alarm, notification or music, and reports the chosen action back through a Message.
 * Each button listener receives the dialog itself. updateMediaFlags writes the checkbox states to
 * the MediaStore row, and sendResult delivers a result code once and closes the dialog.
 */
package com.RalsaRio.main;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore.Audio;
import android.widget.Button;
import android.widget.CheckBox;

public class AfterDownloadActionDialog extends Dialog
{
   private Context context = null;
   private Uri uri = null;
   private Message resultMessage = null;
   /**
    * The order matches check1 to check4: checkbox i sets column i.
    */
   private static final String [] mediaTypeColumns = { 
      Audio.Media.IS_RINGTONE, 
      Audio.Media.IS_ALARM,
      Audio.Media.IS_NOTIFICATION,
      Audio.Media.IS_MUSIC
   };
         
   public AfterDownloadActionDialog (Context context, Uri uri, long duration, 
                                     String filePath, Message resultMessage)
   {
      super (context);
      
      this.context = context;
      this.uri = uri;
      
      // Without a result message or Uri the dialog gets no layout or listeners, and resultMessage
      // stays null, so sendResult does nothing.
      if ((resultMessage == null) || (uri == null))
      {
         return;
      }
      
      setContentView (R.layout.after_download_action);
      // The title reads like "tone.mp3, 30 seconds", built from the path and the duration.
      setTitle (filePath + ", " + String.valueOf (duration) + " seconds");
   
      Button button = (Button)findViewById(R.id.button_make_default);
      button.setOnClickListener(new MakeDefaultClickListener (this));
      button = (Button)findViewById(R.id.button_choose_contact);
      button.setOnClickListener(new ChooseContactClickListener (this));
      button = (Button)findViewById(R.id.button_save);
      button.setOnClickListener(new SaveClickListener (this));
      if (resultMessage != null)
      {
         this.resultMessage = resultMessage;
      }
   }
   
   final void updateMediaFlags ()
   {
      if (context == null)
      {
         return;
      }
      
      CheckBox checkBoxes[] = new CheckBox[] {
            (CheckBox)findViewById(R.id.check1),
            (CheckBox)findViewById(R.id.check2),
            (CheckBox)findViewById(R.id.check3),
            (CheckBox)findViewById(R.id.check4) 
      };
      ContentValues values = new ContentValues (mediaTypeColumns.length);
      if (values != null)
      {
         boolean makeSomeDefault = false;
         for (int i = 0; i < checkBoxes.length; i++)
         {
            if (checkBoxes[i].isChecked ())
            {
               values.put (mediaTypeColumns [i], Boolean.valueOf (true));
               makeSomeDefault = true;
            }
            else
            {
               values.put (mediaTypeColumns [i], Boolean.valueOf (false));
            }
         }
         
         // With no box ticked the item still becomes a ringtone; for example, all four clear gives
         // IS_RINGTONE true and the other three false.
         if (makeSomeDefault == false)
         {
            values.put (Audio.Media.IS_RINGTONE, Boolean.valueOf (true));
         }
         
         ContentResolver res = context.getContentResolver ();
         if (res != null)
         {
            try
            {
               res.update (uri, values, null, null);
               // The scan broadcast asks the media scanner to pick up the item; any exception from
               // the update or the broadcast is swallowed.
               Intent intent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
               context.sendBroadcast (intent);
            }
            catch (Exception ex)
            {
            }
         }
      }
   }
   
   final void sendResult (int result)
   {
      if (resultMessage != null)
      {
         try
         {
            resultMessage.arg1 = result;
            resultMessage.sendToTarget ();
            // A Message can be sent only once, so it is cleared here; later calls then do nothing
            // and do not dismiss again.
            resultMessage = null;
            dismiss ();
         }
         
         catch (Exception ex)
         {
         }
      }
   }
}
