/*
 * Static helpers for contacts and phone numbers. They look up the contact id behind a Uri, cut a
 * number down to its digits, and join or convert strings. The separator characters are copied once
 * into a map in the static block.
 */
package com.RalsaRio.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides utility methods to help with parsing phone numbers.
 * 
 **/
public class PhoneUtils {

	private static final Map cache = new ConcurrentHashMap(20);

	/** Separator characters, not used in dial strings. */
	private static final char separators[] = new char[] { '-', '.', ',', '(',
			')', ' ', '/', '\\', '*', '#', '+' };

	private static HashMap separatorMap = new HashMap(separators.length);

	static {
		for (int i = 0; i < separators.length; i++)
			separatorMap.put(separators[i], separators[i]);
	}

	/**
	 * Needs an Activity as the context, or the cast throws. Returns null when the query gives no
	 * cursor or no rows; otherwise it reads the first row's cid column for an mms authority and
	 * _id for any other.
	 */
	static public String queryContactId(Context context, Uri person) {
		Activity actv = (Activity) context;
		Cursor cur = actv.managedQuery(person, null, null, null, null);
		if (cur == null || !cur.moveToFirst()) {
			return null;
		}

		String contactID;
		if (person.getAuthority().startsWith("mms")) {
			contactID = cur.getString(cur.getColumnIndexOrThrow("cid"));
		} else {
			contactID = cur.getString(cur.getColumnIndexOrThrow("_id"));
		}
		return contactID;
	}

	/**
	 * Reduces a phone number to its digits, dropping a leading 1.
	 */
	public static String extractDigits(String number) {
		String digits = "";
		for (int i = 0; i < number.length(); i++) {
			if (Character.isDigit(number.charAt(i))) {
				digits += number.charAt(i);
			}
		}
		// A leading 1 is dropped only when more digits follow it: "+1 (555) 010-2000" becomes
		// "15550102000" and then "5550102000", while a lone "1" stays.
		if (digits.length() > 1 && digits.substring(0, 1).equals("1")) {
			digits = digits.substring(1);
		}
		return digits;
	}

	/**
	 * join({"a","b"}, ", ") gives "a, b", and an empty array gives an empty string.
	 */
	public static String join(String[] array, String separator) {
		String joined = "";
		for (int i = 0; i < array.length; i++) {
			if (i != 0) {
				joined += separator;
			}
			joined += array[i];
		}
		return joined;
	}

	/**
	 * Each element is cast to String, so a non-String element throws a ClassCastException.
	 */
	public static String[] toStringArray(List l) {

		List tempList = new ArrayList();
		for (Iterator itr = l.iterator(); itr.hasNext();) {
			Collections.addAll(tempList, new String[] { (String) itr.next() });
		}

		String[] stringArray = new String[tempList.size()];
		stringArray = (String[]) tempList.toArray(stringArray);
		return stringArray;
	}
}
