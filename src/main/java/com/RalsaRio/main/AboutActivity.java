package com.RalsaRio.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.RalsaRio.util.AppLog;

public class AboutActivity extends ShareAppBaseActivity
{
   private TextView versionView;
   private TextView newVersionView;
   private TextView commentView;
   private Button commentButton;
   
   public AboutActivity ()
   {
      // Hands the about title string resource id to the ShareAppBaseActivity constructor.
      super (R.string.title_bar_about);
   }
   
   @Override
   public void onCreate (Bundle savedInstanceState) 
   {
      AppLog.logVerbose (FFMApp.logTag, "AboutActivity: onCreate()");
      super.onCreate (savedInstanceState);
      try {
         setContentView (R.layout.about);
         versionView = (TextView) findViewById (R.id.curVersionTV);
         String version = FFMApp.getVersion ();
         versionView.setText ("Sampleware, version " + version);
         PackageManager pm = getPackageManager ();
         PackageInfo pi = pm.getPackageInfo (getPackageName (), 0);
         int curVersion = pi.versionCode;
         String newCode = FFMApp.getNewVersionCode ();
         int newVersion = 0;
         // An empty or null new code means no update is known, so newVersion equals curVersion and
         // the link is hidden. A non-numeric code throws NumberFormatException, which jumps to the
         // catch and skips every later step.
         if (TextUtils.isEmpty (newCode))
         {
            newVersion = curVersion;
         }
         else
         {
            newVersion = Integer.parseInt (newCode.trim ()); 
         }
         
         newVersionView = (TextView) findViewById (R.id.newVersionTV);
         // Example: installed 12 and advertised 13 shows the link; 13 and 13, or 14 and 13, sets
         // it to GONE so it takes no space.
         if (curVersion < newVersion)
         {
            String newText = ("Update to new version " + FFMApp.getNewVersionName ());
            SpannableString content = new SpannableString (newText);
            // Underlining from 0 to the full length makes the whole label look like a link.
            content.setSpan (new UnderlineSpan (), 0, content.length (), 0);
            newVersionView.setText (content);
            newVersionView.setOnClickListener (new AboutClickListener (this));
         }
         else
         {
            newVersionView.setVisibility (View.GONE);
         }
         
         commentView = (TextView) findViewById (R.id.commentFFMTV);
         String commentString = FFMApp.getAboutMessage ();
         if (!TextUtils.isEmpty (commentString))
         {
            commentView.setText (commentString);
         }
         
         TextView ctv = (TextView) findViewById (R.id.copyRightTV);
         String label = ctv.getText ().toString ();
         String copyRight = FFMApp.getCopyRight ();
         if (!TextUtils.isEmpty (copyRight))
         {
            label += copyRight;
         }
         else
         {
            label += "2004-2013 Sampleware Inc.";
         }
         
         ctv.setText (label);
         
         commentButton = (Button) findViewById (R.id.commentFFMBT);
         commentButton.setOnClickListener (new AboutClickListener2 (this));
         
         setupShareButtons (this);
         setupTitleBar ();
      } catch (Exception ex) {
         AppLog.logFfm ("FacebookShareActivity,onCreate,Exception=" + ex.toString ());
      }
   }
}
