/*
 * Static text helpers for display: lookup tables for profile fields, list joining, truncation,
 * name sanitizing, simple validation, and three stylers that turn [u]…[/u] markup into blue spans.
 * The stylers share one flow. They strip real <u> tags, turn the [u] markers into <u>, parse the
 * result with Html.fromHtml and pass it through ProfileResources.replaceWithIcons. They then
 * rework each underline span from the end of the text backwards, cutting off its last ten
 * characters and colouring what remains. The sanitizers replace empty input, the word "null", or
 * input that is emptied by stripping with a placeholder.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.RalsaRio.main.ProfileResources;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter 
{
	/**
	 * Index 0 of each array is the prompt label. country_codes and country_names are parallel, so
	 * an index found in one names the matching entry in the other; for example, "CA" is at 3,
	 * which is "Canada".
	 */
	final public static String	marital_status[] = { "Marital Status", "Single", "Married", "Long-term Relationship", 
    		"Single, Not Looking", "Married But Looking", "Separated", "Divorced", "Widow/Widower" };
	final public static String	country_codes[] = { "" , "US", "AU","CA","DE","FR","INT","PR","UK","ZA" };
	final public static String	country_names[] = { "Country", "United States","Australia","Canada","Germany","France",
    		"International","Puerto Rico","United Kingdom","South Africa" };
	
	public static int indexInArray(String[] array, String value)
	{
		// Searching for a one-element sublist yields the first index whose element equals value,
		// or -1 if there is none; for example, indexInArray(country_codes, "DE") returns 4.
		return Collections.indexOfSubList(Arrays.asList(array), Arrays.asList(new String[]{value}));
	}
	
	public static CharSequence styleUnderlinedText(Context context, String html){
	
		if (ProfileResources.getInstance() == null) {
			ProfileResources.init(context);
		}

		final ProfileResources profileResources = ProfileResources.getInstance();
		html = html.replace("<u>", "").replace("</u>", "");
		html = html.replace("[u]", "<u>").replace("[/u]", "</u>");
		Spanned s = Html.fromHtml(html);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(profileResources.replaceWithIcons(s));
		
		// Texts shorter than 12 characters are returned as parsed, with their underline spans left
		// as plain underlines.
		if (ssb.length() < 0 + 12) return ssb;

		UnderlineSpan[] spans = ssb.getSpans(0, ssb.length(), UnderlineSpan.class);
        
		// Work backwards so spans are correctly numbered
        for (int i = spans.length - 1; i >= 0; i--) {
            UnderlineSpan span = spans[i];

			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			long flags = ssb.getSpanFlags(span);
			
			// The last ten characters of each underlined run are cut off, and the colour span
			// reaches back one character. For example, a run of "bob" plus ten characters at 1..14
			// leaves "bob" at 1..4, and 0..4 is coloured, taking in the "#" or "@" that precedes
			// it.
			final int wt = end - 10;
			
			CharSequence cs = ssb.subSequence(wt, end);
			
			if (wt > 0 && wt > start)
				cs = ssb.subSequence(start, wt - 1);

				
			// The space is inserted before the deletion, either after a colon that directly
			// follows the run or at the run's end. Both insert points are at or past end, so wt
			// and end still mark the suffix to remove.
			if (end < ssb.length())
			{			
				cs = ssb.subSequence(end, end + 1);
				if (cs.toString().equals(":"))
					ssb.insert(end + 1, " ");
				else
					ssb.insert(end, " ");
			}
			ssb.delete(wt, end);
			ssb.removeSpan(span);
			
			final ForegroundColorSpan blueColor = new ForegroundColorSpan(Color.BLUE);
			ssb.setSpan(blueColor, start - 1, wt, (int)flags);
        }
		
		return ssb;
	}
	/**
	 * Input longer than max_length is cut at the first word boundary after max_length, so the
	 * result can exceed the limit; for example, "hello wonderful world" with 8 gives "hello
	 * wonderful".
	 */
	public static String truncate(String input, int max_length){
		int last_space = 0;
			if (input.length() > max_length) {
				BreakIterator wb = BreakIterator.getWordInstance();
				wb.setText(input);
				last_space = wb.following(max_length);
				input = input.substring(0,last_space);
			}
		return input;
	}
	/**
	 * Builds the marker pair that the stylers convert to underline spans; if either part is empty
	 * it returns "", so nothing is marked.
	 */
	public static synchronized String underlineTag(String username, String tag){
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(tag)) {
			return "[u]" + username + tag + "[/u]";
		} else {
			return "";
		}
	}
	
	public static String concatenate(ArrayList<String> outputStrLst){
		StringBuilder sb = new StringBuilder();
		 
		for (String s : outputStrLst) {
		    sb.append(s);
		}
		 
		return sb.toString();
	}
	
	/**
	 * Appends sep after every item, then trims the last one; for example, [a, b] with ", " gives
	 * "a, b". A null sep acts as empty, and an empty list gives "".
	 */
	public static String joinWithSeparator(ArrayList<String> list, String sep) {
	    if(sep == null){sep="";}
	    if((list.size()) <= 0){
	        return "";
	    }
	    else{
	        StringBuilder buffer = new StringBuilder();
	        for (String obj : list) {
	          buffer.append(obj).append(sep);
	        }
		return buffer.substring(0, buffer.length()-sep.length()).toString();
	    }
	}
	
	/**
	 * The delimiter is written before every item except the first, so no trailing separator
	 * appears. Items use their toString, and an empty list gives "".
	 */
	public static String joinList( List<?> list, String delim ) {
        StringBuilder sb = new StringBuilder();
        String loopDelim = "";

        for( Object s : list ) {
            sb.append( loopDelim );
            sb.append( s );            
            loopDelim = delim;
        }
        
        return sb.toString();
    }
	
	public static boolean isAtLeast8Chars(String s) {
		// True for 8 or more characters; null or empty input gives false.
		if (!TextUtils.isEmpty(s) && s.length() > 7) {
			return true;
		} else {
			return false;
		}
	}
	
	public static CharSequence styleMentionText(Context context, String html){
	
		if (ProfileResources.getInstance() == null) {
			ProfileResources.init(context);
		}

		final ProfileResources profileResources = ProfileResources.getInstance();
		html = html.replace("<u>", "").replace("</u>", "");
		html = html.replace("[u]", "<u>").replace("[/u]", "</u>");
		
		// When the text opens with "@" and its first colon is the one right after a closing </u>,
		// as in "@<u>bob…</u>: hi", the leading "@" is dropped and needsSpacing is set.
		final int firstAt = html.indexOf("@");
		final int firstColon = html.indexOf(":");
		final int firstU = html.indexOf("</u>:");
		
		boolean needsSpacing = false;
		
		if (firstAt == 0 && firstColon == firstU + 4) {
			html = html.substring(1);
			needsSpacing = true;
		}
		
		Spanned s = Html.fromHtml(html);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(profileResources.replaceWithIcons(s));
		
		if (ssb.length() < 0 + 12) return ssb;

		UnderlineSpan[] spans = ssb.getSpans(0, ssb.length(), UnderlineSpan.class);
        
		// Work backwards so spans are correctly numbered
        for (int i = spans.length - 1; i >= 0; i--) {
            UnderlineSpan span = spans[i];

			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			long flags = ssb.getSpanFlags(span);
			
			final int wt = end - 10;
			
			CharSequence cs = ssb.subSequence(wt, end);
			
			if (wt > 0 && wt > start)
				cs = ssb.subSequence(start, wt - 1);
			
			// The opening run, which lost its "@", is coloured from 0 instead of start - 1, and a
			// space goes after the character that follows it. Other runs get no inserted space and
			// are coloured from the character before them.
			if (start == 0 && needsSpacing) {
				ssb.insert(end + 1, " ");
				ssb.delete(wt, end);
				ssb.removeSpan(span);
				final ForegroundColorSpan blueColor = new ForegroundColorSpan(Color.BLUE);
				ssb.setSpan(blueColor, 0, wt, (int)flags);
			} else {
				ssb.delete(wt, end);
				ssb.removeSpan(span);
				final ForegroundColorSpan blueColor = new ForegroundColorSpan(Color.BLUE);
				ssb.setSpan(blueColor, start - 1, wt, (int)flags);
			}
       }
		
		return ssb;
	}
	
	public static synchronized String sanitizeName(String name, int limit) {
		boolean ok = false;
		
		if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("null")) {
			ok = true;
		}
		
		if (ok) {
			name = name.replaceAll("[<>:@&\\/]", "").trim();
			
			if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("null")) {
				
				ok = true;
				
				if (name.length() > limit) {
					name = name.substring(0, limit);
				}
				
				if (TextUtils.isEmpty(name)) {
					name = "a user";
				}
			} else {
				ok = false;
			}
		}
		
		if (!ok) {
			name = "a user";
		}
		
		return name;
	}
	/**
	 * Produces "#[u]" + tag + content + "[/u]:", the shape styleUnderlinedText expects: its colour
	 * span reaches back to the "#", and it puts a space after the ":". Returns "" if either part
	 * is empty.
	 */
	public static synchronized String hashtagWrap(String tag, String content) {
		if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
			return "#" + underlineTag(tag, content) + ":";
		} else {
			return "";
		}
	}
	
	public static boolean isAtLeast10Chars(String s) {
		// True for 10 or more characters; null or empty input gives false.
		if (!TextUtils.isEmpty(s) && s.length() > 9) {
			return true;
		} else {
			return false;
		}
	}
	
	public static CharSequence styleLinkText(Context context, String html){
		
		if (ProfileResources.getInstance() == null) {
			ProfileResources.init(context);
		}

		final ProfileResources profileResources = ProfileResources.getInstance();
		html = html.replace("<u>", "").replace("</u>", "");
		// Unlike the other stylers, every closing marker already gets a trailing space before
		// parsing, placed after the colon when a colon follows. The colour span later starts at
		// the run itself rather than at the character before it.
		html = html.replace("[u]", "<u>").replace("[/u]", "</u> ").replace("</u> :", "</u>: ");
		Spanned s = Html.fromHtml(html);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(profileResources.replaceWithIcons(s));
		
		if (ssb.length() < 0 + 12) return ssb;

		UnderlineSpan[] spans = ssb.getSpans(0, ssb.length(), UnderlineSpan.class);
        
        for (int i = spans.length - 1; i >= 0; i--) {
            UnderlineSpan span = spans[i];

			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			long flags = ssb.getSpanFlags(span);
			
			final int wt = end - 10;
			
			CharSequence cs = ssb.subSequence(wt, end);
			
			if (wt > 0 && wt > start)
				cs = ssb.subSequence(start, wt - 1);
			
			ssb.insert(end + 1, " ");
			ssb.delete(wt, end);
			ssb.removeSpan(span);
			
			final ForegroundColorSpan blueColor = new ForegroundColorSpan(Color.BLUE);
			ssb.setSpan(blueColor, start, wt, (int)flags);					
       }
		
		return ssb;
	}
	
	public static boolean isValidEmail(String email_one) 
	{
    	Pattern p = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    	Matcher m = p.matcher(email_one);
    	return m.matches();
	}
	
	public static synchronized String sanitizeUserName(String userName) {
		return sanitizeName(userName, 15);
	}
	
	/**
	 * Strips the same characters and cuts to 15 characters as sanitizeName, but does not trim, so
	 * surrounding spaces survive, and it uses "a streamer" as the placeholder.
	 */
	public static synchronized String sanitizeStreamerName(String streamerName) {
		boolean ok = false;
		
		if (!TextUtils.isEmpty(streamerName) && !streamerName.equalsIgnoreCase("null")) {
			ok = true;
		}
		
		if (ok) {
			streamerName = streamerName.replaceAll("[<>:@&\\/]", "");
			
			if (streamerName.length() > 15) {
				streamerName = streamerName.substring(0,15);
			}
			
			if (TextUtils.isEmpty(streamerName)) {
				streamerName = "a streamer";
			}
			
		}
		
		if (!ok) {
			streamerName = "a streamer";
		}
		
		return streamerName;
	}
	
	/**
	 * Strips everything except ASCII letters and digits before truncating; for example,
	 * "Mary_Ann!" becomes "MaryAnn". Null or empty input gives "a user", while input made only of
	 * symbols gives an empty string.
	 */
	public static String displayUserName(String name) {
		String displayName = "a user";
		
		if (!TextUtils.isEmpty(name)) {
			displayName = truncate(stripNonAlphanumeric(name), 12);
		}
		
		return displayName;
	}
	
	public static String stripNonAlphanumeric(String username) {
		
		// Each run of other characters, including spaces and non-ASCII letters, is removed in one
		// replacement; null input throws.
		username = username.replaceAll("[^a-zA-Z0-9]+","");
		
		return username;
	}
	
}
