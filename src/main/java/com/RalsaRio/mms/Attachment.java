package com.RalsaRio.mms;

/**
 * One part of a multimedia message: its name, MIME type and bytes.
 */
public class Attachment {
	public String name;
	public String contentType;
	public byte[] data;
}
