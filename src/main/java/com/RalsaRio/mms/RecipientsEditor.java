package com.RalsaRio.mms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipient field of the message composers: an auto-complete text view that suggests phone
 * contacts and keeps the recipients apart with a separator (',' until the user types ';').
 */
public class RecipientsEditor extends MultiAutoCompleteTextView {

	/** The character that ends one recipient; the text watchers switch it to the one typed. */
	public char separator = ',';

	public RecipientsEditor(Context context) {
		super(context);
		setTokenizer(new RecipientTokenizer(this));
	}

	public RecipientsEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTokenizer(new RecipientTokenizer(this));
	}

	/**
	 * The phone numbers in the text: each recipient's number ("Ann <555 1234>" gives the part in
	 * angle brackets), cut to its digits and a leading '+'. Empty entries are skipped.
	 */
	public List<String> getNumbers() {
		List<String> numbers = new ArrayList<String>();
		String[] entries = getText().toString().split("[,;]");
		for (String entry : entries) {
			int open = entry.lastIndexOf('<');
			int close = entry.lastIndexOf('>');
			if (open >= 0 && close > open) {
				entry = entry.substring(open + 1, close);
			}
			StringBuilder number = new StringBuilder();
			for (int i = 0; i < entry.length(); i++) {
				char c = entry.charAt(i);
				if (Character.isDigit(c) || (c == '+' && number.length() == 0)) {
					number.append(c);
				}
			}
			if (number.length() > 0) {
				numbers.add(number.toString());
			}
		}
		return numbers;
	}

	/** Splits the text at ',' and ';' and ends a chosen suggestion with the current separator. */
	static class RecipientTokenizer implements MultiAutoCompleteTextView.Tokenizer {
		final RecipientsEditor editor;

		RecipientTokenizer(RecipientsEditor editor) {
			this.editor = editor;
		}

		public int findTokenStart(CharSequence text, int cursor) {
			int i = cursor;
			while (i > 0 && text.charAt(i - 1) != ',' && text.charAt(i - 1) != ';') {
				i--;
			}
			while (i < cursor && text.charAt(i) == ' ') {
				i++;
			}
			return i;
		}

		public int findTokenEnd(CharSequence text, int cursor) {
			int i = cursor;
			while (i < text.length()) {
				char c = text.charAt(i);
				if (c == ',' || c == ';') {
					return i;
				}
				i++;
			}
			return text.length();
		}

		public CharSequence terminateToken(CharSequence text) {
			return text + String.valueOf(editor.separator) + " ";
		}
	}
}
