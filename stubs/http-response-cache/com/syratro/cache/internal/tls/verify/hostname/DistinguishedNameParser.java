package com.syratro.cache.internal.tls.verify.hostname;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import javax.security.auth.x500.X500Principal;

/**
 * Stand-in for the HTTP cache library's distinguished name parser, a small working replacement:
 * reads the principal's RFC 2253 form (most specific name first) and finds an attribute's value,
 * undoing quotes and backslash escapes. Values in hex (#...) form are not decoded.
 */
final class DistinguishedNameParser {

	private final String dn;

	DistinguishedNameParser(X500Principal principal) {
		dn = principal.getName(X500Principal.RFC2253);
	}

	/** Value of the first attribute of the given type (case-insensitive, e.g. "cn"), or null. */
	String findAttribute(String attributeType) {
		int pos = 0;
		int length = dn.length();
		while (pos < length) {
			int eq = dn.indexOf('=', pos);
			if (eq < 0)
				return null;
			String type = dn.substring(pos, eq).trim();
			pos = eq + 1;
			ByteArrayOutputStream value = new ByteArrayOutputStream();
			boolean quoted = false;
			boolean hex = pos < length && dn.charAt(pos) == '#';
			while (pos < length) {
				char c = dn.charAt(pos);
				if (c == '"') {
					quoted = !quoted;
					pos++;
				} else if (c == '\\' && pos + 1 < length) {
					char next = dn.charAt(pos + 1);
					if (pos + 2 < length && Character.digit(next, 16) >= 0 && Character.digit(dn.charAt(pos + 2), 16) >= 0) {
						value.write(Integer.parseInt(dn.substring(pos + 1, pos + 3), 16));
						pos += 3;
					} else {
						append(value, String.valueOf(next));
						pos += 2;
					}
				} else if (!quoted && (c == ',' || c == '+' || c == ';')) {
					pos++;
					break;
				} else {
					append(value, String.valueOf(c));
					pos++;
				}
			}
			if (!hex && type.equalsIgnoreCase(attributeType)) {
				try {
					return value.toString("UTF-8");
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}
		}
		return null;
	}

	private static void append(ByteArrayOutputStream out, String s) {
		try {
			byte[] b = s.getBytes("UTF-8");
			out.write(b, 0, b.length);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
	}
}
