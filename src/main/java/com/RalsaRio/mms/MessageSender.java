package com.RalsaRio.mms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.telephony.SmsManager;

import com.RalsaRio.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Sends the parts of a composed message as one multimedia message to all recipients: the parts
 * are encoded as an MMS send request (OMA MMS encapsulation 1.2, multipart/mixed), written to a
 * file that FILE_AUTHORITY shares with the system, and handed to SmsManager. The system answers
 * with an ACTION_SENT broadcast that carries the result code and the file to delete.
 */
public class MessageSender {
	/** Broadcast that reports the end of a send; SendResultReceiver listens for it. */
	public static final String ACTION_SENT = "com.RalsaRio.mms.MESSAGE_SENT";
	/** Extra of ACTION_SENT: the path of the encoded message. */
	public static final String EXTRA_FILE = "file";
	/** Provider (declared in the manifest) that lets the system read the encoded message. */
	public static final String FILE_AUTHORITY = "com.RalsaRio.main.mmsfiles";

	final Context context;
	final Attachment[] parts;
	final String subject;
	final Uri sharedUri;

	public MessageSender(Context context, Attachment[] parts, String subject, Uri sharedUri) {
		this.context = context;
		this.parts = parts;
		this.subject = subject;
		this.sharedUri = sharedUri;
	}

	/**
	 * Sends the message to the given numbers. Returns whether it was handed to the system; only
	 * then does an ACTION_SENT broadcast follow.
	 */
	public boolean send(List numbers) {
		if (numbers == null || numbers.isEmpty() || parts == null || parts.length == 0) {
			return false;
		}
		try {
			File dir = new File(context.getCacheDir(), "mms");
			dir.mkdirs();
			File pdu = new File(dir, "send_" + System.currentTimeMillis() + ".dat");
			FileOutputStream out = new FileOutputStream(pdu);
			try {
				out.write(encode(numbers));
			} finally {
				out.close();
			}
			Uri contentUri = FileProvider.getUriForFile(context, FILE_AUTHORITY, pdu);
			Intent sent = new Intent(ACTION_SENT);
			sent.setPackage(context.getPackageName());
			sent.putExtra(EXTRA_FILE, pdu.getAbsolutePath());
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, pdu.getAbsolutePath().hashCode(), sent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			SmsManager.getDefault().sendMultimediaMessage(context, contentUri, null, null, sentIntent);
			return true;
		} catch (Exception e) {
			AppLog.logError("MessageSender", "send failed: " + e.toString());
			return false;
		}
	}

	/** The m-send-req message: headers, then the parts in order. */
	byte[] encode(List numbers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x8C); // X-Mms-Message-Type
		out.write(0x80); // m-send-req
		out.write(0x98); // X-Mms-Transaction-ID
		writeText(out, "T" + Long.toHexString(System.currentTimeMillis()));
		out.write(0x8D); // X-Mms-MMS-Version
		out.write(0x92); // 1.2
		out.write(0x89); // From: filled in by the network
		out.write(0x01);
		out.write(0x81);
		for (Object number : numbers) {
			out.write(0x97); // To
			writeText(out, number + "/TYPE=PLMN");
		}
		if (subject != null && subject.length() > 0) {
			out.write(0x96); // Subject
			writeText(out, subject);
		}
		out.write(0x84); // Content-Type
		out.write(0xA3); // application/vnd.wap.multipart.mixed

		writeUintvar(out, parts.length);
		for (Attachment part : parts) {
			ByteArrayOutputStream headers = new ByteArrayOutputStream();
			writeContentType(headers, part);
			headers.write(0x8E); // Content-Location
			writeText(headers, part.name != null ? part.name : "part");
			byte[] data = part.data != null ? part.data : new byte[0];
			writeUintvar(out, headers.size());
			writeUintvar(out, data.length);
			headers.writeTo(out);
			out.write(data);
		}
		return out.toByteArray();
	}

	/** Content-Type in its general form: the media type, UTF-8 for text, and the part name. */
	static void writeContentType(ByteArrayOutputStream out, Attachment part) throws IOException {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		String type = part.contentType != null && part.contentType.length() > 0
				? part.contentType : "application/octet-stream";
		writeText(value, type);
		if (type.startsWith("text/")) {
			value.write(0x81); // Charset
			value.write(0xEA); // utf-8
		}
		if (part.name != null) {
			value.write(0x85); // Name
			writeText(value, part.name);
		}
		writeValueLength(out, value.size());
		value.writeTo(out);
	}

	static void writeText(ByteArrayOutputStream out, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		if (bytes.length > 0 && (bytes[0] & 0xFF) >= 0x80) {
			out.write(0x7F); // quote
		}
		out.write(bytes);
		out.write(0);
	}

	static void writeValueLength(ByteArrayOutputStream out, int length) {
		if (length < 31) {
			out.write(length);
		} else {
			out.write(31);
			writeUintvar(out, length);
		}
	}

	/** Seven bits a byte, most significant first, the top bit set on all but the last. */
	static void writeUintvar(ByteArrayOutputStream out, int value) {
		int shift = 28;
		while (shift > 0 && (value >>> shift) == 0) {
			shift -= 7;
		}
		for (; shift > 0; shift -= 7) {
			out.write(0x80 | ((value >>> shift) & 0x7F));
		}
		out.write(value & 0x7F);
	}
}
