/*
 * Shows fixed HTML text in which each underlined label ends with a colon and a 10-character id.
 * The id and colon are cut from the text, and the remaining label becomes a ToastClickableSpan
 * carrying that id. LinkMovementMethod makes those spans respond to taps.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class ClickableTextActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.clickabletext);

        TextView tv = (TextView)this.findViewById(R.id.ClickableTextView);
        Spanned se = Html.fromHtml("Test <u>Demo Team :1bdkn4xuar</u> Another user <u>Alex Doe :123456789s</u>");

        SpannableStringBuilder sb = new SpannableStringBuilder(se);
        
        // Each underlined label ends with " :" and a 10-character id, which is cut off and made clickable
        UnderlineSpan[] us = sb.getSpans(0, sb.length(), UnderlineSpan.class);
        // Walks the spans backward so each deletion only shifts text after the spans still to be
        // handled.
        for(int i = us.length - 1; i >= 0; --i) {
        	UnderlineSpan s = us[i];
        	int ss = sb.getSpanStart(s);
        	int se2 = sb.getSpanEnd(s);
        	int sp = sb.getSpanFlags(s);
        	// Takes the last 10 characters as the id, then deletes 11 to drop the colon too. "Alex
        	// Doe :123456789s" (20 characters) leaves "Alex Doe " (9), which becomes the clickable
        	// range.
        	CharSequence pl = sb.subSequence(se2-10, se2);
        	sb.delete(se2-11, se2);
        	// The new span reuses the underline span's flags. The underline itself stays on the
        	// shortened label.
        	sb.setSpan(new ToastClickableSpan(this, pl.toString()), ss, se2-11, sp);
        }
        
        tv.setText(sb);
        
        
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }	
	
}
